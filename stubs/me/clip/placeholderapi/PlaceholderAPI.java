package me.clip.placeholderapi;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Stand-in for the PlaceholderAPI plug-in, which no registry serves: it keeps the registered
 * expansions and fills each %identifier_params% of a text with the answer of the expansion.
 */
public class PlaceholderAPI extends JavaPlugin {

    private static final Pattern MARCADOR = Pattern.compile("%([^%_]+)_([^%]+)%");
    private final Map<String, PlaceholderExpansion> expansiones = new HashMap<>();

    public boolean registrar(PlaceholderExpansion expansion) {
        return expansiones.putIfAbsent(expansion.getIdentifier(), expansion) == null;
    }

    /** A placeholder that no expansion answers, or answers with null, is left as written. */
    public String rellenar(Player jugador, String texto) {
        return MARCADOR.matcher(texto).replaceAll(m -> {
            PlaceholderExpansion expansion = expansiones.get(m.group(1));
            String valor = expansion != null ? expansion.onPlaceholderRequest(jugador, m.group(2)) : null;
            return Matcher.quoteReplacement(valor != null ? valor : m.group());
        });
    }
}
