// Stand-in for the Bukkit API.
package org.bukkit;

import java.util.*;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;

public final class Bukkit {

	static ConsoleServer server;

	public static Server getServer() {
		return server;
	}

	public static ConsoleCommandSender getConsoleSender() {
		return server;
	}

	public static Collection<? extends Player> getOnlinePlayers() {
		// Returns a copy, unlike Bukkit's live view of online players.
		return new ArrayList<Player>(server.players.values());
	}

	public static int broadcastMessage(String message) {
		server.sendMessage(message);
		for(Player p : getOnlinePlayers()) p.sendMessage(message);
		return server.players.size() + 1;
	}
}
