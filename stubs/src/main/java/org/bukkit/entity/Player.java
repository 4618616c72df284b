// Stand-in for Bukkit's Player: keeps what it is sent, holds a 41-slot inventory and fires chat, command and close events.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;

import net.md_5.bungee.api.ChatColor;
import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.command.CommandSender;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.Plugin;

public class Player extends Entity implements CommandSender {
    public final List<String> messages = new ArrayList<>();
    public final List<String> titles = new ArrayList<>();
    private final String name;
    private final PlayerInventory inventory = new PlayerInventory();
    private Inventory open;
    private GameMode gameMode = GameMode.SURVIVAL;
    private boolean op, flying;

    public Player(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean isOp() {
        return op;
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    /**
     * Only op status decides here; Bukkit also checks permission attachments and permission
     * defaults, so a non-op can hold granted nodes.
     */
    @Override
    public boolean hasPermission(String permission) {
        return op;
    }

    @Override
    public void sendMessage(String message) {
        messages.add(message);
        System.out.println("[" + name + "] " + ChatColor.stripColor(message));
    }

    public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) {
        titles.add(title);
        System.out.println("[" + name + "] title: " + ChatColor.stripColor(title + " / " + subtitle));
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    public PlayerInventory getEquipment() {
        return inventory;
    }

    public GameMode getGameMode() {
        return gameMode;
    }

    public void setGameMode(GameMode gameMode) {
        this.gameMode = gameMode;
    }

    public boolean isFlying() {
        return flying;
    }

    public void setFlying(boolean flying) {
        this.flying = flying;
    }

    /**
     * No open event fires here; only the close of the previous inventory does.
     */
    public void openInventory(Inventory inventory) {
        closeInventory();
        open = inventory;
    }

    public void closeInventory() {
        if (open == null) return;
        open = null;
        Bukkit.getPluginManager().callEvent(new InventoryCloseEvent(this));
    }

    public void sendPluginMessage(Plugin source, String channel, byte[] message) {
        Bukkit.getServer().getMessenger().send(channel, message);
    }

    /** Text starting with / is a command: PlayerCommandPreprocessEvent, then the command unless cancelled. */
    public void chat(String text) {
        if (text.startsWith("/")) {
            PlayerCommandPreprocessEvent event = new PlayerCommandPreprocessEvent(this, text);
            Bukkit.getPluginManager().callEvent(event);
            // The original text is dispatched, because this event cannot rewrite the command as
            // Bukkit's can.
            if (!event.isCancelled()) Bukkit.dispatchCommand(this, text.substring(1));
        } else {
            AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(this, text);
            Bukkit.getPluginManager().callEvent(event);
            if (!event.isCancelled()) System.out.println("<" + name + "> " + text);
        }
    }
}
