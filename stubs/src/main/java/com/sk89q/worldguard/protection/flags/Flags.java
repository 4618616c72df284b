// Stand-in for WorldGuard's Flags: the flags HC sets.
package com.sk89q.worldguard.protection.flags;

/**
 * Only five flags here; WorldGuard defines many more.
 */
public final class Flags {
    public static final StateFlag PISTONS = new StateFlag("pistons", false);
    public static final StateFlag TNT = new StateFlag("tnt", false);
    public static final StateFlag OTHER_EXPLOSION = new StateFlag("other-explosion", false);
    public static final StateFlag GHAST_FIREBALL = new StateFlag("ghast-fireball", false);
    public static final StateFlag CREEPER_EXPLOSION = new StateFlag("creeper-explosion", false);

    private Flags() {
    }
}
