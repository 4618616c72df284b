package ru.garnemex.hc.mysql;

/**
 * Log of checks: the checked player (target), the staff member (checker) and the time.
 */
public class MySQLProductsExecuter extends MySQLExecuter {

    public MySQLProductsExecuter() {
        super("checks (target VARCHAR(16) NOT NULL, checker VARCHAR(16) NOT NULL, time TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP)");
    }

    public void put(String target, String checker) {
        execute("INSERT INTO checks (target, checker) VALUES (?, ?)", target, checker);
    }
}
