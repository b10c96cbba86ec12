package org.bukkit.plugin.java;

import java.io.File;
import java.io.PrintStream;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.Command;

/**
 * Stand-in for the server API's plug-in base class (the API is not served). The server gives the
 * plug-in its name, data folder and commands before enabling it; log lines are printed.
 */
public abstract class JavaPlugin {

    private Server server;
    private File carpeta;
    private Map<String, Command> comandos;
    private final Logger logger = Logger.getAnonymousLogger();

    /** The server's part, before onEnable. */
    public void preparar(Server server, String nombre, File carpeta, Map<String, Command> comandos,
            PrintStream salida) {
        this.server = server;
        this.carpeta = carpeta;
        this.comandos = comandos;
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler() {
            @Override
            public void publish(LogRecord r) {
                salida.println("[" + r.getLevel() + "] [" + nombre + "] " + r.getMessage());
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    public Command getCommand(String nombre) {
        return comandos.get(nombre);
    }

    public Server getServer() {
        return server;
    }

    public Logger getLogger() {
        return logger;
    }

    public File getDataFolder() {
        return carpeta;
    }
}
