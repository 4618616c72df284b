/*
 * Tests of code creation, redemption and removal against the codes and code_players tables, with
 * rows for START deleted after each test.
 */
package ru.garnemex.hc;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class CodeTest extends ServerTest {

    @AfterEach
    void removeRows() throws Exception {
        sql("DELETE FROM codes WHERE code = ?", "START");
        sql("DELETE FROM code_players WHERE code = ?", "START");
    }

    @Test
    void createsCode() throws Exception {
        // The code is stored upper-cased, so /codecreate start writes START with id 5.
        assertEquals(List.of(message("code.created")), type(steve, "/codecreate start 5"));
        assertEquals(5, sql("SELECT id FROM codes WHERE code = ?", "START"));
        // A duplicate gives code.already and then the usage line, which Bukkit prints when the
        // executor returns false.
        assertEquals(List.of(message("code.already"), "/codecreate <код> <число>"), type(steve, "/codecreate START 7"));
        assertEquals(message("code.create_use"), type(steve, "/codecreate other five").get(0));
        assertEquals(message("code.create_use"), type(steve, "/codecreate other").get(0));
        assertEquals(1, sql("SELECT COUNT(*) FROM codes WHERE code IN (?, ?)", "START", "OTHER"));
    }

    @Test
    void redeemsCodeOncePerPlayer() throws Exception {
        steve.chat("/codecreate start 5");
        server.getConsoleSender().messages.clear();
        // Redemption ignores case; the console then shows the two reward commands with Steve and 5
        // filled in, one use is counted and Steve is recorded.
        assertEquals(List.of(message("code.successfully")), type(steve, "/code StArT"));
        assertEquals(List.of("Unknown command: give Steve diamond 5", "Unknown command: eco give Steve 1000"), server.getConsoleSender().messages);
        assertEquals(1, sql("SELECT uses FROM codes WHERE code = ?", "START"));
        assertEquals(1, sql("SELECT COUNT(*) FROM code_players WHERE code = ? AND player = ?", "START", "Steve"));

        assertEquals(message("code.already_use"), type(steve, "/code start").get(0));
        // Still two lines: a refused second redemption runs no reward.
        assertEquals(2, server.getConsoleSender().messages.size());
        // Quotes in the code are bound as a parameter, so the lookup just finds nothing.
        assertEquals(message("code.not_found"), type(steve, "/code x'or'1'='1").get(0));
        assertEquals(message("code.use"), type(steve, "/code").get(0));
    }

    @Test
    void removesCode() {
        steve.chat("/codecreate start 5");
        assertEquals(List.of(message("code.removed")), type(steve, "/coderemove start"));
        assertEquals(message("code.not_found"), type(steve, "/code start").get(0));
        assertEquals(message("code.not_found"), type(steve, "/coderemove start").get(0));
        assertEquals(message("code.remove_use"), type(steve, "/coderemove").get(0));
    }
}
