/*
 * Tests the plugin's start-up and the /tokens commands on StandInServer with the default saving.
 * It covers the files the plugin writes, how it disables itself without PlaceholderAPI, help
 * filtered by permission, balance changes, refusals, reload from disk, and the tokens placeholder.
 * Each test starts its own server on a fresh temporary folder.
 */
package cz.valbenia.tokensmanager;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TokensManagerTest {
	@TempDir
	Path folder;

	@Test
	void startWritesTheFilesAndRegistersCommandsExpansionAndMetrics() throws Exception {
		StandIn server = new StandIn(folder, true);
		Path data = folder.resolve("plugins/TokensManager");
		assertTrue(server.plugin.isEnabled());
		assertTrue(StandIn.read(data.resolve("config.yml")).contains("DefaultTokens: 10.0"));
		assertTrue(StandIn.read(data.resolve("messages/en.yml")).contains("HaveTokens: You have &c%TOKEN%&7."));
		assertTrue(StandIn.read(data.resolve("shop.yml")).contains("Test:"));
		assertTrue(Files.exists(data.resolve("list.yml")));
		// A bStats config shows that the metrics were started.
		assertTrue(Files.exists(folder.resolve("plugins/bStats/config.yml")));
		assertTrue(server.type("tshop").contains("You type something uncorrect"));
		// Steve never joined, yet the placeholder still answers 0.0.
		assertEquals("[CONSOLE] 0.0", server.balance("Steve"));
	}

	@Test
	void withoutPlaceholderAPIThePluginDisablesItself() throws Exception {
		StandIn server = new StandIn(folder, false);
		assertFalse(server.plugin.isEnabled());
		// The disabled plugin no longer owns the command, so the server reports it as unknown.
		assertEquals("[CONSOLE] Unknown command: tokens", server.type("tokens").trim());
	}

	@Test
	void helpListsTheLinesOfTheSendersNodes() throws Exception {
		StandIn server = new StandIn(folder, true);
		// op gives Steve every node, while Alex keeps only the nodes that plugin.yml grants by
		// default.
		server.type("join Steve", "join Alex", "op Steve");
		String op = server.type("Steve: /tokens");
		String player = server.type("Alex: /tokens");
		assertTrue(op.contains("/tokens reload") && op.contains("/tokens set <nick> <value>"));
		assertTrue(player.contains("/tokens check §7") && player.contains("/tshop buy"));
		assertFalse(player.contains("/tokens check <nick>") || player.contains("/tokens set") || player.contains("reload"));
	}

	@Test
	void checkGivesOwnAndOnlinePlayersBalance() throws Exception {
		StandIn server = new StandIn(folder, true);
		server.type("join Steve", "tokens set Steve 20");
		assertTrue(server.type("Steve: /tokens check").contains("You have §c20.0§7."));
		// A partial name finds the online Steve by prefix, while the reply shows the name as
		// typed.
		assertTrue(server.type("tokens check ste").contains("Player §cste §7has §c20.0§7."));
		assertTrue(server.type("tokens check Nobody").contains("Player §cNobody §7is now offline"));
	}

	@Test
	void setAddRemoveAndRefreshChangeTheBalance() throws Exception {
		StandIn server = new StandIn(folder, true);
		server.type("join Steve");
		assertTrue(server.type("tokens set Steve 20").contains("You set tokens to §cSteve§7."));
		assertTrue(server.type("tokens add Steve 2.5").contains("You added tokens to §cSteve§7."));
		assertEquals("[CONSOLE] 22.5", server.balance("Steve"));
		assertTrue(server.type("tokens remove Steve 2").contains("You removed tokens to §cSteve§7."));
		assertEquals("[CONSOLE] 20.5", server.balance("Steve"));
		assertTrue(server.type("tokens refresh Steve").contains("You refresh tokens to §cSteve§7."));
		// refresh sets the balance to 10.0, the DefaultTokens value written into config.yml, not
		// to the 0.0 that players start with in these tests.
		assertEquals("[CONSOLE] 10.0", server.balance("Steve"));
	}

	@Test
	void removeStopsAtZeroAndAValueThatIsNoNumberGetsNoReply() throws Exception {
		StandIn server = new StandIn(folder, true);
		server.type("join Steve", "tokens set Steve 5", "tokens remove Steve 8");
		// Removing 8 from 5 stops at 0.0 instead of going negative.
		assertEquals("[CONSOLE] 0.0", server.balance("Steve"));
		// A value that is not a number changes nothing and prints nothing, not even the usage
		// message.
		assertEquals("", server.type("tokens set Steve five", "tokens add Steve five"));
		assertEquals("[CONSOLE] 0.0", server.balance("Steve"));
	}

	@Test
	void refusalsNameTheMissingNodeOrTheUnknownCommand() throws Exception {
		StandIn server = new StandIn(folder, true);
		server.type("join Alex");
		// The refusal names the node the player lacks.
		assertTrue(server.type("Alex: /tokens set Alex 5").contains("you have permission §4tokensmanager.set §cfor"));
		assertTrue(server.type("Alex: /tokens reload").contains("permission §4tokensmanager.reload §c"));
		assertEquals("[CONSOLE] 0.0", server.balance("Alex"));
		assertTrue(server.type("tokens give").contains("You type something uncorrect"));
		// An unknown subcommand and a set with one word too many both get the usage message.
		assertTrue(server.type("tokens set Alex 5 now").contains("You type something uncorrect"));
	}

	@Test
	void reloadReadsPrefixAndLanguageEditedOnDisk() throws Exception {
		StandIn server = new StandIn(folder, true);
		Path data = folder.resolve("plugins/TokensManager");
		// config.yml is replaced by a file holding only Prefix and Language, and a cs messages
		// file holding only HasTokens is added.
		StandIn.write(data.resolve("config.yml"), "Prefix: '[New] '\nLanguage: cs\n");
		StandIn.write(data.resolve("messages/cs.yml"), "HasTokens: 'Hráč %NICK% má %TOKEN%'\n");
		server.type("join Steve");
		assertTrue(server.type("tokens reload").contains("[New] You successfully reload plugin files."));
		// Both the new prefix and the cs message apply after reload, with %NICK% and %TOKEN%
		// filled by Steve and his 0.0.
		assertEquals("[CONSOLE] [New] Hráč Steve má 0.0", server.type("tokens check Steve").trim());
		// Reload leaves the edited prefix in config.yml.
		assertTrue(StandIn.read(data.resolve("config.yml")).contains("[New]"));
	}

	@Test
	void anotherPlaceholderGivesZero() throws Exception {
		StandIn server = new StandIn(folder, true);
		server.type("join Steve", "tokens set Steve 3");
		// %tokens_other% gives "0" from the expansion, while %tokens_bal% gives the balance.
		assertEquals("[CONSOLE] 3.0 0", server.type("papi parse Steve %tokens_bal% %tokens_other%").trim());
	}
}
