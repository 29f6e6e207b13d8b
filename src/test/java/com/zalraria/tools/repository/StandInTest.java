/*
 * Checks DBTools' Oracle and SQL Server connection paths and the generator's Oracle output on an
 * H2 TCP server. Each test starts its own server on a port the system picks (tcpPort 0), and
 * -ifNotExists lets a database be created on first connect. The Oracle test loads the table
 * script, then rewrites src/test.xml with Oracle type, host, database name and port. It then runs
 * the generator and inspects the generated source.
 */
package com.zalraria.tools.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalraria.common.io.FileUtil;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.ResultSet;

import org.h2.tools.Server;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The Oracle and SQL Server paths, through the stand-in drivers in stubs/ and an H2 TCP server.
 */
public class StandInTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    Server server;

    @Before
    public void startServer() throws Exception {
        server = Server.createTcpServer("-tcpPort", "0", "-ifNotExists").start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void generatesFromOracle() throws Exception {
        Connection conn = DBTools.getOracleConnection("localhost", server.getPort(), "ORCL", "vulcan", "vulcan");
        // Creates vulcan_master_config in the ORCL database the generator then reads.
        conn.createStatement().execute(FileUtil.readTextFile("src/main/resources/vulcan_master_config.sql"));

        String config = FileUtil.readTextFile("src/test.xml")
                .replace("<database-url>127.0.0.1<", "<database-url>localhost<")
                .replace("<database-name>vulcan<", "<database-name>ORCL<")
                .replace("<database-type>mysql<", "<database-type>oracle<")
                .replace("<database-port>3306<", "<database-port>" + server.getPort() + "<");
        File configFile = tmp.newFile("oracle.xml");
        Files.write(configFile.toPath(), config.getBytes("UTF-8"));
        File out = tmp.newFolder();
        DBRepositoryGen.main(new String[]{configFile.getPath(), out.getPath() + "/"});

        String source = FileUtil.readTextFile(out.getPath() + "/com/zalraria/sample/repository/MasterConfigRepository.java");
        String resultClass = source.substring(source.indexOf("public class MasterConfig{"));
        // Only text from MasterConfig's declaration onward is searched, so matches in the
        // repository class do not count; column names are expected in upper case here.
        for (String column : new String[]{"CONTEXT_NAME", "NAME", "VALUE", "ACTIVE"}) {
            assertTrue(column, resultClass.contains(column + " = resultSet.get"));
        }
        // The Oracle output must contain the quote-doubling escape helper.
        assertTrue(source.contains("return str.replaceAll(\"'\", \"''\");"));
    }

    @Test
    public void msSqlConnectReturnsRows() throws Exception {
        Connection conn = DBTools.msSqlConnect("localhost", server.getPort(), "hr", "sa", "sa");
        // A select 42 round trip shows the connection reaches the server.
        ResultSet rs = conn.createStatement().executeQuery("select 42");
        assertTrue(rs.next());
        assertEquals(42, rs.getInt(1));
    }
}
