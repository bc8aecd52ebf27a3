/*
 * Plugin entry point holding the shared static state used elsewhere: the plugin instance,
 * language, SQL settings and the flag choosing between a local YAML balance file and a MySQL
 * table. onEnable requires PlaceholderAPI, sets up config and storage, registers bStats metrics,
 * creates the data files and binds the tokens and tshop commands. getTokens and setTokens strip
 * the dashes from a UUID and route to list.yml or MySQLFunctions according to localSave, so both
 * backends key players by the same dashless form.
 */
package cz.valbenia.tokensmanager;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.concurrent.Callable;

import org.bstats.bukkit.Metrics;
import org.bstats.charts.SingleLineChart;
import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class TokensManager extends JavaPlugin implements Listener{
	/**
	 * Set in onEnable after the PlaceholderAPI check; static callers such as TokenShop and the
	 * balance methods read through it.
	 */
	public static JavaPlugin inst;
	public static String language, host, user, pass, dbs;
	public static String table = "TokensManager";
	public static Boolean localSave = true;
	public static int port;
	
	private static Connection connection;
	
	@Override
	public void onEnable() {
		// Without PlaceholderAPI the plugin disables itself and returns before inst is set or any
		// command is registered.
		if (Bukkit.getPluginManager().getPlugin("PlaceholderAPI") != null) {
            new PAPIManager().register();
		} else {
            getPluginLoader().disablePlugin(this);
            return;
		}
		
		inst = this;
		getConfig().options().copyDefaults(true);
		saveConfig();
		
		// Only the values mysql or sql, in any letter case, select the database; anything else
		// keeps the local file.
		if (getConfig().getString("Saving.Type").equalsIgnoreCase("mysql") || getConfig().getString("Saving.Type").equalsIgnoreCase("sql")) {
			setUpDatabase();
		} else {
			localSave = true;
		}
		
		getServer().getPluginManager().registerEvents(this, this);
		
		int pluginId = 7919;
        Metrics metrics = new Metrics(this, pluginId);

		metrics.addCustomChart(new SingleLineChart("players", new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                return Bukkit.getOnlinePlayers().size();
            }
        }));
		
		language = getConfig().getString("Language");
		
		CreateFiles.messages();
		CreateFiles.list();
		CreateFiles.shop();
		
		getCommand("tokens").setExecutor(new Commands());
		getCommand("tshop").setExecutor(new TokenShop());
		
		// The table is created only once setUpDatabase has switched localSave off.
		if (!localSave) {
			MySQLFunctions.createTable();
		}
	}
	
	@EventHandler
	public void onJoin(PlayerJoinEvent event) {
		if (!localSave) {
			// Dashes are removed to match the key form used by getTokens and setTokens.
			String UUID = event.getPlayer().getUniqueId().toString().replaceAll("-", "");
			MySQLFunctions.checkPlayerExists(UUID);
		}
	}
	
	public void setUpDatabase() {
		// localSave is cleared before connecting, so SQL mode stays selected even when the
		// connection attempt throws.
		localSave = false;
		
		port = inst.getConfig().getInt("Saving.Port");
		host = inst.getConfig().getString("Saving.Host");
		user = inst.getConfig().getString("Saving.Username");
		pass = inst.getConfig().getString("Saving.Password");
		dbs = inst.getConfig().getString("Saving.Database");
		
		try {	
			synchronized (this) {			
				// An already open connection is reused, and the settings just read are not applied
				// to it.
				if (getConnection() != null && !getConnection().isClosed()) {
					return;
				}				
				
				Class.forName("com.mysql.jdbc.Driver");
				setConnection(DriverManager.getConnection("jdbc:mysql://" + host + ":" + port + "/" + dbs, user, pass));
				
				System.out.println("[TokensManager] MySQL connection is successfully conected");
			}			
		} catch (SQLException e) {
			System.out.println("Error: " + e.getMessage());
		} catch (ClassNotFoundException e) {
			System.out.println("Error: " + e.getMessage());
		}
	} 
	
	public static Connection getConnection() {
		return connection;
	}

	public void setConnection(Connection connection) {
		TokensManager.connection = connection;
	}
	
	public static Boolean refreshConfig() {
		try {
			inst.reloadConfig();
			// language is re-read so TokenShop loads the matching message file on its next
			// command.
			language = inst.getConfig().getString("Language");
			return true;
		} catch (Exception e) {
			System.out.println("Error: " + e.getMessage());
			return false;
		}
	}
	
	public static Double getTokens(String LongUUID) {
		String UUID = LongUUID.replaceAll("-", "");
		if (localSave) {
			// saving with local file
			File list = new File(inst.getDataFolder() + "/list.yml");
			FileConfiguration fList= YamlConfiguration.loadConfiguration(list);
			// A player with no entry reads as 0.
			return fList.getDouble(UUID);
		} else {
			// saving with sql
			return MySQLFunctions.getTokens(UUID);
		}
	}
	
	public static Boolean setTokens(String LongUUID, Double toSet) {
		String UUID = LongUUID.replaceAll("-", "");
		if (localSave) {
			// saving with local file
			File list = new File(inst.getDataFolder() + "/list.yml");
			FileConfiguration fList= YamlConfiguration.loadConfiguration(list);
			
			// The file is reloaded right before writing, so the whole list is saved again with
			// only this one value changed.
			fList.set(UUID, toSet);
			try {
				fList.save(list);
				return true;
			} catch (Exception e) {
				System.out.println("Error: " + e.getMessage());
				return false;
			}
		} else {
			// saving with sql
			if (MySQLFunctions.setTokens(UUID, toSet)) {
				return true;
			} else {
				return false;
			}
		}
	}
}
