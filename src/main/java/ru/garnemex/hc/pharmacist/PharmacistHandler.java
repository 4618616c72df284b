package ru.garnemex.hc.pharmacist;

import org.bukkit.Material;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

import ru.garnemex.hc.main.Main;

/**
 * Clicks in an open pharmacist menu: potions from the own inventory go in (up to six), slots 9-14
 * give one back, slot 16 gives the merged potion. Every click is cancelled.
 */
public class PharmacistHandler implements Listener {

    @EventHandler
    public void onClick(InventoryClickEvent e) {
        PharmacistMenu menu = Main.getPharmacists().get(e.getWhoClicked());
        if (menu == null) return;
        e.setCancelled(true);
        ItemStack item = e.getCurrentItem();
        int slot = e.getSlot();
        if (e.getClickedInventory() instanceof PlayerInventory inventory) {
            // Зелье из своего инвентаря уходит в меню
            if (item != null && item.getType() == Material.POTION && menu.getPotions().size() < 6) {
                menu.getPotions().add(item.clone());
                inventory.setItem(slot, null);
                menu.updateResult();
            }
        } else if (menu.getInventory().equals(e.getClickedInventory())) {
            if (slot >= 9 && slot <= 14 && slot - 9 < menu.getPotions().size()) {
                // Зелье возвращается игроку
                menu.drop(menu.getPotions().remove(slot - 9));
                menu.updateResult();
            } else if (slot == 16 && menu.getPotions().size() >= 2) {
                // Выдаём большую бутылку
                menu.drop(menu.getResult());
                menu.getPotions().clear();
                menu.updateResult();
            }
        }
    }

    @EventHandler
    public void onClose(InventoryCloseEvent e) {
        PharmacistMenu menu = Main.getPharmacists().remove(e.getPlayer());
        if (menu != null) menu.drop();
    }
}
