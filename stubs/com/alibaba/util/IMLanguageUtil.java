/* Stand-in for the IM kit's language helper (outside SDK): the language the app shows (the device locale's). */
package com.alibaba.util;

import java.util.Locale;

public class IMLanguageUtil {

    public static String getCurLanguage() {
        return Locale.getDefault().getLanguage();
    }
}
