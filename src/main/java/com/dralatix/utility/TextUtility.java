/*
 * Holds small helpers: a null-or-empty check for strings, and pass-through setters for a
 * TextView's text and colour.
 */
package com.dralatix.utility;

import android.widget.TextView;

public class TextUtility {

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    public static void setText(TextView textView, CharSequence text) {
        textView.setText(text);
    }

    public static void setTextColor(TextView textView, int color) {
        textView.setTextColor(color);
    }
}
