/*
 * Freezes players who are under a check, marked by "ucheck" metadata. Each handler reads a config
 * switch and cancels its event when the switch is on and hasCheck finds the mark; this covers
 * chat, commands, movement, inventory clicks, block breaking and placing, interaction, item drops
 * and damage. When a marked player quits or is kicked, the mark is removed and two configured
 * commands run with <target> set to the player's name. One command is sent through Main's bungee
 * channel and the other is dispatched from the console.
 */
package ru.garnemex.hc.events;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;

import ru.garnemex.hc.main.Main;
import ru.garnemex.hc.tools.Utils;

public class Events implements Listener {

    /**
     * HIGHEST priority runs after the lower priorities, so listeners at those priorities cannot
     * undo this cancellation. The cast assumes whoever clicked is a Player.
     */
    @EventHandler(priority = EventPriority.HIGHEST)
    public void onInv(InventoryClickEvent e) {
        if (Utils.getBoolean("disable.inventory") && hasCheck((Player) e.getWhoClicked())) {
            e.setCancelled(true);
        }
    }

    @EventHandler
    public void onCommand(PlayerCommandPreprocessEvent e) {
        if (Utils.getBoolean("commands.check.disable.commands") && hasCheck(e.getPlayer())) {
            // Only the first slash is removed and the text is lowercased. For example, "/MSG admin
            // hi" becomes "msg admin hi", which passes a whitelist entry "msg" through the "msg "
            // prefix test, while "msgall" passes neither test.
            String str = e.getMessage().replaceFirst("/", "").toLowerCase();

            boolean whitelisted = Utils.getStringList("commands.check.whitelist-commands").stream().anyMatch(x -> str.equalsIgnoreCase(x) || str.toLowerCase().startsWith(x + " "));
            if (!whitelisted) e.setCancelled(true);
        }
    }

    @EventHandler
    public void onMove(PlayerMoveEvent e) {
        if (Utils.getBoolean("commands.check.disable.move")) {
            Location to = e.getTo();
            Location from = e.getFrom();
            // Comparing only coordinates lets head rotation through, since looking around leaves
            // X, Y and Z unchanged.
            if (to.getX() != from.getX() || to.getY() != from.getY() || to.getZ() != from.getZ()) {
                // Falling is still allowed unless the player is flying
                if (e.getPlayer().isFlying() || !(to.getY() < from.getY())) {
                    if (hasCheck(e.getPlayer())) e.setCancelled(true);
                }
            }
        }
    }

    @EventHandler
    public void onChat(AsyncPlayerChatEvent e) {
        if (Utils.getBoolean("commands.check.disable.chat") && hasCheck(e.getPlayer())) e.setCancelled(true);
    }

    @EventHandler
    public void onBreak(BlockBreakEvent e) {
        if (Utils.getBoolean("commands.check.disable.breakblock") && hasCheck(e.getPlayer())) e.setCancelled(true);
    }

    @EventHandler
    public void onPlace(BlockPlaceEvent e) {
        if (Utils.getBoolean("commands.check.disable.placeblock") && hasCheck(e.getPlayer())) e.setCancelled(true);
    }

    @EventHandler
    public void onInteract(PlayerInteractEvent e) {
        if (Utils.getBoolean("commands.check.disable.interact") && hasCheck(e.getPlayer())) e.setCancelled(true);
    }

    @EventHandler(priority = EventPriority.HIGHEST)
    public void onDrop(PlayerDropItemEvent e) {
        if (Utils.getBoolean("commands.check.disable.itemdrop") && hasCheck(e.getPlayer())) e.setCancelled(true);
    }

    @EventHandler
    public void onDamage(EntityDamageEvent e) {
        // This handler blocks damage taken by a checked player, while onDamageByEntity below
        // blocks damage that a checked player deals.
        if (Utils.getBoolean("commands.check.disable.damage") && e.getEntity() instanceof Player p) {
            if (hasCheck(p)) e.setCancelled(true);
        }
    }

    @EventHandler
    public void onDamageByEntity(EntityDamageByEntityEvent e) {
        if (Utils.getBoolean("commands.check.disable.damage") && e.getDamager() instanceof Player p) {
            if (hasCheck(p)) e.setCancelled(true);
        }
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent e) {
        if (hasCheck(e.getPlayer())) {
            removeCheck(e.getPlayer());
            String command = Main.getInstance().getConfig().getString("commands.check.command_leave").replace("<target>", e.getPlayer().getName());
            Main.getInstance().sendBungeeCommand(command);
            Bukkit.dispatchCommand(Bukkit.getConsoleSender(), Main.getInstance().getConfig().getString("commands.check.off_afk_command").replace("<target>", e.getPlayer().getName()));
        }
    }

    /**
     * Kicks are handled exactly like quits, so either way of leaving clears the mark and sends
     * both commands.
     */
    @EventHandler
    public void onKick(PlayerKickEvent e) {
        if (hasCheck(e.getPlayer())) {
            removeCheck(e.getPlayer());
            String command = Main.getInstance().getConfig().getString("commands.check.command_leave").replace("<target>", e.getPlayer().getName());
            Main.getInstance().sendBungeeCommand(command);
            Bukkit.dispatchCommand(Bukkit.getConsoleSender(), Main.getInstance().getConfig().getString("commands.check.off_afk_command").replace("<target>", e.getPlayer().getName()));
        }
    }

    /**
     * Metadata stored under "ucheck" by any plugin counts as a mark, but removeCheck only removes
     * the value owned by Main's plugin instance.
     */
    public static boolean hasCheck(Player p) {
        return p.getMetadata("ucheck").size() > 0;
    }

    public static void removeCheck(Player p) {
        p.removeMetadata("ucheck", Main.getInstance());
    }

}
