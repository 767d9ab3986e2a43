/*
 * Holds the user-facing texts as static strings copied from the "messages." section of the plugin
 * config, so the command and listener classes send them without reading the config themselves. The
 * config reference is taken when this class first loads, so Main.INSTANCE must already be set.
 * Main.onEnable keeps that order by assigning INSTANCE before calling initAllMessages.
 */
package fr.midarex.maintenance;

import org.bukkit.configuration.file.FileConfiguration;

public class Messages {

	/**
	 * Each of these fields stays null until initAllMessages has run.
	 */
	public static String permissionError, firstKickMessage, connectionRefusedError, maintenanceActivation, maintenanceDesactivation, serverAlreadyInMaintenanceError, serverIsNotInMaintenanceError, playersMaintenanceList, playerAlreadyInMaintenanceError, playerIsNotInMaintenanceError, playerKickFromMaintenance, playerAddInMaintenance, maintenanceIsActivate, maintenanceIsNotActivate, playerRemoveFromMaintenance, allPlayersRemoveFromMaintenance, noPlayerInMaintenanceError, helpMessage;
	
	/**
	 * Evaluated once at class load. initAllMessages reads from this captured object and never
	 * calls getConfig again.
	 */
	private static FileConfiguration config = Main.INSTANCE.getConfig();
	
	/**
	 * Copies each message key into its field. Calling it again re-reads the same captured
	 * configuration object.
	 */
	public static void initAllMessages() {
		
		permissionError = config.getString("messages.permissionError");
		firstKickMessage = config.getString("messages.firstKickMessage");
		connectionRefusedError = config.getString("messages.connectionRefusedError");
		maintenanceActivation = config.getString("messages.maintenanceActivation");
		maintenanceDesactivation = config.getString("messages.maintenanceDesactivation");
		serverAlreadyInMaintenanceError = config.getString("messages.serverAlreadyInMaintenanceError");
		serverIsNotInMaintenanceError = config.getString("messages.serverIsNotInMaintenanceError");
		playersMaintenanceList = config.getString("messages.playersMaintenanceList");
		maintenanceIsActivate = config.getString("messages.maintenanceIsActivate");
		maintenanceIsNotActivate = config.getString("messages.maintenanceIsNotActivate");
		playerAlreadyInMaintenanceError = config.getString("messages.playerAlreadyInMaintenanceError");
		playerAddInMaintenance = config.getString("messages.playerAddInMaintenance");
		playerIsNotInMaintenanceError = config.getString("messages.playerIsNotInMaintenanceError");
		playerRemoveFromMaintenance = config.getString("messages.playerRemoveFromMaintenance");
		allPlayersRemoveFromMaintenance = config.getString("messages.allPlayersRemoveFromMaintenance");
		noPlayerInMaintenanceError = config.getString("messages.noPlayerInMaintenanceError");
		helpMessage = config.getString("messages.helpMessage");
	}
}
