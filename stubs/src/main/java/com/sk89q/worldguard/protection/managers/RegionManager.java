// Stand-in for WorldGuard's RegionManager: a world's regions by id.
package com.sk89q.worldguard.protection.managers;

import com.sk89q.worldguard.protection.regions.ProtectedRegion;

import java.util.LinkedHashMap;
import java.util.Map;

public class RegionManager {
    private final Map<String, ProtectedRegion> regions = new LinkedHashMap<>();

    public void addRegion(ProtectedRegion region) {
        regions.put(region.getId(), region);
    }

    /**
     * Returns the live writable map, while WorldGuard returns an unmodifiable snapshot.
     */
    public Map<String, ProtectedRegion> getRegions() {
        return regions;
    }
}
