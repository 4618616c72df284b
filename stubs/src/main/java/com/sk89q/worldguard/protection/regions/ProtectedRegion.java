// Stand-in for WorldGuard's ProtectedRegion: an id and its flags.
package com.sk89q.worldguard.protection.regions;

import com.sk89q.worldguard.protection.flags.StateFlag;

import java.util.HashMap;
import java.util.Map;

public class ProtectedRegion {
    private final String id;
    private final Map<StateFlag, StateFlag.State> flags = new HashMap<>();

    public ProtectedRegion(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public Map<StateFlag, StateFlag.State> getFlags() {
        return flags;
    }

    /**
     * A null value is stored here, while WorldGuard's setFlag removes the flag instead.
     */
    public void setFlag(StateFlag flag, StateFlag.State value) {
        flags.put(flag, value);
    }
}
