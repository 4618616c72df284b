/*
 * Periodically rewrites the attributes of worn netherite armor. start schedules a task every 40
 * ticks that walks each online player's four armor slots. Any netherite piece whose meta lacks
 * FIXED_NETHERITE_ARMOR_KEY has its armor and toughness modifiers replaced by fixed ones and is
 * then marked. The mark keeps later runs from touching that item again, so each piece is rewritten
 * once. Only worn armor is checked, so pieces elsewhere in the inventory wait until they are
 * equipped.
 */
package ru.garnemex.hc.events;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeModifier;
import org.bukkit.entity.Player;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitRunnable;

public class NetheriteArmorHandler extends BukkitRunnable {

    /**
     * A per-plugin key whose presence in an item's persistent data marks the item as already
     * rewritten. Renaming the key would make every piece be rewritten once more.
     */
    private final NamespacedKey FIXED_NETHERITE_ARMOR_KEY;

    /**
     * Fixed UUIDs, one pair per armor slot, so a given slot's piece always gets the same modifiers
     * and pieces in different slots never share a modifier UUID.
     */
    private static final UUID HELMET_ARMOR_UUID = UUID.fromString("eada9321-4b39-4578-92b2-b3b8d3b55850");
    private static final UUID HELMET_TOUGHNESS_UUID = UUID.fromString("6e1d0ba3-831c-4f76-b34b-df988738f03d");

    private static final UUID CHESTPLATE_ARMOR_UUID = UUID.fromString("8ebdc300-5d79-48ce-b124-76a1b2c1cb1c");
    private static final UUID CHESTPLATE_TOUGHNESS_UUID = UUID.fromString("c45c2c3b-ea5b-4073-8ff1-dd0dffd12b32");

    private static final UUID LEGGINGS_ARMOR_UUID = UUID.fromString("519d9e09-94e2-4c60-8a4c-91e463acb19a");
    private static final UUID LEGGINGS_TOUGHNESS_UUID = UUID.fromString("985ef91b-f090-40a6-98a2-d39a7be23e6d");

    private static final UUID BOOTS_ARMOR_UUID = UUID.fromString("771720fb-fc90-4cdc-803e-1a8dfbcdda0e");
    private static final UUID BOOTS_TOUGHNESS_UUID = UUID.fromString("897e1b47-250d-42db-950a-0dc93a866637");

    /**
     * Private, so the task can only be created and scheduled through start.
     */
    private NetheriteArmorHandler(Plugin plugin) {
        this.FIXED_NETHERITE_ARMOR_KEY = new NamespacedKey(plugin, "netherite-anti-knockback-fixed-6");
    }

    @Override
    public void run() {
        for (Player p : Bukkit.getOnlinePlayers()) {
            PlayerInventory inv = p.getInventory();

            ItemStack helmet = inv.getHelmet();
            if (isNetheriteHelmet(helmet)) {
                // getItemMeta hands back a copy, so the edits only reach the worn item through the
                // setItemMeta call that follows.
                ItemMeta meta = helmet.getItemMeta();
                if (!isArmorFixed(meta)) {
                    // The armor values 3, 8, 6 and 3 for head, chest, legs and feet are the usual
                    // netherite armor points, so the wearer's protection stays the same.
                    fixNetheriteArmorMeta(meta, HELMET_ARMOR_UUID, HELMET_TOUGHNESS_UUID, EquipmentSlot.HEAD, 3.0);
                    helmet.setItemMeta(meta);
                }
            }

            ItemStack chestplate = inv.getChestplate();
            if (isNetheriteChestplate(chestplate)) {
                ItemMeta meta = chestplate.getItemMeta();
                if (!isArmorFixed(meta)) {
                    fixNetheriteArmorMeta(meta, CHESTPLATE_ARMOR_UUID, CHESTPLATE_TOUGHNESS_UUID, EquipmentSlot.CHEST, 8.0);
                    chestplate.setItemMeta(meta);
                }
            }

            ItemStack leggings = inv.getLeggings();
            if (isNetheriteLeggings(leggings)) {
                ItemMeta meta = leggings.getItemMeta();
                if (!isArmorFixed(meta)) {
                    fixNetheriteArmorMeta(meta, LEGGINGS_ARMOR_UUID, LEGGINGS_TOUGHNESS_UUID, EquipmentSlot.LEGS, 6.0);
                    leggings.setItemMeta(meta);
                }
            }

            ItemStack boots = inv.getBoots();
            if (isNetheriteBoots(boots)) {
                ItemMeta meta = boots.getItemMeta();
                if (!isArmorFixed(meta)) {
                    fixNetheriteArmorMeta(meta, BOOTS_ARMOR_UUID, BOOTS_TOUGHNESS_UUID, EquipmentSlot.FEET, 3.0);
                    boots.setItemMeta(meta);
                }
            }
        }
    }

    public boolean isNetheriteHelmet(ItemStack itemStack) {
        return itemStack != null && itemStack.getType() == Material.NETHERITE_HELMET;
    }

    public boolean isNetheriteChestplate(ItemStack itemStack) {
        return itemStack != null && itemStack.getType() == Material.NETHERITE_CHESTPLATE;
    }

    public boolean isNetheriteLeggings(ItemStack itemStack) {
        return itemStack != null && itemStack.getType() == Material.NETHERITE_LEGGINGS;
    }

    public boolean isNetheriteBoots(ItemStack itemStack) {
        return itemStack != null && itemStack.getType() == Material.NETHERITE_BOOTS;
    }

    // Replaces the default modifiers with armor and toughness only, dropping knockback resistance
    private void fixNetheriteArmorMeta(ItemMeta meta, UUID armorModifierUuid, UUID armorToughnessModifierUuid, EquipmentSlot slot, double armor) {
        // Clearing any existing armor and toughness modifiers first keeps the new ones from
        // stacking on earlier entries or clashing with a modifier that has the same UUID.
        meta.removeAttributeModifier(Attribute.GENERIC_ARMOR);
        meta.removeAttributeModifier(Attribute.GENERIC_ARMOR_TOUGHNESS);

        AttributeModifier armorModifier = new AttributeModifier(
                armorModifierUuid,
                "Armor modifier",
                armor,
                AttributeModifier.Operation.ADD_NUMBER,
                slot
        );
        meta.addAttributeModifier(Attribute.GENERIC_ARMOR, armorModifier);

        // Toughness is 3 for every slot, unlike the armor value, which is passed in per slot.
        AttributeModifier armorToughness = new AttributeModifier(
                armorToughnessModifierUuid,
                "Armor toughness",
                3.0,
                AttributeModifier.Operation.ADD_NUMBER,
                slot
        );
        meta.addAttributeModifier(Attribute.GENERIC_ARMOR_TOUGHNESS, armorToughness);

        // The piece is marked last, after the modifiers are in place, so it is only flagged once
        // its meta holds the new attributes.
        setArmorFixed(meta);
    }

    public void setArmorFixed(ItemMeta meta) {
        // isArmorFixed checks only whether the key is present; the stored byte itself is never
        // read.
        meta.getPersistentDataContainer().set(FIXED_NETHERITE_ARMOR_KEY, PersistentDataType.BYTE, (byte)0);
    }

    public boolean isArmorFixed(ItemMeta meta) {
        return meta.getPersistentDataContainer().has(FIXED_NETHERITE_ARMOR_KEY, PersistentDataType.BYTE);
    }

    public static void start(Plugin plugin) {
        NetheriteArmorHandler handler = new NetheriteArmorHandler(plugin);
        // A delay of 0 runs the first pass immediately, then every 40 ticks, which is two seconds
        // at the normal 20 ticks per second.
        handler.runTaskTimer(plugin, 0L, 40L);
    }

}
