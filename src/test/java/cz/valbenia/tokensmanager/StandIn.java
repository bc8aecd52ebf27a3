/*
 * Starts StandInServer on a test's temporary folder, loads this plugin from the test classpath,
 * and lets a test type console lines and read back what they printed.
 */
package cz.valbenia.tokensmanager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.StandInServer;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * The stand-in server started on a folder with this plugin from the test classpath, as the server
 * loads it from plugins/.
 */
class StandIn {
	final StandInServer server;
	final JavaPlugin plugin;

	StandIn(Path folder, boolean placeholderAPI) throws Exception {
		server = new StandInServer(folder.toFile(), placeholderAPI);
		plugin = server.load(StandIn.class.getClassLoader());
	}

	/** What typing the console lines prints. */
	String type(String... lines) throws IOException {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Players and the console print through System.out, so swapping it for a buffer captures
		// every reply; the finally block puts the old stream back even if a line throws.
		System.setOut(new PrintStream(printed, true, "UTF-8"));
		try {
			for (String line : lines) {
				server.console(line);
			}
		} finally {
			System.setOut(out);
		}
		return printed.toString("UTF-8");
	}

	String balance(String name) throws IOException {
		// The reply keeps the console prefix, such as "[CONSOLE] 70.0".
		return type("papi parse " + name + " %tokens_bal%").trim();
	}

	static void write(Path file, String text) throws IOException {
		Files.createDirectories(file.getParent());
		Files.write(file, text.getBytes(StandardCharsets.UTF_8));
	}

	static String read(Path file) throws IOException {
		return new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
	}
}
