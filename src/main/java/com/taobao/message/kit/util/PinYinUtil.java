package com.taobao.message.kit.util;

import android.icu.text.Transliterator;
import android.text.TextUtils;

/**
 * Pinyin of Chinese text through the platform's ICU transliteration (Han to Latin, without tone
 * marks). Other characters stay as they are, in lower case.
 */
public class PinYinUtil {

    private static Transliterator sTransliterator;

    private static synchronized Transliterator transliterator() {
        if (sTransliterator == null) {
            sTransliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII; Lower");
        }
        return sTransliterator;
    }

    /**
     * The syllables of each character, separated by spaces for Chinese text.
     */
    private static String[] syllables(String string) {
        String latin = transliterator().transliterate(string).trim();
        return latin.isEmpty() ? new String[0] : latin.split("\\s+");
    }

    /**
     * "张三" gives "zhangsan".
     */
    public static String getFullPinyin(String string) {
        if (TextUtils.isEmpty(string)) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (String syllable : syllables(string)) {
            builder.append(syllable);
        }
        return builder.toString();
    }

    /**
     * The first letters: "张三" gives "zs".
     */
    public static String getSimplePinyin(String string) {
        if (TextUtils.isEmpty(string)) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (String syllable : syllables(string)) {
            builder.append(syllable.charAt(0));
        }
        return builder.toString();
    }

    /**
     * The first letter of the pinyin of the text ("张" gives 'z'); '#' for empty text.
     */
    public static char getFirstChar(String string) {
        String simple = getSimplePinyin(string);
        return simple.isEmpty() ? '#' : simple.charAt(0);
    }

    /**
     * Whether the typed key matches the text: its full pinyin or its first letters start with the
     * key (case ignored), or the text itself contains it.
     */
    public static boolean pinyinCompare(String multiByteStr, String oneByteStr) {
        if (TextUtils.isEmpty(multiByteStr) || TextUtils.isEmpty(oneByteStr)) {
            return false;
        }
        String key = oneByteStr.toLowerCase();
        return multiByteStr.toLowerCase().contains(key)
                || getFullPinyin(multiByteStr).startsWith(key)
                || getSimplePinyin(multiByteStr).startsWith(key);
    }
}
