/*
 * Adds a PlaceholderAPI expansion with the identifier tokens. The bal request returns the player's
 * balance, looked up by UUID string, as Double text such as "30.0".
 */
package cz.valbenia.tokensmanager;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.OfflinePlayer;

public class PAPIManager extends PlaceholderExpansion {

	@Override
	public String getAuthor() {
		return "PluginAuthor";
	}

	@Override
	public String getIdentifier() {
		return "tokens";
	}

	@Override
	public String getVersion() {
		return "1.0";
	}
	public String onRequest(OfflinePlayer p, String identifier){
        if(identifier.equals("bal") && p != null){
            return TokensManager.getTokens(p.getUniqueId().toString()).toString();
        }
        // Any other request, or one with no player, yields "0".
        return "0";
	}
}
