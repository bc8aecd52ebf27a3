/*
 * Runs the plugin with Saving set to mysql or sql against a MariaDB on localhost, then reads the
 * TokensManager table directly to check what commands, purchases and joins store there. Each test
 * drops the table before the plugin starts, so no rows carry over from another test.
 */
package cz.valbenia.tokensmanager;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Needs the MariaDB database and user that .ci/run makes. */
class MySQLFunctionsTest {
	@TempDir
	Path folder;

	StandIn start(String type) throws Exception {
		try (Connection connection = connect()) {
			connection.createStatement().execute("DROP TABLE IF EXISTS TokensManager");
		}
		StandIn.write(folder.resolve("plugins/TokensManager/config.yml"), "Saving:\n  Type: " + type
				+ "\n  Host: localhost\n  Port: 3306\n  Database: tokensmanager\n  Username: tokensmanager\n  Password: tokensmanager\n");
		return new StandIn(folder, true);
	}

	static Connection connect() throws Exception {
		return DriverManager.getConnection("jdbc:mysql://localhost:3306/tokensmanager", "tokensmanager", "tokensmanager");
	}

	static double row(String name) throws Exception {
		// Builds the key the way the server's Person does: the name-based UUID of "OfflinePlayer:"
		// plus the name, with the dashes removed to match the 32-character column.
		String uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
		try (Connection connection = connect(); PreparedStatement select = connection.prepareStatement("SELECT TOKENS FROM TokensManager WHERE UUID = ?")) {
			select.setString(1, uuid);
			ResultSet result = select.executeQuery();
			assertTrue(result.next(), "no row for " + name);
			return result.getDouble(1);
		}
	}

	@Test
	void mysqlSavingKeepsTheBalanceInTheTable() throws Exception {
		StandIn server = start("mysql");
		server.type("join Steve");
		assertEquals(10.0, row("Steve"));
		server.type("tokens set Steve 100", "tokens add Steve 5", "tokens remove Steve 1");
		// Set 100, add 5, remove 1: 104.
		assertEquals(104.0, row("Steve"));
		assertTrue(server.type("tokens check Steve").contains("§c104.0"));
		assertEquals("[CONSOLE] 104.0", server.balance("Steve"));
		// Buying Test costs 30, and joining again must not reset the row to the default, so 104 -
		// 30 = 74.
		server.type("Steve: /tshop buy Steve Test", "join Steve");
		assertEquals(74.0, row("Steve"));
	}

	@Test
	void sqlSelectsTheSameSaving() throws Exception {
		StandIn server = start("sql");
		server.type("join Alex", "tokens add Alex 2");
		// The sql type stores in the same table: the default 10 plus 2 gives 12.
		assertEquals(12.0, row("Alex"));
	}
}
