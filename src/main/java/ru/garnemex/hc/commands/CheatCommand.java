package ru.garnemex.hc.commands;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import ru.garnemex.hc.main.Main;
import ru.garnemex.hc.tools.Utils;

public class CheatCommand implements CommandExecutor {

    /**
     * Only a player under check, marked with the ucheck metadata, can confess, and only with no
     * arguments. Removing the metadata also stops the check's reminder timer on its next tick.
     */
    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // Проверяем есть ли игрок
        if (!(sender instanceof Player)) {
            Utils.sendMessage(sender, Utils.getConfig().getString("messages.console"), true); // Отправляем сообщение в консоль
            return true;
        }
        // Создаём игрока
        Player p = (Player) sender;
        // Проверяем, находится ли игрок на проверке
        if(!p.hasMetadata("ucheck")){
            Utils.sendMessage(p, Utils.getConfig().getString("messages.check.meta"), true); // Отправляем сообщение игроку
            return true;
        }
        // Если аргументы не введены
        if (args.length == 0) {
            // Удаляем мету
            p.removeMetadata("ucheck", Main.getInstance());
            // Отправляем команду на BungeeCord, что игрок признался в читах
            Main.getInstance().sendBungeeCommand(Utils.getString("commands.check.command_cheater").replace("<player>", p.getName()));
            return true;
        }
        return true;
    }

}
