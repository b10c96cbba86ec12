/*
 * Exposes clan data to PlaceholderAPI under the identifier clanes, so a request such as
 * clanes_kills reaches onPlaceholderRequest with params kills. Per-player values come from the
 * requesting player's clan. Ranking values come from a list of all clans, sorted by score on each
 * ranking request. Returning null tells PlaceholderAPI the placeholder is unknown.
 */
package com.welletor.clanes;

import java.util.ArrayList;
import java.util.List;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

public class ClanesPlaceholders extends PlaceholderExpansion {

    private final ClanesPlugin plugin;

    public ClanesPlaceholders(ClanesPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public @NotNull String getAuthor() { return "Marcos"; }

    @Override
    public @NotNull String getIdentifier() { return "clanes"; }

    @Override
    public @NotNull String getVersion() { return "1.0"; }

    /**
     * Keeps the expansion registered when PlaceholderAPI reloads its expansions.
     */
    @Override
    public boolean persist() { return true; }

    @Override
    public String onPlaceholderRequest(Player player, @NotNull String params) {
        ClanManager manager = plugin.getClanManager();

        // PLACEHOLDERS PERSONALES
        if (player != null) {
            // Personal placeholders fall back to empty, Sin Clan or 0 when the player has no clan;
            // params that match none of them fall through to the top check.
            ClanManager.Clan clan = manager.getClanDeJugador(player.getUniqueId());

            if (params.equalsIgnoreCase("tag")) {
                // Includes a colour code and a trailing space so it can be put in front of a name.
                return clan != null ? "§7[" + clan.getTag() + "] " : "";
            }
            if (params.equalsIgnoreCase("nombre")) {
                return clan != null ? clan.getNombre() : "Sin Clan";
            }
            if (params.equalsIgnoreCase("kills")) {
                return clan != null ? String.valueOf(clan.getKills()) : "0";
            }
            if (params.equalsIgnoreCase("muertes")) {
                return clan != null ? String.valueOf(clan.getMuertes()) : "0";
            }
            if (params.equalsIgnoreCase("score")) {
                return clan != null ? String.valueOf(clan.getScore()) : "0";
            }
        }

        // PLACEHOLDERS DE TOP
        if (params.startsWith("top_")) {
            // Format is top_<position>_<type>; e.g. top_2_score splits into top, 2 and score and
            // reads index 1 of the sorted list, and any extra segments are ignored.
            String[] split = params.split("_");
            if (split.length < 3) return null;

            int position;
            try {
                position = Integer.parseInt(split[1]);
            } catch (NumberFormatException e) {
                // A non-numeric position yields 0 whatever the type.
                return "0";
            }

            String type = split[2]; // name, tag o score
            List<ClanManager.Clan> sortedClanes = getSortedClanes();

            // Positions below 1 or beyond the number of clans give 0 for score and Nadie for the
            // other types.
            if (position < 1 || position > sortedClanes.size()) {
                return type.equalsIgnoreCase("score") ? "0" : "Nadie";
            }

            ClanManager.Clan clanEnTop = sortedClanes.get(position - 1);
            if (type.equalsIgnoreCase("name")) return clanEnTop.getNombre();
            if (type.equalsIgnoreCase("tag")) return clanEnTop.getTag();
            if (type.equalsIgnoreCase("score")) return String.valueOf(clanEnTop.getScore());
        }

        return null;
    }

    private List<ClanManager.Clan> getSortedClanes() {
        List<ClanManager.Clan> lista = new ArrayList<>(plugin.getClanManager().getClanes().values());
        // Highest score first; ties keep the HashMap's iteration order, which is unspecified.
        lista.sort((c1, c2) -> Integer.compare(c2.getScore(), c1.getScore()));
        return lista;
    }
}
