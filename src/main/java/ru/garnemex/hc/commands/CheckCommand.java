/*
 * Runs the staff check workflow: a staff member names an online player, who is then marked with
 * "ucheck" metadata and reminded on a repeating timer until a second command closes the check with
 * an outcome keyword. Starting a check dispatches the configured on-AFK console command, records
 * the target and staff names through MySQLProductsExecuter and attaches the metadata, whose value
 * is the staff Player. Each outcome removes that metadata, sends its configured command to
 * BungeeCord (all but confirm) and dispatches the off-AFK console command. The metadata is the
 * shared state: the already-checked guard, the finish guard and the timer all read it, and the
 * cheat command executor also removes it.
 */
package ru.garnemex.hc.commands;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.scheduler.BukkitRunnable;

import ru.garnemex.hc.helper.VaultHelper;
import ru.garnemex.hc.main.Main;
import ru.garnemex.hc.mysql.MySQLProductsExecuter;
import ru.garnemex.hc.tools.Utils;

public class CheckCommand implements CommandExecutor, TabCompleter, Listener {

    public static ArrayList<Player> check = new ArrayList<Player>();

    /**
     * Every path returns true, so Bukkit never prints the plugin.yml usage and each wrong input is
     * answered with a config message instead. Guards run in a fixed order: console sender,
     * permission, missing nick, offline target, self-check, bypass; only then does the argument
     * count choose between starting a check (one argument) and finishing it (two arguments).
     */
    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        if (!(sender instanceof Player)) { // Проверяем есть ли игрок
            Utils.sendMessage(sender, Utils.getConfig().getString("messages.console"), true); // Отправляем сообщение в консоль
            return true; // Если нет, то возвращаем
        }
        // Создаём игрока
        Player p = (Player) sender;
        if (!Utils.hasPermission(p, Utils.getString("permissions.check.command"))) return true;
        if (args.length == 0) { // Если аргументы не введены
            Utils.sendMessage(p, Utils.getConfig().getString("messages.check.usage"), true); // Отправляем сообщение с помощью
            return true; // Завершаем метод
        } else {
            // Создаём строковую переменнтую ника
            String nick = args[0];
            // Создаём игрока которого будем проверять
            Player target = Bukkit.getPlayer(nick);
            // Проверяем есть ли игрока
            if (target == null) {
                Utils.sendMessage(p, Utils.getConfig().getString("messages.offline"), true);
                return true;
            } else {
                // Проверяем проверяет ли админ сам себя
                if (target.equals(p)) {
                    Utils.sendMessage(p, Utils.getConfig().getString("messages.check.myself"), true);
                    return true;
                } else {
                    // Проверяем, нет ли у игрока обхода проверки
                    if (!target.hasPermission(Utils.getString("permissions.check.bypass")) && !target.isOp()) {
                        // Проверяем введено ли 2 или 1 аргумент ( Если 1 то проверяем активирует ли админ проверку )
                        if (args.length == 1) {
                            // Stops a second start on the same target, which would attach the
                            // metadata again and launch a second reminder timer alongside the
                            // first.
                            if (target.hasMetadata("ucheck")) {
                                Utils.sendMessage(p, Utils.getConfig().getString("messages.check.already").replace("<player>", target.getName()), true);
                                return true;
                            } else {
                                // In every command template here, <player> becomes the staff
                                // member's name and <target> the checked player's; with staff Alex
                                // and target Steve, a template "afk <target>" is dispatched by the
                                // console as "afk Steve".
                                Bukkit.dispatchCommand(Bukkit.getConsoleSender(), Main.getInstance().getConfig().getString("commands.check.on_afk_command").replace("<player>", p.getName()).replace("<target>", target.getName()));
                                // The target and staff names are written and the executer is
                                // closed before the metadata is attached and the admin is
                                // notified.
                                MySQLProductsExecuter executer = new MySQLProductsExecuter();
                                executer.put(target.getName(), p.getName());
                                executer.close();
                                // Ставим мету игроку
                                target.setMetadata("ucheck", new FixedMetadataValue(Main.getInstance(), p));
                                // Отправляем сообщение админу что игрок успешно проверяется
                                Utils.sendMessage(p, Utils.getConfig().getString("messages.check.admin").replace("<player>", target.getName()), true);
                                // Запускаем таймер
                                new BukkitRunnable(){
                                    // The first run is immediate (delay 0) and later runs follow
                                    // every commands.check.cooldowns.broadcast seconds times 20
                                    // ticks, so a value of 30 gives a period of 600 ticks.
                                    @Override
                                    public void run() {
                                        // The timer keeps no flag of its own and reads the
                                        // metadata, so whatever removes "ucheck", an outcome below
                                        // or the cheat command, stops the reminders at the next
                                        // run.
                                        if(!target.hasMetadata("ucheck")){
                                            cancel();
                                            // Если метадата пропала, вырубаем таймер
                                        } else {
                                            Utils.sendMessage(target, Utils.getConfig().getString("messages.check.spam_chat").replace("<sender>", p.getName()), true);
                                            // Title timings are in ticks: 15 fade-in, 60 stay and
                                            // 15 fade-out, that is 0.75, 3 and 0.75 seconds.
                                            target.sendTitle(Utils.color(Utils.getString("messages.check.spam_title")), Utils.color(Utils.getString("messages.check.spam_auctionbar")), 15, 60, 15);
                                        }
                                    }
                                }.runTaskTimer(Main.getInstance(), 0L, (Utils.getInt("commands.check.cooldowns.broadcast") * 20));
                            }
                        } else if (args.length == 2) {
                            // Finishing needs an active check; without the metadata no outcome
                            // runs and nothing is sent anywhere.
                            if (!target.hasMetadata("ucheck")) {
                                Utils.sendMessage(p, Utils.getConfig().getString("messages.check.wrong"), true);
                                return true;
                            } else {
                                // The outcomes are separate if statements rather than else-if, but
                                // all compare the same args[1] ignoring case, so at most one
                                // matches. An unknown keyword matches none, which leaves the check
                                // active and reports nothing.
                                if (args[1].equalsIgnoreCase("cancel")) { // Проверяем написал ли админ после ника cancel (Отмена проверки)
                                    target.removeMetadata("ucheck", Main.getInstance()); // Убираем у игрока проверку
                                    // Cancel, deleted and uncultured all reuse
                                    // messages.check.cheat for the staff notice, while leave,
                                    // ignore and confessed each use their own message key.
                                    Utils.sendMessage(p, Utils.getConfig().getString("messages.check.cheat").replace("<player>", target.getName()), true);
                                    // The BungeeCord command is sent before the local off-AFK
                                    // console command in every outcome that sends one.
                                    String command = Main.getInstance().getConfig().getString("commands.check.command_main").replace("<player>", p.getName()).replace("<target>", target.getName());
                                    Main.getInstance().sendBungeeCommand(command);
                                    Bukkit.dispatchCommand(Bukkit.getConsoleSender(), Main.getInstance().getConfig().getString("commands.check.off_afk_command").replace("<player>", p.getName()).replace("<target>", target.getName()));
                                }
                                // Same sequence as cancel; only the config key command_deleted
                                // differs.
                                if (args[1].equalsIgnoreCase("deleted")) { // Проверяем написал ли админ после ника deleted (Удален)
                                    target.removeMetadata("ucheck", Main.getInstance()); // Убираем у игрока проверку
                                    Utils.sendMessage(p, Utils.getConfig().getString("messages.check.cheat").replace("<player>", target.getName()), true);
                                    String command = Main.getInstance().getConfig().getString("commands.check.command_deleted").replace("<player>", p.getName()).replace("<target>", target.getName());
                                    Main.getInstance().sendBungeeCommand(command);
                                    Bukkit.dispatchCommand(Bukkit.getConsoleSender(), Main.getInstance().getConfig().getString("commands.check.off_afk_command").replace("<player>", p.getName()).replace("<target>", target.getName()));
                                }
                                if (args[1].equalsIgnoreCase("uncultured")) { // Проверяем написал ли админ после ника uncultured (Не признал)
                                    target.removeMetadata("ucheck", Main.getInstance()); // Убираем у игрока проверку
                                    Utils.sendMessage(p, Utils.getConfig().getString("messages.check.cheat").replace("<player>", target.getName()), true);
                                    String command = Main.getInstance().getConfig().getString("commands.check.command_uncultured").replace("<player>", p.getName()).replace("<target>", target.getName());
                                    Main.getInstance().sendBungeeCommand(command);
                                    Bukkit.dispatchCommand(Bukkit.getConsoleSender(), Main.getInstance().getConfig().getString("commands.check.off_afk_command").replace("<player>", p.getName()).replace("<target>", target.getName()));
                                }
                                if (args[1].equalsIgnoreCase("leave")) { // Проверяем написал ли админ после ника leave (Вышел во время проверки)
                                    target.removeMetadata("ucheck", Main.getInstance()); // Убираем у игрока проверку
                                    Utils.sendMessage(p, Utils.getConfig().getString("messages.check.leave").replace("<player>", target.getName()), true);
                                    String command = Main.getInstance().getConfig().getString("commands.check.command_oncheckleave").replace("<player>", p.getName()).replace("<target>", target.getName());
                                    Main.getInstance().sendBungeeCommand(command);
                                    Bukkit.dispatchCommand(Bukkit.getConsoleSender(), Main.getInstance().getConfig().getString("commands.check.off_afk_command").replace("<player>", p.getName()).replace("<target>", target.getName()));
                                }
                                if (args[1].equalsIgnoreCase("ignore")) { // Проверяем написал ли админ после ника ignore (Игнорировать)
                                    target.removeMetadata("ucheck", Main.getInstance()); // Убираем у игрока проверку
                                    Utils.sendMessage(p, Utils.getConfig().getString("messages.check.ignore").replace("<player>", target.getName()), true);
                                    String command = Main.getInstance().getConfig().getString("commands.check.command_ignore").replace("<player>", p.getName()).replace("<target>", target.getName());
                                    Main.getInstance().sendBungeeCommand(command);
                                    Bukkit.dispatchCommand(Bukkit.getConsoleSender(), Main.getInstance().getConfig().getString("commands.check.off_afk_command").replace("<player>", p.getName()).replace("<target>", target.getName()));
                                }
                                if (args[1].equalsIgnoreCase("confessed")) { // Проверяем написал ли админ после ника confessed (Признался)
                                    target.removeMetadata("ucheck", Main.getInstance()); // Убираем у игрока проверку
                                    Utils.sendMessage(p, Utils.getConfig().getString("messages.check.confessed").replace("<player>", target.getName()), true);
                                    String command = Main.getInstance().getConfig().getString("commands.check.command_confessed").replace("<player>", p.getName()).replace("<target>", target.getName());
                                    Main.getInstance().sendBungeeCommand(command);
                                    Bukkit.dispatchCommand(Bukkit.getConsoleSender(), Main.getInstance().getConfig().getString("commands.check.off_afk_command").replace("<player>", p.getName()).replace("<target>", target.getName()));
                                }
                                // Confirm is the only outcome that sends nothing to BungeeCord;
                                // instead the checked player receives a completion message naming
                                // the staff member.
                                if (args[1].equalsIgnoreCase("confirm")) { // Проверяем написал ли админ после ника confirm (Подтвердить)
                                    target.removeMetadata("ucheck", Main.getInstance()); // Убираем у игрока проверку
                                    // The prefix comes from the Vault chat provider through
                                    // VaultHelper and is substituted for <prefix> in the message
                                    // shown to the target.
                                    String prefix = VaultHelper.getChat().getPlayerPrefix(p);
                                    Utils.sendMessage(target, Utils.getConfig().getString("messages.check.\u0441ompletion").replace("<prefix>", prefix).replace("<sender>", p.getName()), true);
                                    Utils.sendMessage(p, Utils.getConfig().getString("messages.check.confirm").replace("<player>", target.getName()), true);
                                    Bukkit.dispatchCommand(Bukkit.getConsoleSender(), Main.getInstance().getConfig().getString("commands.check.off_afk_command").replace("<player>", p.getName()).replace("<target>", target.getName()));
                                }
                            }
                        }
                    } else {
                        // Players with the bypass permission or operator status cannot be checked,
                        // and the staff member is told so with the target's name.
                        Utils.sendMessage(p, Utils.getConfig().getString("messages.check.bypass").replace("<player>", target.getName()), true);
                        return true;
                    }
                }
            }

        }
        // Reached after a start or finish, and also for three or more arguments, which do nothing
        // at all.
        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command cmd, String label, String[] args) {
        // Only the second argument, the outcome keyword, is completed here; any other position
        // returns null so Bukkit falls back to its default completion, which covers the nick.
        return args.length == 2 ? filter(Arrays.asList("confirm", "cancel", "leave", "deleted", "ignore", "uncultured", "confessed"), args) : null;
    }

    /**
     * Keeps the options that start with the lowercased last argument, in list order; "CO" becomes
     * "co" and yields confirm and confessed, while an empty argument keeps all seven.
     */
    private List<String> filter(List<String> options, String[] args) {
        // Args is never empty here, since the only caller passes it when its length is 2.
        String last = args[args.length - 1].toLowerCase();
        List<String> result = new ArrayList<String>();

        for (String s : options)
            if (s.startsWith(last)) result.add(s);

        return result;
    }
}
