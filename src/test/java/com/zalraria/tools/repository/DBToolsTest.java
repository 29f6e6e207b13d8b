/*
 * Exercises DBTools' connection, metadata and code-generation calls on one connection opened
 * before all tests. connect() rebuilds sample_event with five columns of mixed types, so column
 * metadata, nullability and generated field types have known values. The tests also rely on
 * vulcan_master_config already existing in that database. The generator checks look for exact
 * source fragments, so a formatting change in the generator breaks them.
 */
package com.zalraria.tools.repository;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zalraria.tools.repository.model.ColumnModel;

import java.sql.Connection;
import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * DBTools' public calls against the local MariaDB.
 */
public class DBToolsTest {

    static Connection conn;

    @BeforeClass
    public static void connect() throws Exception {
        conn = DBTools.getMySQLConnetion("127.0.0.1", "vulcan", "vulcan", "vulcan");
        // Dropping first keeps a table left by an earlier run, perhaps with other columns, from
        // changing the counts asserted below.
        conn.createStatement().execute("drop table if exists sample_event");
        conn.createStatement().execute("create table sample_event (event_id int not null, title varchar(50), "
                + "created_at datetime, updated_at datetime, price decimal(10,2))");
    }

    @Test
    public void connectsOrGivesNull() throws Exception {
        assertFalse(conn.isClosed());
        // A connect the server rejects, here with a changed last argument, must give null rather
        // than an exception.
        assertNull(DBTools.getMySQLConnetion("127.0.0.1", "vulcan", "vulcan", "wrong"));
    }

    @Test
    public void readsTablesAndColumns() {
        assertTrue(Arrays.asList(DBTools.getTableList(conn)).contains("vulcan_master_config"));

        ColumnModel[] columns = DBTools.getColumnNameList(conn, "sample_event");
        // Column order follows the create table statement, so index 0 is event_id.
        assertEquals(5, columns.length);
        assertEquals("event_id", columns[0].name);
        assertEquals("INT", columns[0].type);
        assertFalse(columns[0].nullable);
        assertTrue(columns[1].nullable);
        // Positions are 1-based: created_at, the third column, reports 3.
        assertEquals(3, columns[2].position);

        String source = DBTools.generateClassForTable("com.example", conn, "sample_event");
        assertTrue(source.startsWith("package com.example;\n"));
        // Two datetime columns must still give one Timestamp import; the first and last index
        // match only when it appears once.
        assertEquals(source.indexOf("import java.sql.Timestamp;"), source.lastIndexOf("import java.sql.Timestamp;"));
        assertTrue(source.contains("public class sample_event{"));
        // The getter name is the camel-cased column name, event_id to getEventId, and an int field
        // starts at 0.
        assertTrue(source.contains("public int event_id = 0;\n    public int getEventId(){ return event_id; }"));
        assertTrue(source.contains("public java.sql.Timestamp getUpdatedAt(){ return updated_at; }"));
        // decimal(10,2) maps to a double field.
        assertTrue(source.contains("public double price = 0;"));
    }

    @Test
    public void readsQueryColumnsByLabel() {
        // The alias n must be reported instead of the underlying column name, which shows labels
        // are read rather than names.
        String sql = "select name as n, active from vulcan_master_config where context_name = ?";
        ColumnModel[] columns = DBTools.getColumnNameListFromQuery(conn, sql);
        assertEquals("n", columns[0].name);
        assertEquals("active", columns[1].name);

        String source = DBTools.generateClassForQuery("com.example", conn, "Named", sql);
        assertTrue(source.startsWith("package com.example;\n"));
        assertTrue(source.contains("public class Named{"));
        assertTrue(source.contains("public String n = null;"));
    }

    @Test
    public void writesResultClassForDollarQuery() {
        // This overload takes no package; the result class gets a ResultSet constructor with one
        // typed getter call per column.
        String source = DBTools.generateClassForQuery(conn, "Row", "select name as n, active from vulcan_master_config where active = $");
        assertTrue(source.contains("public class Row{"));
        assertTrue(source.contains("public Row(java.sql.ResultSet resultSet) throws java.sql.SQLException{"));
        assertTrue(source.contains("n = resultSet.getString(\"n\");"));
        assertTrue(source.contains("active = resultSet.getInt(\"active\");"));
    }

    @Test
    public void listsSelectItems() {
        // The alias wins over the raw name (a as x gives x), and a leading space and mixed-case
        // Select are accepted; null, a select with no from, and a non-select all give null.
        assertArrayEquals(new String[]{"x", "b"}, DBTools.getSelectParamList(" Select a as x, b from t"));
        assertNull(DBTools.getSelectParamList(null));
        assertNull(DBTools.getSelectParamList("select 1"));
        assertNull(DBTools.getSelectParamList("delete from t"));
    }
}
