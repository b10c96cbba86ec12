package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Stand-in for the server API's plug-in manager (the API is not served): the installed plug-ins by
 * name, and the event handlers.
 */
public class PluginManager {

    private final Map<String, JavaPlugin> plugins = new HashMap<>();
    private final List<Map.Entry<Method, Listener>> manejadores = new ArrayList<>();

    /** The server's part: a plug-in is installed under the name in its plugin.yml. */
    public void instalar(String nombre, JavaPlugin plugin) {
        plugins.put(nombre, plugin);
    }

    public JavaPlugin getPlugin(String nombre) {
        return plugins.get(nombre);
    }

    public void registerEvents(Listener listener, JavaPlugin plugin) {
        for (Method metodo : listener.getClass().getMethods()) {
            if (metodo.isAnnotationPresent(EventHandler.class)) manejadores.add(Map.entry(metodo, listener));
        }
    }

    /** The server's part: the event reaches every handler whose parameter type accepts it. */
    public void llamarEvento(Object evento) throws ReflectiveOperationException {
        for (Map.Entry<Method, Listener> m : manejadores) {
            if (m.getKey().getParameterTypes()[0].isInstance(evento)) m.getKey().invoke(m.getValue(), evento);
        }
    }
}
