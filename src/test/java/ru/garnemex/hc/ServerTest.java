package ru.garnemex.hc;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

import ru.garnemex.hc.main.Main;
import ru.garnemex.hc.tools.Utils;

/**
 * Starts the stand-in server, enables HC from plugin.yml and joins an op Steve and a player Alex.
 */
public abstract class ServerTest {
    @TempDir
    protected File plugins;
    protected Server server;
    protected Main plugin;
    protected Player steve, alex;

    @BeforeEach
    void start() throws Exception {
        server = new Server();
        plugin = (Main) server.load(plugins);
        steve = server.join("Steve");
        steve.setOp(true);
        alex = server.join("Alex");
    }

    /** What Utils.sendMessage sends for messages.key. */
    protected static String message(String key) {
        return Utils.color(Utils.getMessage("prefix") + Utils.getMessage(key));
    }

    /** Runs SQL on the plug-in's database: a query gives its first number, an update its row count. */
    protected static int sql(String sql, Object... values) throws SQLException {
        try (Connection connection = DriverManager.getConnection("jdbc:mysql://" + Utils.getString("mysql.host") + ":" + Utils.getInt("mysql.port") + "/" + Utils.getString("mysql.database"), Utils.getString("mysql.user"), Utils.getString("mysql.password"));
             PreparedStatement statement = connection.prepareStatement(sql)) {
            for (int i = 0; i < values.length; i++) statement.setObject(i + 1, values[i]);
            if (!statement.execute()) return statement.getUpdateCount();
            try (ResultSet result = statement.getResultSet()) {
                result.next();
                return result.getInt(1);
            }
        }
    }

    /** What the player is told for one line typed in chat. */
    protected static List<String> type(Player player, String line) {
        player.messages.clear();
        player.chat(line);
        return player.messages;
    }

    /** What the console is told for one command line. */
    protected List<String> consoleTypes(String line) {
        server.getConsoleSender().messages.clear();
        server.dispatchCommand(server.getConsoleSender(), line);
        return server.getConsoleSender().messages;
    }

    /** How many items of this type Steve has in slots 0-35. */
    protected int count(Material type) {
        int amount = 0;
        for (int slot = 0; slot <= 35; slot++) {
            ItemStack item = steve.getInventory().getItem(slot);
            if (item != null && item.getType() == type) amount += item.getAmount();
        }
        return amount;
    }

    /** Fires the event through the server's plugin manager. */
    protected <T extends Event> T call(T event) {
        server.getPluginManager().callEvent(event);
        return event;
    }

    /** Steve clicks a slot; tells whether the click was cancelled. */
    protected boolean click(Inventory inventory, int slot) {
        return call(new InventoryClickEvent(steve, inventory, slot)).isCancelled();
    }

    protected static String last(List<String> messages) {
        return messages.get(messages.size() - 1);
    }
}
