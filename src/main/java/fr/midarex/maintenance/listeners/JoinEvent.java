/*
 * Refuses logins while maintenance is on unless the name is on the exempt list. At most once a
 * minute per name, it alerts the console and online holders of the maintenance permission about
 * the refused attempt. A static map remembers recently alerted names, and a delayed task clears
 * each entry.
 */
package fr.midarex.maintenance.listeners;

import fr.midarex.maintenance.Main;
import fr.midarex.maintenance.Messages;
import fr.midarex.maintenance.commands.Maintenance;

import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.scheduler.BukkitRunnable;

public class JoinEvent implements Listener {

	/**
	 * Keyed by player name. A name's presence means an alert was sent within the last 1200 ticks,
	 * and the Boolean value is never read.
	 */
	private static HashMap<String, Boolean> connect = new HashMap<String, Boolean>();
	
	@EventHandler(priority = EventPriority.HIGHEST)
	public void onJoin(PlayerLoginEvent event) {
		
		Player player = event.getPlayer();
		
		if(Maintenance.isInMaintenance()) {
			
			if(Maintenance.playerIsInMaintenance(player.getName())) return;
			
			// The login is refused before the alert check, so repeated attempts stay blocked even
			// when no alert is sent.
			event.disallow(PlayerLoginEvent.Result.KICK_BANNED, Messages.connectionRefusedError);
			
			if(!connect.containsKey(player.getName())) {
				
				connect.put(player.getName(), true);
				
				Bukkit.getConsoleSender().sendMessage("\ufffd6Maintenance \ufffdf\ufffdl\ufffd \ufffd7\ufffdoLe joueur \ufffdc\ufffdo"+ player.getName() +" \ufffd7\ufffdoa essay\ufffd de se connecter alors que la maintenance est activ\ufffde.");
				
				for(Player p : Bukkit.getOnlinePlayers()) {
					if(p.hasPermission(Main.maintenancePermission)) {
						p.sendMessage("\ufffd6Maintenance \ufffdf\ufffdl\ufffd \ufffd7\ufffdoLe joueur \ufffdc\ufffdo"+ player.getName() +" \ufffd7\ufffdoa essay\ufffd de se connecter alors que la maintenance est activ\ufffde.");
					}
				}
				
				// 1200 ticks is 60 seconds at the normal 20 ticks per second. After that, the next
				// refused attempt by the same name alerts again.
				new BukkitRunnable() {
					
					@Override
					public void run() {
						connect.remove(player.getName());
					}
				}.runTaskLater(Main.INSTANCE, 1200);
				
			} else {
				return;
			}
		}
		
	}
	
}
