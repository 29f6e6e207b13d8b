/*
 * Runs DBRepositoryGen end to end and checks some of its helpers directly. The main test clears
 * the gen context, generates from src/test.xml into a temporary folder and compiles the output
 * with the system Java compiler. It then loads the class through a new class loader and calls it
 * by reflection, since the generated class is unknown at compile time. Other tests check the
 * Windows path rewrite by faking os.name, VulcanConfig reading a single context, and how $ and ?
 * markers become Java source.
 */
package com.zalraria.tools.repository;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.zalraria.common.io.FileUtil;
import com.zalraria.framework.vulcan.database.DBCore;
import com.zalraria.tools.repository.model.QueryModel;
import com.zalraria.tools.repository.model.UpdateModel;

import java.io.File;
import java.lang.reflect.Method;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.Arrays;

import javax.tools.ToolProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The generator against the local MariaDB: src/test.xml gives a class that compiles and runs.
 */
public class GeneratorTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Takes the first public method with this name and argument count whose first parameter is
     * String or int; a method with no parameters is never matched, and boxed Integer args are
     * unboxed by invoke.
     */
    static Object call(Object target, String name, Object... args) throws Exception {
        for (Method m : target.getClass().getMethods()) {
            // The typed method, not the ones taking an input model.
            Class<?> first = m.getParameterCount() > 0 ? m.getParameterTypes()[0] : null;
            if (m.getName().equals(name) && m.getParameterCount() == args.length && (first == String.class || first == int.class)) {
                return m.invoke(target, args);
            }
        }
        throw new NoSuchMethodException(name);
    }

    /**
     * Reads a public field of a generated row object; throws NoSuchFieldException when the
     * generator names it differently.
     */
    static Object field(Object target, String name) throws Exception {
        return target.getClass().getField(name).get(target);
    }

    @Test
    public void sampleConfigGivesWorkingRepository() throws Exception {
        // Clears rows from earlier runs so the counts below start from an empty context.
        DBCore.executePrepareUpdate(DBCore.getDBConnection("vulcan"), "delete from vulcan_master_config where context_name = ?", "gen");
        File out = tmp.newFolder();
        DBRepositoryGen.main(new String[]{"src/test.xml", out.getPath() + "/"});

        String source = new File(out, "com/zalraria/sample/repository/MasterConfigRepository.java").getPath();
        // Both classpath entries come from classes already loaded, Gson's and the one holding
        // DBCore, joined with the platform path separator.
        String classPath = new File(Gson.class.getProtectionDomain().getCodeSource().getLocation().toURI()) + File.pathSeparator
                + new File(DBCore.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        // run returns 0 only when compilation succeeds; the null streams mean standard in, out and
        // err.
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-cp", classPath, "-d", out.getPath(), source));
        // The test's class loader is the parent, so the generated class resolves DBCore and Gson
        // from there.
        URLClassLoader loader = new URLClassLoader(new java.net.URL[]{out.toURI().toURL()}, getClass().getClassLoader());
        Object repository = loader.loadClass("com.zalraria.sample.repository.MasterConfigRepository").newInstance();

        // saveConfig binds its repeated parameter "value" twice: insert, then update on the same key.
        assertEquals(1, call(repository, "saveConfig", "gen", "b", "2"));
        assertEquals(1, call(repository, "saveConfig", "gen", "a", "0"));
        // The third call hits key (gen, a) again; an insert that updates an existing row counts 2
        // affected rows, and the quote in it's must survive binding.
        assertEquals(2, call(repository, "saveConfig", "gen", "a", "it's"));

        Object[] rows = (Object[]) call(repository, "getConfigByContext", "gen");
        assertEquals(2, rows.length);
        // The row for a is expected first, with its value already updated.
        assertEquals("a", field(rows[0], "name"));
        assertEquals("it's", field(rows[0], "value"));
        assertEquals(1, field(rows[1], "active"));

        // Both gen rows change to inactive, hence 2.
        assertEquals(2, call(repository, "setActive", 0, "gen"));
        // No gen row is active any more, so filtering on 1 gives an empty array.
        assertEquals(0, ((Object[]) call(repository, "findActiveConfig", 1, "gen")).length);
        rows = (Object[]) call(repository, "findActiveConfig", 0, "gen");
        // This query's result class names the column configName, unlike getConfigByContext's.
        assertEquals("b", field(rows[1], "configName"));
        // A context holding quotes must match no row, showing the value is compared as a literal.
        assertEquals(0, ((Object[]) call(repository, "findActiveConfig", 0, "gen' or '1'='1")).length);
    }

    @Test
    public void windowsTargetFolderGetsBackslashes() throws Exception {
        String config = FileUtil.readTextFile("src/test.xml");
        File metaOnly = tmp.newFile("meta.xml");
        // Keeps everything before the first package element and closes the root, giving a config
        // with no package entries.
        Files.write(metaOnly.toPath(), (config.substring(0, config.indexOf("<package")) + "</config>").getBytes("UTF-8"));
        String osName = System.getProperty("os.name");
        // isWindows reads os.name on each call, so setting it here switches the generator to
        // backslashes; the finally restores it for later tests.
        System.setProperty("os.name", "Windows 10");
        try {
            DBRepositoryGen.main(new String[]{metaOnly.getPath(), "../gen/"});
        } finally {
            System.setProperty("os.name", osName);
        }
        // ../gen/ must come out as ..\gen\.
        assertEquals("..\\gen\\", DBRepositoryGen.targetFolder);
    }

    @Test
    public void vulcanConfigReadsOneContext() throws Exception {
        DBCore.executeUpdate(DBCore.getDBConnection("vulcan"), "delete from vulcan_master_config where context_name in ('7', '8')");
        // Context 8 and the inactive row of 7 show the query filters on context alone: both rows
        // of 7 come back, active or not.
        DBCore.executeUpdate(DBCore.getDBConnection("vulcan"), "insert into vulcan_master_config values ('7', 'x', '1', 1), ('7', 'y', '2', 0), ('8', 'z', '3', 1)");

        VulcanConfig.GetAllConfigByContextReturn[] rows = new VulcanConfig().getAllConfigByContext(7);
        assertEquals(2, rows.length);
        for (VulcanConfig.GetAllConfigByContextReturn row : rows) {
            assertEquals("7", row.contextName);
        }
    }

    @Test
    public void placeholdersAreBoundOrWritten() {
        String sql = "select * from t where id = $ and name = $ and code = ?";
        // One entry per marker in order: 1 for $, 0 for ?.
        assertEquals(Arrays.asList(1, 1, 0), DBRepositoryGen.getParameterType(sql));

        QueryModel query = new QueryModel("q", "", sql);
        query.addParameter("id", "long");
        query.addParameter("name", "String");
        query.addParameter("code", "String");
        // A $ with a numeric type is concatenated bare, one with String is quoted and passed
        // through escapeSql, and a ? stays for binding.
        String written = "select * from t where id = \"+id+\" and name = '\"+escapeSql(String.valueOf(name))+\"' and code = ?";
        assertEquals(written, DBRepositoryGen.replaceSQL(query, DBRepositoryGen.getParameterType(sql)));

        UpdateModel update = new UpdateModel("u", "update t set a = $ where b = ?");
        update.addParameter("a", "Double");
        update.addParameter("b", "int");
        // Double counts as numeric, so a is written without quotes.
        assertEquals("update t set a = \"+a+\" where b = ?", DBRepositoryGen.replaceSQL(update, DBRepositoryGen.getParameterType(update.sql)));
    }
}
