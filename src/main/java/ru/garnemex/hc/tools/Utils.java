/*
 * Static shortcuts over the plugin config, reached through Main.getInstance, plus chat helpers:
 * color turns colour codes into section-sign form, sendMessage prefixes and colours text, and
 * hasPermission tells a refused sender why. Each getter reads the config at call time, so values
 * follow reloadConfig.
 */
package ru.garnemex.hc.tools;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;

import net.md_5.bungee.api.ChatColor;
import ru.garnemex.hc.main.Main;

public class Utils {

    /**
     * Matches &# followed by exactly six hex digits, e.g. &#ff8800; group 1 holds the digits.
     */
    private static final Pattern HEX = Pattern.compile("&#([0-9a-fA-F]{6})");

    public static FileConfiguration getConfig() {
        return Main.getInstance().getConfig();
    }

    public static void reloadConfig() {
        Main.getInstance().reloadConfig();
    }

    public static String getString(String path) {
        return getConfig().getString(path);
    }

    public static int getInt(String path) {
        return getConfig().getInt(path);
    }

    public static boolean getBoolean(String path) {
        return getConfig().getBoolean(path);
    }

    public static List<String> getStringList(String path) {
        return getConfig().getStringList(path);
    }

    public static String getMessage(String key) {
        return getString("messages." + key);
    }

    public static String getPermission(String key) {
        return getString("permissions." + key);
    }

    public static String getSetting(String key) {
        return color(getString("settings." + key));
    }

    /**
     * Translates &-codes and &#rrggbb hex colours.
     */
    public static String color(String text) {
        Matcher matcher = HEX.matcher(text);
        StringBuilder result = new StringBuilder();
        while (matcher.find()) matcher.appendReplacement(result, ChatColor.of("#" + matcher.group(1)).toString());
        matcher.appendTail(result);
        return ChatColor.translateAlternateColorCodes('&', result.toString());
    }

    public static void sendMessage(CommandSender sender, String message, boolean prefix) {
        // The prefix is joined first so one colour pass covers both parts.
        sender.sendMessage(color(prefix ? getMessage("prefix") + message : message));
    }

    /**
     * A sender without the permission gets messages.permission.
     */
    public static boolean hasPermission(CommandSender sender, String permission) {
        if (sender.hasPermission(permission)) return true;
        // Sends the refusal itself, so callers just stop on false.
        sendMessage(sender, getMessage("permission"), true);
        return false;
    }

    /**
     * Seconds as mm:ss.
     */
    public static String format(int seconds) {
        // Minutes are not capped: 90 gives 01:30 and 3600 gives 60:00.
        return String.format("%02d:%02d", seconds / 60, seconds % 60);
    }
}
