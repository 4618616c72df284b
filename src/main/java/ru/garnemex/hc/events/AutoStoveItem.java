/*
 * Smelts block drops for a player whose main-hand item is tagged with the auto UUID. Each drop is
 * looked up in dropToRefinedMap, so raw iron, gold and copper become ingots and cobblestone
 * becomes stone. The refined items are spawned directly in place of the normal drops.
 */
package ru.garnemex.hc.events;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.inventory.ItemStack;

import ru.garnemex.hc.main.Main;
import ru.garnemex.hc.tools.Utils;

public class AutoStoveItem implements Listener {
    private static final EnumMap<Material, Material> dropToRefinedMap = new EnumMap<>(Material.class);

    static {
        dropToRefinedMap.put(Material.RAW_IRON, Material.IRON_INGOT);
        dropToRefinedMap.put(Material.RAW_GOLD, Material.GOLD_INGOT);
        dropToRefinedMap.put(Material.RAW_COPPER, Material.COPPER_INGOT);
        dropToRefinedMap.put(Material.COBBLESTONE, Material.STONE);
    }

    /**
     * HIGH priority together with the isCancelled check means a break already cancelled by a
     * lower-priority listener is left alone.
     */
    @EventHandler(priority = EventPriority.HIGH)
    public void onBreak(BlockBreakEvent e) {
        if (!e.isCancelled()) {
            ItemStack item = e.getPlayer().getEquipment().getItemInMainHand();
            if (item.hasItemMeta() && Main.hasTag(item, Utils.getInt("settings.item.auto.UUID"))) {
                Collection<ItemStack> drop = e.getBlock().getDrops();
                Collection<ItemStack> newDrop = new ArrayList<>(drop.size());
                for (ItemStack stack : drop) {
                    // Only drops with a map entry are copied, and each keeps its amount; for
                    // example, a drop of 1 COBBLESTONE becomes 1 STONE.
                    Material refined = dropToRefinedMap.get(stack.getType());
                    if (refined != null)
                        newDrop.add(new ItemStack(refined, stack.getAmount()));
                }

                // When no drop has a map entry, the event's own drops stay untouched. Otherwise
                // the normal drops are switched off and replaced by the refined list.
                if (!newDrop.isEmpty()) {
                    e.setDropItems(false);
                    // Adding 0.5 on X and Z drops the items at the centre of the block instead of
                    // at its corner.
                    dropManually(e.getBlock().getLocation().add(0.5, 0.0, 0.5), newDrop);
                }
            }
        }
    }

    private static void dropManually(Location location, Collection<ItemStack> drop) {
        World world = location.getWorld();
        for (ItemStack itemStack : drop) {
            world.dropItem(location, itemStack);
        }
    }
}
