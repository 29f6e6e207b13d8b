/*
 * Opens JDBC connections to Oracle, MySQL and SQL Server, reads table and column metadata, and
 * turns that metadata into Java source text. The generate methods call getColumnNameList or
 * getColumnNameListFromQuery to get ColumnModel arrays. They then ask each ColumnModel for its
 * import, field, getter and ResultSet-read lines and join them into one String. The connect
 * methods return null instead of throwing when the driver or login fails, so callers must check
 * the Connection. The metadata methods log an SQLException and return whatever was collected
 * before it, possibly an empty array.
 */
package com.zalraria.tools.repository;

import com.zalraria.tools.repository.model.ColumnModel;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DBTools {
    public static Connection getOracleConnection(String hostname, int port,String dbName, String username, String password) throws Exception {
        String url = "jdbc:oracle:thin:@"+hostname+":"+port+":"+dbName;
        String driver = "oracle.jdbc.driver.OracleDriver";

        Connection con = null;
        try{
            Class.forName(driver);
            con=DriverManager.getConnection(url, username, password);
        }
        catch(Exception e){
            e.printStackTrace();
        }
        return con;
    }

    public static Connection getMySQLConnetion(String serverUrl,String dbName,String userName,String password){
         System.out.println("Create Database Connection to "+serverUrl+", DB="+dbName+", User="+userName);
        Connection conn = null;
        try {
            String url = "jdbc:mysql://"+serverUrl+"/"+dbName;
            Class.forName("com.mysql.jdbc.Driver").newInstance();
            conn = DriverManager.getConnection(url, userName, password);
            System.out.println("Database connection established");
        } catch (Exception e) {
            System.err.println("Cannot connect to database server");
            e.printStackTrace();
        }
        return conn;
    }

    public static Connection msSqlConnect(String serverName,int portNo,String dbName,String username,String password){
        Connection conn = null;
        try {
             // With "srv", 1433, "hr" the string is
             // jdbc:sqlserver://srv:1433;databaseName=hr;selectMethod=cursor;
             String connString = "jdbc:sqlserver://"+
                     serverName+":"+portNo+";databaseName="+dbName+";selectMethod=cursor;";
             Class.forName("com.microsoft.jdbc.sqlserver.SQLServerDriver").newInstance();
             conn = DriverManager.getConnection(connString,
                                                username,password);
            System.out.println("Database connection established");

        } catch (Exception e) {
            System.err.println("Cannot connect to database server");
            e.printStackTrace();
        }
        return conn;
    }

    /**
     * "%" matches every table name, and null catalog, schema and types apply no filter, so every
     * object the driver lists is included; column 3 of getTables is TABLE_NAME.
     */
    public static String[] getTableList(Connection conn){
        ArrayList tables = new ArrayList();
        try {
            DatabaseMetaData md = conn.getMetaData();
            ResultSet rs = md.getTables(null, null, "%", null);
            while (rs.next()) {
               tables.add(rs.getString(3));
            }
            rs.close();
        } catch (SQLException ex) {
            Logger.getLogger(DBRepositoryGen.class.getName()).log(Level.SEVERE, null, ex);
        }
        // Names read before an SQLException are still returned, so an empty array can mean no
        // tables or a failure.
        return (String[])tables.toArray(new String[tables.size()]);
    }

    public static ColumnModel[] getColumnNameList(Connection conn,String tableName){
        ArrayList colNames = new ArrayList();
        try{
            DatabaseMetaData meta = conn.getMetaData();
            // getColumns treats tableName as a pattern, so "_" and "%" in it act as wildcards, and
            // with null schema every same-named table in any schema contributes columns.
            ResultSet rsColumns = meta.getColumns(null, null, tableName, null);
            while (rsColumns.next()) {
                String columnName = rsColumns.getString("COLUMN_NAME");
                String columnType = rsColumns.getString("TYPE_NAME");
                int size = rsColumns.getInt("COLUMN_SIZE");
                int position = rsColumns.getInt("ORDINAL_POSITION");
                int nullable = rsColumns.getInt("NULLABLE");
                // Only columnNullable counts as nullable; columnNoNulls and columnNullableUnknown
                // both give false, which makes string fields default to "" instead of null.
                colNames.add(new ColumnModel(columnName, columnType, size, DatabaseMetaData.columnNullable==nullable, position));

            }
            rsColumns.close();
        }
        catch(SQLException ex){
            Logger.getLogger(DBTools.class.getName()).log(Level.SEVERE, null, ex);
        }
        return (ColumnModel[])colNames.toArray(new ColumnModel[colNames.size()]);
    }

    /**
     * Learns a query's result columns by running it: each placeholder is bound to null so the
     * statement can execute, and only the ResultSetMetaData is read, never the rows.
     */
    public static ColumnModel[] getColumnNameListFromQuery(Connection conn,String queryString){
        ArrayList colNames = new ArrayList();
        try{
            PreparedStatement stmt  = conn.prepareStatement(queryString);
              // Determine the number of placeholders.
            int paramCount = stmt.getParameterMetaData().getParameterCount();
            // Initialize each placeholder.
            for (int i=0; i<paramCount; i++) {
                stmt.setObject(i+1, null);
            }
            ResultSet rsQuery = stmt.executeQuery();
            ResultSetMetaData metaData = rsQuery.getMetaData();

            int colCount = metaData.getColumnCount();
            for(int i=0;i<colCount;i++){

                String columnName = metaData.getColumnLabel(i+1);
                String columnType = metaData.getColumnTypeName(i+1);
                // Precision stands in for size, nullable is always true here unlike
                // getColumnNameList, and positions are 1-based like JDBC indexes.
                int size = metaData.getPrecision(i+1);
                int position = i+1;
                colNames.add(new ColumnModel(columnName, columnType, size, true, position));
            }
            stmt.close();
        }
        catch(SQLException ex){
            Logger.getLogger(DBTools.class.getName()).log(Level.SEVERE, null, ex);
        }
        return (ColumnModel[])colNames.toArray(new ColumnModel[colNames.size()]);
    }

    /**
     * The class is named exactly as tableName, with one field and getter per column in metadata
     * order.
     */
    public static String generateClassForTable(String packageName,Connection conn,String tableName){
        String classString = "";
        ColumnModel[] colList = getColumnNameList(conn, tableName);
        classString += "package "+packageName+";\n\n";
        for(ColumnModel col : colList){
            if(col.getJavaImport().length()>0){
                String importString = col.getJavaImport();
                // indexOf over all text built so far keeps each import once: two datetime columns
                // both give "import java.sql.Timestamp;" but only the first is appended.
                if(classString.indexOf(importString)==-1)
                    classString += col.getJavaImport()+"\n";
            }
        }
        classString += "\n";
        classString += "/**\n";
        classString += "*\n";
        classString += "* @author Database Repository Generator\n";
        classString += "*/\n";
        classString += "public class "+tableName+"{\n";
        for(ColumnModel col : colList){
            classString += col.getJavaDefine()+"\n";
            
        }
        classString += "}\n";
        return classString;
    }

    public static String generateClassForQuery(String packageName,Connection conn,String className,String sqlQuery){
        String classString = "";
        ColumnModel[] colList = getColumnNameListFromQuery(conn, sqlQuery);
        classString += "package "+packageName+";\n\n";
        for(ColumnModel col : colList){
            if(col.getJavaImport().length()>0){
                String importString = col.getJavaImport();
                if(classString.indexOf(importString)==-1)
                    classString += col.getJavaImport()+"\n";
            }
        }
        classString += "\n";
        classString += "/**\n";
        classString += "*\n";
        classString += "* @author Database Repository Generator\n";
        classString += "*/\n";
        classString += "public class "+className+"{\n";
        for(ColumnModel col : colList){
            classString += col.getJavaDefine()+"\n";

        }
        classString += "}\n";
        return classString;
    }


    /**
     * Emits a nested result class indented by four spaces, with no package or import lines;
     * getJavaDefine writes java.sql types fully qualified, so none are needed.
     */
    public static String generateClassForQuery(Connection conn,String className,String sqlQuery){
        String classString = "";
        // Each "$" becomes a JDBC placeholder, so "select id from t where k=$" runs as "select id
        // from t where k=?".
        sqlQuery = sqlQuery.replaceAll("\\$","\\?");
        ColumnModel[] colList = getColumnNameListFromQuery(conn, sqlQuery);

        classString += "\n";
        classString += "    /**\n";
        classString += "    *\n";
        classString += "    * @author Database Repository Generator(Result Class)\n";
        classString += "    */\n";
        classString += "    public class "+className+"{\n";
        for(ColumnModel col : colList){
            classString += col.getJavaDefine()+"\n";

        }
        classString += "\n";
        // The generated constructor fills every field from the current row by column label, so the
        // caller must already have moved the ResultSet onto a row.
        classString += "        public "+className+"(java.sql.ResultSet resultSet) throws java.sql.SQLException{\n";
        for(ColumnModel col : colList){
            classString += "            "+col.getDataFromResultSet()+"\n";

        }
        classString += "        }\n";
        classString += "    }\n";
        return classString;
    }

    /**
     * Returns null when sql is null, lacks " from " (any case, spaces on both sides) or does not
     * start with select.
     */
    static public String[] getSelectParamList(String sql){
        if(sql==null)
             return null;
        sql = sql.trim();
        int fromIndex = sql.toLowerCase().indexOf(" from ");
        if(fromIndex==-1)
             return null;
        // Only a case-insensitive "select" at the very start qualifies; leading whitespace
        // was trimmed first.
        if(sql.toLowerCase().indexOf("select")!=0){
            return null;
        }
        // For "select a as x, b from t" this keeps " a as x, b".
        sql = sql.substring("select".length(),fromIndex);
        System.out.println("SQL="+sql);
        // Each lowercase word followed by "as" is dropped with its spaces, then all spaces go: " a
        // as x, b" becomes "x, b", then "x,b", split into {"x","b"}; an uppercase AS is left as it
        // is.
        sql = sql.replaceAll("(( )*[a-z]+( )*(as)( )+)*", "");
        sql = sql.replaceAll(" ", "");
        return sql.split(",");
    }

}
