/*
 * Keeps every clan in memory and mirrors it to clanes.yml in the plugin's data folder. The
 * constructor creates the file if needed and loads it once; after that the two maps are the source
 * of truth, and saveAll rewrites the whole file from them. The clanes map is keyed by upper-cased
 * tag and jugadorClan maps each member UUID to that same key, so every lookup upper-cases its
 * argument. Callers that change membership must update both a clan's member list and jugadorClan.
 */
package com.welletor.clanes;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class ClanManager {

    private final ClanesPlugin plugin;
    private File file;
    private FileConfiguration config;

    /**
     * Keyed by tag.toUpperCase(), so tags are unique regardless of letter case.
     */
    private final Map<String, Clan> clanes = new HashMap<>();
    /**
     * Reverse index from member to clan key; it is rebuilt from the member lists on load and never
     * written to the file itself.
     */
    private final Map<UUID, String> jugadorClan = new HashMap<>();

    public ClanManager(ClanesPlugin plugin) {
        this.plugin = plugin;
        setupFile();
        loadClanes();
    }

    private void setupFile() {
        if (!plugin.getDataFolder().exists()) {
            plugin.getDataFolder().mkdirs();
        }
        file = new File(plugin.getDataFolder(), "clanes.yml");
        // A failed createNewFile is only printed, and loading continues.
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        config = YamlConfiguration.loadConfiguration(file);
    }

    private void loadClanes() {
        // With no clanes section both maps stay empty.
        if (!config.contains("clanes")) return;

        for (String tag : config.getConfigurationSection("clanes").getKeys(false)) {
            String path = "clanes." + tag;
            String nombre = config.getString(path + ".nombre");
            // A missing or malformed leader or member string makes UUID.fromString throw, which
            // aborts the constructor.
            UUID lider = UUID.fromString(config.getString(path + ".lider"));
            int kills = config.getInt(path + ".kills", 0);
            int muertes = config.getInt(path + ".muertes", 0);
            
            List<String> miembrosStr = config.getStringList(path + ".miembros");
            List<UUID> miembros = new ArrayList<>();
            miembrosStr.forEach(s -> miembros.add(UUID.fromString(s)));

            Clan clan = new Clan(tag, nombre, lider, miembros, kills, muertes);
            // The clan keeps its tag exactly as written in the file, while the map key is
            // upper-cased.
            clanes.put(tag.toUpperCase(), clan);

            for (UUID uuid : miembros) {
                jugadorClan.put(uuid, tag.toUpperCase());
            }
        }
    }

    public void saveAll() {
        // Clearing the section first drops disbanded clans from the file before every remaining
        // clan is rewritten.
        config.set("clanes", null);
        for (Clan clan : clanes.values()) {
            String path = "clanes." + clan.getTag();
            config.set(path + ".nombre", clan.getNombre());
            config.set(path + ".lider", clan.getLider().toString());
            config.set(path + ".kills", clan.getKills());
            config.set(path + ".muertes", clan.getMuertes());
            
            List<String> miembrosStr = new ArrayList<>();
            clan.getMiembros().forEach(uuid -> miembrosStr.add(uuid.toString()));
            config.set(path + ".miembros", miembrosStr);
        }
        try {
            // A failed write is only printed; the in-memory state stays as it is.
            config.save(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public boolean crearClan(String tag, String nombre, UUID lider) {
        // Rejects a duplicate tag in any case (abc clashes with ABC) and a leader already linked
        // to a clan.
        if (clanes.containsKey(tag.toUpperCase()) || jugadorClan.containsKey(lider)) {
            return false;
        }
        List<UUID> miembros = new ArrayList<>();
        miembros.add(lider);
        // The founder is the first member and the counters start at zero; the file is saved at
        // once.
        Clan nuevoClan = new Clan(tag.toUpperCase(), nombre, lider, miembros, 0, 0);
        clanes.put(tag.toUpperCase(), nuevoClan);
        jugadorClan.put(lider, tag.toUpperCase());
        saveAll();
        return true;
    }

    public void disolverClan(String tag) {
        // Unlinks every member before saving; an unknown tag changes nothing and skips the save.
        Clan clan = clanes.remove(tag.toUpperCase());
        if (clan != null) {
            for (UUID uuid : clan.getMiembros()) {
                jugadorClan.remove(uuid);
            }
            saveAll();
        }
    }

    public Clan getClanDeJugador(UUID uuid) {
        String tag = jugadorClan.get(uuid);
        return tag != null ? clanes.get(tag) : null;
    }

    /**
     * Returns the live map, so callers see later changes.
     */
    public Map<String, Clan> getClanes() {
        return clanes;
    }
    
    /**
     * Only sets the link; the caller must also add the UUID to the clan's member list.
     */
    public void crearVinculoMiembro(UUID uuid, String tag) {
        jugadorClan.put(uuid, tag.toUpperCase());
    }
    
    public void removerVinculoMiembro(UUID uuid) {
        jugadorClan.remove(uuid);
    }

    public Clan getClanPorTag(String tag) {
        return clanes.get(tag.toUpperCase());
    }

    /**
     * Holds a clan's tag, name, leader, member list and kill and death counters; the member list
     * is the very list passed to the constructor.
     */
    public static class Clan {
        private final String tag;
        private final String nombre;
        private UUID lider;
        private final List<UUID> miembros;
        private int kills;
        private int muertes;

        public Clan(String tag, String nombre, UUID lider, List<UUID> miembros, int kills, int muertes) {
            this.tag = tag;
            this.nombre = nombre;
            this.lider = lider;
            this.miembros = miembros;
            this.kills = kills;
            this.muertes = muertes;
        }

        public String getTag() { return tag; }
        public String getNombre() { return nombre; }
        public UUID getLider() { return lider; }
        public List<UUID> getMiembros() { return miembros; }
        public int getKills() { return kills; }
        public int getMuertes() { return muertes; }
        
        /**
         * Kills minus deaths, so it can be negative; e.g. 10 kills and 4 deaths give 6.
         */
        public int getScore() { return kills - muertes; }

        public void addKill() { this.kills++; }
        public void addMuerte() { this.muertes++; }
    }
}
