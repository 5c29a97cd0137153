/*
 * Gives the tests direct SQL access to the database named in the providers settings, so they can
 * seed reference rows and check stored values. Each call opens its own connection from
 * dataSource.url and closes it when done.
 */
package biz.garrinor.virtualmoney;

import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Properties;

import org.apache.commons.dbutils.QueryRunner;
import org.apache.commons.dbutils.handlers.ScalarHandler;

/**
 * Reads and writes the library's database, at the URL of its providers settings.
 */
public class TestDatabase {

    private static Connection connect() throws Exception {
        Properties settings = new Properties();
        try (InputStream in = TestDatabase.class.getResourceAsStream("/virtualmoneyProviders.properties")) {
            settings.load(in);
        }
        // Only the URL is taken from the settings; DriverManager picks the driver from it.
        return DriverManager.getConnection(settings.getProperty("dataSource.url"));
    }

    public static void update(String sql) throws Exception {
        try (Connection connection = connect()) {
            new QueryRunner().update(connection, sql);
        }
    }

    public static Object value(String sql, Object... params) throws Exception {
        try (Connection connection = connect()) {
            // ScalarHandler returns the first column of the first row, or null when the query
            // finds no row.
            return new QueryRunner().query(connection, sql, new ScalarHandler<>(), params);
        }
    }
}
