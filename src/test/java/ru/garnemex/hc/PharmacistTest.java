/*
 * Checks the pharmacist menu that /pharmacist opens for Steve. Clicking potions in his inventory
 * moves them into menu slots from 9 on. Slot 16 then shows a merged potion that carries the count
 * both as a persistent integer and at the end of its fifth lore line, and taking it clears the
 * menu's potions. A second case caps the menu at six potions, returns a clicked menu potion, and
 * hands every potion back on close, which also removes Steve from Main.getPharmacists().
 */
package ru.garnemex.hc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.persistence.PersistentDataType;
import org.junit.jupiter.api.Test;

import ru.garnemex.hc.main.Main;
import ru.garnemex.hc.pharmacist.PharmacistMenu;

class PharmacistTest extends ServerTest {

    /**
     * Puts one plain potion in each of slots 0 to potions-1 before the command runs, so the menu
     * opens with them present, then looks up the menu registered for Steve.
     */
    private PharmacistMenu open(int potions) {
        for (int slot = 0; slot < potions; slot++) steve.getInventory().setItem(slot, new ItemStack(Material.POTION));
        steve.chat("/pharmacist");
        return Main.getPharmacists().get(steve);
    }

    @Test
    void mergesPotionsIntoBigPotion() {
        PharmacistMenu menu = open(3);
        for (int slot = 0; slot < 3; slot++) assertTrue(click(steve.getInventory(), slot));
        // Three clicks fill menu slots 9, 10 and 11.
        for (int slot = 9; slot <= 11; slot++) assertEquals(Material.POTION, menu.getInventory().getItem(slot).getType());
        ItemStack result = menu.getInventory().getItem(16);
        assertEquals(3, result.getItemMeta().getPersistentDataContainer().get(plugin.BIG_POTION_NBT_KEY, PersistentDataType.INTEGER));
        assertTrue(result.getItemMeta().getLore().get(4).endsWith("3"));

        click(menu.getInventory(), 16);
        assertEquals(3, steve.getInventory().getItem(0).getItemMeta().getPersistentDataContainer().get(plugin.BIG_POTION_NBT_KEY, PersistentDataType.INTEGER));
        assertEquals(1, count(Material.POTION));
        assertTrue(menu.getPotions().isEmpty());
        // Typing pharmacist at the console gets the message stored under the console key instead
        // of a menu.
        assertEquals(message("console"), consoleTypes("pharmacist").get(0));
    }

    @Test
    void potionsGoBackAndSixAtMost() {
        PharmacistMenu menu = open(7);
        for (int slot = 0; slot < 7; slot++) click(steve.getInventory(), slot);
        // Seven clicks but only six potions taken, so the seventh stays with Steve and the count
        // there is 1.
        assertEquals(6, menu.getPotions().size());
        assertEquals(1, count(Material.POTION));
        // Clicking menu slot 9 gives its potion back: 6-1=5 in the menu and 1+1=2 in the
        // inventory.
        click(menu.getInventory(), 9);
        assertEquals(5, menu.getPotions().size());
        assertEquals(2, count(Material.POTION));
        // Closing returns the five menu potions, 2+5=7, and drops Steve's menu entry.
        steve.closeInventory();
        assertEquals(7, count(Material.POTION));
        assertNull(Main.getPharmacists().get(steve));
    }
}
