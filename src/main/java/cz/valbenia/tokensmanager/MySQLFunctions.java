/*
 * Keeps each player's token balance in one SQL table over the connection TokensManager shares,
 * preparing a new statement for each call. An SQLException is printed and swallowed, so a failed
 * read gives 0.0, the same as a missing row, and a failed write gives false.
 */
package cz.valbenia.tokensmanager;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * SQL saving: the table TokensManager.table holds one row for each player, its UUID without dashes
 * and its TOKENS.
 */
public class MySQLFunctions {
	public static void createTable() {
		try (PreparedStatement statement = TokensManager.getConnection().prepareStatement("CREATE TABLE IF NOT EXISTS " + TokensManager.table + " (UUID VARCHAR(32) PRIMARY KEY, TOKENS DOUBLE NOT NULL)")) {
			statement.executeUpdate();
		} catch (SQLException e) {
			System.out.println("Error: " + e.getMessage());
		}
	}
	
	public static void checkPlayerExists(String UUID) {
		// INSERT IGNORE skips a UUID that already has a row, so only the first call writes
		// DefaultTokens and a later call keeps the saved balance.
		update("INSERT IGNORE INTO " + TokensManager.table + " (UUID, TOKENS) VALUES (?, ?)", UUID, TokensManager.inst.getConfig().getDouble("DefaultTokens"));
	}
	
	public static Double getTokens(String UUID) {
		try (PreparedStatement statement = TokensManager.getConnection().prepareStatement("SELECT TOKENS FROM " + TokensManager.table + " WHERE UUID = ?")) {
			statement.setString(1, UUID);
			ResultSet result = statement.executeQuery();
			return result.next() ? result.getDouble(1) : 0.0;
		} catch (SQLException e) {
			System.out.println("Error: " + e.getMessage());
			return 0.0;
		}
	}
	
	public static Boolean setTokens(String UUID, Double toSet) {
		// Inserts a missing row or else replaces only TOKENS, so it works even before
		// checkPlayerExists has run.
		return update("INSERT INTO " + TokensManager.table + " (UUID, TOKENS) VALUES (?, ?) ON DUPLICATE KEY UPDATE TOKENS = VALUES(TOKENS)", UUID, toSet);
	}
	
	/**
	 * Callers must give SQL whose first placeholder is the UUID and whose second is the tokens.
	 */
	private static Boolean update(String sql, String UUID, Double tokens) {
		try (PreparedStatement statement = TokensManager.getConnection().prepareStatement(sql)) {
			statement.setString(1, UUID);
			statement.setDouble(2, tokens);
			statement.executeUpdate();
			return true;
		} catch (SQLException e) {
			System.out.println("Error: " + e.getMessage());
			return false;
		}
	}
}
