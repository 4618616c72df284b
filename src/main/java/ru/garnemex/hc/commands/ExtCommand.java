/*
 * Lets a permitted player put out their own fire: the console gets the console message, and a
 * player who passes the ext.use permission check is told so and has fire ticks set to zero, which
 * ends any burning.
 */
package ru.garnemex.hc.commands;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import ru.garnemex.hc.tools.Utils;

public class ExtCommand implements CommandExecutor {

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        if(!(sender instanceof Player player)){
            Utils.sendMessage(sender, Utils.getMessage("console"), true);
            return false;
        }
        if(!Utils.hasPermission(player, Utils.getPermission("ext.use"))) return false;
        // Отправляем сообщение
        Utils.sendMessage(player, Utils.getMessage("ext.command"), true);
        // Тушим игрока
        player.setFireTicks(0);
        return true;
    }
}
