// Stand-in for PlaceholderAPI (not the real one): registered expansions answer %identifier_params%.
package me.clip.placeholderapi.expansion;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.OfflinePlayer;

public abstract class PlaceholderExpansion {
	private static final Map<String, PlaceholderExpansion> registered = new HashMap<String, PlaceholderExpansion>();

	public abstract String getIdentifier();

	public abstract String getAuthor();

	public abstract String getVersion();

	public String onRequest(OfflinePlayer player, String params) {
		return null;
	}

	public boolean register() {
		registered.put(getIdentifier().toLowerCase(), this);
		return true;
	}

	/** The text with each placeholder that a registered expansion answers set; used by the console's papi parse. */
	public static String setPlaceholders(OfflinePlayer player, String text) {
		Matcher placeholder = Pattern.compile("%([^_%]+)_([^%]+)%").matcher(text);
		StringBuffer result = new StringBuffer();
		while (placeholder.find()) {
			PlaceholderExpansion expansion = registered.get(placeholder.group(1).toLowerCase());
			String value = expansion == null ? null : expansion.onRequest(player, placeholder.group(2));
			placeholder.appendReplacement(result, Matcher.quoteReplacement(value == null ? placeholder.group() : value));
		}
		return placeholder.appendTail(result).toString();
	}
}
