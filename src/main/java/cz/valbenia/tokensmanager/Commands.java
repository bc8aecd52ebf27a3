/*
 * Runs the tokens command. It picks a branch by the number of arguments and then by the first
 * argument, and checks one permission node per subcommand. Balances are read and written through
 * TokensManager's static getTokens and setTokens, keyed by the player's UUID string. Every reply
 * is the configured Prefix plus a template from the language file, with %TOKEN%, %NICK% or %PERM%
 * filled in and & codes turned into § color codes. The messages file is reloaded from disk on
 * every call, so edits to it show up on the next command.
 */
package cz.valbenia.tokensmanager;

import java.io.File;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class Commands implements CommandExecutor {
	/**
	 * Static and so shared by all calls, but each branch assigns it fresh before appending, so no
	 * text carries over from an earlier command.
	 */
	private static String message = "";
	/**
	 * Points at <data folder>/messages/<language>.yml, so a language of "en" reads
	 * messages/en.yml, the file CreateFiles.messages writes.
	 */
	private static File msg;
	/**
	 * A key missing from this file comes back from getString as null, and the string
	 * concatenations below print it as the text "null".
	 */
	private static FileConfiguration fMessagesFC;
       
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args){
    	msg = new File(TokensManager.inst.getDataFolder() + "/messages/"+TokensManager.language+".yml");
		fMessagesFC = YamlConfiguration.loadConfiguration(msg);
        // With no arguments, the sender gets the help menu. The Help and Shop lines are always
        // shown, and each other line only when the sender holds the permission for that
        // subcommand.
        if(args.length == 0) {
        	message = "&4&l&m=====&c Acme Plugins™ &4&l&m=====&r\n";
        	message += fMessagesFC.getString("Commands_Help")+"\n";
        	message += fMessagesFC.getString("Commands_Shop")+"\n";
        	if(sender.hasPermission("tokensmanager.reload")) {
            	message += fMessagesFC.getString("Commands_Reload")+"\n";
        	}
        	if(sender.hasPermission("tokensmanager.check")) {
            	message += fMessagesFC.getString("Commands_Check")+"\n";
        	}
        	if(sender.hasPermission("tokensmanager.check.others")) {
            	message += fMessagesFC.getString("Commands_CheckOthers")+"\n";
        	}
        	if(sender.hasPermission("tokensmanager.refresh")) {
             	message += fMessagesFC.getString("Commands_Refresh")+"\n";
        	}
        	if(sender.hasPermission("tokensmanager.remove")) {
             	message += fMessagesFC.getString("Commands_Rem")+"\n";
        	}
        	if(sender.hasPermission("tokensmanager.set")) {
             	message += fMessagesFC.getString("Commands_Set")+"\n";
        	}
        	if(sender.hasPermission("tokensmanager.add")) {
             	message += fMessagesFC.getString("Commands_Add")+"\n";
        	}
        	message += "&4&l&m=====&c Discord: example &4&l&m=====";
        	// replaceAll takes a regex, but & has no special meaning there, so each & becomes the
        	// § color prefix, turning "&4" into "§4".
        	message = message.replaceAll("&", "§");
			sender.sendMessage(message);
		} else if(args.length == 1) {
			if(args[0].equalsIgnoreCase("check") && Bukkit.getPlayer(sender.getName()) != null) {
				if(sender.hasPermission("tokensmanager.check")) {
					message = TokensManager.inst.getConfig().getString("Prefix")+fMessagesFC.getString("HaveTokens");
					// The own balance is looked up by the sender's name, so only a player comes
					// here; the console gets the unknown-command reply.
					message = message.replace("%TOKEN%", TokensManager.getTokens(Bukkit.getPlayer(sender.getName()).getUniqueId().toString()).toString());
					message = message.replaceAll("&", "§");
					sender.sendMessage(message);
				} else {
					message = TokensManager.inst.getConfig().getString("Prefix")+fMessagesFC.getString("HaventPerm");
					message = message.replace("%PERM%", "tokensmanager.check");
					message = message.replaceAll("&", "§");
					sender.sendMessage(message);
				}
			} else if(args[0].equalsIgnoreCase("reload")) {
				if(sender.hasPermission("tokensmanager.reload")) {
					// The boolean from refreshConfig alone picks the SucReload or UnSucReload
					// template.
					if(TokensManager.refreshConfig()) {
						message = TokensManager.inst.getConfig().getString("Prefix")+fMessagesFC.getString("SucReload");
						message = message.replaceAll("&", "§");
						sender.sendMessage(message);
					} else {
						message = TokensManager.inst.getConfig().getString("Prefix")+fMessagesFC.getString("UnSucReload");
						message = message.replaceAll("&", "§");
						sender.sendMessage(message);
					}
				} else {
					message = TokensManager.inst.getConfig().getString("Prefix")+fMessagesFC.getString("HaventPerm");
					message = message.replace("%PERM%", "tokensmanager.reload");
					message = message.replaceAll("&", "§");
					sender.sendMessage(message);
				}
			} else {
				message = TokensManager.inst.getConfig().getString("Prefix")+fMessagesFC.getString("UnknownCommand");
				message = message.replaceAll("&", "§");
				sender.sendMessage(message);
			}
		} else if(args.length == 2) {
			if(args[0].equalsIgnoreCase("check")) {
				if(sender.hasPermission("tokensmanager.check.others")) {
					// Bukkit.getPlayer(String) searches online players only, and may also match a
					// name by its prefix. %NICK% below is filled with the typed text, such as
					// "Ste", not the matched full name.
					if(Bukkit.getPlayer(args[1]) != null && Bukkit.getPlayer(args[1]).isOnline()) {
						message = TokensManager.inst.getConfig().getString("Prefix")+fMessagesFC.getString("HasTokens");
						// The Double balance is printed with toString, so a balance of 30 shows as
						// "30.0".
						message = message.replace("%TOKEN%", TokensManager.getTokens(Bukkit.getPlayer(args[1]).getUniqueId().toString()).toString());
						message = message.replace("%NICK%", args[1]);
						message = message.replaceAll("&", "§");
						sender.sendMessage(message);
					} else {
						message = TokensManager.inst.getConfig().getString("Prefix")+fMessagesFC.getString("PlayerOffline");
						message = message.replace("%NICK%", args[1]);
						message = message.replaceAll("&", "§");
						sender.sendMessage(message);
					}
				} else {
					message = TokensManager.inst.getConfig().getString("Prefix")+fMessagesFC.getString("HaventPerm");
					message = message.replace("%PERM%", "tokensmanager.check.others");
					message = message.replaceAll("&", "§");
					sender.sendMessage(message);
				}
			} else if(args[0].equalsIgnoreCase("refresh")) {
				if(sender.hasPermission("tokensmanager.refresh")) {
					if(Bukkit.getPlayer(args[1]) != null && Bukkit.getPlayer(args[1]).isOnline()) {
						// Reset the player's balance to the configured starting amount
						if(TokensManager.setTokens(Bukkit.getPlayer(args[1]).getUniqueId().toString(), TokensManager.inst.getConfig().getDouble("DefaultTokens"))) {
							message = TokensManager.inst.getConfig().getString("Prefix")+fMessagesFC.getString("Refresh");
							message = message.replace("%NICK%", args[1]);
							message = message.replaceAll("&", "§");
							sender.sendMessage(message);
						} else {
							message = TokensManager.inst.getConfig().getString("Prefix")+fMessagesFC.getString("SomethingWrong");
							message = message.replaceAll("&", "§");
							sender.sendMessage(message);
						}
					}
				} else {
					message = TokensManager.inst.getConfig().getString("Prefix")+fMessagesFC.getString("HaventPerm");
					message = message.replace("%PERM%", "tokensmanager.refresh");
					message = message.replaceAll("&", "§");
					sender.sendMessage(message);
				}
			} else {
				message = TokensManager.inst.getConfig().getString("Prefix")+fMessagesFC.getString("UnknownCommand");
				message = message.replaceAll("&", "§");
				sender.sendMessage(message);
			}
		} else if(args.length == 3) {
			if(args[0].equalsIgnoreCase("set")) {
				if(sender.hasPermission("tokensmanager.set")) {
					if(Bukkit.getPlayer(args[1]) != null && Bukkit.getPlayer(args[1]).isOnline()) {
						// The amount is parsed only after isNumeric accepts it, so parseDouble on
						// the next line cannot throw.
						if(isNumeric(args[2])) {
							Double d = Double.parseDouble(args[2]);
							if(TokensManager.setTokens(Bukkit.getPlayer(args[1]).getUniqueId().toString(), d)) {
								message = TokensManager.inst.getConfig().getString("Prefix")+fMessagesFC.getString("Set");
								message = message.replace("%NICK%", args[1]);
								message = message.replaceAll("&", "§");
								sender.sendMessage(message);
							} else {
								message = TokensManager.inst.getConfig().getString("Prefix")+fMessagesFC.getString("SomethingWrong");
								message = message.replaceAll("&", "§");
								sender.sendMessage(message);
							}
						}
					}
				} else {
					message = TokensManager.inst.getConfig().getString("Prefix")+fMessagesFC.getString("HaventPerm");
					message = message.replace("%PERM%", "tokensmanager.set");
					message = message.replaceAll("&", "§");
					sender.sendMessage(message);
				}
			} else if(args[0].equalsIgnoreCase("add")) {
				if(sender.hasPermission("tokensmanager.add")) {
					if(Bukkit.getPlayer(args[1]) != null && Bukkit.getPlayer(args[1]).isOnline()) {
						if(isNumeric(args[2])) {
							// The new balance is read, summed and written as two separate calls,
							// so 10.0 plus "2.5" stores 12.5.
							Double have = TokensManager.getTokens(Bukkit.getPlayer(args[1]).getUniqueId().toString());
							Double plus = Double.parseDouble(args[2]);
							if(TokensManager.setTokens(Bukkit.getPlayer(args[1]).getUniqueId().toString(), have+plus)) {
								message = TokensManager.inst.getConfig().getString("Prefix")+fMessagesFC.getString("Add");
								message = message.replace("%NICK%", args[1]);
								message = message.replaceAll("&", "§");
								sender.sendMessage(message);
							} else {
								message = TokensManager.inst.getConfig().getString("Prefix")+fMessagesFC.getString("SomethingWrong");
								message = message.replaceAll("&", "§");
								sender.sendMessage(message);
							}
						} 
					} 
				} else {
					message = TokensManager.inst.getConfig().getString("Prefix")+fMessagesFC.getString("HaventPerm");
					message = message.replace("%PERM%", "tokensmanager.add");
					message = message.replaceAll("&", "§");
					sender.sendMessage(message);
				}
			} else if(args[0].equalsIgnoreCase("remove")) {
				if(sender.hasPermission("tokensmanager.remove")) {
					if(Bukkit.getPlayer(args[1]) != null && Bukkit.getPlayer(args[1]).isOnline()) {
						if(isNumeric(args[2])) {
							Double have = TokensManager.getTokens(Bukkit.getPlayer(args[1]).getUniqueId().toString());
							Double minus = Double.parseDouble(args[2]);
							// Never let the balance drop below zero
							if(have<minus) {
								// Zeroing both makes have-minus exactly 0. For example, have 5 and
								// remove 8 gives 0, while have 8 and remove 5 gives 3.
								have = 0.0;
								minus = 0.0;
							}
							// After the clamp above, the difference is never negative.
							if(TokensManager.setTokens(Bukkit.getPlayer(args[1]).getUniqueId().toString(), have-minus)) {
								message = TokensManager.inst.getConfig().getString("Prefix")+fMessagesFC.getString("Remove");
								message = message.replace("%NICK%", args[1]);
								message = message.replaceAll("&", "§");
								sender.sendMessage(message);
							} else {
								message = TokensManager.inst.getConfig().getString("Prefix")+fMessagesFC.getString("SomethingWrong");
								message = message.replaceAll("&", "§");
								sender.sendMessage(message);
							}
						} 
					} 
				} else {
					message = TokensManager.inst.getConfig().getString("Prefix")+fMessagesFC.getString("HaventPerm");
					message = message.replace("%PERM%", "tokensmanager.remove");
					message = message.replaceAll("&", "§");
					sender.sendMessage(message);
				}
			} else {
				message = TokensManager.inst.getConfig().getString("Prefix")+fMessagesFC.getString("UnknownCommand");
				message = message.replaceAll("&", "§");
				sender.sendMessage(message);
			}
		} else {
			message = TokensManager.inst.getConfig().getString("Prefix")+fMessagesFC.getString("UnknownCommand");
			message = message.replaceAll("&", "§");
			sender.sendMessage(message);
		}
        // Returning true tells Bukkit the command was handled, so it sends no usage text after the reply.
        return true;
    }
    
    /**
     * Accepts whatever Double.parseDouble accepts, including a sign and an exponent, such as "-4"
     * or "1e3", which becomes 1000.0.
     */
    private boolean isNumeric(String text) {
        try {
            Double.parseDouble(text);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

}
