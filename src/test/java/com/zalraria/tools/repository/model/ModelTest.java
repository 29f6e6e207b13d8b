/*
 * Pins the exact Java text that ColumnModel and ParameterModel produce for SQL type names. define
 * and read build a ColumnModel whose other constructor arguments are fixed, so only the type
 * varies. The expected strings include the four-space indent and trailing newline, so any
 * formatting change in the models shows up here. The cases cover type names in mixed case, a type
 * with a modifier (INT UNSIGNED), and types that fall back to Object.
 */
package com.zalraria.tools.repository.model;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * How SQL types become Java source.
 */
public class ModelTest {

    /**
     * The name order_id also checks getter naming, which gives getOrderId.
     */
    static String define(String type, boolean nullable) {
        return new ColumnModel("order_id", type, 0, nullable, 1).getJavaDefine();
    }

    static String read(String type) {
        return new ColumnModel("c", type, 0, true, 1).getDataFromResultSet();
    }

    @Test
    public void columnTypesMapToJava() {
        // A non-null string column starts as the empty string, a nullable one as null.
        assertEquals("    public String order_id = \"\";\n    public String getOrderId(){ return order_id; }\n", define("VARCHAR", false));
        assertEquals("    public String order_id = null;\n    public String getOrderId(){ return order_id; }\n", define("text", true));
        // The UNSIGNED suffix still maps to int.
        assertEquals("    public int order_id = 0;\n    public int getOrderId(){ return order_id; }\n", define("INT UNSIGNED", true));
        assertEquals("    public long order_id = 0;\n    public long getOrderId(){ return order_id; }\n", define("BIGINT", false));
        assertEquals("    public double order_id = 0;\n    public double getOrderId(){ return order_id; }\n", define("DECIMAL", true));
        assertEquals("    public java.sql.Timestamp order_id = null;\n    public java.sql.Timestamp getOrderId(){ return order_id; }\n", define("DATETIME", true));
        assertEquals("    public java.sql.Blob order_id = null;\n    public java.sql.Blob getOrderId(){ return order_id; }\n", define("blob", false));
        // TIMESTAMP is not mapped like DATETIME; it falls back to Object and starts at null.
        assertEquals("    public Object order_id = null;\n    public Object getOrderId(){ return order_id; }\n", define("TIMESTAMP", false));
        // Underscores are dropped and each word keeps only its first letter upper-case.
        assertEquals("ColumnName", ColumnModel.toCamelCase("COLUMN_NAME"));
    }

    @Test
    public void columnTypesPickResultSetGetter() {
        assertEquals("c = resultSet.getString(\"c\");", read("VARCHAR2"));
        assertEquals("c = resultSet.getInt(\"c\");", read("SMALLINT"));
        assertEquals("c = resultSet.getLong(\"c\");", read("BIGINT"));
        assertEquals("c = resultSet.getDouble(\"c\");", read("NUMERIC"));
        assertEquals("c = resultSet.getTimestamp(\"c\");", read("datetime"));
        assertEquals("c = resultSet.getBlob(\"c\");", read("BLOB"));
        // DOUBLE falls back to getObject, while NUMERIC uses getDouble.
        assertEquals("c = resultSet.getObject(\"c\");", read("DOUBLE"));
        assertEquals("import java.sql.Timestamp;", new ColumnModel("c", "DATETIME", 0, true, 1).getJavaImport());
        // An INT column gives no import line.
        assertEquals("", new ColumnModel("c", "INT", 0, true, 1).getJavaImport());
    }

    @Test
    public void parameterTypesMapToJava() {
        // Parameters have no nullable flag, so varchar starts at null, not at the empty string a
        // non-null column gets.
        assertEquals("    public String p = null;\n", new ParameterModel("p", "varchar").getJavaDefine());
        assertEquals("    public long p = 0;\n", new ParameterModel("p", "bigint").getJavaDefine());
        assertEquals("    public int p = 0;\n", new ParameterModel("p", "INT").getJavaDefine());
        // Java type names such as Double map as well as SQL ones.
        assertEquals("    public double p = 0;\n", new ParameterModel("p", "Double").getJavaDefine());
        assertEquals("    public java.sql.Timestamp p = null;\n", new ParameterModel("p", "datetime").getJavaDefine());
        assertEquals("    public java.sql.Blob p = null;\n", new ParameterModel("p", "blob").getJavaDefine());
        // A fully qualified Java class name is used as the field type as given.
        assertEquals("    public java.util.Date p = null;\n", new ParameterModel("p", "java.util.Date").getJavaDefine());
    }
}
