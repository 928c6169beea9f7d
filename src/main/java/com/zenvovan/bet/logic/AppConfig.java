/*
 * Static holders for directories set at application start, plus helpers that read and write whole
 * files as UTF-8 text. The helpers swallow I/O failures, so callers get "" or nothing instead of
 * an exception.
 */
package com.zenvovan.bet.logic;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The app's cache directory and the small text files kept in it.
 */
public final class AppConfig {

    /** The app's cache directory; set when the application starts. */
    public static String cacheDir;

    /** Where the avatar's photo and crop are kept; set when the application starts. */
    public static String IMAGE_DIR;

    /** The file's text, or "" when it cannot be read. */
    public static String readText(String path) {
        try {
            DataInputStream in = new DataInputStream(new FileInputStream(path));
            try {
                // The buffer is sized from the file's current length and readFully fills it
                // completely; an empty file yields "".
                byte[] data = new byte[(int) new File(path).length()];
                in.readFully(data);
                return new String(data, "UTF-8");
            } finally {
                in.close();
            }
        } catch (IOException e) {
            // A missing or unreadable file also lands here, so "" can mean missing, unreadable or
            // empty.
            return "";
        }
    }

    public static void writeText(String path, String text) {
        try {
            FileOutputStream out = new FileOutputStream(path);
            try {
                // The stream was opened without append, so any earlier contents are replaced, not
                // extended.
                out.write(text.getBytes("UTF-8"));
            } finally {
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void deleteFile(String path) {
        // The boolean result of delete is dropped, so a missing file causes no error.
        new File(path).delete();
    }
}
