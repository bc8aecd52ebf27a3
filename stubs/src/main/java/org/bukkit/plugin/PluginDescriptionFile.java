// Stand-in for the Bukkit API (not the real one): the fields of a plugin.yml.
package org.bukkit.plugin;

import java.util.HashMap;
import java.util.Map;

public class PluginDescriptionFile {
	private final Map<String, Object> yaml;

	public PluginDescriptionFile(Map<String, Object> yaml) {
		this.yaml = yaml;
	}

	public String getName() {
		return (String) yaml.get("name");
	}

	public String getVersion() {
		// A missing version gives the string "null" here, whereas Bukkit rejects a plugin.yml that
		// has no version.
		return String.valueOf(yaml.get("version"));
	}

	public String getMain() {
		return (String) yaml.get("main");
	}

	public Map<String, Object> getCommands() {
		return section("commands");
	}

	public Map<String, Object> getPermissions() {
		return section("permissions");
	}

	@SuppressWarnings("unchecked")
	private Map<String, Object> section(String key) {
		Object section = yaml.get(key);
		return section instanceof Map ? (Map<String, Object>) section : new HashMap<String, Object>();
	}
}
