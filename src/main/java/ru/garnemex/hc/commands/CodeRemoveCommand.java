/*
 * Deletes an existing redemption code: the argument is uppercased, looked up through
 * MySQLCodeExecuter and removed only when present, with the executer closed on both the not-found
 * and the success path.
 */
package ru.garnemex.hc.commands;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import ru.garnemex.hc.mysql.MySQLCodeExecuter;
import ru.garnemex.hc.tools.Utils;

public class CodeRemoveCommand implements CommandExecutor {

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // Проверка на игрока
        if (!(sender instanceof Player player)) return false;
        if(!Utils.hasPermission(player, Utils.getString("permissions.code.remove"))) return false;
        // Arguments after the code are ignored; with none, the removal usage message is shown and
        // false is returned.
        if(args.length > 0){
            String code = args[0].toUpperCase();
            MySQLCodeExecuter executer = new MySQLCodeExecuter();
            // Проверка на код
            if(!executer.has(code)){
                Utils.sendMessage(player, Utils.getMessage("code.not_found"), true);
                executer.close();
                return false;
            }
            // Удаление кода
            executer.remove(code);
            executer.close();
            Utils.sendMessage(player, Utils.getMessage("code.removed"), true);
            return true;
        }
        Utils.sendMessage(player, Utils.getMessage("code.remove_use"), true);
        return false;
    }
}
