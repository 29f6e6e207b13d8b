/*
 * STAND-IN for the Oracle JDBC driver, as no Oracle server can be had here: takes
 * jdbc:oracle:thin:@HOST:PORT:SID and hands it on to H2 (see jdbcstub.H2HandOnDriver).
 */
package oracle.jdbc.driver;

import jdbcstub.H2HandOnDriver;

public class OracleDriver extends H2HandOnDriver {

    static {
        register(new OracleDriver());
    }

    public OracleDriver() {
        super("jdbc:oracle:thin:@", "Oracle");
    }

    protected String[] hostPortAndName(String rest) {
        int sidIndex = rest.lastIndexOf(':');
        // Only the HOST:PORT:SID form works here; Oracle's driver also takes //HOST:PORT/SERVICE.
        return new String[]{rest.substring(0, sidIndex), rest.substring(sidIndex + 1)};
    }
}
