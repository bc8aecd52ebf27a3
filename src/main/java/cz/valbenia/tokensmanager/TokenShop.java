/*
 * Handles a token-shop purchase command by reloading the language message file and shop.yml on
 * every call, then looking up the item named by the third argument. The charge falls either on the
 * named online player, when they or the console issued the command, or on the issuing player
 * buying on the target's behalf. Balances go through TokensManager.getTokens and setTokens, the
 * item's configured commands then run as the console with %NICK% set to the target, and every
 * reply is the configured prefix plus a message key with & turned into §.
 */
package cz.valbenia.tokensmanager;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class TokenShop implements CommandExecutor{
	/**
	 * Shared static buffer for the reply being built; each branch starts it over from the prefix
	 * before sending, so no text carries over between calls.
	 */
	private static String message = "";
	private static File msg;
	private static File shop;
	private static FileConfiguration fMessagesFC;
	private static FileConfiguration shopFC;
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		// Both files are reloaded on every command, so edits to shop.yml or a language switch from
		// TokensManager.refreshConfig apply without a restart.
		msg = new File(TokensManager.inst.getDataFolder() + "/messages/" + TokensManager.language + ".yml");
		fMessagesFC= YamlConfiguration.loadConfiguration(msg);
		shop = new File(TokensManager.inst.getDataFolder() + "/shop.yml");
		shopFC= YamlConfiguration.loadConfiguration(shop);
		
		if (args.length == 0) {
			message = TokensManager.inst.getConfig().getString("Prefix") + fMessagesFC.getString("UnknownCommand");
			message = message.replaceAll("&","§");
			sender.sendMessage(message);
		} else if (args.length == 3) {
			// getDouble yields 0 for a missing key, so an unknown item and an item priced 0 both
			// end in Shop_NoExists.
			if (shopFC.getDouble(args[2] + ".Price") != 0) {
				List<String> commands = shopFC.getStringList(args[2] + ".Commands");
				
				Double cost = shopFC.getDouble(args[2] + ".Price");
				// The target pays when the sender is that player or the console; args[0] is never
				// read.
				if ((sender.getName().equals(args[1]) || sender instanceof ConsoleCommandSender) && Bukkit.getPlayer(args[1]) != null) {
					// cost is reused as the balance left after paying: with 50 tokens and a price
					// of 20 it becomes 30, which is saved and shown as %TOKEN%; with 10 tokens it
					// becomes -10 and Shop_NoBal is sent.
					cost = TokensManager.getTokens(Bukkit.getPlayer(args[1]).getUniqueId().toString()) - cost;
					if (cost >= 0.0) {
						try {
							// The balance is written before any reward command runs, so a failed
							// save lands in the catch with a stack trace and no commands or reply.
							if (!TokensManager.setTokens(Bukkit.getPlayer(args[1]).getUniqueId().toString(), cost)) {
								throw new IOException("Balance not saved");
							}
							
							for (String line:commands) {
								Bukkit.dispatchCommand(Bukkit.getConsoleSender(), line.replace("%NICK%", args[1]));
							}
							
							message = TokensManager.inst.getConfig().getString("Prefix") + fMessagesFC.getString("Shop_SucBuy");
							message = message.replaceAll("%ITEM%", args[2]);
							message = message.replaceAll("%TOKEN%", cost.toString());
							message = message.replaceAll("&","§");
							sender.sendMessage(message);
						} catch (IOException e) {
							e.printStackTrace();
						}
					} else {
						message = TokensManager.inst.getConfig().getString("Prefix") + fMessagesFC.getString("Shop_NoBal");
						message = message.replaceAll("&","§");
						sender.sendMessage(message);
					}
				} else if (!sender.getName().equals(args[1]) && Bukkit.getPlayer(args[1]) != null && Bukkit.getPlayer(args[1]).isOnline()) {
					cost = TokensManager.getTokens(Bukkit.getPlayer(sender.getName()).getUniqueId().toString()) - cost;
					if (cost >= 0.0) {
						try {
							if (!TokensManager.setTokens(Bukkit.getPlayer(sender.getName()).getUniqueId().toString(), cost)) {
								throw new IOException("Balance not saved");
							}
							
							for (String line:commands) {
								Bukkit.dispatchCommand(Bukkit.getConsoleSender(), line.replace("%NICK%", args[1]));
							}
							
							message = TokensManager.inst.getConfig().getString("Prefix") + fMessagesFC.getString("Shop_SucBuy");
							message = message.replaceAll("%ITEM%", args[2]);
							message = message.replaceAll("%TOKEN%", cost.toString());
							message = message.replaceAll("&","§");
							sender.sendMessage(message);
							
							message = TokensManager.inst.getConfig().getString("Prefix") + fMessagesFC.getString("Shop_BuyYou");
							message = message.replaceAll("%ITEM%", args[2]);
							message = message.replaceAll("%NICK%", sender.getName());
							message = message.replaceAll("&","§");
							// The recipient is told who bought the item, with the sender's name
							// filling %NICK%.
							Bukkit.getPlayer(args[1]).sendMessage(message);
							return true;
						} catch (IOException e) {
							e.printStackTrace();
						}
					} else {
						message = TokensManager.inst.getConfig().getString("Prefix") + fMessagesFC.getString("Shop_NoBal");
						message = message.replaceAll("&","§");
						sender.sendMessage(message);
					}
				}
			} else {
				message = TokensManager.inst.getConfig().getString("Prefix") + fMessagesFC.getString("Shop_NoExists");
				message = message.replaceAll("&","§");
				sender.sendMessage(message);
			}
		} else {
			message = TokensManager.inst.getConfig().getString("Prefix") + fMessagesFC.getString("UnknownCommand");
			message = message.replaceAll("&","§");
			sender.sendMessage(message);
		}
		return true;
	}
}
