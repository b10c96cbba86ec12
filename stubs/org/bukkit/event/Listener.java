package org.bukkit.event;

/**
 * Stand-in for the server API's listener marker (the API is not served).
 */
public interface Listener {
}
