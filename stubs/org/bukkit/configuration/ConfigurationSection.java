/*
 * Keeps values in nested maps, walked one dot-separated key at a time.
 */
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the server API's configuration section (the API is not served): values in nested
 * maps, reached by dotted paths.
 */
public class ConfigurationSection {

    protected final Map<String, Object> valores;

    public ConfigurationSection(Map<String, Object> valores) {
        this.valores = valores;
    }

    private Object get(String path) {
        Object valor = valores;
        for (String parte : path.split("\\.")) valor = valor instanceof Map<?, ?> mapa ? mapa.get(parte) : null;
        return valor;
    }

    public boolean contains(String path) {
        return get(path) != null;
    }

    @SuppressWarnings("unchecked")
    public ConfigurationSection getConfigurationSection(String path) {
        return get(path) instanceof Map<?, ?> mapa ? new ConfigurationSection((Map<String, Object>) mapa) : null;
    }

    /** The keys of this level; the plug-in never asks for the deep form. */
    public Set<String> getKeys(boolean deep) {
        // Returns this map's live key set and ignores deep, unlike Bukkit, which returns a new set
        // and with deep true adds nested keys as dotted paths.
        return valores.keySet();
    }

    public String getString(String path) {
        Object valor = get(path);
        return valor != null ? String.valueOf(valor) : null;
    }

    public int getInt(String path, int def) {
        return get(path) instanceof Number numero ? numero.intValue() : def;
    }

    public List<String> getStringList(String path) {
        List<String> lista = new ArrayList<>();
        if (get(path) instanceof List<?> elementos) elementos.forEach(v -> lista.add(String.valueOf(v)));
        return lista;
    }

    /** A null value removes the path. */
    @SuppressWarnings("unchecked")
    public void set(String path, Object valor) {
        String[] partes = path.split("\\.");
        Map<String, Object> mapa = valores;
        for (int i = 0; i < partes.length - 1; i++) {
            if (!(mapa.get(partes[i]) instanceof Map)) {
                if (valor == null) return;
                mapa.put(partes[i], new LinkedHashMap<String, Object>());
            }
            mapa = (Map<String, Object>) mapa.get(partes[i]);
        }
        if (valor == null) mapa.remove(partes[partes.length - 1]);
        else mapa.put(partes[partes.length - 1], valor);
    }
}
