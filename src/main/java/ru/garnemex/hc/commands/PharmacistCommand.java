/*
 * Command executor that opens a fresh pharmacist menu for the player who ran it; any other sender,
 * such as the console, only gets the configured console message.
 */
package ru.garnemex.hc.commands;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import ru.garnemex.hc.pharmacist.PharmacistMenu;
import ru.garnemex.hc.tools.Utils;

/**
 * Opens the pharmacist menu; players only.
 */
public class PharmacistCommand implements CommandExecutor {

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        if (!(sender instanceof Player player)) {
            Utils.sendMessage(sender, Utils.getMessage("console"), true);
            return true;
        }
        // Открываем меню фармацевта
        new PharmacistMenu(player).open();
        // Returning true on both paths keeps Bukkit from printing the command's usage line.
        return true;
    }
}
