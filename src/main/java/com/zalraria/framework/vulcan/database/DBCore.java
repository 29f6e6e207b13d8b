/*
 * Hands out one cached JDBC connection per datasource name and runs plain or parameterised SQL on
 * a connection the caller passes in. getDBConnection reads NAME.url, NAME.username and
 * NAME.password through VulcanCore. It keeps the connection in a shared map and opens a new one
 * once the cached one reports closed. The method is synchronized so concurrent callers share one
 * map entry per name. Queries leave their statement open so the returned result set stays usable,
 * while updates close theirs before returning.
 */
package com.zalraria.framework.vulcan.database;

import com.zalraria.framework.vulcan.VulcanCore;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;

/**
 * Connections by datasource name and the statements the repositories run on them. Result sets
 * are scrollable, as callers rewind them with beforeFirst().
 */
public class DBCore {

    /**
     * Keyed by datasource name; entries are replaced by put and never removed, so a closed
     * connection stays here until the next lookup for that name.
     */
    private static HashMap<String, Connection> connectionList = new HashMap<String, Connection>();

    /**
     * One connection per datasource, opened from the settings NAME.url, NAME.username and
     * NAME.password, and opened again once it is closed.
     */
    public static synchronized Connection getDBConnection(String datasourceName) throws SQLException {
        Connection conn = connectionList.get(datasourceName);
        // A missing entry and a closed one both lead to a fresh connect; with NAME.url unset,
        // getConfig yields null and DriverManager throws SQLException.
        if (conn == null || conn.isClosed()) {
            conn = DriverManager.getConnection(VulcanCore.getConfig(datasourceName + ".url"),
                    VulcanCore.getConfig(datasourceName + ".username"), VulcanCore.getConfig(datasourceName + ".password"));
            connectionList.put(datasourceName, conn);
        }
        return conn;
    }

    public static ResultSet executeQuery(Connection conn, String sql) throws SQLException {
        // Scroll-insensitive and read-only so callers can rewind with beforeFirst(); the statement
        // is left open because closing it would close the returned result set.
        Statement stmt = conn.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
        return stmt.executeQuery(sql);
    }

    /**
     * Binds params to the ? markers in order and leaves the prepared statement open, for the same
     * reason as executeQuery.
     */
    public static ResultSet executePrepareQuery(Connection conn, String sql, Object... params) throws SQLException {
        return prepare(conn, sql, params).executeQuery();
    }

    public static int executeUpdate(Connection conn, String sql) throws SQLException {
        Statement stmt = conn.createStatement();
        try {
            return stmt.executeUpdate(sql);
        } finally {
            stmt.close();
        }
    }

    /**
     * Returns the affected-row count; the finally block closes the statement even when the update
     * throws.
     */
    public static int executePrepareUpdate(Connection conn, String sql, Object... params) throws SQLException {
        PreparedStatement stmt = prepare(conn, sql, params);
        try {
            return stmt.executeUpdate();
        } finally {
            stmt.close();
        }
    }

    private static PreparedStatement prepare(Connection conn, String sql, Object[] params) throws SQLException {
        PreparedStatement stmt = conn.prepareStatement(sql, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
        // JDBC indexes start at 1, so for "a = ? and b = ?" with ("x", 5), index 1 gets "x" and
        // index 2 gets 5; an empty params array binds nothing.
        for (int i = 0; i < params.length; i++) {
            stmt.setObject(i + 1, params[i]);
        }
        return stmt;
    }
}
