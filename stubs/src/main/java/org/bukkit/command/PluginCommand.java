// Stand-in for Bukkit's PluginCommand: runs its executor and sends the usage when the executor returns false.
package org.bukkit.command;

public class PluginCommand extends Command {
    private CommandExecutor executor;
    private TabCompleter completer;

    public PluginCommand(String usage) {
        super(usage);
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    public void setTabCompleter(TabCompleter completer) {
        this.completer = completer;
    }

    public CommandExecutor getExecutor() {
        return executor;
    }

    public TabCompleter getTabCompleter() {
        return completer;
    }

    public boolean execute(CommandSender sender, String label, String[] args) {
        // Unlike Bukkit, this sends the usage even when it is empty, and sends it as one message
        // rather than line by line.
        if (!executor.onCommand(sender, this, label, args)) sender.sendMessage(getUsage().replace("<command>", label));
        return true;
    }
}
