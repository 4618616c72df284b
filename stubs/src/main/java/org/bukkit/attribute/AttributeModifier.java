// Stand-in for Bukkit's AttributeModifier.
package org.bukkit.attribute;

import java.util.UUID;

import org.bukkit.inventory.EquipmentSlot;

public record AttributeModifier(UUID getUniqueId, String getName, double getAmount, Operation getOperation, EquipmentSlot getSlot) {
    /**
     * Bukkit also has ADD_SCALAR and MULTIPLY_SCALAR_1.
     */
    public enum Operation {
        ADD_NUMBER
    }
}
