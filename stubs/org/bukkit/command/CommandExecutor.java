package org.bukkit.command;

/**
 * Stand-in for the server API's command executor (the API is not served).
 */
public interface CommandExecutor {

    boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
