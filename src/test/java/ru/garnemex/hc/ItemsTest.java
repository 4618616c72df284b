/*
 * Tests of the special items and item rules: alive TNT, the auto-smelting tool, big potions,
 * forbidden blocks and the fixed netherite armour modifiers. Items come from /item through the
 * console, and block events are fired by hand on one block at 5, 64, 5.
 */
package ru.garnemex.hc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeModifier;
import org.bukkit.block.Block;
import org.bukkit.entity.Cow;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.entity.TNTPrimed;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;
import org.junit.jupiter.api.Test;

import ru.garnemex.hc.tools.Utils;

class ItemsTest extends ServerTest {

    /** Steve's main hand after /item Steve id. */
    private ItemStack give(String id) {
        consoleTypes("item Steve " + id);
        return steve.getInventory().getItemInMainHand();
    }

    private Block block(Material type) {
        // Always the same block, so every call replaces the previous type there.
        Block block = steve.getWorld().getBlockAt(5, 64, 5);
        block.setType(type);
        return block;
    }

    /**
     * Placing tagged TNT clears the block and spawns a cow carrying primed TNT; 600 fuse ticks at
     * 20 per second is 30 s, shown as 00:30 after the first tick and 00:29 twenty ticks later.
     */
    @Test
    void aliveTntRidesCowAndCountsDown() {
        Block block = block(Material.TNT);
        call(new BlockPlaceEvent(block, steve, give("alivetnt")));
        assertEquals(Material.AIR, block.getType());
        List<Entity> spawned = steve.getWorld().getEntities();
        TNTPrimed primed = (TNTPrimed) ((Cow) spawned.get(0)).getPassenger();
        assertEquals(primed, spawned.get(1));
        assertEquals(600, primed.getFuseTicks());
        assertTrue(primed.isCustomNameVisible());
        server.tick();
        assertEquals(Utils.color(Utils.getMessage("item.primed_time").replace("<time>", "00:30")), primed.getCustomName());
        for (int i = 0; i < 20; i++) server.tick();
        assertTrue(primed.getCustomName().endsWith("00:29"));
    }

    /**
     * The tagged tool swaps an iron ore drop for an iron ingot at the block centre (5.5, 5.5) and
     * cancels normal drops; bedrock, which has no mapping, and a tool whose meta was removed both
     * leave drops alone, so no second entity appears.
     */
    @Test
    void autoToolSmeltsMappedDrops() {
        ItemStack tool = give("auto");
        BlockBreakEvent ore = call(new BlockBreakEvent(block(Material.IRON_ORE), steve));
        assertFalse(ore.isDropItems());
        Item ingot = (Item) steve.getWorld().getEntities().get(0);
        assertEquals(Material.IRON_INGOT, ingot.getItemStack().getType());
        assertEquals(5.5, ingot.getLocation().getX());
        assertEquals(5.5, ingot.getLocation().getZ());

        assertTrue(call(new BlockBreakEvent(block(Material.BEDROCK), steve)).isDropItems());
        tool.setItemMeta(null);
        assertTrue(call(new BlockBreakEvent(block(Material.IRON_ORE), steve)).isDropItems());
        assertEquals(1, steve.getWorld().getEntities().size());
    }

    @Test
    void bigPotionTakesOneUse() {
        ItemStack potion = new ItemStack(Material.POTION);
        ItemMeta meta = potion.getItemMeta();
        meta.getPersistentDataContainer().set(plugin.BIG_POTION_NBT_KEY, PersistentDataType.INTEGER, 3);
        potion.setItemMeta(meta);
        ItemStack left = call(new PlayerItemConsumeEvent(steve, potion)).getItem();
        assertEquals(2, left.getAmount());
        assertEquals(2, left.getItemMeta().getPersistentDataContainer().get(plugin.BIG_POTION_NBT_KEY, PersistentDataType.INTEGER));
        assertTrue(left.getItemMeta().getLore().get(4).endsWith("2"));

        steve.setGameMode(GameMode.CREATIVE);
        assertEquals(1, call(new PlayerItemConsumeEvent(steve, potion)).getItem().getAmount());
        steve.setGameMode(GameMode.SURVIVAL);
        meta.getPersistentDataContainer().set(plugin.BIG_POTION_NBT_KEY, PersistentDataType.INTEGER, 1);
        potion.setItemMeta(meta);
        assertEquals(1, call(new PlayerItemConsumeEvent(steve, potion)).getItem().getAmount());
    }

    /**
     * Alex placing bedrock is cancelled and loses the whole stack from slot 0; Steve may place it
     * and keeps all 5.
     */
    @Test
    void forbiddenBlocksOnlyForOps() {
        alex.getInventory().setItem(0, new ItemStack(Material.BEDROCK, 5));
        assertTrue(call(new BlockPlaceEvent(block(Material.BEDROCK), alex, alex.getInventory().getItemInMainHand())).isCancelled());
        assertNull(alex.getInventory().getItem(0));
        steve.getInventory().setItem(0, new ItemStack(Material.BEDROCK, 5));
        assertFalse(call(new BlockPlaceEvent(block(Material.BEDROCK), steve, steve.getInventory().getItemInMainHand())).isCancelled());
        assertEquals(5, steve.getInventory().getItem(0).getAmount());
    }

    /**
     * Netherite pieces in armour slots 36 to 39 end up, after 81 ticks, with exactly one armour
     * modifier each (3, 6, 8, 3 from boots to helmet), one 3.0 toughness modifier and the marker
     * key, so repeated runs add nothing.
     */
    @Test
    void netheriteArmourGetsFixedModifiersOnce() {
        List<Material> armour = List.of(Material.NETHERITE_BOOTS, Material.NETHERITE_LEGGINGS, Material.NETHERITE_CHESTPLATE, Material.NETHERITE_HELMET);
        List<Double> values = List.of(3.0, 6.0, 8.0, 3.0);
        for (int i = 0; i < 4; i++) steve.getInventory().setItem(36 + i, new ItemStack(armour.get(i)));
        for (int tick = 0; tick < 81; tick++) server.tick();
        for (int i = 0; i < 4; i++) {
            ItemMeta meta = steve.getInventory().getItem(36 + i).getItemMeta();
            List<AttributeModifier> armor = List.copyOf(meta.getAttributeModifiers(Attribute.GENERIC_ARMOR));
            List<AttributeModifier> toughness = List.copyOf(meta.getAttributeModifiers(Attribute.GENERIC_ARMOR_TOUGHNESS));
            assertEquals(1, armor.size());
            assertEquals(values.get(i), armor.get(0).getAmount());
            assertEquals(1, toughness.size());
            assertEquals(3.0, toughness.get(0).getAmount());
            assertTrue(meta.getPersistentDataContainer().has(new NamespacedKey(plugin, "netherite-anti-knockback-fixed-6"), PersistentDataType.BYTE));
        }
    }
}
