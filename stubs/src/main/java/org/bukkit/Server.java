// Stand-in for the game server: players, one world, plugin.yml commands, events, ticks, services and plugin messages; its main is the console.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import net.milkbowl.vault.chat.Chat;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.messaging.Messenger;
import org.bukkit.scheduler.BukkitRunnable;
import org.yaml.snakeyaml.Yaml;

public class Server {
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final Map<String, World> worlds = new LinkedHashMap<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final List<BukkitRunnable> tasks = new ArrayList<>();
    private final ConsoleCommandSender console = new ConsoleCommandSender();
    private final PluginManager pluginManager = new PluginManager();
    private final ServicesManager servicesManager = new ServicesManager();
    private final Messenger messenger = new Messenger();
    private long tick;

    public Server() {
        worlds.put("world", new World("world"));
        servicesManager.register(Chat.class, new Chat());
        Bukkit.setServer(this);
    }

    /** Reads plugin.yml from the classpath, registers its commands and enables its main class. */
    @SuppressWarnings("unchecked")
    public JavaPlugin load(File pluginsFolder) throws Exception {
        Map<String, Object> description;
        try (InputStream in = Server.class.getClassLoader().getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        String name = (String) description.get("name");
        Map<String, Map<String, Object>> declared = (Map<String, Map<String, Object>>) description.getOrDefault("commands", Map.of());
        // Passes on only each command's usage; aliases, permissions and descriptions in plugin.yml
        // are dropped, while Bukkit applies them.
        declared.forEach((command, properties) -> commands.put(command, new PluginCommand(properties == null ? "" : String.valueOf(properties.get("usage")))));
        JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(this, name, new File(pluginsFolder, name));
        // onLoad is skipped, while Bukkit calls it before onEnable.
        plugin.onEnable();
        return plugin;
    }

    /**
     * No PlayerJoinEvent is fired, unlike a real join, so join listeners never run.
     */
    public Player join(String name) {
        Player player = new Player(name);
        player.teleport(new Location(getWorld("world"), 0, 64, 0));
        players.put(name.toLowerCase(), player);
        return player;
    }

    public void quit(Player player) {
        pluginManager.callEvent(new PlayerQuitEvent(player));
        players.remove(player.getName().toLowerCase());
    }

    /**
     * The player leaves even if a listener cancels the kick event, while in Bukkit a cancelled
     * kick keeps them online.
     */
    public void kick(Player player) {
        pluginManager.callEvent(new PlayerKickEvent(player));
        quit(player);
    }

    /**
     * Exact lookup ignoring case, while Bukkit's getPlayer also matches a name prefix.
     */
    public Player getPlayer(String name) {
        return players.get(name.toLowerCase());
    }

    public Collection<Player> getOnlinePlayers() {
        return List.copyOf(players.values());
    }

    public World getWorld(String name) {
        return worlds.get(name);
    }

    public List<World> getWorlds() {
        return List.copyOf(worlds.values());
    }

    public PluginCommand getCommand(String name) {
        return commands.get(name);
    }

    public boolean dispatchCommand(CommandSender sender, String line) {
        String[] words = line.split(" ");
        PluginCommand command = commands.get(words[0].toLowerCase());
        if (command == null) {
            sender.sendMessage("Unknown command: " + line);
            return false;
        }
        return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public ServicesManager getServicesManager() {
        return servicesManager;
    }

    public Messenger getMessenger() {
        return messenger;
    }

    public long getTick() {
        return tick;
    }

    public void schedule(BukkitRunnable task) {
        tasks.add(task);
    }

    /** Advances one tick and runs the tasks that are due. */
    public void tick() {
        tick++;
        for (BukkitRunnable task : List.copyOf(tasks)) task.tick(tick);
        tasks.removeIf(BukkitRunnable::isCancelled);
    }

    private void console(String line) {
        String[] words = line.split(" ", 2);
        int colon = line.indexOf(": ");
        Player speaker = colon > 0 ? getPlayer(line.substring(0, colon)) : null;
        switch (words[0]) {
            case "join" -> join(words[1]);
            case "op" -> getPlayer(words[1]).setOp(true);
            case "quit" -> quit(getPlayer(words[1]));
            case "kick" -> kick(getPlayer(words[1]));
            default -> {
                if (speaker != null) speaker.chat(line.substring(colon + 2));
                else dispatchCommand(console, line);
            }
        }
    }

    private static void safely(Runnable action) {
        try {
            action.run();
        } catch (RuntimeException e) {
            System.out.println("Error: " + e);
        }
    }

    /** The console: join NAME, op NAME, NAME: text, quit NAME, kick NAME, stop, or a console command. */
    public static void main(String[] args) throws Exception {
        Server server = new Server();
        server.load(new File("plugins"));
        ScheduledExecutorService thread = Executors.newSingleThreadScheduledExecutor();
        thread.scheduleAtFixedRate(() -> safely(server::tick), 50, 50, TimeUnit.MILLISECONDS);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop"); ) {
            String command = line.trim();
            thread.submit(() -> safely(() -> server.console(command))).get();
        }
        thread.shutdownNow();
    }
}
