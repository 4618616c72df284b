/*
 * Plugin entry point that loads the config, builds the two persistent-data keys and caches
 * configured items, then binds the command executors and event listeners and starts a repeating
 * WorldGuard flag task. Other classes reach the plugin through getInstance, so onEnable sets it
 * before anything reads the config. The static portals and pharmacists maps hold each player's
 * open menu and are shared with the menu listeners. sendBungeeCommand relays commands over the
 * registered BungeeCord channel, and addTag and hasTag mark items with an integer id under the
 * item-uuid key.
 */
package ru.garnemex.hc.main;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.NamespacedKey;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

import ru.garnemex.hc.commands.CheatCommand;
import ru.garnemex.hc.commands.CheckCommand;
import ru.garnemex.hc.commands.CodeCommand;
import ru.garnemex.hc.commands.CodeCreateCommand;
import ru.garnemex.hc.commands.CodeRemoveCommand;
import ru.garnemex.hc.commands.CoreCommand;
import ru.garnemex.hc.commands.ExtCommand;
import ru.garnemex.hc.commands.ItemCommand;
import ru.garnemex.hc.commands.PharmacistCommand;
import ru.garnemex.hc.events.AliveTntItem;
import ru.garnemex.hc.events.AutoStoveItem;
import ru.garnemex.hc.events.BigPotionHandler;
import ru.garnemex.hc.events.CancelBlockEvent;
import ru.garnemex.hc.events.Events;
import ru.garnemex.hc.events.NetheriteArmorHandler;
import ru.garnemex.hc.items.Controller;
import ru.garnemex.hc.pharmacist.PharmacistHandler;
import ru.garnemex.hc.pharmacist.PharmacistMenu;
import ru.garnemex.hc.portal.PortalHandler;
import ru.garnemex.hc.portal.PortalMenu;

public class Main extends JavaPlugin {

    /**
     * Open portal menus by player; the portal listener looks clicks and closes up here to find the
     * menu.
     */
    public static Map<Player, PortalMenu> portals = new HashMap<>();
    /**
     * Open pharmacist menus by player; PharmacistHandler removes an entry when its inventory
     * closes.
     */
    private static final Map<Player, PharmacistMenu> pharmacists = new HashMap<>();
    private static Main instance;
    // Ключ, под которым лежит номер особого предмета (settings.item.<id>.UUID)
    private static NamespacedKey tagKey;
    /**
     * Key for a big potion's remaining-use count; null until onEnable runs.
     */
    public NamespacedKey BIG_POTION_NBT_KEY;

    @Override
    public void onEnable() {
        // Utils reads the config through getInstance, so this has to come before any code that
        // calls it.
        instance = this;
        tagKey = new NamespacedKey(this, "item-uuid");
        BIG_POTION_NBT_KEY = new NamespacedKey(this, "big-potion");
        // Writes the bundled config.yml only when none exists, so the config reads below find
        // their keys.
        saveDefaultConfig();
        // Bukkit rejects sendPluginMessage on a channel the plugin has not registered, so this
        // must happen before any sendBungeeCommand.
        getServer().getMessenger().registerOutgoingPluginChannel(this, "BungeeCord");
        // Кешируем особые предметы и рамку меню портала
        CoreCommand.cache();
        // Built once here and kept in a static field for every portal menu to reuse.
        PortalMenu.board = Controller.getItem("settings.portal.menu.board", getConfig());

        // check and item also complete tabs, so one instance serves as both executor and
        // completer.
        CheckCommand check = new CheckCommand();
        CoreCommand core = new CoreCommand();
        ItemCommand item = new ItemCommand();
        getCommand("check").setExecutor(check);
        getCommand("check").setTabCompleter(check);
        getCommand("cheat").setExecutor(new CheatCommand());
        getCommand("code").setExecutor(new CodeCommand());
        getCommand("codecreate").setExecutor(new CodeCreateCommand());
        getCommand("coderemove").setExecutor(new CodeRemoveCommand());
        getCommand("core").setExecutor(core);
        getCommand("ext").setExecutor(new ExtCommand());
        getCommand("item").setExecutor(item);
        getCommand("item").setTabCompleter(item);
        getCommand("pharmacist").setExecutor(new PharmacistCommand());

        // Each listener is registered against this plugin, so Bukkit drops them all when it is
        // disabled.
        for (Listener listener : new Listener[]{new Events(), new AliveTntItem(), new AutoStoveItem(), new BigPotionHandler(), new CancelBlockEvent(), new PortalHandler(), new PharmacistHandler()})
            getServer().getPluginManager().registerEvents(listener, this);

        NetheriteArmorHandler.start(this);
        // Флаги регионов WorldGuard: сразу, затем каждую минуту
        new BukkitRunnable() {
            @Override
            public void run() {
                // The core executor built above is reused for every world, by name; delay 0 runs
                // this on the first tick, and the 1200-tick period is 60 s at 20 ticks per second.
                for (World world : getServer().getWorlds()) core.allowRegionFlags(world.getName());
            }
        }.runTaskTimer(this, 0L, 1200L);
    }

    public static Main getInstance() {
        return instance;
    }

    public static Map<Player, PharmacistMenu> getPharmacists() {
        return pharmacists;
    }

    /**
     * Sends the command to BungeeCord through the first online player; with nobody online there is
     * no connection to send it through.
     */
    public void sendBungeeCommand(String command) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            // writeUTF puts a two-byte length before the modified UTF-8 text; the stream writes
            // only to memory, so the IOException path is just wrapped.
            new DataOutputStream(bytes).writeUTF(command);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        for (Player player : getServer().getOnlinePlayers()) {
            player.sendPluginMessage(this, "BungeeCord", bytes.toByteArray());
            return;
        }
    }

    public static void addTag(ItemStack item, int id) {
        ItemMeta meta = item.getItemMeta();
        // getItemMeta hands back a copy, so the tagged meta has to be set back on the item.
        meta.getPersistentDataContainer().set(tagKey, PersistentDataType.INTEGER, id);
        item.setItemMeta(meta);
    }

    public static boolean hasTag(ItemStack item, int id) {
        // Comparing from the Integer side returns false for an untagged item, whose stored value
        // is null, instead of failing on unboxing.
        return Integer.valueOf(id).equals(item.getItemMeta().getPersistentDataContainer().get(tagKey, PersistentDataType.INTEGER));
    }
}
