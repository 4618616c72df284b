// Stand-in for Bukkit's Entity: place, custom name, passenger, fire ticks and metadata per owning plug-in.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.metadata.MetadataValue;
import org.bukkit.plugin.Plugin;

public class Entity {
    private final Map<String, List<MetadataValue>> metadata = new HashMap<>();
    private World world;
    private double x, y, z;
    private String customName;
    private boolean customNameVisible;
    private Entity passenger;
    /**
     * Fire ticks never count down here, unlike on a live entity.
     */
    private int fireTicks;

    public boolean teleport(Location location) {
        world = location.getWorld();
        x = location.getX();
        y = location.getY();
        z = location.getZ();
        return true;
    }

    public Location getLocation() {
        return new Location(world, x, y, z);
    }

    public World getWorld() {
        return world;
    }

    /**
     * Dead here means absent from the world's entity list, not killed, and the world is only set
     * by teleport.
     */
    public boolean isDead() {
        return !world.getEntities().contains(this);
    }

    public String getCustomName() {
        return customName;
    }

    public void setCustomName(String customName) {
        this.customName = customName;
    }

    public boolean isCustomNameVisible() {
        return customNameVisible;
    }

    public void setCustomNameVisible(boolean visible) {
        customNameVisible = visible;
    }

    public Entity getPassenger() {
        return passenger;
    }

    public boolean setPassenger(Entity passenger) {
        this.passenger = passenger;
        return true;
    }

    public int getFireTicks() {
        return fireTicks;
    }

    public void setFireTicks(int ticks) {
        fireTicks = ticks;
    }

    public void setMetadata(String key, MetadataValue value) {
        removeMetadata(key, value.getOwningPlugin());
        metadata.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
    }

    public List<MetadataValue> getMetadata(String key) {
        return new ArrayList<>(metadata.getOrDefault(key, List.of()));
    }

    public boolean hasMetadata(String key) {
        return !getMetadata(key).isEmpty();
    }

    public void removeMetadata(String key, Plugin owner) {
        if (metadata.containsKey(key)) metadata.get(key).removeIf(value -> value.getOwningPlugin() == owner);
    }
}
