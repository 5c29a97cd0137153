/*
 * The base of the JDBC providers. It wraps a DbUtils QueryRunner on the given data source and
 * turns each checked SQLException into an IllegalStateException whose message is the SQL that was
 * run.
 */
package biz.garrinor.virtualmoney.model.imp;

import java.sql.SQLException;

import javax.sql.DataSource;

import org.apache.commons.dbutils.QueryRunner;
import org.apache.commons.dbutils.ResultSetHandler;
import org.apache.commons.dbutils.handlers.ScalarHandler;

/**
 * Runs a provider's SQL on the data source that DataProviderFactory hands it.
 */
abstract class JdbcProvider {

    private final QueryRunner runner;

    JdbcProvider(DataSource dataSource) {
        // A QueryRunner built on a DataSource takes a connection for each call and closes it
        // afterwards, so separate calls do not share a connection.
        this.runner = new QueryRunner(dataSource);
    }

    <T> T query(String sql, ResultSetHandler<T> handler, Object... params) {
        try {
            return runner.query(sql, handler, params);
        } catch (SQLException e) {
            throw new IllegalStateException(sql, e);
        }
    }

    int update(String sql, Object... params) {
        try {
            // Returns the number of rows the statement changed.
            return runner.update(sql, params);
        } catch (SQLException e) {
            throw new IllegalStateException(sql, e);
        }
    }

    /**
     * @return the generated id of the row inserted
     */
    long insert(String sql, Object... params) {
        try {
            // Takes the first column of the first generated-key row as the new id.
            return runner.insert(sql, new ScalarHandler<Long>(), params);
        } catch (SQLException e) {
            throw new IllegalStateException(sql, e);
        }
    }
}
