/*
 * Reloads the plugin config on command and then rebuilds the shared item map
 * ItemOtherDetector.items from it, so item lookups elsewhere see the new definitions. Cache is
 * static and can run without a command instance. AllowRegionFlags separately walks the WorldGuard
 * regions of a named world and fills in missing flags on regions whose id starts with "ps".
 */
package ru.garnemex.hc.commands;

import com.sk89q.worldedit.bukkit.BukkitAdapter;
import com.sk89q.worldguard.WorldGuard;
import com.sk89q.worldguard.protection.flags.Flags;
import com.sk89q.worldguard.protection.flags.StateFlag;
import com.sk89q.worldguard.protection.managers.RegionManager;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;
import com.sk89q.worldguard.protection.regions.RegionContainer;

import java.util.Iterator;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

import ru.garnemex.hc.helper.ItemOtherDetector;
import ru.garnemex.hc.items.Controller;
import ru.garnemex.hc.tools.Utils;

public class CoreCommand implements CommandExecutor {

    private static final StateFlag SAND_FALL = new StateFlag("sand-fall", false);
    private static final StateFlag CREEPER_EXPLOSION_BLOCK_DAMAGE = new StateFlag("creeper-explosion-block-damage", false);
    private static final StateFlag WITHER_BLOCK_DAMAGE = new StateFlag("wither-damage", false);
    private static final StateFlag EGG_SPAWN = new StateFlag("egg-spawn", false);
    private static final StateFlag CREEPER_EXPLOSION = new StateFlag("creeper-explosion", false);


    /**
     * Unlike the other commands here, any sender, console included, may run it once the permission
     * check passes. The reload must come first, because cache reads item definitions from
     * Utils.getConfig().
     */
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if(!Utils.hasPermission(sender, Utils.getPermission("core.reload"))) return false;
        Utils.reloadConfig();
        cache();
        // Сообщаем отправителю, что конфиг был перезагружен
        Utils.sendMessage(sender, Utils.getMessage("core.reload"), true);
        return true;
    }

    /**
     * Clearing first drops entries from the previous load, so afterwards the map holds exactly
     * these eight keys, each mapped to whatever Controller.getItem returns for its settings.item
     * path.
     */
    public static void cache() {
        // Очищение хранилища и повторное кеширование
        ItemOtherDetector.items.clear();
        ItemOtherDetector.items.put("auto", Controller.getItem("settings.item.auto", Utils.getConfig()));
        ItemOtherDetector.items.put("alivetnt", Controller.getItem("settings.item.alivetnt", Utils.getConfig()));
        ItemOtherDetector.items.put("potion", Controller.getItem("settings.item.potion", Utils.getConfig()));
        ItemOtherDetector.items.put("superfire", Controller.getItem("settings.item.superfire", Utils.getConfig()));
        ItemOtherDetector.items.put("random", Controller.getItem("settings.item.random", Utils.getConfig()));
        ItemOtherDetector.items.put("stone", Controller.getItem("settings.item.stone", Utils.getConfig()));
        ItemOtherDetector.items.put("supertnt", Controller.getItem("settings.item.supertnt", Utils.getConfig()));
        ItemOtherDetector.items.put("obidiantnt", Controller.getItem("settings.item.obidiantnt", Utils.getConfig()));
    }

    public void allowRegionFlags(String world) {
        RegionContainer container = WorldGuard.getInstance().getPlatform().getRegionContainer();
        RegionManager manager = container.get(BukkitAdapter.adapt(Bukkit.getWorld(world)));
        // A world with no region manager is skipped silently.
        if(manager == null) return;
        Iterator<Map.Entry<String, ProtectedRegion>> entries = manager.getRegions().entrySet().iterator();
        while (entries.hasNext()) {
            Map.Entry<String, ProtectedRegion> section = entries.next();
            // Only regions whose id starts with "ps" are touched; every other region keeps its
            // flags.
            if (section.getKey().startsWith("ps")) {
                ProtectedRegion region = section.getValue();
                // A flag is set to ALLOW only when the region has no value for it, so an explicit
                // setting is kept: a region with TNT set to DENY keeps DENY but still gains
                // PISTONS ALLOW if pistons were unset.
                if (!region.getFlags().containsKey(Flags.PISTONS))
                    region.setFlag(Flags.PISTONS, StateFlag.State.ALLOW);
                if (!region.getFlags().containsKey(Flags.TNT)) region.setFlag(Flags.TNT, StateFlag.State.ALLOW);
                if (!region.getFlags().containsKey(Flags.OTHER_EXPLOSION))
                    region.setFlag(Flags.OTHER_EXPLOSION, StateFlag.State.ALLOW);
                if (!region.getFlags().containsKey(Flags.GHAST_FIREBALL))
                    region.setFlag(Flags.GHAST_FIREBALL, StateFlag.State.ALLOW);
                if (!region.getFlags().containsKey(Flags.CREEPER_EXPLOSION))
                    region.setFlag(Flags.CREEPER_EXPLOSION, StateFlag.State.ALLOW);
            }
        }
    }
}
