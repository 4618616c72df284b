/*
 * Runs a 54-slot potion-combining menu for one player. open() registers the menu under its player
 * in Main.getPharmacists() and frames the grid with configured items, leaving slots 9-14 for
 * potions and slot 16 for the result. The potions list is the shared state: after it changes,
 * updateResult() redraws slots 9-16 and builds a result from a clone of the first potion, tagged
 * with the potion count. drop() hands every listed potion back to the player, or onto the ground
 * beside them, and empties the list; drop(ItemStack) does the same for a single item.
 */
package ru.garnemex.hc.pharmacist;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;

import ru.garnemex.hc.items.Controller;
import ru.garnemex.hc.main.Main;
import ru.garnemex.hc.tools.Utils;

public class PharmacistMenu {
    private Player player;
    private Inventory inventory;
    /**
     * Potions placed into the menu, in order; updateResult() shows them from slot 9, and drop()
     * returns them and clears the list.
     */
    private List<ItemStack> potions;
    /**
     * Item shown in slot 16: the configured barrier while fewer than two potions are listed,
     * otherwise the combined potion.
     */
    private ItemStack result = null;

    public PharmacistMenu(Player player) {
        this.setPotions(new ArrayList<>());
        this.setPlayer(player);
        // Six rows of nine slots; every fixed slot index used in open() and updateResult() falls
        // within 0-53.
        this.setInventory(Bukkit.createInventory(this.getPlayer(), 54, Utils.color(Utils.getMessage("pharmacist.title"))));
    }

    public void setPlayer(Player player) {
        this.player = player;
    }

    public Player getPlayer() {
        return this.player;
    }

    public void setPotions(List<ItemStack> potions) {
        this.potions = potions;
    }

    public List<ItemStack> getPotions() {
        return this.potions;
    }

    public void setInventory(Inventory inventory) {
        this.inventory = inventory;
    }

    public Inventory getInventory() {
        return this.inventory;
    }

    public ItemStack getResult() {
        return this.result;
    }

    public void setResult(ItemStack result) {
        this.result = result;
    }

    public void open() {
        Main.getPharmacists().put(this.getPlayer(), this);
        ItemStack board = Controller.getItem("settings.pharmacist.board", Utils.getConfig());
        ItemStack result_board = Controller.getItem("settings.pharmacist.result_board", Utils.getConfig());
        ItemStack barrier = Controller.getItem("settings.pharmacist.barrier", Utils.getConfig());
        ItemStack next = Controller.getItem("settings.pharmacist.next", Utils.getConfig());

        int count;
        // Of slots 0-23, only 0-5 and 18-23 get the board.
        for(count = 0; count <= 23; ++count) {
            if (count <= 5 || count >= 18) {
                this.getInventory().setItem(count, board);
            }
        }

        // Frame around the result slot: slots 6-8, 15, 17 and 24-26 get result_board, while slots
        // 9-14 stay empty for potions.
        for(count = 6; count <= 26; ++count) {
            if (count == 17 || count == 15 || count <= 8 || count >= 24) {
                this.getInventory().setItem(count, result_board);
            }
        }

        // The bottom three rows, slots 27-53, all carry the next item.
        for(count = 27; count <= 53; ++count) {
            this.getInventory().setItem(count, next);
        }

        this.getPlayer().openInventory(this.getInventory());
        // Slot 16 starts with the same barrier that updateResult() shows when there is nothing to
        // combine.
        this.getInventory().setItem(16, barrier);
    }

    public void drop() {
        // An empty list does nothing; otherwise every potion is returned and the list is emptied,
        // so the same potions cannot be handed back twice.
        if (!this.getPotions().isEmpty()) {
            PlayerInventory playerInventory = this.getPlayer().getInventory();
            World world = this.getPlayer().getWorld();
            Location location = this.getPlayer().getLocation();
            Iterator<ItemStack> iterator = this.getPotions().iterator();

            while(iterator.hasNext()) {
                ItemStack potion = iterator.next();
                // Checked again for each potion, because adding one can fill the last empty slot.
                if (this.hasSlot()) {
                    playerInventory.addItem(potion);
                } else {
                    world.dropItem(location, potion);
                }
            }

            this.getPotions().clear();
        }
    }

    /**
     * Same inventory-or-ground rule as drop(), for one item, and the potions list is left
     * untouched.
     */
    public void drop(ItemStack item) {
        PlayerInventory playerInventory = this.getPlayer().getInventory();
        World world = this.getPlayer().getWorld();
        Location location = this.getPlayer().getLocation();
        if (this.hasSlot()) {
            playerInventory.addItem(item);
        } else {
            world.dropItem(location, item);
        }

    }

    /**
     * True when any of slots 0-35 (hotbar and main storage) is empty; armour and offhand slots are
     * not checked, and a slot holding a partial stack counts as taken.
     */
    private boolean hasSlot() {
        boolean hasSlot = false;
        PlayerInventory playerInventory = this.getPlayer().getInventory();

        for(int i = 0; i <= 35; ++i) {
            if (playerInventory.getItem(i) == null) {
                hasSlot = true;
                break;
            }
        }

        return hasSlot;
    }

    public void updateResult() {
        int size = this.getPotions().size();
        ItemStack barrier = Controller.getItem("settings.pharmacist.barrier", Utils.getConfig());
        // Zero or one potion cannot be combined, so the result slot reverts to the barrier.
        if (size <= 1) {
            this.setResult(barrier);
            this.getInventory().setItem(16, this.getResult());
        } else {
            // The result copies the first potion and changes only its name, tag and lore; for
            // example, three listed potions give a clone of the first tagged 3, with 3 in its
            // lore.
            ItemStack clone = this.getPotions().get(0).clone();
            ItemMeta meta = clone.getItemMeta();
            meta.setDisplayName(Utils.color("&#15b6fb&l\u0411&#22aefb&l\u043e&#2ea6fb&l\u043b&#3b9efb&l\u044c&#4896fc&l\u0448&#548efc&l\u0430&#6186fc&l\u044f &#6e7dfc&l\u0431&#7b75fc&l\u0443&#876dfc&l\u0442&#9465fd&l\u044b&#a15dfd&l\u043b&#ad55fd&l\u043a&#ba4dfd&l\u0430"));
            // The potion count goes into the item's persistent data as an integer under
            // BIG_POTION_NBT_KEY, matching the number shown in the lore.
            meta.getPersistentDataContainer().set(Main.getInstance().BIG_POTION_NBT_KEY, PersistentDataType.INTEGER, this.getPotions().size());
            this.createlore(this.getPotions().size(), meta);
            clone.setItemMeta(meta);
            this.setResult(clone);
            this.getInventory().setItem(16, this.getResult());
        }

        int pos;
        // All six potion slots are cleared first, so a shorter list leaves no stale items behind.
        for(pos = 9; pos <= 14; ++pos) {
            this.getInventory().setItem(pos, new ItemStack(Material.AIR));
        }

        pos = 9;

        ItemStack potion;
        // Potions are written in list order starting at slot 9, so the first potion sits in slot 9
        // and the second in slot 10.
        for(Iterator<ItemStack> iterator = this.getPotions().iterator(); iterator.hasNext(); ++pos) {
            potion = iterator.next();
            this.getInventory().setItem(pos, potion);
        }

    }

    /**
     * Builds six lore lines (blank, two fixed text lines, blank, a line ending with amount, blank)
     * and replaces any lore copied from the source potion.
     */
    private void createlore(int amount, ItemMeta meta) {
        List<String> lore = new ArrayList<>();
        lore.add(" ");
        lore.add(Utils.color("&f\u0411\u0443\u0442\u044b\u043b\u043a\u0430 \u0438\u0437 \u043a\u043e\u0442\u043e\u0440\u043e\u0439"));
        lore.add(Utils.color("&f\u043c\u043e\u0436\u043d\u043e \u043f\u0438\u0442\u044c \u043c\u043d\u043e\u0433\u043e \u0440\u0430\u0437."));
        lore.add(" ");
        lore.add(Utils.color("&f\u0418\u0441\u043f\u043e\u043b\u044c\u0437\u043e\u0432\u0430\u043d\u0438\u0439: &e" + amount));
        lore.add(" ");
        meta.setLore(lore);
    }
}
