package com.zalraria.framework.vulcan;

import java.io.InputStream;
import java.util.Properties;

/**
 * Settings of the runtime, read once from vulcan.properties on the classpath.
 */
public class VulcanCore {

    /**
     * This is declared above the static block and DB_DSNAME, because static initializers run in
     * textual order and both need it.
     */
    private static Properties config = new Properties();

    static {
        // A missing or unreadable file only prints a message, and every setting then reads as
        // null.
        try {
            InputStream in = VulcanCore.class.getResourceAsStream("/vulcan.properties");
            if (in != null) {
                config.load(in);
                in.close();
            } else {
                System.out.println("vulcan.properties not found on the classpath");
            }
        } catch (Exception ex) {
            System.out.println("Cannot read vulcan.properties : " + ex);
        }
    }

    /**
     * The name of the default datasource.
     */
    public static String DB_DSNAME = getConfig("DB_DSNAME");

    /**
     * The value of the setting, or null when it is not set.
     */
    public static String getConfig(String name) {
        return config.getProperty(name);
    }
}
