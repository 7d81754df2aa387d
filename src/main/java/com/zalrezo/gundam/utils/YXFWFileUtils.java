package com.zalrezo.gundam.utils;

import com.zalrezo.gundam.application.BaseApplication;

import java.io.File;

/**
 * The app's folders. Each is created when this class is first used.
 */
public class YXFWFileUtils {

    /** Folder of the downloaded welcome images. */
    public static final String FILE_DIR_IMG_WELCOME = makeDir("img/welcome");

    private static String makeDir(String name) {
        File dir = new File(BaseApplication.getInstance().getFilesDir(), name);
        dir.mkdirs();
        return dir.getAbsolutePath() + "/";
    }
}
