// Stand-in for the EaseMob chat UI kit: turns message text into displayable text. The app ships no
// emoticon images, so emoticon markers stay as written.
package com.easemob.component.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;

public class SmileUtils {

    public static Spannable getSmiledText(Context context, CharSequence text) {
        return new SpannableString(text == null ? "" : text);
    }
}
