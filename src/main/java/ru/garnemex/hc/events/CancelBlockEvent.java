/*
 * Stops anyone except operators and holders of the "*" permission from placing blocks listed in
 * CancelBlocks. The placement is cancelled and the held stack is cleared.
 */
package ru.garnemex.hc.events;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockPlaceEvent;

import ru.garnemex.hc.helper.CancelBlocks;

public class CancelBlockEvent implements Listener {

    @EventHandler
    public void onPlace(BlockPlaceEvent e) {
        if (CancelBlocks.getBlocks().contains(e.getItemInHand().getType())) {
            Player player = e.getPlayer();
            if (player.isOp() || player.hasPermission("*")) return;
            e.getItemInHand().setType(Material.AIR);
            e.getItemInHand().setAmount(0);
            e.setCancelled(true);
        }
    }

}
