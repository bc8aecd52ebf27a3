/*
 * Tests /tshop buy with Steve set to 100 tokens and Alex left at his starting 0.0. Buying Test
 * costs the buyer 30, runs the item's commands from the console, and messages both the buyer and
 * the receiver.
 */
package cz.valbenia.tokensmanager;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.bukkit.Bukkit;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TokenShopTest {
	@TempDir
	Path folder;
	StandIn server;

	@BeforeEach
	void start() throws Exception {
		server = new StandIn(folder, true);
		server.type("join Steve", "join Alex", "tokens set Steve 100");
	}

	@Test
	void buyingForYourselfTakesThePriceAndRunsTheCommands() throws Exception {
		String printed = server.type("Steve: /tshop buy Steve Test");
		// The item's commands are dispatched to the console, where no plugin owns tellraw or fly,
		// so the Unknown command lines prove that they ran.
		assertTrue(printed.contains("[CONSOLE] Unknown command: tellraw @a PluginAuthor is da best!"));
		assertTrue(printed.contains("[CONSOLE] Unknown command: fly Steve"));
		assertTrue(printed.contains("[Steve] §8[§cTokens§8] §7You successfully bought §cTest§7. Now u have §c70.0"));
		assertEquals("[CONSOLE] 70.0", server.balance("Steve"));
	}

	@Test
	void buyingForAnotherPlayerTakesThePriceFromTheBuyer() throws Exception {
		String printed = server.type("Steve: /tshop buy Alex Test");
		assertTrue(printed.contains("[CONSOLE] Unknown command: fly Alex"));
		assertTrue(printed.contains("Now u have §c70.0"));
		assertTrue(printed.contains("[Alex] §8[§cTokens§8] §7Player Steve bought u §cTest§7."));
		assertEquals("[CONSOLE] 70.0", server.balance("Steve"));
		// Only the buyer pays; the receiver's balance stays at 0.0.
		assertEquals("[CONSOLE] 0.0", server.balance("Alex"));
	}

	@Test
	void refusals() throws Exception {
		String printed = server.type("Alex: /tshop buy Alex Test");
		// Alex cannot afford Test, and none of its commands run.
		assertTrue(printed.contains("You have least balance than item cost.") && !printed.contains("fly"));
		assertTrue(server.type("Steve: /tshop buy Steve Sword").contains("This item isn't exists."));
		assertTrue(server.type("Steve: /tshop buy Steve").contains("You type something uncorrect"));
		assertTrue(server.type("Steve: /tshop").contains("You type something uncorrect"));
		// True only means the tshop executor took the line; with an offline target it leaves
		// Steve's 100 untouched, as the next line shows.
		assertTrue(server.server.dispatchCommand(Bukkit.getConsoleSender(), "tshop buy Notch Test"));
		assertEquals("[CONSOLE] 100.0", server.balance("Steve"));
	}
}
