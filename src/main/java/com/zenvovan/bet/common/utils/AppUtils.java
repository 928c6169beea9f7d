/*
 * Static helpers for the app: the screen size read once, a zodiac name lookup by number, the
 * version name and code from the package manager, newline conversion, and a decoder for numeric
 * HTML character references.
 */
package com.zenvovan.bet.common.utils;

import android.annotation.SuppressLint;
import android.content.pm.PackageInfo;

import com.zenvovan.bet.VvliApplication;

import java.util.LinkedHashMap;

public abstract class AppUtils {

    /**
     * These are read once at class initialisation, so they need the application instance to exist
     * by then and keep the size from that moment, even after a rotation.
     */
    public final static int screenHeight = VvliApplication.getInstance().getResources().getDisplayMetrics().heightPixels;
    public final static int screenWidth = VvliApplication.getInstance().getResources().getDisplayMetrics().widthPixels;

    @SuppressLint("UseSparseArrays")
    public final static LinkedHashMap getZodiacMap() {
        // A new map is built on each call, keyed 1 to 12 in insertion order.
        LinkedHashMap map = new LinkedHashMap();
        map.put(1, "水瓶座");
        map.put(2, "双鱼座");
        map.put(3, "牧羊座");
        map.put(4, "金牛座");
        map.put(5, "双子座");
        map.put(6, "巨蟹座");
        map.put(7, "狮子座");
        map.put(8, "处女座");
        map.put(9, "天秤座");
        map.put(10, "天蝎座");
        map.put(11, "射手座");
        map.put(12, "摩羯座");
        return map;
    }

    public final static String getZodiacName(int id) {
        // The int is boxed to an Integer key, so ids outside 1 to 12 return null.
        return (String) getZodiacMap().get(id);
    }

    public final static String[] getVersionInfo() {
        String version_code = "";
        String version_name = "";
        // Index 0 holds the version name and index 1 the code as a string. If the lookup throws,
        // both elements stay null rather than empty.
        String[] versionInfo = new String[2];
        try {
            PackageInfo pi = VvliApplication.getInstance().getPackageManager().getPackageInfo(VvliApplication.getInstance().getPackageName(), 0);
            version_name = pi.versionName;

            pi = VvliApplication.getInstance().getPackageManager().getPackageInfo(VvliApplication.getInstance().getPackageName(), 0);
            version_code = String.valueOf(pi.versionCode);

            versionInfo[0] = version_name;
            versionInfo[1] = version_code;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionInfo;
    }

    public static String normalizeNewlines(String text) {
        if (text != null) {
            // Each \n becomes \r\n, so an existing \r\n turns into \r\r\n. Null is returned
            // unchanged.
            return text.replace("\n", "\r\n");
        }
        return text;
    }

    public final static String htmlDecode(String origin) {
        String decoded = "";
        // Removes every tag except those starting with img, trims, then splits on semicolons,
        // which drops each reference's closing ; along with any literal semicolon in the text.
        String[] data = origin.replaceAll("<(?!img)[^>]+>", "").trim().split(";");
        for (int i = 0; i < data.length; i++) {
            int index = data[i].indexOf("&#");
            String piece = data[i];
            if (index >= 0) {
                if (index > 0) {
                    decoded += piece.substring(0, index);
                    piece = piece.substring(index);
                }
                // The rest of the piece after "&#" must be decimal digits, or
                // NumberFormatException propagates. For example, "a&#65;b" gives "aAb".
                decoded += (char) Integer.parseInt(piece.replace("&#", ""));
            } else {
                decoded += data[i];
            }
        }

        return decoded;
    }

}
