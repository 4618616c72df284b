// Stand-in for Bukkit's Messenger and the proxy's receiving side: keeps each message sent and prints the UTF string inside.
package org.bukkit.plugin.messaging;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public class Messenger {
    public final List<Map.Entry<String, byte[]>> sent = new ArrayList<>();
    private final Set<String> outgoing = new HashSet<>();

    /**
     * The plugin is ignored; Bukkit registers channels per plugin.
     */
    public void registerOutgoingPluginChannel(Plugin plugin, String channel) {
        outgoing.add(channel);
    }

    public void send(String channel, byte[] message) {
        if (!outgoing.contains(channel)) throw new IllegalArgumentException("Channel not registered: " + channel);
        sent.add(Map.entry(channel, message));
        try {
            // A payload that does not start with a writeUTF string throws here.
            Bukkit.getConsoleSender().sendMessage("[" + channel + "] " + new DataInputStream(new ByteArrayInputStream(message)).readUTF());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
