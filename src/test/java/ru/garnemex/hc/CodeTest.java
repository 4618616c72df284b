package ru.garnemex.hc;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class CodeTest extends ServerTest {

    /** What Steve is told for one command line. */
    private List<String> steveTypes(String line) {
        steve.messages.clear();
        steve.chat(line);
        return steve.messages;
    }

    @AfterEach
    void removeRows() throws Exception {
        sql("DELETE FROM codes WHERE code = ?", "START");
        sql("DELETE FROM code_players WHERE code = ?", "START");
    }

    @Test
    void createsCode() throws Exception {
        assertEquals(List.of(message("code.created")), steveTypes("/codecreate start 5"));
        assertEquals(5, sql("SELECT id FROM codes WHERE code = ?", "START"));
        assertEquals(List.of(message("code.already"), "/codecreate <код> <число>"), steveTypes("/codecreate START 7"));
        assertEquals(message("code.create_use"), steveTypes("/codecreate other five").get(0));
        assertEquals(message("code.create_use"), steveTypes("/codecreate other").get(0));
        assertEquals(1, sql("SELECT COUNT(*) FROM codes WHERE code IN (?, ?)", "START", "OTHER"));
    }

    @Test
    void redeemsCodeOncePerPlayer() throws Exception {
        steve.chat("/codecreate start 5");
        server.getConsoleSender().messages.clear();
        assertEquals(List.of(message("code.successfully")), steveTypes("/code StArT"));
        assertEquals(List.of("Unknown command: give Steve diamond 5", "Unknown command: eco give Steve 1000"), server.getConsoleSender().messages);
        assertEquals(1, sql("SELECT uses FROM codes WHERE code = ?", "START"));
        assertEquals(1, sql("SELECT COUNT(*) FROM code_players WHERE code = ? AND player = ?", "START", "Steve"));

        assertEquals(message("code.already_use"), steveTypes("/code start").get(0));
        assertEquals(2, server.getConsoleSender().messages.size());
        assertEquals(message("code.not_found"), steveTypes("/code x'or'1'='1").get(0));
        assertEquals(message("code.use"), steveTypes("/code").get(0));
    }

    @Test
    void removesCode() {
        steve.chat("/codecreate start 5");
        assertEquals(List.of(message("code.removed")), steveTypes("/coderemove start"));
        assertEquals(message("code.not_found"), steveTypes("/code start").get(0));
        assertEquals(message("code.not_found"), steveTypes("/coderemove start").get(0));
        assertEquals(message("code.remove_use"), steveTypes("/coderemove").get(0));
    }
}
