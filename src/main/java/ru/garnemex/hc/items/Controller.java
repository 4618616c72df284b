/*
 * Builds items from a config section: the material names an enum constant, and the name and lore
 * go through Utils.color.
 */
package ru.garnemex.hc.items;

import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

import ru.garnemex.hc.tools.Utils;

public class Controller {

    /**
     * A new item from path.material, with path.name and path.lore coloured.
     */
    public static ItemStack getItem(String path, FileConfiguration config) {
        // Material.valueOf throws when path.material is missing or is not an exact constant name,
        // so the config must spell it like NETHERITE_PICKAXE.
        ItemStack item = new ItemStack(Material.valueOf(config.getString(path + ".material")));
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(Utils.color(config.getString(path + ".name")));
        meta.setLore(config.getStringList(path + ".lore").stream().map(Utils::color).toList());
        // getItemMeta hands back a copy, so the meta must be set back for the name and lore to
        // stick.
        item.setItemMeta(meta);
        return item;
    }
}
