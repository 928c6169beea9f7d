/*
 * File helpers for images: naming a fresh JPEG path, writing a bitmap to it, and resolving the
 * path to upload.
 */
package com.zenvovan.bet.common.utils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class BitmapUtils {

    /**
     * A new .jpg path in dir; null dir means the temporary directory (the app's cache directory on
     * Android).
     */
    public static String createImagePath(String dir) {
        File parent = new File(dir != null ? dir : System.getProperty("java.io.tmpdir"));
        // Named by the current millisecond, as img_<millis>.jpg, so two calls within one
        // millisecond return the same path.
        return new File(parent, "img_" + System.currentTimeMillis() + ".jpg").getAbsolutePath();
    }

    /** Writes bitmap to path as a JPEG, creating the parent directories. */
    public static void saveBitmap(Bitmap bitmap, String path) {
        File file = new File(path);
        file.getParentFile().mkdirs();
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // Written as JPEG at quality 90. A failure is only printed, so the caller gets no sign
            // that the file is missing.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The local file to upload for name under the upload directory key. Every name the app passes
     * is already a local path, so it is returned as it is.
     */
    public static String getRealPath(String key, String name) {
        // key is ignored.
        return name;
    }
}
