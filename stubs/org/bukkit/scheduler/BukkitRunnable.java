// Stand-in for the Bukkit API.
package org.bukkit.scheduler;

import org.bukkit.*;
import org.bukkit.plugin.Plugin;

public abstract class BukkitRunnable implements Runnable {

	public BukkitTask runTaskLater(Plugin plugin, long delay) {
		((ConsoleServer) Bukkit.getServer()).runTaskLater(this, delay);
		// Returns null instead of Bukkit's task handle.
		return null;
	}
}
