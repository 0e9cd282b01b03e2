/*
 * Returns an EditText's text as a string with surrounding whitespace trimmed.
 */
package com.cytatec.game.util;

import android.widget.EditText;

public final class EditTextUtils {
    public static String getText(EditText editText) {
        return editText.getText().toString().trim();
    }
}
