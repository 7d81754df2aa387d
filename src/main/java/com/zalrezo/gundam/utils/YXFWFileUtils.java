/*
 * makeDirs resolves each folder under context.getFilesDir, creates it together with any missing
 * parents, and stores its path in a static field. The field stays null until makeDirs has run.
 */
package com.zalrezo.gundam.utils;

import android.content.Context;

import java.io.File;

/**
 * The app's folders, in the app's files folder. The app creates them at its start
 * ({@link #makeDirs(Context)}), so they exist on a first run before anything lists them.
 */
public class YXFWFileUtils {

    /** Folder of the downloaded welcome images. */
    public static String FILE_DIR_IMG_WELCOME;

    /** Sets the folders for this app and creates the missing ones. */
    public static void makeDirs(Context context) {
        FILE_DIR_IMG_WELCOME = makeDir(context, "img/welcome");
    }

    private static String makeDir(Context context, String name) {
        File dir = new File(context.getFilesDir(), name);
        dir.mkdirs();
        // The trailing slash lets callers append a file name directly, for example
        // FILE_DIR_IMG_WELCOME + "a.png".
        return dir.getAbsolutePath() + "/";
    }
}
