package fr.midarex.maintenance;

import static org.junit.jupiter.api.Assertions.*;

import java.io.*;
import java.util.Map;
import org.bukkit.ConsoleServer;
import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;
import org.yaml.snakeyaml.Yaml;

class MaintenanceTest {

	@SuppressWarnings("unchecked")
	static Map<String, String> messages = (Map<String, String>) new Yaml().<Map<String, Object>>load(MaintenanceTest.class.getResourceAsStream("/config.yml")).get("messages");

	@TempDir
	File dir;
	ByteArrayOutputStream output = new ByteArrayOutputStream();
	ConsoleServer server;

	@BeforeEach
	void start() throws Exception {
		server = new ConsoleServer(dir, new PrintStream(output, true, "UTF-8"));
	}

	/**
	 * Output is reset first so the returned text holds only this batch, decoded with the same
	 * UTF-8 charset the PrintStream writes with.
	 */
	String run(String... lines) throws Exception {
		output.reset();
		for(String line : lines) server.handle(line);
		return output.toString("UTF-8");
	}

	/**
	 * Keys missing from messages pass through unchanged, so literal lines can mix with message
	 * keys; says("helpMessage", "/mtn") gives the help text, a newline, "/mtn" and a newline.
	 */
	String says(String... keys) {
		String text = "";
		for(String key : keys) text += messages.getOrDefault(key, key) + "\n";
		return text;
	}

	@Test
	void startsWithBothCommands() throws Exception {
		assertTrue(new File(dir, "plugins/Maintenance/config.yml").isFile());
		// Each bare command prints help, then the label echoed by ConsoleServer when onCommand
		// returns false, lowercased and stripped of its leading slash, so "/mtn" echoes as "/mtn".
		assertEquals(says("helpMessage", "/maintenance", "helpMessage", "/mtn"), run("maintenance", "/mtn"));
	}

	@Test
	void onKicksPlayersNotListed() throws Exception {
		run("mtn add onlisted", "join OnListed", "join OnOther");
		// The kick line comes first, then the broadcast reaches the console and then each player
		// still online with a bracketed prefix, so only OnListed receives it.
		assertEquals(says("OnOther kicked: " + messages.get("firstKickMessage"), "maintenanceActivation", "[OnListed] " + messages.get("maintenanceActivation")), run("mtn on"));
		assertEquals(says("serverAlreadyInMaintenanceError"), run("mtn on"));
	}

	@Test
	void off() throws Exception {
		assertEquals(says("serverIsNotInMaintenanceError", "maintenanceActivation", "maintenanceDesactivation"), run("mtn off", "mtn on", "mtn off"));
	}

	@Test
	void statut() throws Exception {
		assertEquals(says("maintenanceIsNotActivate", "maintenanceActivation", "maintenanceIsActivate"), run("mtn statut", "mtn on", "mtn statut"));
	}

	@Test
	void add() throws Exception {
		String text = says("playerAddInMaintenance", "playerAlreadyInMaintenanceError", "§c/maintenance <add> <joueur>");
		// replaceFirst fills only the first {player}, so the expected first line names Zoe and the
		// second ZOE, showing that ZOE counts as already added.
		assertEquals(text.replaceFirst("\\{player}", "Zoe").replace("{player}", "ZOE"), run("mtn add Zoe", "mtn add ZOE", "mtn add"));
	}

	@Test
	void remove() throws Exception {
		run("mtn add Yan");
		assertEquals(says("playerRemoveFromMaintenance", "playerIsNotInMaintenanceError", "helpMessage").replace("{player}", "yAN"), run("mtn remove yAN", "mtn remove yAN", "mtn remove"));
	}

	@Test
	void list() throws Exception {
		assertEquals(says("noPlayerInMaintenanceError"), run("mtn list"));
		run("mtn add Ann", "mtn add Ben");
		assertEquals(says("playersMaintenanceList", "§f- §aAnn", "§f- §aBen").replace("{count}", "2"), run("mtn list"));
	}

	@Test
	void clear() throws Exception {
		run("mtn add Xan");
		assertEquals(says("allPlayersRemoveFromMaintenance", "noPlayerInMaintenanceError"), run("mtn clear", "mtn clear"));
	}

	@Test
	void unknownSubcommandGivesHelp() throws Exception {
		assertEquals(says("helpMessage"), run("mtn foo"));
	}

	@Test
	void onlyOperatorsMayCommand() throws Exception {
		run("join Perm", "op PermOp", "join PermOp");
		// Perm is not an operator, so its command is refused and the console's status check still
		// reports maintenance off.
		assertEquals("[Perm] " + says("permissionError", "maintenanceIsNotActivate"), run("as Perm mtn on", "mtn statut"));
		assertEquals("[PermOp] " + says("maintenanceIsNotActivate"), run("as PermOp mtn statut"));
	}

	@Test
	void loginFollowsTheList() throws Exception {
		String out = run("mtn add LogIn", "mtn on", "join LogOut", "join LogIn", "mtn off", "join LogOut");
		assertTrue(out.contains("LogOut refused: " + says("connectionRefusedError") + "LogIn joined\n"));
		assertTrue(out.endsWith("LogOut joined\n"));
	}

	@Test
	void refusedLoginIsToldOnceAMinute() throws Exception {
		run("op NoticeOp", "mtn add NoticeOp", "mtn add NoticeGuest", "join NoticeOp", "join NoticeGuest", "mtn on");
		String[] told = run("join Noticer").split("\n");
		// The three lines are a notice to the console, the same notice prefixed for the operator
		// NoticeOp, then the refusal; NoticeGuest gets nothing.
		assertTrue(told.length == 3 && told[0].contains("Noticer") && told[1].equals("[NoticeOp] " + told[0]));
		String refused = "Noticer refused: " + says("connectionRefusedError");
		assertEquals(refused, run("join Noticer"));
		// At 20 ticks a second, 1199 ticks is one short of a minute, so the repeat join stays
		// silent; the next tick reaches 1200 and the notice returns.
		server.tick(1199);
		assertEquals(refused, run("join Noticer"));
		server.tick(1);
		assertNotEquals(refused, run("join Noticer"));
	}

	@Test
	void restartFindsStateAndList() throws Exception {
		run("mtn add Rest", "mtn on");
		// Builds a second server on the same folder, so the status and list can only come from
		// what the first one saved there.
		start();
		assertEquals(says("maintenanceIsActivate", "playersMaintenanceList", "§f- §aRest").replace("{count}", "1"), run("mtn statut", "mtn list"));
	}
}
