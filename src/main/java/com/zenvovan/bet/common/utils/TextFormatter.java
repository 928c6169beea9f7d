/*
 * Strips every non-digit character from a label and returns the remaining digits as a string.
 */
package com.zenvovan.bet.common.utils;

public final class TextFormatter {

    /** The digits of label with everything else removed, leading zeros kept: "02 月" gives "02". */
    public static String extractNumber(CharSequence label) {
        // A label with no digits gives an empty string; label must not be null.
        return label.toString().replaceAll("\\D", "");
    }
}
