/*
 * Holds one named SQL statement with an ordered list of typed parameters, with no return class
 * unlike QueryModel. addParameter appends in call order and keeps duplicates.
 */
package com.zalraria.tools.repository.model;

import java.util.ArrayList;

public class UpdateModel {
    public String sql = "";
    public String name = "";
    public ArrayList<ParameterModel> parameters = new ArrayList<ParameterModel>();

    public UpdateModel(String name,String sql){
        this.sql = sql;
        this.name = name;
    }

    public void addParameter(String paramName,String type){
        parameters.add(new ParameterModel(paramName,type));
    }

    @Override
    public String toString(){
        return "UpdateModel name="+this.name+", sql="+sql+", param="+this.parameters;
    }

}
