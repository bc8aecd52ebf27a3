// Stand-in for the Minecraft server (not the real one): it loads plugins, enables them and takes console lines:
// join NAME, op NAME, NAME: /command args, papi parse NAME TEXT, stop; any other line is a console command.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginLoader;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;
import org.yaml.snakeyaml.Yaml;

public class StandInServer implements Server, PluginManager, PluginLoader, BukkitScheduler {
	private final File folder;
	private final List<JavaPlugin> plugins = new ArrayList<JavaPlugin>();
	private final List<Listener> listeners = new ArrayList<Listener>();
	private final Map<String, Player> players = new LinkedHashMap<String, Player>();
	private final Set<String> ops = new HashSet<String>();
	private final Set<String> everyonesNodes = new HashSet<String>();
	final ConsoleCommandSender console = new ConsoleCommandSender() {
		public String getName() {
			return "CONSOLE";
		}

		public boolean hasPermission(String name) {
			return true;
		}

		public void sendMessage(String message) {
			System.out.println("[CONSOLE] " + message);
		}
	};

	/** Run in the server folder; --no-placeholderapi leaves PlaceholderAPI out. */
	public static void main(String[] args) throws Exception {
		StandInServer server = new StandInServer(new File("."), !Arrays.asList(args).contains("--no-placeholderapi"));
		File[] jars = new File("plugins").listFiles((dir, name) -> name.endsWith(".jar"));
		for (File jar : jars == null ? new File[0] : jars) {
			server.load(new URLClassLoader(new URL[] { jar.toURI().toURL() }, StandInServer.class.getClassLoader()));
		}
		BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line; (line = input.readLine()) != null && !line.equals("stop");) {
			server.console(line);
		}
		System.exit(0);
	}

	public StandInServer(File folder, boolean placeholderAPI) {
		this.folder = folder;
		Bukkit.server = this;
		if (placeholderAPI) {
			enable(new JavaPlugin() {
			}, new PluginDescriptionFile(Collections.<String, Object>singletonMap("name", "PlaceholderAPI")));
		}
	}

	/** Loads and enables the plugin whose plugin.yml the class loader holds. */
	public JavaPlugin load(ClassLoader loader) throws Exception {
		PluginDescriptionFile description;
		try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
			description = new PluginDescriptionFile(new Yaml().<Map<String, Object>>load(in));
		}
		for (Map.Entry<String, Object> node : description.getPermissions().entrySet()) {
			if (node.getValue() instanceof Map && "true".equals(String.valueOf(((Map<?, ?>) node.getValue()).get("default")))) {
				everyonesNodes.add(node.getKey());
			}
		}
		JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain(), true, loader).newInstance();
		enable(plugin, description);
		return plugin;
	}

	private void enable(JavaPlugin plugin, PluginDescriptionFile description) {
		plugin.init(description, new File(folder, "plugins/" + description.getName()));
		plugins.add(plugin);
		try {
			plugin.setEnabled(true);
		} catch (RuntimeException e) {
			e.printStackTrace();
			plugin.setEnabled(false);
		}
	}

	/** One console line; an exception prints its stack trace and the server goes on. */
	public void console(String line) {
		String[] words = line.split(" ", 4);
		try {
			if (words[0].equals("join") && words.length == 2) {
				Player player = new Person(words[1]);
				players.put(words[1].toLowerCase(), player);
				PlayerJoinEvent event = new PlayerJoinEvent(player);
				for (Listener listener : listeners) {
					for (Method method : listener.getClass().getMethods()) {
						if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0] == PlayerJoinEvent.class) {
							method.invoke(listener, event);
						}
					}
				}
			} else if (words[0].equals("op") && words.length == 2) {
				ops.add(words[1].toLowerCase());
			} else if (line.startsWith("papi parse ") && words.length == 4) {
				console.sendMessage(PlaceholderExpansion.setPlaceholders(new Person(words[2]), words[3]));
			} else if (words[0].endsWith(":") && words.length > 1 && words[1].startsWith("/")) {
				dispatchCommand(players.get(words[0].substring(0, words[0].length() - 1).toLowerCase()), line.substring(words[0].length() + 2));
			} else {
				dispatchCommand(console, line);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** The command goes to the executor of the enabled plugin that has it, else Unknown command. */
	public boolean dispatchCommand(CommandSender sender, String commandLine) {
		String[] words = commandLine.split(" ");
		for (JavaPlugin plugin : plugins) {
			PluginCommand command = plugin.getCommand(words[0]);
			if (command != null && plugin.isEnabled() && command.getExecutor() != null) {
				// The executor's return value is ignored, and plugin.yml's command permission is
				// not checked; Bukkit checks that permission first and sends the command's usage
				// when the executor returns false.
				command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
				return true;
			}
		}
		sender.sendMessage("Unknown command: " + commandLine);
		return false;
	}

	/** Online players only: the exact name (any case) first, else a name that starts with it. */
	public Player getPlayer(String name) {
		Player exact = players.get(name.toLowerCase());
		if (exact == null) {
			// The first prefix match in join order wins here; Bukkit picks the match whose name
			// length is closest.
			for (Player player : players.values()) {
				if (player.getName().toLowerCase().startsWith(name.toLowerCase())) {
					return player;
				}
			}
		}
		return exact;
	}

	public Collection<? extends Player> getOnlinePlayers() {
		return players.values();
	}

	public PluginManager getPluginManager() {
		return this;
	}

	public Plugin getPlugin(String name) {
		for (JavaPlugin plugin : plugins) {
			if (plugin.getDescription().getName().equals(name)) {
				return plugin;
			}
		}
		return null;
	}

	public void registerEvents(Listener listener, Plugin plugin) {
		// The plugin argument is ignored, so a disabled plugin's listeners still get joins; Bukkit
		// unregisters them when the plugin is disabled.
		listeners.add(listener);
	}

	public void disablePlugin(Plugin plugin) {
		((JavaPlugin) plugin).setEnabled(false);
	}

	/** Runs the task at once. */
	public BukkitTask runTask(Plugin plugin, Runnable task) {
		task.run();
		// This returns null, unlike Bukkit, which runs the task on a later tick and returns its
		// BukkitTask.
		return null;
	}

	/** A player with the offline-mode UUID of the name; ops have every node, others the nodes given to everyone. */
	private class Person implements Player {
		private final String name;
		private final UUID uuid;

		Person(String name) {
			this.name = name;
			uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
		}

		public String getName() {
			return name;
		}

		public UUID getUniqueId() {
			return uuid;
		}

		public boolean isOnline() {
			return players.containsValue(this);
		}

		public boolean hasPermission(String node) {
			return ops.contains(name.toLowerCase()) || everyonesNodes.contains(node);
		}

		public void sendMessage(String message) {
			System.out.println("[" + name + "] " + message);
		}
	}
}
