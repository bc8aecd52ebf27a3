// Stand-in for the Bukkit API (not the real one).
package org.bukkit.configuration.file;

public class FileConfigurationOptions {
	boolean copyDefaults;
	String header;

	/** True puts the defaults that the file misses into it when it is saved. */
	public FileConfigurationOptions copyDefaults(boolean value) {
		copyDefaults = value;
		return this;
	}
}
