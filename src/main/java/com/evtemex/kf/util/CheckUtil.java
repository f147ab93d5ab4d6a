/*
 * Reads, tests and clears the text of a TextView or EditText; leading and trailing whitespace is
 * trimmed before any check.
 */
package com.evtemex.kf.util;

import android.text.TextUtils;
import android.widget.TextView;

/**
 * Input field helpers for TextView and EditText.
 */
public class CheckUtil {

    /** The field's text, trimmed. */
    public static String text(TextView view) {
        return view.getText().toString().trim();
    }

    /** True when the field is empty or holds only blanks. */
    public static boolean isNull(TextView view) {
        // A field holding only "  " counts as empty because text() trims it first.
        return TextUtils.isEmpty(text(view));
    }

    public static void clear(TextView view) {
        view.setText("");
    }
}
