/*
 * Saves a bitmap to a file path as lossless PNG.
 */
package com.zalrezo.util;

import android.graphics.Bitmap;

import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtil {

    /** Writes the bitmap to the file as PNG. */
    public static boolean saveBitmap2file(Bitmap bitmap, String path) throws IOException {
        FileOutputStream out = new FileOutputStream(path);
        try {
            // Quality 100 is ignored for PNG. The result is compress's success flag, and the
            // stream closes even when compress throws.
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
        }
    }
}
