package com.zalraria.common.io;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * File helpers.
 */
public class FileUtil {

    /**
     * Returns the whole text of the file, read as UTF-8.
     */
    public static String readTextFile(String fileName) throws IOException {
        // Reads the whole file into memory at once; a missing file throws an IOException.
        return new String(Files.readAllBytes(Paths.get(fileName)), "UTF-8");
    }
}
