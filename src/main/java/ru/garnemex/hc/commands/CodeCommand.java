/*
 * Redeems a code typed by a player: the code is uppercased, checked through MySQLCodeExecuter for
 * existence and for earlier use by this player, then marked and recorded, after which the console
 * runs each command listed under settings.code.<CODE>.
 */
package ru.garnemex.hc.commands;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import ru.garnemex.hc.mysql.MySQLCodeExecuter;
import ru.garnemex.hc.tools.Utils;

public class CodeCommand implements CommandExecutor {

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // Проверка на игрока
        if (!(sender instanceof Player player)) return false;
        if(!Utils.hasPermission(player, Utils.getString("permissions.code.command"))) return false;
        if(args.length > 0){
            // Uppercasing makes codes case-insensitive: "bonus" and "Bonus" both look up BONUS,
            // including the settings.code.BONUS command list.
            String code = args[0].toUpperCase();
            MySQLCodeExecuter executer = new MySQLCodeExecuter();
            // Проверка на код
            if(!executer.has(code)){
                Utils.sendMessage(player, Utils.getMessage("code.not_found"), true);
                executer.close();
                return false;
            }
            // Проверка на "Использовал ли бедолага код уже раньше"
            if(executer.already(player, code)){
                Utils.sendMessage(player, Utils.getMessage("code.already_use"), true);
                executer.close();
                return false;
            }
            // Приём кода
            executer.update(code);
            executer.addPlayer(player, code);
            // The executer is closed on every exit path, and here before any reward command is
            // dispatched.
            executer.close();
            // Проверка на список команд
            for(String str : Utils.getStringList("settings.code." + code))
                Bukkit.dispatchCommand(Bukkit.getConsoleSender(), str.replace("<player>", player.getName()));
            Utils.sendMessage(player, Utils.getMessage("code.successfully"), true);
            return true;
        }
        Utils.sendMessage(player, Utils.getMessage("code.use"), true);
        // Returning false here and on each refusal also lets Bukkit print the command's usage
        // text.
        return false;
    }
}
