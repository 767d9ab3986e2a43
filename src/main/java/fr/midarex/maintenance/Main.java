/*
 * Plugin entry point. On enable it stores itself in INSTANCE before anything reads it, writes the
 * default config if absent, loads the message strings and the permission node, then registers both
 * command labels and the login listener.
 */
package fr.midarex.maintenance;

import fr.midarex.maintenance.commands.Maintenance;
import fr.midarex.maintenance.listeners.JoinEvent;

import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin{

	public static Main INSTANCE;
	
	public static String maintenancePermission;
	
	@Override
	public void onEnable() {
		INSTANCE = this;
		
		saveDefaultConfig();
		
		Messages.initAllMessages();
		
		maintenancePermission = getConfig().getString("permissions.maintenance");
		
		getCommand("maintenance").setExecutor(new Maintenance());
		getCommand("mtn").setExecutor(new Maintenance());
		
		getServer().getPluginManager().registerEvents(new JoinEvent(), this);
		
	}
	
	@Override
	public void onDisable() {
		
	}
}
