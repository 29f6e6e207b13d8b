/*
 * STAND-IN for the SQL Server JDBC driver, as no SQL Server can be had here: takes
 * jdbc:sqlserver://HOST:PORT;databaseName=NAME;... and hands it on to H2 (see
 * jdbcstub.H2HandOnDriver).
 */
package com.microsoft.jdbc.sqlserver;

import jdbcstub.H2HandOnDriver;

public class SQLServerDriver extends H2HandOnDriver {

    static {
        register(new SQLServerDriver());
    }

    public SQLServerDriver() {
        super("jdbc:sqlserver://", "MSSQLServer");
    }

    protected String[] hostPortAndName(String rest) {
        String[] parts = rest.split(";");
        String name = "";
        for (int i = 1; i < parts.length; i++) {
            if (parts[i].startsWith("databaseName=")) {
                name = parts[i].substring("databaseName=".length());
            }
        }
        // Other URL properties are ignored here, while the vendor driver reads them.
        return new String[]{parts[0], name};
    }
}
