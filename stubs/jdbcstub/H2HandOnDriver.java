/*
 * STAND-IN, not a vendor driver: the base of the Oracle and SQL Server stand-ins, whose servers
 * these machines cannot have. A URL of the vendor's form is handed on to an H2 server over TCP at
 * the same host and port, to an in-memory database of the URL's name, in H2's compatibility mode.
 * VALUE, a keyword to H2, is a plain name to both vendors (vulcan_master_config has such a column).
 */
package jdbcstub;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

public abstract class H2HandOnDriver implements Driver {

    private final String prefix;
    private final String mode;

    protected H2HandOnDriver(String prefix, String mode) {
        this.prefix = prefix;
        this.mode = mode;
    }

    protected static void register(Driver driver) {
        try {
            DriverManager.registerDriver(driver);
        } catch (SQLException ex) {
            throw new ExceptionInInitializerError(ex);
        }
    }

    /**
     * Reads "HOST:PORT" and the database name from what follows the prefix in the URL.
     */
    protected abstract String[] hostPortAndName(String rest);

    public Connection connect(String url, Properties info) throws SQLException {
        if (!acceptsURL(url)) {
            return null;
        }
        String[] target = hostPortAndName(url.substring(prefix.length()));
        return DriverManager.getConnection("jdbc:h2:tcp://" + target[0] + "/mem:" + target[1]
                + ";DB_CLOSE_DELAY=-1;MODE=" + mode + ";NON_KEYWORDS=VALUE", info);
    }

    public boolean acceptsURL(String url) {
        return url != null && url.startsWith(prefix);
    }

    /**
     * This is always empty here, while vendor drivers list their connection properties.
     */
    public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
        return new DriverPropertyInfo[0];
    }

    /**
     * This is fixed at 0, while vendor drivers report their own version.
     */
    public int getMajorVersion() {
        return 0;
    }

    public int getMinorVersion() {
        return 0;
    }

    public boolean jdbcCompliant() {
        return false;
    }

    public Logger getParentLogger() throws SQLFeatureNotSupportedException {
        throw new SQLFeatureNotSupportedException();
    }
}
