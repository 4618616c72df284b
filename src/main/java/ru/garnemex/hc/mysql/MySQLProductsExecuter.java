package ru.garnemex.hc.mysql;

/**
 * Журнал проверок: кого (target), кто (checker) и когда (time).
 */
public class MySQLProductsExecuter extends MySQLExecuter {

    public MySQLProductsExecuter() {
        super("checks (target VARCHAR(16) NOT NULL, checker VARCHAR(16) NOT NULL, time TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP)");
    }

    public void put(String target, String checker) {
        execute("INSERT INTO checks (target, checker) VALUES (?, ?)", target, checker);
    }
}
