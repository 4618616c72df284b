// Stand-in for Bukkit's World: blocks by coordinates, dropped items and spawned entities.
package org.bukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

public class World {
    private final String name;
    private final Map<List<Integer>, Block> blocks = new HashMap<>();
    private final List<Entity> entities = new ArrayList<>();

    public World(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Block getBlockAt(int x, int y, int z) {
        return blocks.computeIfAbsent(List.of(x, y, z), key -> new Block(this, x, y, z));
    }

    /**
     * Returns the live list, while Bukkit returns a new list on each call.
     */
    public List<Entity> getEntities() {
        return entities;
    }

    public Item dropItem(Location location, ItemStack item) {
        return spawn(new Item(item.clone()), location);
    }

    public Entity spawnEntity(Location location, EntityType type) {
        return spawn(type.create(), location);
    }

    /**
     * No spawn event fires here, unlike Bukkit.
     */
    private <T extends Entity> T spawn(T entity, Location location) {
        entity.teleport(location);
        entities.add(entity);
        return entity;
    }
}
