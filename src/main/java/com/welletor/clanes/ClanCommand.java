/*
 * Handles the /clan command for players: the first argument picks a subcommand (create, invite,
 * accept, info, leave, disband), and each branch checks its input and then reads or changes clan
 * state through the plugin's ClanManager. Pending invitations live only in a static in-memory map
 * from invitee UUID to upper-cased tag. Invite writes that map and accept consumes it, so
 * invitations are lost on restart and a second invite to the same player replaces the first.
 * Membership changes here must update both the clan's member list and the manager's player-to-tag
 * link, then call saveAll, because lookups use the link while the file is written from the list.
 */
package com.welletor.clanes;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class ClanCommand implements CommandExecutor {

    private final ClanesPlugin plugin;
    /**
     * Static, so every ClanCommand instance shares it; with one entry per invitee, a player holds
     * at most one pending invitation.
     */
    private static final Map<UUID, String> invitaciones = new HashMap<>();

    public ClanCommand(ClanesPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Console and command blocks are refused because every subcommand keys on the sender's
        // UUID.
        if (!(sender instanceof Player player)) {
            sender.sendMessage("§cSolo jugadores físicos.");
            return true;
        }

        ClanManager manager = plugin.getClanManager();

        // A bare /clan prints the help list and nothing else.
        if (args.length == 0) {
            player.sendMessage("§6§l--- Sistema de Clanes ---");
            player.sendMessage("§e/clan create <TAG> <Nombre> §7- Fundar un clan.");
            player.sendMessage("§e/clan invite <Jugador> §7- Invitar a un miembro.");
            player.sendMessage("§e/clan accept <TAG> §7- Aceptar invitación de un clan.");
            player.sendMessage("§e/clan info §7- Ver estadísticas de tu clan.");
            player.sendMessage("§e/clan leave §7- Abandonar tu clan actual.");
            player.sendMessage("§e/clan disband §7- Disolver el clan (Solo Líderes).");
            return true;
        }

        // CREAR
        if (args[0].equalsIgnoreCase("create")) {
            // Needs a tag and at least one name word; e.g. /clan create ABC Los Lobos gives tag
            // ABC and name "Los Lobos".
            if (args.length < 3) {
                player.sendMessage("§cUsa: /clan create <TAG> <Nombre>");
                return true;
            }
            String tag = args[1];
            // Length is checked before upper-casing, so abcde passes and is stored as ABCDE, while
            // any six-character tag is rejected.
            if (tag.length() > 5) {
                player.sendMessage("§cEl TAG no puede superar los 5 caracteres.");
                return true;
            }
            // A dot would split the tag into nested sections of clanes.yml, and the next load fails.
            if (tag.contains(".")) {
                player.sendMessage("§cEl TAG no puede contener puntos.");
                return true;
            }
            StringBuilder sb = new StringBuilder();
            // Rejoins every argument from index 2 with single spaces and then trims the trailing
            // one, so multi-word names survive Bukkit's splitting on spaces.
            for (int i = 2; i < args.length; i++) sb.append(args[i]).append(" ");
            String nombre = sb.toString().trim();

            // crearClan returns false both for a tag already taken in any letter case and for a
            // founder who already belongs to a clan, so one error message covers both.
            if (manager.crearClan(tag, nombre, player.getUniqueId())) {
                Bukkit.broadcastMessage("§6§l[Clanes] ¡El clan §b" + nombre + " [" + tag.toUpperCase() + "]§6 ha sido fundado!");
            } else {
                player.sendMessage("§cYa estás en un clan o ese TAG ya está en uso.");
            }
            return true;
        }

        // INVITAR
        if (args[0].equalsIgnoreCase("invite")) {
            if (args.length < 2) {
                player.sendMessage("§cUsa: /clan invite <Jugador>");
                return true;
            }
            ClanManager.Clan clan = manager.getClanDeJugador(player.getUniqueId());
            // A null clan means the sender has no clan at all; otherwise the sender must be its
            // leader.
            if (clan == null || !clan.getLider().equals(player.getUniqueId())) {
                player.sendMessage("§cSolo el líder puede invitar miembros.");
                return true;
            }

            // Bukkit.getPlayer matches online players only, so offline players cannot be invited.
            Player target = Bukkit.getPlayer(args[1]);
            if (target == null) {
                player.sendMessage("§cJugador no encontrado.");
                return true;
            }
            if (manager.getClanDeJugador(target.getUniqueId()) != null) {
                player.sendMessage("§cEse jugador ya pertenece a un clan.");
                return true;
            }

            // Stored upper-cased to match the manager's keys; this overwrites any earlier
            // invitation the target had.
            invitaciones.put(target.getUniqueId(), clan.getTag().toUpperCase());
            player.sendMessage("§a§l[Clanes] §7Invitación enviada correctamente a " + target.getName() + ".");
            target.sendMessage("§6§l[Clanes] §e¡El clan §b" + clan.getNombre() + " [" + clan.getTag() + "]§e te ha invitado a unirte!");
            target.sendMessage("§eEscribe §a/clan accept " + clan.getTag() + " §epara entrar.");
            return true;
        }

        // ACEPTAR
        if (args[0].equalsIgnoreCase("accept")) {
            if (args.length < 2) {
                player.sendMessage("§cUsa: /clan accept <TAG>");
                return true;
            }
            // Checked before the invitation lookup, so a player already in a clan keeps their
            // pending invite.
            if (manager.getClanDeJugador(player.getUniqueId()) != null) {
                player.sendMessage("§cYa estás dentro de un clan. Debes usar /clan leave primero.");
                return true;
            }

            String tagSolicitado = args[1].toUpperCase();
            String tagInvitado = invitaciones.get(player.getUniqueId());
            // The requested tag must match the stored one in any letter case; e.g. an invite from
            // ABC accepted with /clan accept abc passes.
            if (tagInvitado == null || !tagInvitado.equalsIgnoreCase(tagSolicitado)) {
                player.sendMessage("§cNo tienes invitaciones pendientes de ese clan.");
                return true;
            }

            ClanManager.Clan clan = manager.getClanPorTag(tagSolicitado);
            // The clan may have been disbanded after the invite was sent; the stale invite is
            // dropped so it cannot be retried.
            if (clan == null) {
                player.sendMessage("§cEl clan al que intentas unirte ya no existe.");
                invitaciones.remove(player.getUniqueId());
                return true;
            }

            // Adds to the member list (which saveAll writes) and then sets the player link (which
            // getClanDeJugador reads); skipping either leaves the two out of step until the next
            // load.
            clan.getMiembros().add(player.getUniqueId());
            manager.crearVinculoMiembro(player.getUniqueId(), tagSolicitado);
            manager.saveAll();
            // Removed only after a successful join, so every other failed accept leaves the invite
            // in place; the vanished-clan case removes it as well.
            invitaciones.remove(player.getUniqueId());

            // The new member is already in the list, so they receive the join notice too.
            clan.getMiembros().forEach(uuid -> {
                Player p = Bukkit.getPlayer(uuid);
                if (p != null) {
                    p.sendMessage("§a§l[Clanes] §f" + player.getName() + " §7se ha unido al clan.");
                }
            });
            return true;
        }

        // INFO
        if (args[0].equalsIgnoreCase("info")) {
            ClanManager.Clan clan = manager.getClanDeJugador(player.getUniqueId());
            if (clan == null) {
                player.sendMessage("§cNo perteneces a ningún clan.");
                return true;
            }
            player.sendMessage("§b§l=== Clan: " + clan.getNombre() + " [" + clan.getTag() + "] ===");
            player.sendMessage("§7Miembros activos: §f" + clan.getMiembros().size());
            player.sendMessage("§7Kills del Clan: §a" + clan.getKills());
            player.sendMessage("§7Muertes del Clan: §c" + clan.getMuertes());
            player.sendMessage("§7Puntaje Score KDR: §6" + clan.getScore());
            return true;
        }

        // LEAVE
        if (args[0].equalsIgnoreCase("leave")) {
            ClanManager.Clan clan = manager.getClanDeJugador(player.getUniqueId());
            if (clan == null) {
                player.sendMessage("§cNo estás en un clan.");
                return true;
            }
            // Blocking the leader here keeps the clan's recorded leader among its members; a
            // leader's only way out is disband.
            if (clan.getLider().equals(player.getUniqueId())) {
                player.sendMessage("§cEres el líder. Usa /clan disband para disolverlo completo.");
                return true;
            }
            clan.getMiembros().remove(player.getUniqueId());
            manager.removerVinculoMiembro(player.getUniqueId());
            manager.saveAll();
            player.sendMessage("§aHas abandonado el clan.");
            // Runs after removal, so the leaving player gets only their own message.
            clan.getMiembros().forEach(uuid -> {
                Player p = Bukkit.getPlayer(uuid);
                if (p != null) p.sendMessage("§c[Clanes] " + player.getName() + " ha abandonado el clan.");
            });
            return true;
        }

        // DISOLVER
        if (args[0].equalsIgnoreCase("disband")) {
            ClanManager.Clan clan = manager.getClanDeJugador(player.getUniqueId());
            if (clan == null || !clan.getLider().equals(player.getUniqueId())) {
                player.sendMessage("§cNo tienes permisos de líder.");
                return true;
            }
            // disolverClan clears every member's link and saves; the local clan reference still
            // holds the name for the broadcast.
            manager.disolverClan(clan.getTag());
            Bukkit.broadcastMessage("§c§l[Clanes] El clan " + clan.getNombre() + " ha sido disuelto.");
            return true;
        }

        // Unknown subcommands do nothing; returning true stops Bukkit from printing the command's
        // usage text.
        return true;
    }
}
