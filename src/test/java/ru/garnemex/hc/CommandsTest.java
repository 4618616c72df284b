/*
 * Tests of the admin and utility commands: /core reloading the config and cached items, the
 * periodic WorldGuard flags on ps_ regions, /ext, and /item giving tagged items with tab
 * completion.
 */
package ru.garnemex.hc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

import com.sk89q.worldedit.bukkit.BukkitAdapter;
import com.sk89q.worldguard.WorldGuard;
import com.sk89q.worldguard.protection.flags.Flags;
import com.sk89q.worldguard.protection.flags.StateFlag;
import com.sk89q.worldguard.protection.managers.RegionManager;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;

import ru.garnemex.hc.helper.ItemOtherDetector;
import ru.garnemex.hc.main.Main;
import ru.garnemex.hc.tools.Utils;

class CommandsTest extends ServerTest {

    @Test
    void coreReloadsConfigAndItems() throws Exception {
        Path config = new File(plugins, "HC/config.yml").toPath();
        // Edits the config file on disk so the reload shows up in the /ext reply.
        Files.writeString(config, Files.readString(config).replace("Вы потушены.", "Потушено!"));
        ItemOtherDetector.items.clear();
        // The reload refills the cleared item cache with the 8 ids in the test config.
        assertEquals(List.of(message("core.reload")), consoleTypes("core"));
        assertEquals(8, ItemOtherDetector.items.size());
        assertEquals(List.of(Utils.color(Utils.getMessage("prefix") + "&aПотушено!")), type(steve, "/ext"));
        // Alex lacks the permission: after the refusal Bukkit prints the usage /core, so the
        // executor returned false.
        assertEquals(List.of(message("permission"), "/core"), type(alex, "/core"));
    }

    @Test
    void psRegionsGetDefaultFlags() {
        RegionManager manager = WorldGuard.getInstance().getPlatform().getRegionContainer().get(BukkitAdapter.adapt(server.getWorld("world")));
        ProtectedRegion home = new ProtectedRegion("ps_home"), base = new ProtectedRegion("ps_base"), spawn = new ProtectedRegion("spawn");
        base.setFlag(Flags.TNT, StateFlag.State.DENY);
        List.of(home, base, spawn).forEach(manager::addRegion);
        // One tick runs the zero-delay flag task: both ps_ regions gain the five flags as ALLOW,
        // except that ps_base keeps its TNT DENY, and spawn gets none.
        server.tick();
        for (StateFlag flag : List.of(Flags.PISTONS, Flags.TNT, Flags.OTHER_EXPLOSION, Flags.GHAST_FIREBALL, Flags.CREEPER_EXPLOSION)) {
            assertEquals(StateFlag.State.ALLOW, home.getFlags().get(flag));
            assertEquals(flag == Flags.TNT ? StateFlag.State.DENY : StateFlag.State.ALLOW, base.getFlags().get(flag));
        }
        assertTrue(spawn.getFlags().isEmpty());
    }

    @Test
    void extPutsOutSender() {
        steve.setFireTicks(100);
        assertEquals(List.of(message("ext.command")), type(steve, "/ext"));
        // /ext clears the sender's fire; from the console it only gets the console message.
        assertEquals(0, steve.getFireTicks());
        assertEquals(message("console"), consoleTypes("ext").get(0));
    }

    @Test
    void itemGivesTaggedItem() {
        // The console gives auto, a netherite pickaxe carrying settings.item.auto.UUID as its tag.
        assertEquals(List.of(message("item.successfully")), consoleTypes("item Alex auto"));
        ItemStack given = alex.getInventory().getItem(0);
        assertEquals(Material.NETHERITE_PICKAXE, given.getType());
        assertTrue(Main.hasTag(given, Utils.getInt("settings.item.auto.UUID")));

        assertEquals(message("item.no_item"), consoleTypes("item Alex nothing").get(0));
        assertEquals(message("offline"), consoleTypes("item Bob auto").get(0));
        assertEquals(message("item.use"), consoleTypes("item Alex").get(0));

        // With slots 0 to 35 full the TNT cannot be stored and is dropped at Alex's position, y
        // 64.
        for (int slot = 0; slot <= 35; slot++) alex.getInventory().setItem(slot, new ItemStack(Material.STONE));
        consoleTypes("item Alex alivetnt");
        Item dropped = (Item) alex.getWorld().getEntities().get(0);
        assertEquals(Material.TNT, dropped.getItemStack().getType());
        assertEquals(64, dropped.getLocation().getY());

        PluginCommand item = server.getCommand("item");
        assertEquals(List.of("Alex"), item.getTabCompleter().onTabComplete(steve, item, "item", new String[]{"A"}));
        // The first argument completes online names, the second the item ids matching the prefix.
        assertEquals(List.of("auto", "alivetnt"), item.getTabCompleter().onTabComplete(steve, item, "item", new String[]{"Alex", "a"}));
    }
}
