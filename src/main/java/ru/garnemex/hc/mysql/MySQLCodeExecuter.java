/*
 * Data access for redeemable codes: has and already answer lookups, while write, update, addPlayer
 * and remove change rows. Recording a redemption takes both update and addPlayer, since neither
 * one touches the other's table.
 */
package ru.garnemex.hc.mysql;

import org.bukkit.entity.Player;

/**
 * Codes with their number and use count (codes), and the players who redeemed each code
 * (code_players).
 */
public class MySQLCodeExecuter extends MySQLExecuter {

    /**
     * Both tables are created through the base constructor, and only if absent.
     */
    public MySQLCodeExecuter() {
        super("codes (code VARCHAR(64) PRIMARY KEY, id VARCHAR(11) NOT NULL, uses INT NOT NULL DEFAULT 0)",
                "code_players (code VARCHAR(64) NOT NULL, player VARCHAR(16) NOT NULL, PRIMARY KEY (code, player))");
    }

    public boolean has(String code) {
        return exists("SELECT 1 FROM codes WHERE code = ?", code);
    }

    /**
     * Players are matched by name, not by UUID.
     */
    public boolean already(Player player, String code) {
        return exists("SELECT 1 FROM code_players WHERE code = ? AND player = ?", code, player.getName());
    }

    public void update(String code) {
        execute("UPDATE codes SET uses = uses + 1 WHERE code = ?", code);
    }

    /**
     * A second row for the same code and player breaks the primary key and surfaces as
     * IllegalStateException.
     */
    public void addPlayer(Player player, String code) {
        execute("INSERT INTO code_players (code, player) VALUES (?, ?)", code, player.getName());
    }

    public void write(String code, String id) {
        execute("INSERT INTO codes (code, id) VALUES (?, ?)", code, id);
    }

    // Вместе с кодом удаляются и записи о его использовании
    public void remove(String code) {
        execute("DELETE FROM codes WHERE code = ?", code);
        execute("DELETE FROM code_players WHERE code = ?", code);
    }
}
