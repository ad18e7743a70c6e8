/*
 * Static helpers that each set one property of an EditText and share no state, so a caller applies
 * only the settings a template gives.
 */
package com.alibaba.android.ultron.trade.dinamicx3.tools;

import android.text.InputFilter;
import android.text.InputType;
import android.widget.EditText;

/**
 * Applies a template text input's settings to an edit field: keyboard (1 number, 2 decimal, 3 phone, 4 password,
 * anything else text), length limit, hint, hint colour and text.
 */
public class DinamicX3ETTools {
    public static final int KEYBOARD_NUMBER = 1;
    public static final int KEYBOARD_DECIMAL = 2;
    public static final int KEYBOARD_PHONE = 3;
    public static final int KEYBOARD_PASSWORD = 4;

    /**
     * Maps the keyboard code to an input type, e.g. 2 gives a number class with the decimal flag,
     * while 0 or 7 fall to plain text.
     */
    public static void setKeyBoardType(EditText editText, int keyboard) {
        int inputType;
        switch (keyboard) {
            case KEYBOARD_NUMBER:
                inputType = InputType.TYPE_CLASS_NUMBER;
                break;
            case KEYBOARD_DECIMAL:
                inputType = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL;
                break;
            case KEYBOARD_PHONE:
                inputType = InputType.TYPE_CLASS_PHONE;
                break;
            case KEYBOARD_PASSWORD:
                inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
                break;
            default:
                inputType = InputType.TYPE_CLASS_TEXT;
                break;
        }
        editText.setInputType(inputType);
    }

    /**
     * Zero or less leaves the field's filters as they are; a positive limit replaces every filter
     * with one LengthFilter, e.g. 11 caps input at 11 characters.
     */
    public static void setMaxLength(EditText editText, int maxLength) {
        if (maxLength > 0) {
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }
    }

    public static void setHint(EditText editText, String hint) {
        editText.setHint(hint);
    }

    public static void setHintColor(EditText editText, int color) {
        editText.setHintTextColor(color);
    }

    public static void setText(EditText editText, String text) {
        editText.setText(text);
        // Puts the cursor at the end of the field's own text, which a length filter may have cut
        // shorter than text; null skips the move.
        if (text != null) {
            editText.setSelection(editText.getText().length());
        }
    }
}
