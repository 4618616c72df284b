/*
 * Reads settings.cancel_blocks on each call and maps each name to a Material; a name that is no
 * exact constant makes valueOf throw.
 */
package ru.garnemex.hc.helper;

import java.util.List;

import org.bukkit.Material;

import ru.garnemex.hc.tools.Utils;

public class CancelBlocks {

    // Запрещённые блоки из settings.cancel_blocks
    public static List<Material> getBlocks() {
        return Utils.getStringList("settings.cancel_blocks").stream().map(Material::valueOf).toList();
    }
}
