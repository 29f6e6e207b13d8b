/*
 * Runs config queries through DBCore on the datasource named by datasourceName and copies each
 * returned row into a GetAllConfigByContextReturn. Both methods follow the same path: get a
 * connection, run a prepared query with the given arguments, rewind the cursor and read rows until
 * none are left. A null ResultSet yields an empty array, while an SQLException from reading rows
 * reaches the caller.
 */
package com.zalraria.tools.repository;

import com.zalraria.framework.vulcan.VulcanCore;
import com.zalraria.framework.vulcan.database.DBCore;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class VulcanConfig {

  /**
   * Read on every call, so changing this public field sends later queries to another datasource.
   */
  public String datasourceName = VulcanCore.DB_DSNAME;

  /**
   * As a non-static inner class it needs an enclosing VulcanConfig instance, which both query
   * methods supply.
   */
  public class GetAllConfigByContextReturn{
      public String contextName = null;
      public String name = null;
      public String value = null;
      public int active = 0;

      /**
       * Reads the current row by column name; the ResultSet must already be positioned on a row.
       */
      public GetAllConfigByContextReturn(ResultSet resultSet) throws SQLException{
          this.contextName = resultSet.getString("context_name");
          this.name = resultSet.getString("name");
          this.value = resultSet.getString("value");
          this.active = resultSet.getInt("active");
      }
  }

  //===
  //=== getAllConfig
  //=== Param : String contextName String name int active (only contextName is bound)
  //=== Return GetAllConfigByContextReturn

  public GetAllConfigByContextReturn[] getAllConfig(String contextName,String name,int active) throws SQLException{
      ArrayList returnValue = new ArrayList();
      ResultSet resultSet = DBCore.executePrepareQuery(DBCore.getDBConnection(datasourceName), "sql", new Object[]{contextName});
      if(resultSet!=null){
        // Rewinding keeps earlier-read rows from being skipped; beforeFirst needs a scrollable
        // ResultSet.
        resultSet.beforeFirst();
        while(resultSet.next()){
          GetAllConfigByContextReturn c = new GetAllConfigByContextReturn(resultSet);
          returnValue.add(c);
        }
      }
      return (GetAllConfigByContextReturn[])returnValue.toArray(new GetAllConfigByContextReturn[returnValue.size()]);
  }

  //===
  //=== getAllConfigByContext
  //=== Param : int context
  //=== Select * from vulcan_master_config WHERE context_name=?

  public GetAllConfigByContextReturn[] getAllConfigByContext(int context) throws SQLException{
      ArrayList returnValue = new ArrayList();
      ResultSet resultSet = DBCore.executePrepareQuery(DBCore.getDBConnection(datasourceName), "Select * from vulcan_master_config WHERE context_name=?", new Object[]{context});
      if(resultSet!=null){
        resultSet.beforeFirst();
        while(resultSet.next()){
          GetAllConfigByContextReturn c = new GetAllConfigByContextReturn(resultSet);
          returnValue.add(c);
        }
      }
      return (GetAllConfigByContextReturn[])returnValue.toArray(new GetAllConfigByContextReturn[returnValue.size()]);
  }
}
