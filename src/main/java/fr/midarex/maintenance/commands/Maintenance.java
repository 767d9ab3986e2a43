/*
 * Handles the maintenance command. Players without the configured permission are refused, while
 * other senders skip that check. The first argument picks a subcommand: toggle the persisted
 * "maintenanceStatut" flag, report it, or list, add, remove or clear the exempt names under
 * "players". The static helpers read that state back from the plugin config, and the login
 * listener uses them to decide who may join.
 */
package fr.midarex.maintenance.commands;

import fr.midarex.maintenance.Main;
import fr.midarex.maintenance.Messages;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Maintenance implements CommandExecutor{

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		
		if(label.equalsIgnoreCase("maintenance") && label.equalsIgnoreCase("mtn")) return true;
		
		// Only players are permission-checked. The console and other senders go straight to the
		// subcommands.
		if(sender instanceof Player) {
			Player player = (Player) sender;
			if(!player.hasPermission(Main.maintenancePermission)) {
				player.sendMessage(Messages.permissionError);
				return true;
			}
		}
		
		if(args.length >= 1) {
			
			if(args[0].equalsIgnoreCase("on")) {
				
				if(Maintenance.isInMaintenance()) {
					sender.sendMessage(Messages.serverAlreadyInMaintenanceError);
					return true;
				}
				
				// The flag is stored as the string "true" rather than a boolean, matching the
				// string comparison in isInMaintenance.
				Main.INSTANCE.getConfig().set("maintenanceStatut", "true");
				Main.INSTANCE.saveConfig();
				
				// Kicking runs after the flag is saved. Names on the exempt list stay online, and
				// everyone else receives firstKickMessage.
				kickPlayers();
				
				Bukkit.broadcastMessage(Messages.maintenanceActivation);
				return true;
			
			} else if(args[0].equalsIgnoreCase("off")) {
				
				if(isInMaintenance()) {
					Main.INSTANCE.getConfig().set("maintenanceStatut", "false");
					Main.INSTANCE.saveConfig();
					Bukkit.broadcastMessage(Messages.maintenanceDesactivation);
				} else  {
					sender.sendMessage(Messages.serverIsNotInMaintenanceError);
					return true;
				}
				
			} else if(args[0].equalsIgnoreCase("list")) {
				Main.INSTANCE.saveConfig();
				int count = 0;
				
				// Counts by iterating. For a list of three names, count ends at 3 and replaces
				// {count} in the header line.
				for(String name : getPlayerList()) {
					count++;
				}
				
				if(count > 0) {
					sender.sendMessage(Messages.playersMaintenanceList.replace("{count}", String.valueOf(count)));
					for(String name : getPlayerList()) {
						sender.sendMessage("§f- §a" + name);
					}
				} else  {
					sender.sendMessage(Messages.noPlayerInMaintenanceError);
				}
				
				return true;
				
			} else if(args[0].equalsIgnoreCase("statut")) {
				if(isInMaintenance()) {
					sender.sendMessage(Messages.maintenanceIsActivate);
				} else {
					sender.sendMessage(Messages.maintenanceIsNotActivate);
				}
				return true;
				
			} else if(args[0].equalsIgnoreCase("add")) {
				if(args.length >= 2) {
					
					// The duplicate check ignores case, so adding "Steve" when "steve" is listed
					// is refused. A new name is stored with the casing typed.
					if(playerIsInMaintenance(args[1])) {
						sender.sendMessage(Messages.playerAlreadyInMaintenanceError.replace("{player}", args[1]));
						return true;
					}
					
					List<String> list = getPlayerList();
					
					list.add(args[1]);
					
					Main.INSTANCE.getConfig().set("players", list);
					Main.INSTANCE.saveConfig();
					
					sender.sendMessage(Messages.playerAddInMaintenance.replace("{player}", args[1]));
					return true;
				}else{
					sender.sendMessage("§c/maintenance <add> <joueur>");
					return true;
				}
			} else if(args[0].equalsIgnoreCase("remove")) {     //maintenance remove [nomDuJoueur]
				if(args.length >= 2) {
					
					if(playerIsInMaintenance(args[1])) {
						
						List<String> finalList = getPlayerList();
						
						// names are matched without regard to case, as in playerIsInMaintenance
						finalList.removeIf(name -> name.equalsIgnoreCase(args[1]));
						
						Main.INSTANCE.getConfig().set("players", finalList);
						Main.INSTANCE.saveConfig();
						
						sender.sendMessage(Messages.playerRemoveFromMaintenance.replace("{player}", args[1]));
						return true;
					} else {
						sender.sendMessage(Messages.playerIsNotInMaintenanceError.replace("{player}", args[1]));
						return true;
					}
				} else {
					sendHelpMessage(sender);
					return true;
				}
				
			} else if(args[0].equalsIgnoreCase("clear")) {     //maintenance clear
				
				// An empty list reports noPlayerInMaintenanceError instead of writing an empty
				// list again.
				if(getPlayerList().size() > 0) {
					
					Main.INSTANCE.getConfig().set("players", new ArrayList<String>());
					Main.INSTANCE.saveConfig();
					
					sender.sendMessage(Messages.allPlayersRemoveFromMaintenance);
				} else {
					sender.sendMessage(Messages.noPlayerInMaintenanceError);
				}
				
				return true;
			} else {
				sendHelpMessage(sender);
				return true;
			}
		}else{
			sendHelpMessage(sender);
			// With no arguments, returning false makes Bukkit also show the command's usage text
			// after the help message.
			return false;
		}
		
		// Reached only by a successful "off", since every other branch returns earlier.
		return true;
	}
	
	
	public static boolean isInMaintenance() {
		// Compares the stored string ignoring case, so "TRUE" and "true" both mean on and any
		// other value means off.
		if(Main.INSTANCE.getConfig().getString("maintenanceStatut").equalsIgnoreCase("true")) return true;
		else return false;
	}
	
	/**
	 * Saves the config to disk before each read, then returns the "players" string list. Callers
	 * that change the list write it back with set("players", ...) to persist the change.
	 */
	public static List<String> getPlayerList() {
		Main.INSTANCE.saveConfig();
		return Main.INSTANCE.getConfig().getStringList("players");
	}
	
	public static boolean playerIsInMaintenance(String player) {
		
		// Linear scan that ignores case. Each call also triggers one saveConfig through
		// getPlayerList.
		for(String name : getPlayerList()) {
			if(name.equalsIgnoreCase(player)) return true;
		}
		
		return false;
	}
	
	public void kickPlayers() {
		// Each online player costs one list read, because the exemption is checked per player
		// through playerIsInMaintenance.
		for(Player p : Bukkit.getOnlinePlayers()) {
			if(!playerIsInMaintenance(p.getName())) {
				p.kickPlayer(Messages.firstKickMessage);
			}
		}
	}
	
	/**
	 * Sends the single config-defined help text, whichever subcommand was misused.
	 */
	public void sendHelpMessage(CommandSender player) {
		player.sendMessage(Messages.helpMessage);
	}
}
