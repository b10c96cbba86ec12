package org.bukkit.command;

/**
 * Stand-in for the server API's command sender (the API is not served): a player or the console.
 */
public interface CommandSender {

    void sendMessage(String message);
}
