// Stand-in for Bukkit's Block: a type at fixed coordinates; ores drop their raw metal, stone drops cobblestone.
package org.bukkit.block;

import java.util.Collection;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.inventory.ItemStack;

public class Block {
    private final World world;
    private final int x, y, z;
    private Material type = Material.AIR;

    public Block(World world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Material getType() {
        return type;
    }

    public void setType(Material type) {
        this.type = type;
    }

    public Location getLocation() {
        return new Location(world, x, y, z);
    }

    public Collection<ItemStack> getDrops() {
        // Drops ignore the tool, unlike Bukkit; only these four types change, so any other block
        // drops itself.
        Material drop = switch (type) {
            case IRON_ORE -> Material.RAW_IRON;
            case GOLD_ORE -> Material.RAW_GOLD;
            case COPPER_ORE -> Material.RAW_COPPER;
            case STONE -> Material.COBBLESTONE;
            default -> type;
        };
        return drop == Material.AIR ? List.of() : List.of(new ItemStack(drop));
    }
}
