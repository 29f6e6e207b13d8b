package com.zalraria.tools.repository.model;

/**
 * Describes one named, typed parameter of a generated query or update method.
 */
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
     * Unrecognised types are emitted as written, so type may already be a Java type name such as
     * long.
     */
    public String getJavaDefine(){
        String typeDef = type;
        String defaultValue = "null";
        if("varchar".equals(type.toLowerCase())
                ||"varchar2".equals(type.toLowerCase())
                ||"text".equals(type.toLowerCase()) ){
            typeDef = "String";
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
            // Numeric types keep the given type name; only the default changes to 0.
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

    @Override
    public String toString(){
        return "("+type+")"+this.name;
    }

}
