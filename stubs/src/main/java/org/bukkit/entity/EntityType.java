// Stand-in for Bukkit's EntityType: the types HC spawns.
package org.bukkit.entity;

import java.util.function.Supplier;

public enum EntityType {
    COW(Cow::new), PRIMED_TNT(TNTPrimed::new);

    private final Supplier<Entity> factory;

    EntityType(Supplier<Entity> factory) {
        this.factory = factory;
    }

    public Entity create() {
        return factory.get();
    }
}
