/*
 * Runs the plug-in end to end: sesion feeds typed lines through Server.ejecutar, which enables the
 * plug-in, processes each line, disables it, and returns everything printed. Before every read,
 * the reader override copies clanes.yml into yml, so after a session yml holds the file as it
 * stood after the last processed line, not after onDisable. The tests check whole output lines and
 * fragments of that YAML, and uuid rebuilds player UUIDs to match YAML entries. Two sessions in
 * one test share the temporary folder, which is how a restart is tested.
 */
package com.welletor.clanes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.UUID;

import org.bukkit.Server;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Every job through ClanesPlugin as the example server enables it: typed lines in, what each player
 * received and clanes.yml out. ClanCommand's invitations are static, so each test uses its own
 * player names where one is left pending.
 */
class ClanesPluginTest {

    /**
     * JUnit gives each test method a new empty folder, so clanes.yml carries over only between the
     * sessions of one test.
     */
    @TempDir
    File plugins;

    /** clanes.yml as the last line was read, before onDisable saved it. */
    private String yml;

    private String sesion(boolean conPlaceholderAPI, String... lineas) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        Server.ejecutar(new BufferedReader(new StringReader(String.join("\n", lineas))) {
            @Override
            public String readLine() throws IOException {
                // The final read returns null or "stop" and ends the loop, so it records the file
                // after the last command and before onDisable. Files.readString throws if the file
                // is missing, so every session needs onEnable to create Clanes/clanes.yml.
                yml = Files.readString(new File(plugins, "Clanes/clanes.yml").toPath());
                return super.readLine();
            }
        }, new PrintStream(bytes, true, StandardCharsets.UTF_8), plugins, conPlaceholderAPI);
        return bytes.toString(StandardCharsets.UTF_8);
    }

    private String sesion(String... lineas) throws Exception {
        return sesion(true, lineas);
    }

    /**
     * Derives the same name-based UUID as Player, so a name here finds that player's entries in
     * clanes.yml.
     */
    private static String uuid(String nombre) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + nombre).getBytes(StandardCharsets.UTF_8)).toString();
    }

    private static void assertTiene(String salida, String... lineas) {
        // Each expected string must equal a whole output line, and order and repetition are not
        // checked. A failure prints the whole output.
        assertTrue(salida.lines().toList().containsAll(List.of(lineas)), salida);
    }

    // Jobs 1 and 4
    @Test
    void habilitarCreaClanesYmlYDaSuEjecutorAClan() throws Exception {
        String salida = sesion("console /clan");
        assertTiene(salida, "[INFO] [Clanes] ¡Soporte para PlaceholderAPI cargado!",
                "[INFO] [Clanes] ClanesPlugin habilitado correctamente (1.21.8).",
                "consola: §cSolo jugadores físicos.");
        // Enabling creates the file but writes nothing into it while no clan exists.
        assertEquals("", yml);
    }

    // Jobs 2 and 8
    @Test
    void reiniciarCargaLosClanesYVinculaASusMiembros() throws Exception {
        // "death Beto Ana" means Beto dies, killed by Ana. Both are in LOB, so the clan gets one
        // kill and one death. The lower-case tag is stored as LOB.
        sesion("join Ana", "join Beto", "Ana /clan create lob Los Lobos", "Ana /clan invite Beto",
                "Beto /clan accept lob", "death Beto Ana", "stop");
        assertTrue(yml.contains("LOB:\n    nombre: Los Lobos\n    lider: " + uuid("Ana")));

        // The players join in reverse order and Beto still sees his clan. The expected score of 0
        // is kills minus deaths, 1 - 1.
        String salida = sesion("join Beto", "join Ana", "Beto /clan info", "Ana /clan disband");
        assertTiene(salida, "Beto: §b§l=== Clan: Los Lobos [LOB] ===", "Beto: §7Miembros activos: §f2",
                "Beto: §7Kills del Clan: §a1", "Beto: §7Muertes del Clan: §c1", "Beto: §7Puntaje Score KDR: §60",
                "consola: §c§l[Clanes] El clan Los Lobos ha sido disuelto.");
    }

    // Job 3
    @Test
    void menuSinArgumentosYSubcomandoDesconocidoCalla() throws Exception {
        // An unknown subcommand sends nothing, so all seven lines are the menu, ending with the
        // disband entry.
        List<String> ana = sesion("join Ana", "Ana /clan", "Ana /clan foo").lines()
                .filter(l -> l.startsWith("Ana: ")).toList();
        assertEquals(7, ana.size());
        assertEquals("Ana: §e/clan disband §7- Disolver el clan (Solo Líderes).", ana.get(6));
    }

    // Job 5
    @Test
    void crearFundaElClanGuardaYAnuncia() throws Exception {
        // Everything after the tag becomes the name, joined with spaces.
        String salida = sesion("join Ana", "join Beto", "Ana /clan create lob Los Lobos Grises");
        assertTiene(salida, "Beto: §6§l[Clanes] ¡El clan §bLos Lobos Grises [LOB]§6 ha sido fundado!");
        assertTrue(yml.contains("nombre: Los Lobos Grises"));
    }

    // Jobs 6 and 7
    @Test
    void invitarYAceptarUnenAlJugador() throws Exception {
        // Lower-case "beto" and "lob" still match. The replies use the name Beto and the tag LOB.
        String salida = sesion("join Ana", "join Beto", "Ana /clan create LOB Lobos", "Ana /clan invite beto",
                "Beto /clan accept lob");
        assertTiene(salida, "Ana: §a§l[Clanes] §7Invitación enviada correctamente a Beto.",
                "Beto: §6§l[Clanes] §e¡El clan §bLobos [LOB]§e te ha invitado a unirte!",
                "Beto: §eEscribe §a/clan accept LOB §epara entrar.",
                "Ana: §a§l[Clanes] §fBeto §7se ha unido al clan.", "Beto: §a§l[Clanes] §fBeto §7se ha unido al clan.");
        assertTrue(yml.contains("- " + uuid("Beto")));
    }

    // Job 9
    @Test
    void abandonarDesvinculaGuardaYAvisa() throws Exception {
        String salida = sesion("join Ana", "join Beto", "Ana /clan create LOB Lobos", "Ana /clan invite Beto",
                "Beto /clan accept LOB", "Beto /clan leave", "Beto /clan info");
        assertTiene(salida, "Beto: §aHas abandonado el clan.", "Ana: §c[Clanes] Beto ha abandonado el clan.",
                "Beto: §cNo perteneces a ningún clan.");
        assertFalse(yml.contains(uuid("Beto")));
    }

    // Job 10
    @Test
    void disolverQuitaElClanYDesvinculaASusMiembros() throws Exception {
        String salida = sesion("join Ana", "join Beto", "Ana /clan create LOB Lobos", "Ana /clan invite Beto",
                "Beto /clan accept LOB", "Ana /clan disband", "Beto /clan create OSO Osos");
        assertTiene(salida, "Beto: §c§l[Clanes] El clan Lobos ha sido disuelto.",
                "consola: §6§l[Clanes] ¡El clan §bOsos [OSO]§6 ha sido fundado!");
        assertFalse(yml.contains("LOB"));
    }

    @Test
    void reglasDeCrear() throws Exception {
        // In order: no name, a six-character tag, a tag with a dot, a valid clan, the same tag in
        // lower case from Beto, and a second clan for Ana. The last two get the same refusal.
        String salida = sesion("join Ana", "join Beto", "Ana /clan create LOB", "Ana /clan create LOBOS1 Lobos",
                "Ana /clan create A.B Lobos", "Ana /clan create LOB Lobos", "Beto /clan create lob Otros",
                "Ana /clan create OSO Osos");
        assertTiene(salida, "Ana: §cUsa: /clan create <TAG> <Nombre>", "Ana: §cEl TAG no puede superar los 5 caracteres.",
                "Ana: §cEl TAG no puede contener puntos.",
                "Beto: §cYa estás en un clan o ese TAG ya está en uso.", "Ana: §cYa estás en un clan o ese TAG ya está en uso.");
        assertFalse(yml.contains("OSO"));
    }

    @Test
    void reglasDeInvitar() throws Exception {
        // Juan has no clan and gets the leader-only refusal. Nadie never joined, and Kike leads
        // OSO. Iris and then Kike invite Juan, yet accepting LOB fails, so the later invitation
        // replaced the earlier one.
        String salida = sesion("join Iris", "join Juan", "join Kike", "Iris /clan invite", "Juan /clan invite Iris",
                "Iris /clan create LOB Lobos", "Iris /clan invite Nadie", "Kike /clan create OSO Osos",
                "Iris /clan invite Kike", "Iris /clan invite Juan", "Kike /clan invite Juan", "Juan /clan accept LOB");
        assertTiene(salida, "Iris: §cUsa: /clan invite <Jugador>", "Juan: §cSolo el líder puede invitar miembros.",
                "Iris: §cJugador no encontrado.", "Iris: §cEse jugador ya pertenece a un clan.",
                "Juan: §cNo tienes invitaciones pendientes de ese clan.");
    }

    @Test
    void reglasDeAceptar() throws Exception {
        String salida = sesion("join Lola", "join Memo", "Memo /clan accept", "Lola /clan create LOB Lobos",
                "Lola /clan invite Memo", "Memo /clan accept OSO", "Lola /clan disband", "Memo /clan accept LOB",
                "Lola /clan create LOB Lobos", "Memo /clan accept LOB", "Memo /clan create OSO Osos",
                "Memo /clan accept LOB");
        assertTiene(salida, "Memo: §cUsa: /clan accept <TAG>", "Memo: §cEl clan al que intentas unirte ya no existe.",
                "Memo: §cYa estás dentro de un clan. Debes usar /clan leave primero.");
        // One refusal answers accept OSO, the other accept LOB after LOB is founded again. The
        // final accept, while Memo leads OSO, gets the already-in-a-clan reply rather than a third
        // refusal.
        assertEquals(2, salida.lines().filter("Memo: §cNo tienes invitaciones pendientes de ese clan."::equals).count());
    }

    @Test
    void reglasDeInfoAbandonarYDisolver() throws Exception {
        String salida = sesion("join Ana", "join Beto", "Ana /clan info", "Ana /clan leave",
                "Ana /clan create LOB Lobos", "Ana /clan invite Beto", "Beto /clan accept LOB", "Ana /clan leave",
                "Beto /clan disband");
        assertTiene(salida, "Ana: §cNo perteneces a ningún clan.", "Ana: §cNo estás en un clan.",
                "Ana: §cEres el líder. Usa /clan disband para disolverlo completo.", "Beto: §cNo tienes permisos de líder.");
        // The refused leave and disband change nothing, so Beto is still saved as a member.
        assertTrue(yml.contains(uuid("Beto")));
    }

    // Job 11
    @Test
    void muertesYKillsCuentanParaLosClanesYSeGuardan() throws Exception {
        // Ana killing Beto gives LOB a kill and OSO a death. Ana dying with no killer gives LOB a
        // death. Ana killing Caro, both in LOB, gives LOB a kill and a death. That makes LOB 2 and
        // 2, OSO 0 and 1.
        sesion("join Ana", "join Beto", "join Caro", "Ana /clan create LOB Lobos", "Beto /clan create OSO Osos",
                "Ana /clan invite Caro", "Caro /clan accept LOB", "death Beto Ana", "death Ana", "death Caro Ana");
        assertTrue(yml.contains("LOB:\n    nombre: Lobos\n    lider: " + uuid("Ana") + "\n    kills: 2\n    muertes: 2"));
        assertTrue(yml.contains("OSO:\n    nombre: Osos\n    lider: " + uuid("Beto") + "\n    kills: 0\n    muertes: 1"));
    }

    // Jobs 12 and 13
    @Test
    void placeholdersPersonalesYDeRanking() throws Exception {
        // LOB scores 1 - 0 = 1 and OSO 0 - 1 = -1, so LOB ranks first and OSO second.
        String salida = sesion("join Ana", "join Beto", "join Caro", "Ana /clan create LOB Lobos",
                "Beto /clan create OSO Osos", "death Beto Ana",
                "papi Ana %clanes_tag%%clanes_nombre% %clanes_kills% %clanes_muertes% %clanes_score%",
                "papi Caro %clanes_tag%%clanes_nombre% %clanes_kills% %clanes_muertes% %clanes_score%",
                "papi Caro %clanes_top_1_name% %clanes_top_2_tag% %clanes_top_2_score% %clanes_top_3_name% %clanes_top_0_score%",
                "papi Caro %clanes_top_x_name% %clanes_top_1% %clanes_otra%");
        // The tag ends in a space, and clanless Caro gets an empty tag, "Sin Clan" and zeros. A
        // rank with no clan names "Nadie", ranks 0 and x give 0, and top_1 with no field or an
        // unknown parameter stays as written.
        assertTiene(salida, "§7[LOB] Lobos 1 0 1", "Sin Clan 0 0 0", "Lobos OSO -1 Nadie 0",
                "0 %clanes_top_1% %clanes_otra%");
    }

    @Test
    void sinPlaceholderAPILosPlaceholdersQuedanComoEstan() throws Exception {
        // Without PlaceholderAPI the server prints the text unchanged, and onEnable logs no
        // support line.
        String salida = sesion(false, "join Ana", "Ana /clan create LOB Lobos", "papi Ana %clanes_tag%");
        assertTiene(salida, "%clanes_tag%");
        assertFalse(salida.contains("PlaceholderAPI cargado"));
    }
}
