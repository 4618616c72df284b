/*
 * Creates a redemption code from a name and a numeric second argument: the name is uppercased, the
 * number is validated with Integer.parseInt, and MySQLCodeExecuter stores the pair unless the code
 * already exists.
 */
package ru.garnemex.hc.commands;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import ru.garnemex.hc.mysql.MySQLCodeExecuter;
import ru.garnemex.hc.tools.Utils;

public class CodeCreateCommand implements CommandExecutor {

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // Проверка на игрока
        if (!(sender instanceof Player player)) return false;
        if(!Utils.hasPermission(player, Utils.getString("permissions.code.create"))) return false;
        // At least two arguments are needed; any beyond the second are ignored.
        if(args.length > 1){
            String code = args[0].toUpperCase();
            // Проверяем, что второй аргумент является числом
            boolean isId = true;
            // Only whether parsing succeeds matters; the parsed value is dropped and args[1] is
            // stored as typed, so "+7" passes and is written as "+7", while "7a" or anything past
            // int range is rejected.
            try {
                Integer.parseInt(args[1]);
            } catch (Exception e) {
                isId = false;
            }
            if(!isId){
                Utils.sendMessage(player, Utils.getMessage("code.create_use"), true);
                return false;
            }
            MySQLCodeExecuter executer = new MySQLCodeExecuter();
            // Проверка на код
            if(executer.has(code)){
                Utils.sendMessage(player, Utils.getMessage("code.already"), true);
                executer.close();
                return false;
            }
            executer.write(code, args[1]);
            executer.close();
            Utils.sendMessage(player, Utils.getMessage("code.created"), true);
            return true;
        }
        Utils.sendMessage(player, Utils.getMessage("code.create_use"), true);
        return false;
    }
}
