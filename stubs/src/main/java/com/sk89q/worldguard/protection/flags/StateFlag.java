// Stand-in for WorldGuard's StateFlag: a name and its default.
package com.sk89q.worldguard.protection.flags;

public record StateFlag(String name, boolean defaultValue) {
    public enum State {
        ALLOW, DENY
    }
}
