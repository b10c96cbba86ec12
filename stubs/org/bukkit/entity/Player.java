package org.bukkit.entity;

import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.bukkit.command.CommandSender;

/**
 * Stand-in for the server API's player (the API is not served). The UUID is the offline-mode one,
 * derived from the name, so a player is the same after a restart. What the player is sent is
 * printed behind their name.
 */
public class Player implements CommandSender {

    private final String nombre;
    private final UUID uuid;
    private final PrintStream salida;
    /** Set by the server before a death: the player who killed this one, or null. */
    public Player asesino;

    public Player(String nombre, PrintStream salida) {
        this.nombre = nombre;
        this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + nombre).getBytes(StandardCharsets.UTF_8));
        this.salida = salida;
    }

    public UUID getUniqueId() {
        return uuid;
    }

    public String getName() {
        return nombre;
    }

    @Override
    public void sendMessage(String message) {
        salida.println(nombre + ": " + message);
    }

    public Player getKiller() {
        return asesino;
    }
}
