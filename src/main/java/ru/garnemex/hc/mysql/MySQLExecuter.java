/*
 * Base for the table classes: the constructor opens a JDBC connection from the mysql.* config and
 * creates each table, then execute and exists run parameterized statements on that single
 * connection. Every SQLException is rethrown as IllegalStateException, so callers see an unchecked
 * failure. close releases the connection.
 */
package ru.garnemex.hc.mysql;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import ru.garnemex.hc.tools.Utils;

/**
 * One connection to the database named in the mysql.* settings. Values always go in as ?
 * parameters.
 */
abstract class MySQLExecuter {

    private final Connection connection;

    // Открываем соединение и создаём недостающие таблицы
    protected MySQLExecuter(String... tables) {
        try {
            connection = DriverManager.getConnection("jdbc:mysql://" + Utils.getString("mysql.host") + ":" + Utils.getInt("mysql.port") + "/" + Utils.getString("mysql.database"), Utils.getString("mysql.user"), Utils.getString("mysql.password"));
            // Only missing tables are created; an existing table keeps its old columns.
            for (String table : tables) execute("CREATE TABLE IF NOT EXISTS " + table);
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    protected void execute(String sql, Object... values) {
        try (PreparedStatement statement = prepare(sql, values)) {
            statement.executeUpdate();
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    // Есть ли хоть одна строка
    protected boolean exists(String sql, Object... values) {
        try (PreparedStatement statement = prepare(sql, values); ResultSet result = statement.executeQuery()) {
            return result.next();
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    private PreparedStatement prepare(String sql, Object... values) throws SQLException {
        PreparedStatement statement = connection.prepareStatement(sql);
        // JDBC parameters are numbered from 1, so values[0] binds the first ?.
        for (int i = 0; i < values.length; i++) statement.setObject(i + 1, values[i]);
        return statement;
    }

    public void close() {
        try {
            connection.close();
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }
}
