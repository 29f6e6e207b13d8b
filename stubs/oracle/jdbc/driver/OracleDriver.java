/*
 * STAND-IN for the Oracle JDBC driver, as no Oracle server can be had here: takes
 * jdbc:oracle:thin:@HOST:PORT:SID and hands it on to H2 (see jdbcstub.H2HandOnDriver).
 */
package oracle.jdbc.driver;

import java.sql.DriverManager;
import java.sql.SQLException;

import jdbcstub.H2HandOnDriver;

public class OracleDriver extends H2HandOnDriver {

    static {
        try {
            DriverManager.registerDriver(new OracleDriver());
        } catch (SQLException ex) {
            throw new ExceptionInInitializerError(ex);
        }
    }

    public OracleDriver() {
        super("jdbc:oracle:thin:@", "Oracle");
    }

    protected String[] hostPortAndName(String rest) {
        int sidIndex = rest.lastIndexOf(':');
        return new String[]{rest.substring(0, sidIndex), rest.substring(sidIndex + 1)};
    }
}
