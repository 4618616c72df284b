// Stand-in for Bukkit's ItemMeta: name, lore, persistent data and attribute modifiers.
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeModifier;
import org.bukkit.persistence.PersistentDataContainer;

public class ItemMeta {
    private final Map<Attribute, List<AttributeModifier>> modifiers = new EnumMap<>(Attribute.class);
    private PersistentDataContainer container = new PersistentDataContainer();
    private String displayName;
    private List<String> lore;

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public List<String> getLore() {
        return lore == null ? null : new ArrayList<>(lore);
    }

    public void setLore(List<String> lore) {
        this.lore = lore == null ? null : new ArrayList<>(lore);
    }

    public PersistentDataContainer getPersistentDataContainer() {
        return container;
    }

    public boolean addAttributeModifier(Attribute attribute, AttributeModifier modifier) {
        return modifiers.computeIfAbsent(attribute, key -> new ArrayList<>()).add(modifier);
    }

    public boolean removeAttributeModifier(Attribute attribute) {
        return modifiers.remove(attribute) != null;
    }

    public Collection<AttributeModifier> getAttributeModifiers(Attribute attribute) {
        // An attribute with no modifiers gives an empty list here, where Bukkit gives null; one
        // with modifiers gives the live list.
        return modifiers.getOrDefault(attribute, List.of());
    }

    @Override
    public ItemMeta clone() {
        ItemMeta copy = new ItemMeta();
        modifiers.forEach((attribute, list) -> copy.modifiers.put(attribute, new ArrayList<>(list)));
        copy.container = new PersistentDataContainer(container);
        copy.displayName = displayName;
        copy.lore = lore;
        return copy;
    }
}
