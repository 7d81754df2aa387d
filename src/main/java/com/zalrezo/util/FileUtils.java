/*
 * Creates and deletes files by path.
 */
package com.zalrezo.util;

import java.io.File;
import java.io.IOException;

public class FileUtils {

    /** Creates the file, and its folders, if it does not exist. */
    public static boolean createFile(String path) throws IOException {
        File file = new File(path);
        // An existing path counts as success, even when it is a directory.
        if (file.exists()) {
            return true;
        }
        File parent = file.getParentFile();
        // The mkdirs result is not checked; if the folders are missing, createNewFile throws an
        // IOException.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        return file.createNewFile();
    }

    public static boolean delFile(String path) {
        File file = new File(path);
        // False both when the file is missing and when delete fails.
        return file.exists() && file.delete();
    }
}
