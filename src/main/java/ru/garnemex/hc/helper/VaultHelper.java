/*
 * Fetches Vault's Chat provider from Bukkit's services manager, or null when none is registered.
 */
package ru.garnemex.hc.helper;

import org.bukkit.Bukkit;

import net.milkbowl.vault.chat.Chat;

public class VaultHelper {

    public static Chat getChat() {
        return Bukkit.getServicesManager().load(Chat.class);
    }
}
