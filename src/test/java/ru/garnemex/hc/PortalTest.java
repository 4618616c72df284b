/*
 * Checks the ender-eye menu that right-clicking an end portal frame opens; the interaction comes
 * back cancelled and Main.portals maps Steve to a PortalMenu. Twelve clicks on a stack of 13 eyes
 * turn the frame into an end portal, send the activation message and leave one eye. Closing early
 * returns every placed eye and leaves the frame as it was. Both paths end with Steve gone from
 * Main.portals.
 */
package ru.garnemex.hc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

import ru.garnemex.hc.main.Main;
import ru.garnemex.hc.portal.PortalMenu;

class PortalTest extends ServerTest {

    /**
     * Puts a stack of eyes in slot 0 and a frame at 3,64,3, then right-clicks it, and the event
     * must come back cancelled.
     */
    private PortalMenu rightClickFrame(int eyes) {
        steve.getInventory().setItem(0, new ItemStack(Material.ENDER_EYE, eyes));
        Block frame = steve.getWorld().getBlockAt(3, 64, 3);
        frame.setType(Material.END_PORTAL_FRAME);
        assertTrue(call(new PlayerInteractEvent(steve, Action.RIGHT_CLICK_BLOCK, frame)).isCancelled());
        return Main.portals.get(steve);
    }

    @Test
    void twelveEyesActivatePortal() {
        PortalMenu menu = rightClickFrame(13);
        // Each click moves one eye out of slot 0, so 13-12=1 remains.
        for (int i = 0; i < 12; i++) assertTrue(click(steve.getInventory(), 0));
        assertEquals(Material.END_PORTAL, menu.getBlock().getType());
        assertEquals(message("portal.activation"), last(steve.messages));
        assertEquals(1, count(Material.ENDER_EYE));
        assertFalse(Main.portals.containsKey(steve));
    }

    @Test
    void closingEarlyGivesEyesBack() {
        PortalMenu menu = rightClickFrame(13);
        // A direct click on menu slot 3 is cancelled and places nothing, so the filling stays 0.
        assertTrue(click(menu.getPortal(), 3));
        assertEquals(0, menu.getFilling());
        for (int i = 0; i < 3; i++) click(steve.getInventory(), 0);
        // After three clicks, menu slot 5 holds an eye and Steve has 13-3=10 left.
        assertEquals(Material.ENDER_EYE, menu.getPortal().getItem(5).getType());
        assertEquals(10, count(Material.ENDER_EYE));
        // Closing gives the three back, 10+3=13, and the frame never turned into a portal.
        steve.closeInventory();
        assertEquals(13, count(Material.ENDER_EYE));
        assertEquals(Material.END_PORTAL_FRAME, menu.getBlock().getType());
        assertFalse(Main.portals.containsKey(steve));
    }
}
