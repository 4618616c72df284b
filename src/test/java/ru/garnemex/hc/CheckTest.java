/*
 * Integration tests of the player check: starting one, its rules, ending it with a verdict,
 * /cheat, what a checked player may still do and leaving mid-check. They run with players steve
 * and alex, where Steve may check and Alex may not, and read results from chat, console lines, the
 * checks table and the ucheck metadata mark.
 */
package ru.garnemex.hc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import net.milkbowl.vault.chat.Chat;
import ru.garnemex.hc.tools.Utils;

class CheckTest extends ServerTest {

    private List<String> console() {
        return server.getConsoleSender().messages;
    }

    /**
     * Fires the event through the server and reports whether a listener cancelled it.
     */
    private boolean cancelled(Event event) {
        return call(event).isCancelled();
    }

    /**
     * Each check writes a checks row with Steve as checker, so rows are removed after every test
     * to keep counts at 1.
     */
    @AfterEach
    void removeRows() throws Exception {
        sql("DELETE FROM checks WHERE checker = ?", "Steve");
    }

    /**
     * Starting a check dispatches afk for the target, logs one row and marks the target; reminders
     * (chat plus title) arrive on the next tick and repeat, with a second title within the
     * following 200 ticks.
     */
    @Test
    void startsCheckAndRemindsUntilTheMarkIsGone() throws Exception {
        steve.chat("/check Alex");
        assertEquals("Unknown command: afk Alex", last(console()));
        assertEquals(1, sql("SELECT COUNT(*) FROM checks WHERE target = ? AND checker = ?", "Alex", "Steve"));
        assertTrue(alex.hasMetadata("ucheck"));
        assertEquals(message("check.admin").replace("<player>", "Alex"), last(steve.messages));

        server.tick();
        assertEquals(message("check.spam_chat").replace("<sender>", "Steve"), last(alex.messages));
        assertEquals(List.of(Utils.color(Utils.getString("messages.check.spam_title"))), alex.titles);
        for (int i = 0; i < 200; i++) server.tick();
        assertEquals(2, alex.titles.size());
        // Without the mark the reminders stop, so 400 further ticks add no title.
        alex.removeMetadata("ucheck", plugin);
        for (int i = 0; i < 400; i++) server.tick();
        assertEquals(2, alex.titles.size());
    }

    /**
     * Refusals in order: no permission, no target, offline target, oneself in another case, an op
     * target who bypasses, and a second check on a player already under check.
     */
    @Test
    void startRules() {
        alex.chat("/check Steve");
        assertEquals(message("permission"), last(alex.messages));
        steve.chat("/check");
        assertEquals(message("check.usage"), last(steve.messages));
        steve.chat("/check Bob");
        assertEquals(message("offline"), last(steve.messages));
        steve.chat("/check steve");
        assertEquals(message("check.myself"), last(steve.messages));
        server.join("Admin").setOp(true);
        steve.chat("/check Admin");
        assertEquals(message("check.bypass").replace("<player>", "Admin"), last(steve.messages));
        steve.chat("/check Alex");
        steve.chat("/check Alex");
        assertEquals(message("check.already").replace("<player>", "Alex"), last(steve.messages));
    }

    /**
     * Each verdict ends the check and maps to a message key and a commands.check key; in that
     * command <player> is the checker and <target> the checked player, and it goes out over
     * BungeeCord before unafk runs on the console.
     */
    @Test
    void verdictsEndTheCheck() {
        Map<String, List<String>> verdicts = Map.of("cancel", List.of("cheat", "command_main"), "deleted", List.of("cheat", "command_deleted"),
                "uncultured", List.of("cheat", "command_uncultured"), "leave", List.of("leave", "command_oncheckleave"),
                "ignore", List.of("ignore", "command_ignore"), "confessed", List.of("confessed", "command_confessed"));
        verdicts.forEach((verdict, keys) -> {
            steve.chat("/check Alex");
            console().clear();
            steve.chat("/check Alex " + verdict);
            assertFalse(alex.hasMetadata("ucheck"), verdict);
            assertEquals(message("check." + keys.get(0)).replace("<player>", "Alex"), last(steve.messages), verdict);
            String command = Utils.getString("commands.check." + keys.get(1)).replace("<player>", "Steve").replace("<target>", "Alex");
            assertEquals(List.of("[BungeeCord] " + command, "Unknown command: unafk Alex"), console(), verdict);
        });
    }

    /**
     * confirm ends the check quietly: the target sees the completion message with Steve's Vault
     * prefix coloured in, and no plugin message is sent.
     */
    @Test
    void confirmSendsCompletionWithVaultPrefix() {
        server.getServicesManager().load(Chat.class).setPlayerPrefix(steve, "&c[Админ] ");
        steve.chat("/check Alex");
        steve.chat("/check Alex confirm");
        assertFalse(alex.hasMetadata("ucheck"));
        assertEquals(message("check.\u0441ompletion").replace("<prefix>", Utils.color("&c[Админ] ")).replace("<sender>", "Steve"), last(alex.messages));
        assertEquals(message("check.confirm").replace("<player>", "Alex"), last(steve.messages));
        assertTrue(server.getMessenger().sent.isEmpty());
    }

    /**
     * confirm on a player not under check gives check.wrong; an unknown verdict changes nothing
     * and sends Steve no reply.
     */
    @Test
    void verdictRules() {
        steve.chat("/check Alex confirm");
        assertEquals(message("check.wrong"), last(steve.messages));
        steve.chat("/check Alex");
        int said = steve.messages.size();
        steve.chat("/check Alex nothing");
        assertTrue(alex.hasMetadata("ucheck"));
        assertEquals(said, steve.messages.size());
    }

    /**
     * Verdicts are completed only in the second argument and filtered by prefix; for the first,
     * null lets Bukkit fall back to its own player-name completion.
     */
    @Test
    void completesVerdicts() {
        PluginCommand check = server.getCommand("check");
        assertEquals(List.of("confirm", "confessed"), check.getTabCompleter().onTabComplete(steve, check, "check", new String[]{"Alex", "co"}));
        assertNull(check.getTabCompleter().onTabComplete(steve, check, "check", new String[]{"Al"}));
    }

    /**
     * /cheat from the checked player ends the check with a fixed tempban; without an active check
     * it answers check.meta, and the console is refused.
     */
    @Test
    void cheatConfesses() {
        steve.chat("/check Alex");
        alex.chat("/cheat");
        assertFalse(alex.hasMetadata("ucheck"));
        assertEquals("[BungeeCord] tempban Alex 14d Признание в читах", last(console()));
        alex.chat("/cheat");
        assertEquals(message("check.meta"), last(alex.messages));
        server.dispatchCommand(server.getConsoleSender(), "cheat");
        assertEquals(message("console"), last(console()));
    }

    /**
     * A checked player is held: /ext yields no output at all, while /msg reaches the server as an
     * unknown command. Horizontal moves are cancelled but a fall is allowed unless flying; chat,
     * block changes, interaction, dropping, inventory clicks and damage events involving Alex are
     * all cancelled.
     */
    @Test
    void checkedPlayerIsHeld() {
        steve.chat("/check Alex");
        int said = alex.messages.size();
        alex.chat("/ext");
        assertEquals(said, alex.messages.size());
        alex.chat("/msg Steve привет");
        assertEquals("Unknown command: msg Steve привет", last(alex.messages));

        Location here = alex.getLocation();
        assertTrue(cancelled(new AsyncPlayerChatEvent(alex, "привет")));
        assertTrue(cancelled(new PlayerMoveEvent(alex, here, alex.getLocation().add(1, 0, 0))));
        assertFalse(cancelled(new PlayerMoveEvent(alex, here, alex.getLocation().add(0, -1, 0))));
        alex.setFlying(true);
        assertTrue(cancelled(new PlayerMoveEvent(alex, here, alex.getLocation().add(0, -1, 0))));
        assertTrue(cancelled(new BlockBreakEvent(alex.getWorld().getBlockAt(1, 64, 0), alex)));
        assertTrue(cancelled(new BlockPlaceEvent(alex.getWorld().getBlockAt(1, 64, 0), alex, new ItemStack(org.bukkit.Material.STONE))));
        assertTrue(cancelled(new PlayerInteractEvent(alex, Action.RIGHT_CLICK_BLOCK, alex.getWorld().getBlockAt(1, 64, 0))));
        assertTrue(cancelled(new PlayerDropItemEvent(alex)));
        assertTrue(cancelled(new InventoryClickEvent(alex, alex.getInventory(), 0)));
        assertTrue(cancelled(new EntityDamageEvent(alex)));
        assertTrue(cancelled(new EntityDamageByEntityEvent(alex, steve)));
    }

    /**
     * Quitting and being kicked each clear the mark and send the leave ban once, followed by
     * unafk; Bob joins afresh on each pass.
     */
    @Test
    void leavingDuringCheckSendsLeaveCommandOnce() {
        for (boolean kick : new boolean[]{false, true}) {
            Player bob = server.join("Bob");
            steve.chat("/check Bob");
            console().clear();
            if (kick) server.kick(bob);
            else server.quit(bob);
            assertFalse(bob.hasMetadata("ucheck"));
            assertEquals(List.of("[BungeeCord] ban Bob Выход с проверки", "Unknown command: unafk Bob"), console());
        }
    }
}
