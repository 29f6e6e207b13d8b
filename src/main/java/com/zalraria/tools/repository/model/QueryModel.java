/*
 * Holds one named query with its SQL text, a return class name and an ordered list of typed
 * parameters. addParameter appends in call order and keeps duplicates.
 */
package com.zalraria.tools.repository.model;

import java.util.ArrayList;

public class QueryModel {
    public String sql = "";
    public String name = "";
    public String returnClass = "";
    public ArrayList<ParameterModel> parameters = new ArrayList<ParameterModel>();

    public QueryModel(String name,String returnClass,String sql){
        this.sql = sql;
        this.name = name;
        this.returnClass = returnClass;
    }

    public void addParameter(String paramName,String type){
        parameters.add(new ParameterModel(paramName,type));
    }

    @Override
    public String toString(){
        return "QueryModel name="+this.name+", return="+this.returnClass+", sql="+sql+", param="+this.parameters;
    }
}
