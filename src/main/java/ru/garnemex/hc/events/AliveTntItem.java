/*
 * Turns the placement of an item tagged with the alivetnt UUID into a cow carrying lit TNT. The
 * placed block is cleared, and a cow and a primed TNT are spawned. A repeating task writes the
 * seconds left into the TNT's visible name until the count runs out or the TNT is gone.
 */
package ru.garnemex.hc.events;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Cow;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.TNTPrimed;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

import ru.garnemex.hc.main.Main;
import ru.garnemex.hc.tools.Utils;

public class AliveTntItem implements Listener {
    @EventHandler
    public void onPlace(BlockPlaceEvent e) {
        ItemStack item = e.getItemInHand();
        if (item.hasItemMeta() && Main.hasTag(item, Utils.getInt("settings.item.alivetnt.UUID"))) {
            Location location = e.getBlock().getLocation();

            e.getBlock().setType(Material.AIR);

            // Location.add changes the location in place. The cow therefore stands at the block's
            // centre, and after the second add the TNT sits one block above that same centre.
            Cow cow = (Cow) location.getWorld().spawnEntity(location.add(0.5, 0, 0.5), EntityType.COW);
            TNTPrimed primed = (TNTPrimed) location.getWorld().spawnEntity(location.add(0, 1, 0), EntityType.PRIMED_TNT);
            // 600 ticks is 30 seconds at 20 ticks per second, which matches the counter's start of
            // 30 and the task's 20-tick period.
            primed.setFuseTicks(600);
            primed.setCustomNameVisible(true);

            // Counts down the remaining seconds in the TNT's name
            new BukkitRunnable() {
                int time = 30;

                @Override
                public void run() {
                    if (primed.isDead()) {
                        cancel();
                        return;
                    }

                    primed.setCustomName(Utils.color(Utils.getMessage("item.primed_time").replace("<time>", Utils.format(time))));
                    this.time--;
                    // The name goes 30, 29 and so on down to 1; after 1 is shown the counter
                    // reaches 0 and the task stops.
                    if (this.time == 0) cancel();
                }
            }.runTaskTimer(Main.getInstance(), 0L, 20L);

            cow.setPassenger(primed);
        }
    }
}
