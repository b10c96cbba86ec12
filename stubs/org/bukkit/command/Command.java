package org.bukkit.command;

/**
 * Stand-in for the server API's command (the API is not served): one declared in plugin.yml, whose
 * executor the server calls.
 */
public class Command {

    private CommandExecutor executor;

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    /** The server's part: hands a typed command to the executor. */
    public boolean ejecutar(CommandSender sender, String label, String[] args) {
        return executor.onCommand(sender, this, label, args);
    }
}
