/*
 * Updates clan kill and death counters on every player death and saves the file afterwards. The
 * victim's clan gains a death and, when the killer is a player, the killer's clan gains a kill.
 * The two steps are independent, so a kill between members of the same clan adds one to each
 * counter and leaves its score unchanged.
 */
package com.welletor.clanes;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;

public class PvPListener implements Listener {

    private final ClanesPlugin plugin;

    public PvPListener(ClanesPlugin plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onPlayerDeath(PlayerDeathEvent e) {
        Player muerto = e.getEntity();
        Player asesino = muerto.getKiller();
        
        ClanManager manager = plugin.getClanManager();
        ClanManager.Clan clanMuerto = manager.getClanDeJugador(muerto.getUniqueId());

        if (clanMuerto != null) {
            clanMuerto.addMuerte();
        }

        if (asesino != null) {
            ClanManager.Clan clanAsesino = manager.getClanDeJugador(asesino.getUniqueId());
            if (clanAsesino != null) {
                clanAsesino.addKill();
            }
        }

        // Saves on every death, even when neither player is in a clan.
        manager.saveAll();
    }
}
