package ru.garnemex.hc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.List;

import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.metadata.FixedMetadataValue;
import org.junit.jupiter.api.Test;

import ru.garnemex.hc.helper.ItemOtherDetector;

class StartTest extends ServerTest {

    @Test
    void enablesFromPluginYml() {
        assertTrue(new File(plugins, "HC/config.yml").isFile());
        for (String name : List.of("check", "cheat", "code", "codecreate", "coderemove", "core", "ext", "item", "pharmacist"))
            assertNotNull(server.getCommand(name).getExecutor(), name);
        assertEquals(List.of("auto", "alivetnt", "potion", "superfire", "random", "stone", "supertnt", "obidiantnt"), List.copyOf(ItemOtherDetector.items.keySet()));

        alex.setMetadata("ucheck", new FixedMetadataValue(plugin, steve));
        assertTrue(call(new PlayerDropItemEvent(alex)).isCancelled());
    }
}
