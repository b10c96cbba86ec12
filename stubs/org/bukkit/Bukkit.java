package org.bukkit;

import java.util.UUID;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;

/**
 * Stand-in for the server API's static access to the running server (the API is not served).
 */
public final class Bukkit {

    /** Set by Server when it starts. */
    static Server server;

    private Bukkit() {
    }

    public static PluginManager getPluginManager() {
        return server.getPluginManager();
    }

    /** Every online player receives the message, and the console prints it. */
    public static void broadcastMessage(String mensaje) {
        server.jugadores.values().forEach(p -> p.sendMessage(mensaje));
        server.salida.println("consola: " + mensaje);
    }

    /** Online players only, by name in any case. */
    public static Player getPlayer(String nombre) {
        return server.jugadores.get(nombre.toLowerCase());
    }

    /** Online players only. */
    public static Player getPlayer(UUID uuid) {
        return server.jugadores.values().stream().filter(p -> p.getUniqueId().equals(uuid)).findFirst().orElse(null);
    }
}
