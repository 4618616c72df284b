/*
 * Makes tagged potions drinkable several times. When a potion whose meta carries the
 * BIG_POTION_NBT_KEY integer is drunk outside creative mode, that count drops by one. Its lore is
 * rewritten to show the new count, and the changed stack is handed back to the event so one bottle
 * survives the drink.
 */
package ru.garnemex.hc.events;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;

import ru.garnemex.hc.main.Main;
import ru.garnemex.hc.tools.Utils;

public class BigPotionHandler implements Listener {

    @EventHandler
    public void onConsume(PlayerItemConsumeEvent e) {
        Player player = e.getPlayer();
        if (player.getGameMode() == GameMode.CREATIVE) return;

        if (e.getItem().getType() == Material.POTION) {
            ItemStack stack = e.getItem();
            ItemMeta meta = stack.getItemMeta();
            PersistentDataContainer container = meta.getPersistentDataContainer();
            if (container.has(Main.getInstance().BIG_POTION_NBT_KEY, PersistentDataType.INTEGER)) {
                int usesLeft = container.get(Main.getInstance().BIG_POTION_NBT_KEY, PersistentDataType.INTEGER);
                // With 1 use left the event runs normally and the last drink uses up the bottle.
                // For example, with 3 left the stack becomes 2 bottles marked 2, and the drink
                // removes one of them.
                if (usesLeft != 1) {
                    // Consuming takes one away, so one bottle with the reduced uses remains
                    stack.setAmount(2);
                    container.set(Main.getInstance().BIG_POTION_NBT_KEY, PersistentDataType.INTEGER, usesLeft - 1);
                    createlore(usesLeft - 1, meta);
                    // getItemMeta returns a copy, so the changed container and lore only reach the
                    // stack through setItemMeta.
                    stack.setItemMeta(meta);
                    e.setItem(stack);
                }
            }
        }
    }

    /**
     * Replaces the whole lore, so any earlier lore lines are lost; size is written into the uses
     * line.
     */
    private void createlore(int size, ItemMeta meta) {
        List<String> list = new ArrayList<>();
        list.add(" ");
        list.add(Utils.color("&fБутылка из которой"));
        list.add(Utils.color("&fможно пить много раз."));
        list.add(" ");
        list.add(Utils.color("&fИспользований: &e" + size));
        list.add(" ");

        meta.setLore(list);
    }

}
