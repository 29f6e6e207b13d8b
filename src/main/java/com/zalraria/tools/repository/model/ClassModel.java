/*
 * Gathers the queries and updates for one generated class, along with its name and package.
 * addQuery and addUpdate append in array order, keep duplicates, print each item and ignore a null
 * array.
 */
package com.zalraria.tools.repository.model;

import java.util.ArrayList;

public class ClassModel {
    /**
     * Both lists are public and mutable; the add methods only append.
     */
    public ArrayList<QueryModel> queryList = new ArrayList<QueryModel>();
    public ArrayList<UpdateModel> updatelist = new ArrayList<UpdateModel>();
    public String name = "";
    public String packageName = "";

    public ClassModel(String className,String packageName){
        this.name = className;
        this.packageName = packageName;
    }

    public void addQuery(QueryModel[] qList){
        if(qList==null)
            return;
        for(int i=0;i<qList.length;i++){
            System.out.println("-query="+qList[i]);
            queryList.add(qList[i]);
        }
    }

    public void addUpdate(UpdateModel[] uList){
        if(uList==null)
            return;
        for(int i=0;i<uList.length;i++){
            System.out.println("-update="+uList[i]);
            updatelist.add(uList[i]);
        }
    }
}
