package com.zalraria.tools.repository;

/**
 * Tells which operating system the generator runs on, so paths get the right separator.
 */
public class OperatingSystem {

    public static boolean isWindows() {
        // os.name is read on every call, so a test can change it at run time.
        return System.getProperty("os.name").toLowerCase().startsWith("windows");
    }
}
