/*
 * Writes default files into the plugin's data folder, each one only when it is not there yet, so a
 * file the owner has edited is left alone. Each method creates the empty file, loads it as YAML,
 * sets default values and saves it. If createNewFile throws, the error is printed and the method
 * still goes on to load and save.
 */
package cz.valbenia.tokensmanager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class CreateFiles {
	public static void messages() {
		// Only the English file is generated here. Since Commands reads messages/<language>.yml,
		// any other language needs its file supplied by hand.
		File msg = new File(TokensManager.inst.getDataFolder() + "/messages/en.yml");
		if(!msg.exists()) {
			try {
				msg.createNewFile();
			} catch (IOException ex) {
				System.out.println("ERROR: Failed to create en.yml file!");
				ex.printStackTrace();
			}
			// These key names must match the names Commands asks for, and Commands fills in the
			// %NICK%, %TOKEN% and %PERM% placeholders.
			FileConfiguration msgfc = YamlConfiguration.loadConfiguration(msg);
			msgfc.set("Refresh", "You refresh tokens to &c%NICK%&7.");
			msgfc.set("Remove", "You removed tokens to &c%NICK%&7.");
			msgfc.set("Add", "You added tokens to &c%NICK%&7.");
			msgfc.set("Set", "You set tokens to &c%NICK%&7.");
			msgfc.set("HaveTokens", "You have &c%TOKEN%&7.");
			msgfc.set("HasTokens", "Player &c%NICK% &7has &c%TOKEN%&7.");
			msgfc.set("PlayerOffline", "Player &c%NICK% &7is now offline");
			msgfc.set("SucReload", "You successfully reload plugin files.");
			msgfc.set("UnSucReload", "You unsuccessfully reload plugin files. Err. in console");
			msgfc.set("UnknownCommand", "You type something uncorrect. Please type it again.");
			msgfc.set("HaventPerm", "Unfortunately you have permission &4%PERM% &cfor this.");
			msgfc.set("SomethingWrong", "Something wen't wrong. Error is in console.");
			msgfc.set("Shop_NoExists", "This item isn't exists.");
			msgfc.set("Shop_SucBuy", "You successfully bought &c%ITEM%&7. Now u have &c%TOKEN%");
			msgfc.set("Shop_BuyYou", "Player %NICK% bought u &c%ITEM%&7.");
			msgfc.set("Shop_NoBal", "You have least balance than item cost.");
			// Commands_ keys are the help-menu lines that Commands lists for a call with no
			// arguments.
			msgfc.set("Commands_Help", "&4/tokens &7- show this beautiful menu");
			msgfc.set("Commands_Shop", "&4/tshop buy <nick> <item> &7- buy item yourself or someone else");
			msgfc.set("Commands_Reload", "&4/tokens reload &7 reload config file");
			msgfc.set("Commands_Check", "&4/tokens check &7- check your tokens");
			msgfc.set("Commands_CheckOthers", "&4/tokens check <nick> &7- check someone tokens");
			msgfc.set("Commands_Refresh", "&4/tokens refresh <nick> &7- refresh tokens to start");
			msgfc.set("Commands_Set", "&4/tokens set <nick> <value> &7- set someones tokens");
			msgfc.set("Commands_Add", "&4/tokens add <nick> <value> &7- add someones tokens");
			msgfc.set("Commands_Rem", "&4/tokens remove <nick> <value> &7- remove someones tokens");
			try {
				msgfc.save(msg);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	public static void list() {
		// The list file is created with no content, because nothing is set before the save.
		File list = new File(TokensManager.inst.getDataFolder() + "/list.yml");
		if(!list.exists()) {
			try {
				list.createNewFile();
			} catch (IOException ex) {
				System.out.println("ERROR: Failed to create list.yml file!");
				ex.printStackTrace();
			}
			FileConfiguration listFC = YamlConfiguration.loadConfiguration(list);
			try {
				listFC.save(list);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	public static void shop() {
		File shop = new File(TokensManager.inst.getDataFolder() + "/shop.yml");
		if(!shop.exists()) {
			try {
				shop.createNewFile();
			} catch (IOException ex) {
				System.out.println("ERROR: Failed to create shop.yml file!");
				ex.printStackTrace();
			}
			FileConfiguration shopFC = YamlConfiguration.loadConfiguration(shop);
			// The dotted paths nest under a section named Test, so the sample item holds a
			// Commands list and a Price of 30.0. %NICK% stays literal in the file.
			ArrayList<String> commands = new ArrayList<String>();
			commands.add("tellraw @a PluginAuthor is da best!");
			commands.add("fly %NICK%");
			shopFC.set("Test.Commands", commands);
			shopFC.set("Test.Price", 30.0);
			try {
				shopFC.save(shop);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
