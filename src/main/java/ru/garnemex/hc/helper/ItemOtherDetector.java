package ru.garnemex.hc.helper;

import java.util.LinkedHashMap;

import org.bukkit.inventory.ItemStack;

public class ItemOtherDetector {

    // Особые предметы по id из settings.item, заполняет CoreCommand.cache()
    public static LinkedHashMap<String, ItemStack> items = new LinkedHashMap<>();
}
