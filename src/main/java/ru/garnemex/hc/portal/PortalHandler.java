package ru.garnemex.hc.portal;

import org.bukkit.Material;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

import ru.garnemex.hc.main.Main;

/**
 * Right-clicking an end portal frame opens the portal menu; each ender eye clicked in the own
 * inventory fills one slot. Every click in the menu is cancelled.
 */
public class PortalHandler implements Listener {

    @EventHandler
    public void onInteract(PlayerInteractEvent e) {
        if (e.getAction() == Action.RIGHT_CLICK_BLOCK && e.getClickedBlock().getType() == Material.END_PORTAL_FRAME) {
            e.setCancelled(true);
            new PortalMenu(e.getPlayer(), e.getClickedBlock());
        }
    }

    @EventHandler
    public void onClick(InventoryClickEvent e) {
        PortalMenu menu = Main.portals.get(e.getWhoClicked());
        if (menu == null) return;
        e.setCancelled(true);
        ItemStack item = e.getCurrentItem();
        if (e.getClickedInventory() instanceof PlayerInventory && item != null && item.getType() == Material.ENDER_EYE) {
            // Забираем одно око
            item.setAmount(item.getAmount() - 1);
            menu.setFilling(menu.getFilling() + 1);
            menu.update();
        }
    }

    @EventHandler
    public void onClose(InventoryCloseEvent e) {
        // Меню закрыто до активации: возвращаем вставленные очи
        PortalMenu menu = Main.portals.get(e.getPlayer());
        if (menu != null) menu.cancel();
    }
}
