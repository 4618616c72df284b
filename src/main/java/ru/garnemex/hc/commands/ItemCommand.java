/*
 * Gives a configured item to a named online player. onCommand checks the player name and the item
 * key, then takes the ItemStack registered under that key in ItemOtherDetector.items. It tags the
 * stack through Main.addTag with the item's configured UUID number and passes it to addItem.
 * addItem puts the stack in the inventory or drops it at the player's feet. onTabComplete suggests
 * player names for the first argument and item keys for the second.
 */
package ru.garnemex.hc.commands;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

import ru.garnemex.hc.helper.ItemOtherDetector;
import ru.garnemex.hc.main.Main;
import ru.garnemex.hc.tools.Utils;

public class ItemCommand implements CommandExecutor, TabCompleter {
    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        if (!Utils.hasPermission(sender, Utils.getPermission("item.command"))) return false;

        // Arguments are the exact player name, then the item key, for example "/item Steve
        // alivetnt"; anything after the second is ignored. Returning false lets Bukkit show the
        // command's usage text.
        if (args.length >= 2) {
            if (Bukkit.getPlayerExact(args[0]) == null) {
                Utils.sendMessage(sender, Utils.getMessage("offline"), true);
                return false;
            }

            if (!ItemOtherDetector.items.containsKey(args[1])) {
                Utils.sendMessage(sender, Utils.getMessage("item.no_item"), true);
                return false;
            }

            boolean isItem = true;
            ItemStack stack = null;
            // Any exception thrown while fetching or tagging the stack is reported with the
            // item.destroy message instead of reaching the server.
            try {
                stack = ItemOtherDetector.items.get(args[1]);
                Main.addTag(stack, Utils.getInt("settings.item." + args[1] + ".UUID"));
            } catch (Exception e) {
                isItem = false;
            }
            if (!isItem) {
                Utils.sendMessage(sender, Utils.getMessage("item.destroy"), true);
                return false;
            }

            addItem(Bukkit.getPlayerExact(args[0]), stack);
            Utils.sendMessage(sender, Utils.getMessage("item.successfully"), true);
            return true;
        } else {
            Utils.sendMessage(sender, Utils.getMessage("item.use"), true);
            return false;
        }
    }

    /**
     * The stack goes into the inventory only when at least one of the 36 storage slots is empty.
     * If none is empty, the stack is dropped at the player's location, even when it could have
     * merged into an existing partial stack.
     */
    public static void addItem(Player player, ItemStack stack) {
        boolean hasSlot = false;
        PlayerInventory inventory = player.getInventory();
        // Slots 0-35 are the hotbar and the main inventory
        for (int slot = 0; slot <= 35; slot++) {
            if (inventory.getItem(slot) == null) {
                hasSlot = true;
                break;
            }
        }

        if (hasSlot) {
            inventory.addItem(stack);
        } else {
            player.getLocation().getWorld().dropItem(player.getLocation(), stack);
        }
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command cmd, String label, String[] args) {
        if (args.length == 1) {
            ArrayList<String> list = new ArrayList<>();
            // An empty or single-space argument lists every online player; otherwise only names
            // starting with the typed text are listed, compared case-sensitively.
            if (!args[0].equalsIgnoreCase("") && !args[0].equalsIgnoreCase(" ")) {
                for (Player player : Bukkit.getOnlinePlayers()) {
                    if (player.getName().startsWith(args[0]))
                        list.add(player.getName());
                }
            } else {
                for (Player player : Bukkit.getOnlinePlayers())
                    list.add(player.getName());
            }
            return list;
        } else if (args.length == 2) {
            ArrayList<String> list = new ArrayList<>();
            if (!args[1].equalsIgnoreCase("") && !args[1].equalsIgnoreCase(" ")) {
                for (String sec : ItemOtherDetector.items.keySet()) {
                    if (sec.startsWith(args[1]))
                        list.add(sec);
                }
            } else {
                list.addAll(ItemOtherDetector.items.keySet());
            }
            return list;
        }
        // For a third or later argument, returning null lets Bukkit fall back to its default
        // completion of online player names.
        return null;
    }
}
