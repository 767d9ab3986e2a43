// Minecraft server stand-in, not the real one: a console that loads the plugin of plugin.yml,
// lets players join and type commands, and runs scheduled tasks at 20 ticks a second.
package org.bukkit;

import java.io.*;
import java.lang.reflect.Method;
import java.util.*;
import org.bukkit.command.*;
import org.bukkit.entity.Player;
import org.bukkit.event.*;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.plugin.*;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class ConsoleServer implements Server, PluginManager, ConsoleCommandSender {

	final Map<String, Player> players = new LinkedHashMap<>();
	private final Set<String> ops = new HashSet<>();
	private final Map<String, PluginCommand> commands = new HashMap<>();
	private final List<Listener> listeners = new ArrayList<>();
	private final Map<Runnable, Long> tasks = new LinkedHashMap<>();
	private final PrintStream out;
	private final JavaPlugin plugin;
	private long ticks;

	public static void main(String[] args) throws Exception {
		ConsoleServer server = new ConsoleServer(new File("."), new PrintStream(System.out, true, "UTF-8"));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
		long start = System.currentTimeMillis();
		String line;
		while((line = in.readLine()) != null && !line.trim().equals("stop")) {
			server.tick((System.currentTimeMillis() - start) / 50 - server.ticks);
			server.handle(line);
		}
		server.plugin.onDisable();
	}

	@SuppressWarnings("unchecked")
	public ConsoleServer(File folder, PrintStream out) throws Exception {
		this.out = out;
		Bukkit.server = this;
		Map<String, Object> description = new Yaml().load(getClass().getResourceAsStream("/plugin.yml"));
		for(String name : ((Map<String, Object>) description.get("commands")).keySet()) commands.put(name, new PluginCommand());
		plugin = (JavaPlugin) Class.forName((String) description.get("main")).newInstance();
		plugin.init(this, new File(folder, "plugins/" + description.get("name")));
		plugin.onEnable();
	}

	public void handle(String line) throws Exception {
		String[] words = line.trim().split(" +");
		String name = words.length > 1 ? words[1] : "";
		if(words[0].equals("join")) {
			Player player = player(name);
			PlayerLoginEvent event = new PlayerLoginEvent(player);
			// Every matching handler runs in reflection order with its priority ignored, unlike
			// Bukkit, which calls handlers in priority order.
			for(Listener listener : listeners) for(Method method : listener.getClass().getMethods()) {
				if(method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) method.invoke(listener, event);
			}
			if(event.getResult() == PlayerLoginEvent.Result.ALLOWED) {
				players.put(name, player);
				out.println(name + " joined");
			} else out.println(name + " refused: " + event.getKickMessage());
		} else if(words[0].equals("op")) {
			ops.add(name);
		} else if(words[0].equals("as") && players.containsKey(name)) {
			command(players.get(name), Arrays.copyOfRange(words, 2, words.length));
		} else command(this, words);
	}

	private void command(CommandSender sender, String[] words) {
		String label = words[0].replaceFirst("^/", "").toLowerCase();
		PluginCommand command = commands.get(label);
		if(command == null) out.println("Unknown command");
		else if(!command.getExecutor().onCommand(sender, command, label, Arrays.copyOfRange(words, 1, words.length))) sender.sendMessage("/" + label);
	}

	public void tick(long count) {
		ticks += count;
		List<Runnable> due = new ArrayList<>();
		tasks.entrySet().removeIf(task -> task.getValue() <= ticks && due.add(task.getKey()));
		due.forEach(Runnable::run);
	}

	public void runTaskLater(Runnable task, long delay) {
		tasks.put(task, ticks + delay);
	}

	public void registerEvents(Listener listener, Plugin plugin) {
		listeners.add(listener);
	}

	public PluginManager getPluginManager() {
		return this;
	}

	public PluginCommand getPluginCommand(String name) {
		return commands.get(name);
	}

	public void sendMessage(String message) {
		out.println(message);
	}

	private Player player(String name) {
		return new Player() {

			public String getName() {
				return name;
			}

			// Ignores the permission name: operators pass every check and no one else passes any,
			// whereas Bukkit checks the named permission.
			public boolean hasPermission(String permission) {
				return ops.contains(name);
			}

			public void sendMessage(String message) {
				out.println("[" + name + "] " + message);
			}

			public void kickPlayer(String message) {
				players.remove(name);
				out.println(name + " kicked: " + message);
			}
		};
	}
}
