/*
 * Checks start-up and one serialization path. After loading, the HC data folder holds config.yml,
 * each listed plugin.yml command has an executor, and ItemOtherDetector.items holds eight keys in
 * a fixed order. A player carrying ucheck metadata cannot drop items. A Data object holding one
 * stone Location goes through Java serialization and back, and the copy's world and coordinates
 * must match.
 */
package ru.garnemex.hc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.metadata.FixedMetadataValue;
import org.junit.jupiter.api.Test;

import ru.garnemex.hc.helper.ItemOtherDetector;
import ru.garnemex.hc.serialization.Data;

class StartTest extends ServerTest {

    @Test
    void enablesFromPluginYml() {
        assertTrue(new File(plugins, "HC/config.yml").isFile());
        for (String name : List.of("check", "cheat", "code", "codecreate", "coderemove", "core", "ext", "item", "pharmacist"))
            assertNotNull(server.getCommand(name).getExecutor(), name);
        // List.copyOf keeps the map's iteration order, so the keys must also come out in exactly
        // this order.
        assertEquals(List.of("auto", "alivetnt", "potion", "superfire", "random", "stone", "supertnt", "obidiantnt"), List.copyOf(ItemOtherDetector.items.keySet()));

        // Marks Alex as checked by Steve, and with this ucheck metadata his drop event must be
        // cancelled.
        alex.setMetadata("ucheck", new FixedMetadataValue(plugin, steve));
        assertTrue(call(new PlayerDropItemEvent(alex)).isCancelled());
    }

    @Test
    void dataKeepsLocationsThroughSerialization() throws Exception {
        Data data = new Data();
        data.getStones().add(new Location(steve.getWorld(), 1.5, 64, -2));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new ObjectOutputStream(bytes).writeObject(data);
        Data read = (Data) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        Location location = read.get().getStones().get(0);
        // The world must equal Steve's world, and the int 64 compares as 64.0 because getY returns
        // a double.
        assertEquals(List.of(steve.getWorld(), 1.5, 64.0, -2.0), List.of(location.getWorld(), location.getX(), location.getY(), location.getZ()));
    }
}
