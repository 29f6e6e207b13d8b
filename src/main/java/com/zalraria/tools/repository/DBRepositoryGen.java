/*
 * Reads an XML configuration that holds database connection settings and packages of classes with
 * query and update statements, and writes one Java source file per class under targetFolder. main
 * first overrides the connection defaults from the first meta element. It then walks the package
 * and class elements, building ClassModel objects through getQuery and getUpdate. Next it opens a
 * connection through DBTools and assembles each class's source from constructors, one method group
 * per query (getFunctionQueryInClass) and per update (getFunctionUpdateInClass), plus escapeSql
 * and inject helpers. SQL placeholders found by getParameterType are matched by position to the
 * param elements, so the two orders must agree. targetFolder is static state shared by main,
 * makePackageFolder and the path building, so it must be final before any folder is created.
 */
package com.zalraria.tools.repository;

import com.zalraria.common.io.FileUtil;
import com.zalraria.common.model.XML;
import com.zalraria.tools.repository.model.ClassModel;
import com.zalraria.tools.repository.model.ParameterModel;
import com.zalraria.tools.repository.model.QueryModel;
import com.zalraria.tools.repository.model.UpdateModel;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DBRepositoryGen {

    /**
     * Joined to the package path by plain concatenation, so a folder given as the second argument
     * needs a trailing separator: "out" with package a.b becomes "outa/b".
     */
    static String targetFolder = "../src/java/";

    public static void main(String[] args) {
        try {

            System.out.println("Generate Database Class from config file Ver. 0.2");
            System.out.println("*Note : Support MySQL only");
            System.out.println("-------------------------------------------------------------------");
            System.out.println("Usage : java -jar DBRepositoryGen.jar [PATH-TO-XML] [PATH-GENERATE]");
            System.out.println("===================================================================");

            // Defaults that stay in force for any setting the meta element does not supply; port
            // is only passed on for the oracle connection.
            String url = "127.0.0.1";
            String dbName = "aia_asap";
            String user = "root";
            String pass = "DB_PASSWORD_PLACEHOLDER";
            String dbType = "mysql";
            int port = 3306;
            String packageName = "com.zalraria.aia";
            String fileName = "/host/Projects/RD/Tools/DBRepositoryGen/src/test.xml";

            // The first argument replaces the XML path and the second the output folder; either
            // may be left out.
            if (args != null) {
                if (args.length >= 1) {
                    fileName = args[0];
                }
                if (args.length >= 2) {
                    targetFolder = args[1];
                }
            }

            // On Windows every forward slash becomes a backslash; the replacement "\\\\" is a
            // regex replacement string, so it yields one backslash per slash.
            if (OperatingSystem.isWindows()) {
                targetFolder = targetFolder.replaceAll("/", "\\\\");
            }

            System.out.println("Generate Class from file : " + fileName);
            System.out.println("Target Folder : " + targetFolder);

            // Stops with status 1 before anything is read or created.
            if (!new File(fileName).exists()) {
                System.out.println("File not found.");
                System.exit(1);
            }

            String xmlConfig = FileUtil.readTextFile(fileName);

            ArrayList<ClassModel> classModelList = new ArrayList();

            XML xml = new XML();
            xml.setXMLDataString(xmlConfig);
            // Only the first meta element is read, and a document without one fails at
            // item(0).getChildNodes(), which the outer catch turns into exit status 1. A setting
            // repeated under meta keeps the last value.
            NodeList metaNode = xml.getElementsByTagName("meta");
            NodeList dbNode = metaNode.item(0).getChildNodes();
            for (int i = 0; i < dbNode.getLength(); i++) {
                if (dbNode.item(i).getNodeType() == Node.ELEMENT_NODE) {
                    if (dbNode.item(i).getNodeName().equals("database-url")) {
                        url = dbNode.item(i).getTextContent();
                    }

                    if (dbNode.item(i).getNodeName().equals("database-name")) {
                        dbName = dbNode.item(i).getTextContent();
                    }

                    if (dbNode.item(i).getNodeName().equals("database-username")) {
                        user = dbNode.item(i).getTextContent();
                    }

                    if (dbNode.item(i).getNodeName().equals("database-password")) {
                        pass = dbNode.item(i).getTextContent();
                    }

                    if (dbNode.item(i).getNodeName().equals("database-type")) {
                        dbType = dbNode.item(i).getTextContent();
                    }

                    // The text is not trimmed, so whitespace around the number, such as " 3306",
                    // makes parseInt throw and ends the run through the outer catch.
                    if (dbNode.item(i).getNodeName().equals("database-port")) {
                        port = Integer.parseInt(dbNode.item(i).getTextContent());
                    }
                }
            }

            // getElementsByTagName returns package elements at any depth, in document order.
            NodeList packageNodeList = xml.getElementsByTagName("package");
            for (int i = 0; i < packageNodeList.getLength(); i++) {
                if (packageNodeList.item(i).getNodeType() == Node.ELEMENT_NODE) {
                    Node packageNode = packageNodeList.item(i);

                    if (packageNode.getAttributes().getNamedItem("name") != null) {
                        String packageNodeName = packageNode.getAttributes().getNamedItem("name").getNodeValue();
                        System.out.println("-------------------------------------------------");
                        System.out.println("Package : " + packageNodeName);
                        packageName = packageNodeName;
                        // Folders are created here while parsing and again before each file is
                        // written; mkdirs leaves existing folders as they are.
                        makePackageFolder(packageNodeName);

                        NodeList classNodeList = packageNode.getChildNodes();
                        for (int j = 0; j < classNodeList.getLength(); j++) {
                            if (classNodeList.item(j).getNodeType() == Node.ELEMENT_NODE) {
                                // Only direct class children count, and a class without a name
                                // attribute is skipped without any message.
                                if (classNodeList.item(j).getNodeName().equals("class")) {

                                    Node classNode = classNodeList.item(j);

                                    if (classNode.getAttributes().getNamedItem("name") != null) {

                                        String classNodeName = classNode.getAttributes().getNamedItem("name").getNodeValue();
                                        System.out.println("\nClass : " + classNodeName);
                                        ClassModel classModel = new ClassModel(classNodeName, packageNodeName);
                                        // Queries and updates are collected from the class
                                        // element's direct children, each in document order.
                                        classModel.addQuery(getQuery(classNode));
                                        classModel.addUpdate(getUpdate(classNode));
                                        classModelList.add(classModel);

                                    }
                                }
                            }
                        }
                    } else {
                        System.out.println("Error : Package Name not found");
                    }

                }
            }
            System.out.println("-------------------------------------------------");
            // A database-type other than mysql or oracle leaves conn null; it is only used later,
            // when DBTools generates the return classes for queries.
            Connection conn = null;
            if (dbType.equalsIgnoreCase("mysql")) {
                conn = DBTools.getMySQLConnetion(url, dbName, user, pass);
            } else if (dbType.equalsIgnoreCase("oracle")) {
                conn = DBTools.getOracleConnection(url, port, dbName, user, pass);
            }
            System.out.println("-------------------------------------------------");

            // One source string is built per collected class. Each source holds the header, the
            // query method groups, the update method groups and the helpers, in that order, ending
            // with the closing brace.
            for (int i = 0; i < classModelList.size(); i++) {
                String classFileString = "";
                ClassModel classModel = classModelList.get(i);

                ArrayList<QueryModel> queryModelList = classModel.queryList;
                ArrayList<UpdateModel> updateModelList = classModel.updatelist;
                System.out.println("Create Package : " + classModel.packageName);
                makePackageFolder(classModel.packageName);
                classFileString += "package " + classModel.packageName + ";\n\n";
                // Gson is imported because the inject helper emitted further down uses it.
                classFileString += "import com.google.gson.Gson;\n";
                classFileString += "/**\n";
                classFileString += "*\n";
                classFileString += "* @author Database Repository Generator\n";
                classFileString += "*/\n\n";
                classFileString += "public class " + classModel.name + "{\n\n";
                classFileString += "    public String datasourceName = \"\";\n\n";
                // The generated class gets two constructors: one takes the datasource name
                // directly and the other reads it from the DB_DSNAME config entry. Every generated
                // method passes datasourceName to DBCore.getDBConnection.
                classFileString += "    public " + classModel.name + "(String datasourceName){\n";
                classFileString += "        this.datasourceName = datasourceName; \n";
                classFileString += "    }\n\n";
                classFileString += "    public " + classModel.name + "(){\n";
                classFileString += "        this.datasourceName = com.zalraria.framework.vulcan.VulcanCore.getConfig(\"DB_DSNAME\"); \n";
                classFileString += "    }\n\n";

                for (int j = 0; j < queryModelList.size(); j++) {
                    QueryModel queryModel = queryModelList.get(j);
                    String functionString = getFunctionQueryInClass(conn, queryModel);
                    classFileString += functionString + "\n";
                }
                
                 for (int j = 0; j < updateModelList.size(); j++) {
                    UpdateModel updateModel = updateModelList.get(j);
                    String functionString = getFunctionUpdateInClass(conn, updateModel);
                    classFileString += functionString + "\n";
                }
                 
                // The emitted escapeSql is what inline string parameters pass through. The MySQL
                // variant also doubles backslashes, so at run time O'B\x becomes O''B\\x, while
                // the other variant only doubles single quotes.
                classFileString += " public String escapeSql(String str) {\n";
                classFileString += " if (str == null) {\n";
                classFileString += "   return null;\n";
                classFileString += " }\n";
                if (dbType.equalsIgnoreCase("mysql")) {
                    classFileString += " return str.replace(\"\\\\\", \"\\\\\\\\\").replaceAll(\"'\", \"''\");\n";
                } else {
                    classFileString += " return str.replaceAll(\"'\", \"''\");\n";
                }
                classFileString += " }\n";
                // inject copies any object into the target type by serialising it to JSON and
                // reading it back. Fields whose names match the InputModel fields carry over, and
                // the others are dropped.
                classFileString += "protected <T> T inject(Object source,Class<T> destType){\n";
                classFileString += "        Gson gson = new Gson();\n";
                classFileString += "        String sourceString = gson.toJson(source);\n";
                classFileString += "        Object re = gson.fromJson(sourceString, destType);\n";
                classFileString += "        return destType.cast(re);\n";
                classFileString += "    }\n";
                classFileString += "\n}";

                // The file path mirrors the package, for example package a.b and class Repo give
                // targetFolder + "a/b/Repo.java" on non-Windows systems.
                File classTargetFile = null;
                if (OperatingSystem.isWindows()) {
                    classTargetFile = new File(targetFolder + classModel.packageName.replaceAll("\\.", "\\\\") + "\\\\" + classModel.name + ".java");
                } else {
                    classTargetFile = new File(targetFolder + classModel.packageName.replaceAll("\\.", "/") + "/" + classModel.name + ".java");
                }
                // writeToFile deletes any existing file first, so each run replaces earlier
                // output.
                writeToFile(classTargetFile.getPath(), classFileString);

                System.out.println("Create File : " + classTargetFile.getAbsolutePath());

                System.out.println("");
            }

        } catch (Exception ex) {
            // Any exception while parsing, connecting or generating ends the run with status 1.
            // Files already written for earlier classes stay, and later classes are not written.
            Logger.getLogger(DBRepositoryGen.class.getName()).log(Level.SEVERE, null, ex);
            System.exit(1);
        }
        // Reached only when no exception occurred.
        System.out.println("===================================================");
        System.out.println("\nGenerate Class for DataBase end.");
    }

    /**
     * Builds the source of one query method group. Entry i of parameterType belongs to parameter
     * i, so the SQL needs at least as many ? and $ marks as there are params, or get(i) throws.
     * The return type defaults to the query name plus "Return", so findUser gives findUserReturn[]
     * unless a return attribute names another class.
     */
    private static String getFunctionQueryInClass(Connection conn, QueryModel queryModel) {
        ArrayList<Integer> parameterType = getParameterType(queryModel.sql);
        String funcString = "\n    /** Database Repository Generator Function **/\n";
        String functionName = queryModel.name;
        String returnClassName = queryModel.name + "Return";

        if (queryModel.returnClass != null && queryModel.returnClass.length() != 0) {
            returnClassName = queryModel.returnClass;
        }

        // With parameters, a nested input class and two extra overloads are emitted. For findUser
        // with params id and name, this gives class FindUserInputModel, findUser(Object), which
        // converts through inject, and findUser(FindUserInputModel), which unpacks the fields into
        // findUser(id, name).
        if (queryModel.parameters.size() > 0) {

            funcString += "\n";
            funcString += "public class " + convertToClassName(functionName + "InputModel") + "{\n";
            for (int i = 0; i < queryModel.parameters.size(); i++) {
                funcString += queryModel.parameters.get(i).getJavaDefine();
            }
            funcString += "}\n";

            funcString += "public " + returnClassName + "[] " + functionName + "(Object inputModel) throws java.sql.SQLException {\n";
            funcString += "return " + functionName + "(inject(inputModel, " + convertToClassName(functionName + "InputModel") + ".class));\n";
            funcString += "}\n";

            funcString += "public " + returnClassName + "[] " + functionName + "(" + convertToClassName(functionName + "InputModel") + " inputModel) throws java.sql.SQLException {\n";
            funcString += "return ";
            funcString += functionName + "(";
            for (int i = 0; i < queryModel.parameters.size(); i++) {
                funcString += "inputModel." + queryModel.parameters.get(i).name;
                if (i < queryModel.parameters.size() - 1) {
                    funcString += " ,";
                }
            }
            funcString += ");\n";
            funcString += "}\n";
        }

        funcString += "    public " + returnClassName + "[] " + functionName + "(";
        for (int i = 0; i < queryModel.parameters.size(); i++) {
            funcString += queryModel.parameters.get(i).getJavaType() + " " + queryModel.parameters.get(i).name;
            if (i < queryModel.parameters.size() - 1) {
                funcString += ",";
            }
        }
        funcString += ") throws java.sql.SQLException{\n";
        // $ marks are already replaced by string concatenation inside the literal, while ? marks
        // stay for the prepared statement.
        funcString += "String SQL = \"" + replaceSQL(queryModel, parameterType) + "\";\n";
        funcString += "    java.util.ArrayList<" + returnClassName + "> returnValue = new java.util.ArrayList<" + returnClassName + ">();\n";
        funcString += "\n";
        // With no ? mark the plain executeQuery call is emitted. Otherwise only the ? parameters
        // are passed to executePrepareQuery, in the order they appear.
        int prepareCount = 0;
        for (int i = 0; i < queryModel.parameters.size(); i++) {
            if (parameterType.get(i) == ParameterModel.PARAMETER_TYPE_PREPARE_STATEMENT) {
                prepareCount++;
            }
        }
        if (prepareCount == 0) {
            funcString += "    java.sql.ResultSet resultSet = com.zalraria.framework.vulcan.database.DBCore.executeQuery(com.zalraria.framework.vulcan.database.DBCore.getDBConnection(datasourceName),SQL);\n";
        } else {
            funcString += "    java.sql.ResultSet resultSet = com.zalraria.framework.vulcan.database.DBCore.executePrepareQuery(com.zalraria.framework.vulcan.database.DBCore.getDBConnection(datasourceName),SQL";
            for (int i = 0; i < queryModel.parameters.size(); i++) {
                if (parameterType.get(i) == ParameterModel.PARAMETER_TYPE_PREPARE_STATEMENT) {
                    funcString += "," + queryModel.parameters.get(i).name;
                }
            }
            funcString += ");\n";
        }
        funcString += "    if(resultSet!=null){\n";
        funcString += "        resultSet.beforeFirst();\n";
        funcString += "        while(resultSet.next()){\n";
        // Each row is wrapped by calling a constructor that takes the ResultSet, so a class named
        // through the return attribute must offer one.
        funcString += "            " + returnClassName + " c = new " + returnClassName + "(resultSet);\n";
        funcString += "            returnValue.add(c);\n";
        funcString += "        }\n";
        funcString += "        \n";
        funcString += "    }\n";
        funcString += "\n";
        // A null result set yields an empty array rather than null.
        funcString += "    return returnValue.toArray(new " + returnClassName + "[returnValue.size()]);\n";
        funcString += "    }\n";

        //=== Generate T class
        String classString = DBTools.generateClassForQuery(conn, returnClassName, queryModel.sql);
        // The return class text that DBTools.generateClassForQuery builds from the connection and
        // the raw SQL is appended here. Because this string goes into the class body before its
        // closing brace, that class ends up nested inside the generated class.
        funcString += "\n" + classString + "\n";

        return funcString;
    }

    // 0 marks a prepared '?' placeholder, 1 an inline '$' placeholder
    public static ArrayList<Integer> getParameterType(String sql) {
        // Scans every character, including those inside quoted SQL text, so a ? or $ within a
        // string literal also counts as a placeholder. For "a=? and b=$" the list holds a prepare
        // entry followed by a replacement entry.
        ArrayList<Integer> list = new ArrayList();
        for (int i = 0; i < sql.length(); i++) {
            char target = sql.charAt(i);
            if (target == '?') {
                list.add(ParameterModel.PARAMETER_TYPE_PREPARE_STATEMENT);
            }
            if (target == '$') {
                list.add(ParameterModel.PARAMETER_TYPE_REPLACEMENT);
            }
        }
        return list;
    }

    // The SQL text as it must stand between the quotes of a Java string literal.
    static String toJavaStringContent(String sql) {
        // Backslashes must be doubled first; otherwise the backslashes added before quotes would
        // be doubled as well. For example a"b\c becomes a\"b\\c.
        return sql.replace("\\", "\\\\").replace("\"", "\\\"").replace("\r", "\\r").replace("\n", "\\n");
    }

    /**
     * Each parameter whose placeholder is $ replaces the first $ still left, so $ marks are filled
     * in order. Types int, long, byte, integer, float and double (case-insensitive) are
     * concatenated bare; any other type is quoted and passed through escapeSql. For "id=$ and n=$"
     * with id:int and n:String, the result is id="+id+" and n='"+escapeSql(String.valueOf(n))+"'.
     */
    public static String replaceSQL(UpdateModel updateModel, ArrayList<Integer> parameterType) {
        String sql = toJavaStringContent(updateModel.sql);
        for (int i = 0; i < updateModel.parameters.size(); i++) {
            if (parameterType.get(i) == ParameterModel.PARAMETER_TYPE_REPLACEMENT) {
                String quote = "'";
                if (updateModel.parameters.get(i).type.toLowerCase().equals("int") || updateModel.parameters.get(i).type.toLowerCase().equals("long")
                        || updateModel.parameters.get(i).type.toLowerCase().equals("byte") || updateModel.parameters.get(i).type.toLowerCase().equals("integer")
                        || updateModel.parameters.get(i).type.toLowerCase().equals("float") || updateModel.parameters.get(i).type.toLowerCase().equals("double")) {
                    quote = "";
                }
                if ("".equals(quote)) {
                    // The "\\$" pattern matches a literal dollar sign. The replacement text closes
                    // the Java literal, concatenates the parameter, and reopens the literal.
                    sql = sql.replaceFirst("\\$", quote + "\"+" + updateModel.parameters.get(i).name + "+\"" + quote);
                } else {
                    sql = sql.replaceFirst("\\$", quote + "\"+escapeSql(String.valueOf(" + updateModel.parameters.get(i).name + "))+\"" + quote);
                }

            }
        }
        return sql;
    }

    /**
     * Same substitution as the update overload, applied to a query's SQL and parameters; both
     * overloads must be kept in step.
     */
    public static String replaceSQL(QueryModel queryModel, ArrayList<Integer> parameterType) {
        String sql = toJavaStringContent(queryModel.sql);
        for (int i = 0; i < queryModel.parameters.size(); i++) {
            if (parameterType.get(i) == ParameterModel.PARAMETER_TYPE_REPLACEMENT) {
                String quote = "'";
                if (queryModel.parameters.get(i).type.toLowerCase().equals("int") || queryModel.parameters.get(i).type.toLowerCase().equals("long")
                        || queryModel.parameters.get(i).type.toLowerCase().equals("byte") || queryModel.parameters.get(i).type.toLowerCase().equals("integer")
                        || queryModel.parameters.get(i).type.toLowerCase().equals("float") || queryModel.parameters.get(i).type.toLowerCase().equals("double")) {
                    quote = "";
                }
                if ("".equals(quote)) {
                    sql = sql.replaceFirst("\\$", quote + "\"+" + queryModel.parameters.get(i).name + "+\"" + quote);
                } else {
                    sql = sql.replaceFirst("\\$", quote + "\"+escapeSql(String.valueOf(" + queryModel.parameters.get(i).name + "))+\"" + quote);
                }

            }
        }
        return sql;
    }

    /**
     * Builds one update method group, which returns the int produced by DBCore's update calls.
     * Unlike queries, repeated parameter names are merged in the input class and in the signature.
     * With params id, name, id, the signature is (int id, String name), and the SQL may still use
     * id at two placeholders.
     */
    private static String getFunctionUpdateInClass(Connection conn, UpdateModel updateModel) {

        ArrayList<Integer> parameterType = getParameterType(updateModel.sql);
        String funcString = "\n    /** Database Repository Generator Function **/\n";
        String functionName = updateModel.name;

        if (updateModel.parameters.size() > 0) {

            funcString += "\n";
            funcString += "public class " + convertToClassName(functionName + "InputModel") + "{\n";
            ArrayList<String> inputNameList = new ArrayList();
            for (int i = 0; i < updateModel.parameters.size(); i++) {
                // inputNameList keeps the first occurrence of each name in order, which is also
                // the argument order used by the delegating overload below.
                if (!inputNameList.contains(updateModel.parameters.get(i).name)) {
                    funcString += updateModel.parameters.get(i).getJavaDefine();
                    inputNameList.add(updateModel.parameters.get(i).name);
                }
            }
            funcString += "}\n";

            funcString += "public int " + functionName + "(Object inputModel) throws java.sql.SQLException {\n";
            funcString += "return " + functionName + "(inject(inputModel, " + convertToClassName(functionName + "InputModel") + ".class));\n";
            funcString += "}\n";

            funcString += "public int " + functionName + "(" + convertToClassName(functionName + "InputModel") + " inputModel) throws java.sql.SQLException {\n";
            funcString += "return ";
            funcString += functionName + "(";
            for (int i = 0; i < inputNameList.size(); i++) {
                funcString += "inputModel." + inputNameList.get(i);
                if (i < inputNameList.size() - 1) {
                    funcString += " ,";
                }
            }
            funcString += ");\n";
            funcString += "}\n";
        }

        funcString += "    public int " + functionName + "(";
        ArrayList<String> paramNameList = new ArrayList();
        for (int i = 0; i < updateModel.parameters.size(); i++) {
            if (!paramNameList.contains(updateModel.parameters.get(i).name)) {
                // Every parameter is followed by " ,", and the trailing comma is removed
                // afterwards.
                funcString += updateModel.parameters
                        .get(i).getJavaType() + " " + updateModel.parameters.get(i).name + " ,";
                paramNameList.add(updateModel.parameters.get(i).name);
            }
        }
        // When there are no parameters the last character is "(", so nothing is cut.
        if (funcString.subSequence(funcString.length() - 1, funcString.length()).equals(",")) {
            funcString = funcString.substring(0, funcString.length() - 1);
        }
        funcString += ") throws java.sql.SQLException{\n";
        funcString += "String SQL = \"" + replaceSQL(updateModel, parameterType) + "\";\n";
        // As with queries, the presence of any ? mark decides between executeUpdate and
        // executePrepareUpdate. Prepared arguments follow the original parameter list, duplicates
        // included.
        int prepareCount = 0;
        for (int i = 0; i < updateModel.parameters.size(); i++) {
            if (parameterType.get(i) == ParameterModel.PARAMETER_TYPE_PREPARE_STATEMENT) {
                prepareCount++;
            }
        }
        if (prepareCount == 0) {
            funcString += "        return com.zalraria.framework.vulcan.database.DBCore.executeUpdate(com.zalraria.framework.vulcan.database.DBCore.getDBConnection(datasourceName),SQL);\n";
        } else {
            funcString += "        return com.zalraria.framework.vulcan.database.DBCore.executePrepareUpdate(com.zalraria.framework.vulcan.database.DBCore.getDBConnection(datasourceName),SQL";
            for (int i = 0; i < updateModel.parameters.size(); i++) {
                if (parameterType.get(i) == ParameterModel.PARAMETER_TYPE_PREPARE_STATEMENT) {
                    funcString += "," + updateModel.parameters.get(i).name;
                }
            }
            funcString += ");\n";
        }
        funcString += "    }\n";

        return funcString;
    }

    /**
     * Only direct query children of the class are read. A missing name or return attribute becomes
     * an empty string, and with several sql children the last one wins. Each param's text is its
     * name, its type attribute defaults to Object, and params are added in document order, which
     * must match the placeholder order in the SQL.
     */
    private static QueryModel[] getQuery(Node classNode) {
        ArrayList<QueryModel> queryList = new ArrayList();

        NodeList queryNodeList = classNode.getChildNodes();
        for (int i = 0; i < queryNodeList.getLength(); i++) {
            if (queryNodeList.item(i).getNodeType() == Node.ELEMENT_NODE) {
                if (queryNodeList.item(i).getNodeName().equals("query")) {
                    Node queryNode = queryNodeList.item(i);
                    String name = "";
                    String returnClass = "";
                    if (queryNode.getAttributes().getNamedItem("name") != null) {
                        name = queryNode.getAttributes().getNamedItem("name").getNodeValue();
                    }
                    if (queryNode.getAttributes().getNamedItem("return") != null) {
                        returnClass = queryNode.getAttributes().getNamedItem("return").getNodeValue();
                    }
                    QueryModel queryModel = new QueryModel(name, returnClass, "");
                    NodeList queryChildNodeList = queryNode.getChildNodes();
                    for (int j = 0; j < queryChildNodeList.getLength(); j++) {
                        if (queryChildNodeList.item(j).getNodeType() == Node.ELEMENT_NODE) {

                            Node queryChildNode = queryChildNodeList.item(j);
                            if (queryChildNode.getNodeName().equals("sql")) {
                                queryModel.sql = queryChildNode.getTextContent();
                            }
                            if (queryChildNode.getNodeName().equals("param")) {
                                String paramType = "Object";
                                if (queryChildNode.getAttributes().getNamedItem("type") != null) {
                                    paramType = queryChildNode.getAttributes().getNamedItem("type").getNodeValue();
                                }
                                queryModel.addParameter(queryChildNode.getTextContent(), paramType);

                            }
                        }

                    }
                    queryList.add(queryModel);
                }
            }
        }

        return queryList.toArray(new QueryModel[queryList.size()]);
    }

    /**
     * Mirrors getQuery for direct update children, without a return attribute.
     */
    private static UpdateModel[] getUpdate(Node classNode) {
        ArrayList<UpdateModel> updateList = new ArrayList();

        NodeList updateNodeList = classNode.getChildNodes();
        for (int i = 0; i < updateNodeList.getLength(); i++) {
            if (updateNodeList.item(i).getNodeType() == Node.ELEMENT_NODE) {
                if (updateNodeList.item(i).getNodeName().equals("update")) {
                    Node updateNode = updateNodeList.item(i);
                    String name = "";
                    if (updateNode.getAttributes().getNamedItem("name") != null) {
                        name = updateNode.getAttributes().getNamedItem("name").getNodeValue();
                    }
                    UpdateModel updateModel = new UpdateModel(name, "");
                    NodeList updateChildNodeList = updateNode.getChildNodes();
                    for (int j = 0; j < updateChildNodeList.getLength(); j++) {
                        if (updateChildNodeList.item(j).getNodeType() == Node.ELEMENT_NODE) {

                            Node updateChildNode = updateChildNodeList.item(j);
                            if (updateChildNode.getNodeName().equals("sql")) {
                                updateModel.sql = updateChildNode.getTextContent();
                            }
                            if (updateChildNode.getNodeName().equals("param")) {
                                String paramType = "Object";
                                if (updateChildNode.getAttributes().getNamedItem("type") != null) {
                                    paramType = updateChildNode.getAttributes().getNamedItem("type").getNodeValue();
                                }
                                updateModel.addParameter(updateChildNode.getTextContent(), paramType);
                            }
                        }

                    }
                    updateList.add(updateModel);
                }
            }
        }

        return updateList.toArray(new UpdateModel[updateList.size()]);
    }

    /**
     * Builds the folder from targetFolder plus the package with dots turned into separators,
     * creating missing parents. The path is printed whether or not mkdirs succeeded.
     */
    private static void makePackageFolder(String packageName) {
        File packageFolder = null;
        if (OperatingSystem.isWindows()) {
            packageFolder = new File(targetFolder + packageName.replaceAll("\\.", "\\\\"));
        } else {
            packageFolder = new File(targetFolder + packageName.replaceAll("\\.", "/"));
        }

        packageFolder.mkdirs();
        System.out.println("Create folder : " + packageFolder.getAbsolutePath());
    }

    /**
     * Failures are only printed, never thrown, so main carries on and still reports the file as
     * created. Null or empty data leaves no file, because the old one was already deleted.
     */
    private static void writeToFile(String fileName, String data) {
        BufferedOutputStream bos = null;
        FileOutputStream fos = null;
        try {
            File target = new File(fileName);
            target.delete();

            if (data != null && data.length() != 0) {
                fos = new FileOutputStream(target);
                bos = new BufferedOutputStream(fos);
                bos.write(data.getBytes("UTF-8"));
            } else {
                System.out.println("Write file from byte[] to '" + fileName + "' error(Data is empty)");
            }

        } catch (Exception ex) {
            System.out.println("Write file from byte[] to '" + fileName + "' error");
        } finally {
            // Closing the buffered stream also closes fos; the second close that follows has no
            // further effect.
            if (bos != null) {
                try {
                    bos.flush();
                    bos.close();
                } catch (Exception e) {
                    System.out.println("Write file from byte[] to '" + fileName + "' error(Close stream)");
                }
            }

            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception e) {
                    System.out.println("Write file from byte[] to '" + fileName + "' error(Close stream)");
                }
            }
        }

    }

    /**
     * Upper-cases only the first character, so "findUser" + "InputModel" becomes
     * "FindUserInputModel". Callers always append a suffix, so the argument is never empty.
     */
    public static String convertToClassName(String className) {
        return className.substring(0, 1).toUpperCase() + className.substring(1, className.length());
    }
}
