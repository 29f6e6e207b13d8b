/*
 * Holds one database column's name, type name, size, nullability and position, and renders Java
 * source from it. That source is a field with a getter, an import line, and a statement reading
 * the column from a ResultSet. Type names match case-insensitively and are checked in a fixed
 * order, so bigint is caught before the broader test for any name containing "int". Unrecognised
 * types become Object, read with getObject.
 */
package com.zalraria.tools.repository.model;

public class ColumnModel {
    public String name = "";
    public String type = "";
    public int size = 0;
    public boolean nullable = false;
    public int position = 0;

    public ColumnModel(String name,String type,int size,boolean nullable,int position){
        this.name = name;
        this.type = type;
        this.size = size;
        this.nullable = nullable;
        this.position = position;
    }

    @Override
    public String toString(){
        return "Column "+this.name+" "+type+"("+size+") null="+nullable+" position="+position;
    }

    public String getJavaDefine(){
        String typeDef = "Object";
        String defaultValue = "null";

        // Name "user_id" with type "INT" gives "    public int user_id = 0;" plus getUserId(). A
        // non-nullable varchar starts as "" and a nullable one as null.
        if("varchar".equals(type.toLowerCase())
                ||"varchar2".equals(type.toLowerCase())
                ||"text".equals(type.toLowerCase()) ){
            typeDef = "String";
            if(nullable)
                defaultValue=  "null";
            else
                defaultValue= "\"\"";
        }else
        if(type.toLowerCase().indexOf("bigint")>=0){
            typeDef = "long";
            defaultValue= "0";
        }else
        if("decimal".equals(type.toLowerCase())
                || "numeric".equals(type.toLowerCase())){
            typeDef = "double";
            defaultValue= "0";
        }else
        if("int".equals(type.toLowerCase())
                ||"smallint".equals(type.toLowerCase())
                || "number".equals(type.toLowerCase())
                || "tinyint".equals(type.toLowerCase())
                || "short".equals(type.toLowerCase())
                || type.toLowerCase().indexOf("int")>=0 ){
            // Any other type name containing "int" maps here.
            typeDef = "int";
            defaultValue= "0";
        }else

        if("datetime".equals(type.toLowerCase())){
            typeDef = "java.sql.Timestamp";
            defaultValue= "null";
        }else
        if("blob".equals(type.toLowerCase())){
            typeDef = "java.sql.Blob";
            defaultValue= "null";
        } else{
            // The field is still emitted after this log line, typed Object with default null.
            System.out.println("******* NOT FOUND for "+type);
        }
        String re =  "    public "+typeDef+" "+this.name+" = "+defaultValue+";\n";
        re += "    public "+typeDef+" get"+toCamelCase(name)+"(){ return "+this.name+"; }\n";
        return re;

    }

    /**
     * Splits on "_" and capitalises each part, lower-casing the rest, so "user_ID" gives "UserId".
     * Each part must be non-empty, since toProperCase takes the first character: "_id" throws
     * StringIndexOutOfBoundsException.
     */
    static String toCamelCase(String s)
    {
       String[] parts = s.split("_");
       String camelCaseString = "";
       for (String part : parts){
          camelCaseString = camelCaseString + toProperCase(part);
       }
       return camelCaseString;
    }

    static String toProperCase(String s) {
        return s.substring(0, 1).toUpperCase() +
                   s.substring(1).toLowerCase();
    }

    /**
     * Only datetime yields an import; other types return "", which the generators skip, and blob
     * needs none because java.sql.Blob is written fully qualified.
     */
    public String getJavaImport(){
        String importDef = "";
        if("datetime".equals(type.toLowerCase())){
            importDef = "java.sql.Timestamp";
        }
        if(importDef.equals(""))
            return "";
        return "import "+importDef+";" ;
        
    }
 
    /**
     * Picks the ResultSet getter matching the field type from getJavaDefine, keyed by column name:
     * "created" of type datetime gives created = resultSet.getTimestamp("created");.
     */
    public String getDataFromResultSet(){
        String re = this.name+" = resultSet.get";
        String getAPI = "Object";
        if("varchar".equals(type.toLowerCase())
                ||"varchar2".equals(type.toLowerCase())
                ||"text".equals(type.toLowerCase()) ){
            getAPI = "String";
        }else
        if(type.toLowerCase().indexOf("bigint")>=0){
            getAPI = "Long";
        }else
        if("decimal".equals(type.toLowerCase())
                || "numeric".equals(type.toLowerCase())){
            getAPI = "Double";
        }else
        if(type.toLowerCase().indexOf("int")>=0
            ||"int".equals(type.toLowerCase())||"smallint".equals(type.toLowerCase())
                || "number".equals(type.toLowerCase())
                || "tinyint".equals(type.toLowerCase())
                || "short".equals(type.toLowerCase())){
            getAPI = "Int";
        }else
        if("datetime".equals(type.toLowerCase())){
            getAPI = "Timestamp";
        }else
        if("blob".equals(type.toLowerCase())){
            getAPI = "Blob";
        }
        return re+getAPI+"(\""+this.name+"\");";
    }
}
