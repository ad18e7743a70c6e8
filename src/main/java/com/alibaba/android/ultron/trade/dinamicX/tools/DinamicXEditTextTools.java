/*
 * Each static method takes one setting as a string and applies it to the given EditText at once;
 * the methods share no state.
 */
package com.alibaba.android.ultron.trade.dinamicX.tools;

import android.graphics.Color;
import android.text.InputFilter;
import android.text.InputType;
import android.widget.EditText;

/**
 * Applies a (v2) template text input's settings, given as text, to an edit field: keyboard ("number", "decimal",
 * "phone", "password", anything else text), length limit, hint, hint colour ("#RRGGBB") and text.
 */
public class DinamicXEditTextTools {

    /**
     * A null or unknown keyboard name gives the plain text keyboard.
     */
    public static void setKeyBoardType(EditText editText, String keyboard) {
        int inputType;
        if ("number".equals(keyboard)) {
            inputType = InputType.TYPE_CLASS_NUMBER;
        } else if ("decimal".equals(keyboard)) {
            inputType = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL;
        } else if ("phone".equals(keyboard)) {
            inputType = InputType.TYPE_CLASS_PHONE;
        } else if ("password".equals(keyboard)) {
            inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
        } else {
            inputType = InputType.TYPE_CLASS_TEXT;
        }
        editText.setInputType(inputType);
    }

    public static void setMaxLength(EditText editText, String maxLength) {
        try {
            int length = Integer.parseInt(maxLength.trim());
            if (length > 0) {
                // Replaces every filter the field had. A zero, negative or unreadable length
                // leaves the filters as they were.
                editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
            }
        } catch (NumberFormatException e) {
            // no limit
        }
    }

    public static void setHint(EditText editText, String hint) {
        editText.setHint(hint);
    }

    public static void setHintColor(EditText editText, String color) {
        try {
            // Color.parseColor also accepts #AARRGGBB and colour names; other text throws
            // IllegalArgumentException, and the hint colour stays as it was.
            editText.setHintTextColor(Color.parseColor(color.trim()));
        } catch (IllegalArgumentException e) {
            // keeps the default hint colour
        }
    }

    public static void setText(EditText editText, String text) {
        editText.setText(text);
        if (text != null) {
            // Moves the cursor to the end of the new text.
            editText.setSelection(editText.getText().length());
        }
    }
}
