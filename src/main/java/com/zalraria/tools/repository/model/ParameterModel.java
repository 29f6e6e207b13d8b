/*
 * Describes one named, typed parameter of a generated query or update and renders it as a Java
 * field. getJavaDefine takes the field type from getJavaType but picks the initial value through
 * its own checks on the same type name. parameterType defaults to
 * PARAMETER_TYPE_PREPARE_STATEMENT, and nothing in this class reads it.
 */
package com.zalraria.tools.repository.model;

public class ParameterModel {
    public static final int PARAMETER_TYPE_PREPARE_STATEMENT = 0;
    public static final int PARAMETER_TYPE_REPLACEMENT = 1;
    
    public String name = "";
    public String type = "";
    public int parameterType = PARAMETER_TYPE_PREPARE_STATEMENT;

    public ParameterModel(String name,String type){
        this.name = name;
        this.type = type;
    }

    /**
     * With name "count": type "String" is kept by getJavaType and matches no branch, so it logs
     * NOT FOUND and emits "public String count = null;". Type "Integer" contains "int" once
     * lower-cased, so it emits "public Integer count = 0;", which compiles through autoboxing.
     */
    public String getJavaDefine(){
        String typeDef = getJavaType();
        String defaultValue = "null";
        if("varchar".equals(type.toLowerCase())
                ||"varchar2".equals(type.toLowerCase())
                ||"text".equals(type.toLowerCase()) ){
            // Text types start as null.
        }else
        if("int".equals(type.toLowerCase())
           || "long".equals(type.toLowerCase())
           || "double".equals(type.toLowerCase())
           || "float".equals(type.toLowerCase())
           || "decimal".equals(type.toLowerCase())
           || "tinyint".equals(type.toLowerCase())
           || "bigint".equals(type.toLowerCase())
           || "short".equals(type.toLowerCase())
           || type.toLowerCase().indexOf("int")>=0 ){
            // Numeric types start at 0.
            defaultValue= "0";
        }else

        if("datetime".equals(type.toLowerCase())){
            defaultValue= "null";
        }else
        if("blob".equals(type.toLowerCase())){
            defaultValue= "null";
        } else{
            System.out.println("******* NOT FOUND for "+type);
        }
        String re =  "    public "+typeDef+" "+this.name+" = "+defaultValue+";\n";
        return re;
    }

    /**
     * The Java type for the declared type: database type names are mapped, so bigint gives long,
     * decimal double and INT int; Java type names such as Integer, long or String are kept.
     */
    public String getJavaType(){
        String lower = type.toLowerCase();
        if("varchar".equals(lower) || "varchar2".equals(lower) || "text".equals(lower)){
            return "String";
        }
        if("bigint".equals(lower)){
            return "long";
        }
        if("decimal".equals(lower)){
            return "double";
        }
        if("datetime".equals(lower)){
            return "java.sql.Timestamp";
        }
        if("blob".equals(lower)){
            return "java.sql.Blob";
        }
        // Only the exact spelling "Integer" is kept; "integer" or "INTEGER" become int.
        if(lower.indexOf("int")>=0 && !"Integer".equals(type)){
            return "int";
        }
        if("long".equals(lower) || "double".equals(lower) || "float".equals(lower) || "short".equals(lower)){
            return lower;
        }
        // An unmatched type is returned in its original case.
        return type;
    }

    @Override
    public String toString(){
        return "("+type+")"+this.name;
    }

}
