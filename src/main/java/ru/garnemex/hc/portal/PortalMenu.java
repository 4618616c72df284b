/*
 * Drives a 45-slot menu in which a player fills twelve key slots with ender eyes to turn an end
 * portal frame block into an end portal. The constructor builds and opens the inventory, then
 * registers the menu in Main.portals under its player. After setFilling(), update() redraws the
 * eyes and calls confirm() once filling reaches twelve; confirm() converts the block only if it is
 * still a frame. cancel() unregisters the menu and gives back one eye per filled slot.
 */
package ru.garnemex.hc.portal;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

import ru.garnemex.hc.commands.ItemCommand;
import ru.garnemex.hc.main.Main;
import ru.garnemex.hc.tools.Utils;

public class PortalMenu {
    /**
     * The twelve key slots in fill order; eye number n goes to the n-th entry, so a filling of 3
     * shows eyes in slots 3, 4 and 5.
     */
    private static final List<Integer> keys = Arrays.asList(3, 4, 5, 11, 15, 20, 24, 29, 33, 39, 40, 41);
    /**
     * Filler for every non-key slot; it starts null and is read each time a menu is built.
     */
    public static ItemStack board = null;

    private Player player;
    private int filling;
    private Inventory portal;
    private Block block;

    public PortalMenu(Player player, Block block) {
        this.setFilling(0);
        this.setBlock(block);
        this.setPlayer(player);
        // filling must be set before the inventory is built. The menu is registered only after it
        // opens.
        this.setPortal(this.createPortal());
        this.getPlayer().openInventory(this.getPortal());
        Main.portals.put(this.getPlayer(), this);
    }

    public void update() {
        // Every key slot is cleared first, so a lower filling also removes eyes that were shown
        // before.
        Iterator<Integer> iterator = this.getKeys().iterator();

        while(iterator.hasNext()) {
            int key = iterator.next();
            this.getPortal().setItem(key, new ItemStack(Material.AIR));
        }

        // filling runs from 0 to 12. At 12 the portal activates; below that, the first filling key
        // slots show an eye.
        int filling = this.getFilling();
        if (filling != 0) {
            if (filling == 12) {
                this.confirm();
            } else {
                ItemStack eye = new ItemStack(Material.ENDER_EYE, 1);

                for(int index = 1; index <= filling; ++index) {
                    this.getPortal().setItem(this.getKeys().get(index - 1), eye);
                }
            }
        }

    }

    private void confirm() {
        // The block is checked again when confirming; if it is null or no longer a frame, the menu
        // only closes and nothing is converted.
        if (this.getBlock() != null && this.getBlock().getType() == Material.END_PORTAL_FRAME) {
            this.getBlock().setType(Material.END_PORTAL);
            Main.portals.remove(this.getPlayer());
            this.getPlayer().closeInventory();
            Utils.sendMessage(player, Utils.getMessage("portal.activation"), true);
        } else {
            this.getPlayer().closeInventory();
        }

    }

    public void cancel() {
        Main.portals.remove(this.getPlayer());
        if (this.getFilling() != 0) {
            // One eye per filled slot is given back, so a filling of 5 returns a stack of five; at
            // 0 nothing is given.
            ItemStack eye = new ItemStack(Material.ENDER_EYE, this.getFilling());
            ItemCommand.addItem(this.getPlayer(), eye);
        }

    }

    private Inventory createPortal() {
        Inventory result = Bukkit.createInventory(this.getPlayer(), 45, Utils.getSetting("portal.menu.title"));

        // The 33 slots that are not keys get the board, leaving the twelve key slots empty.
        for(int i = 0; i < 45; ++i) {
            if (!this.getKeys().contains(i)) {
                result.setItem(i, getBoard());
            }
        }

        return result;
    }

    public Player getPlayer() {
        return this.player;
    }

    public Block getBlock() {
        return this.block;
    }

    public int getFilling() {
        return this.filling;
    }

    public Inventory getPortal() {
        return this.portal;
    }

    private static List<Integer> getKeys() {
        return keys;
    }

    private static ItemStack getBoard() {
        return board;
    }

    private void setPlayer(Player player) {
        this.player = player;
    }

    private void setBlock(Block block) {
        this.block = block;
    }

    public void setFilling(int filling) {
        this.filling = filling;
    }

    private void setPortal(Inventory portal) {
        this.portal = portal;
    }
}
