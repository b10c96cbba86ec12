/*
 * Bukkit entry point: on enable it loads clans from disk, wires the /clan command and the death
 * listener, and registers the placeholder expansion only when PlaceholderAPI is installed. On
 * disable it writes all clans back to the file.
 */
package com.welletor.clanes;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public class ClanesPlugin extends JavaPlugin {

    private static ClanesPlugin instance;
    private ClanManager clanManager;

    @Override
    public void onEnable() {
        // The manager is created before the command, listener and expansion, which all reach it
        // through getClanManager.
        instance = this;
        
        // Cargar base de datos
        clanManager = new ClanManager(this);
        
        // Registrar Comandos
        getCommand("clan").setExecutor(new ClanCommand(this));
        
        // Registrar Listener del PvP
        getServer().getPluginManager().registerEvents(new PvPListener(this), this);

        // Registrar PlaceholderAPI si existe
        if (Bukkit.getPluginManager().getPlugin("PlaceholderAPI") != null) {
            new ClanesPlaceholders(this).register();
            getLogger().info("¡Soporte para PlaceholderAPI cargado!");
        }

        getLogger().info("ClanesPlugin habilitado correctamente (1.21.8).");
    }

    @Override
    public void onDisable() {
        // The null check covers an enable that failed before the manager was created.
        if (clanManager != null) clanManager.saveAll();
    }

    public static ClanesPlugin getInstance() {
        return instance;
    }

    public ClanManager getClanManager() {
        return clanManager;
    }
}
