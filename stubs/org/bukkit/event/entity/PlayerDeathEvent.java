package org.bukkit.event.entity;

import org.bukkit.entity.Player;

/**
 * Stand-in for the server API's player death event (the API is not served).
 */
public class PlayerDeathEvent {

    private final Player muerto;

    public PlayerDeathEvent(Player muerto) {
        this.muerto = muerto;
    }

    public Player getEntity() {
        return muerto;
    }
}
