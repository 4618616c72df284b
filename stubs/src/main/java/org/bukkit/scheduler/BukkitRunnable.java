// Stand-in for Bukkit's BukkitRunnable: a timer task run by the stand-in server's tick().
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

public abstract class BukkitRunnable implements Runnable {
    private long next, period;
    private boolean cancelled;

    /** A delay of 0 runs on the next tick. */
    public void runTaskTimer(Plugin plugin, long delay, long period) {
        this.period = Math.max(1, period);
        next = plugin.getServer().getTick() + Math.max(1, delay);
        plugin.getServer().schedule(this);
    }

    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void tick(long now) {
        if (!cancelled && now >= next) {
            next = now + period;
            run();
        }
    }
}
