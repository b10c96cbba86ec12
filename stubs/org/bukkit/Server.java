package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in for the Minecraft server, which no registry serves, and the example start. It reads
 * plugin.yml from the class path, enables the plug-in it names and runs typed lines until "stop" or
 * the end of input, then disables it:
 * "join NAME", "NAME /clan ..." ("console /clan ..." for the console), "death VICTIM [KILLER]",
 * "papi NAME TEXT". What a player receives is printed behind the player's name.
 */
public class Server {

    /** Online players by lower-case name. */
    final Map<String, Player> jugadores = new LinkedHashMap<>();
    final PrintStream salida;
    private final PluginManager pluginManager = new PluginManager();
    /** Commands declared in plugin.yml, by label. */
    private final Map<String, Command> comandos = new HashMap<>();

    private Server(PrintStream salida) {
        this.salida = salida;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public static void main(String[] args) throws Exception {
        ejecutar(new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)), System.out,
                new File("plugins"), true);
    }

    /**
     * One run of the server: each plug-in's data folder is carpetaPlugins/<name>. PlaceholderAPI, a
     * soft dependency, is installed first when asked for.
     */
    public static void ejecutar(BufferedReader entrada, PrintStream salida, File carpetaPlugins,
            boolean conPlaceholderAPI) throws Exception {
        Server server = new Server(salida);
        Bukkit.server = server;
        if (conPlaceholderAPI) server.pluginManager.instalar("PlaceholderAPI", new PlaceholderAPI());

        Map<String, Object> yml = new Yaml().load(Server.class.getResourceAsStream("/plugin.yml"));
        String nombre = (String) yml.get("name");
        for (Object label : ((Map<?, ?>) yml.get("commands")).keySet()) {
            server.comandos.put((String) label, new Command());
        }
        JavaPlugin plugin = (JavaPlugin) Class.forName((String) yml.get("main")).getDeclaredConstructor().newInstance();
        plugin.preparar(server, nombre, new File(carpetaPlugins, nombre), server.comandos, salida);
        plugin.onEnable();

        for (String linea; (linea = entrada.readLine()) != null && !linea.trim().equals("stop"); ) {
            server.procesar(linea.trim());
        }
        plugin.onDisable();
    }

    private void procesar(String linea) throws ReflectiveOperationException {
        String[] p = linea.split("\\s+");
        CommandSender sender = p[0].equals("console") ? m -> salida.println("consola: " + m) : Bukkit.getPlayer(p[0]);
        Command comando = p.length > 1 && p[1].startsWith("/") ? comandos.get(p[1].substring(1).toLowerCase()) : null;

        if (p[0].equals("join") && p.length == 2) {
            jugadores.put(p[1].toLowerCase(), new Player(p[1], salida));
        } else if (p[0].equals("death") && p.length > 1 && p.length < 4 && Bukkit.getPlayer(p[1]) != null) {
            Player muerto = Bukkit.getPlayer(p[1]);
            muerto.asesino = p.length == 3 ? Bukkit.getPlayer(p[2]) : null;
            pluginManager.llamarEvento(new PlayerDeathEvent(muerto));
        } else if (p[0].equals("papi") && p.length > 2) {
            String texto = linea.split("\\s+", 3)[2];
            salida.println(pluginManager.getPlugin("PlaceholderAPI") instanceof PlaceholderAPI papi
                    ? papi.rellenar(Bukkit.getPlayer(p[1]), texto) : texto);
        } else if (sender != null && comando != null) {
            comando.ejecutar(sender, p[1].substring(1), Arrays.copyOfRange(p, 2, p.length));
        } else {
            salida.println("Línea no entendida: " + linea);
        }
    }
}
