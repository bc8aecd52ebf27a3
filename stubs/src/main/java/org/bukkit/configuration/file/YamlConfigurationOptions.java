// Stand-in for the Bukkit API (not the real one).
package org.bukkit.configuration.file;

public class YamlConfigurationOptions extends FileConfigurationOptions {
	@Override
	public YamlConfigurationOptions copyDefaults(boolean value) {
		super.copyDefaults(value);
		return this;
	}

	/** Comment lines written at the top of the file. */
	public YamlConfigurationOptions header(String value) {
		header = value;
		return this;
	}
}
