/*
 * Rewrites placeholders that sit between double quotes in a text, taking a quoted $key's value
 * from the caller's map and a quoted @(...) token's value from the map returned by
 * UNWEventAppDataUtils.getAppDataMap().
 */
package telnenor.com.unwstatemachine.utils;

import telnenor.com.datasource.UNWEventAppDataUtils;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.IpChange;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ReplaceUtils {

    public static transient volatile IpChange $ipChange;
    /**
     * The lookarounds keep the quotes out of group 0: for "$name", group 0 is $name and group 1 is
     * name, while an @(...) match fills group 2 instead.
     */
    private static final String PATTERN_STR1 = "(?<=\\\")\\$(.*?)(?=\\\")|(?<=\\\")\\@\\((.*?)\\)(?=\\\")";

    // Replaces quoted "$key" placeholders with values from the map and quoted "@(...)" ones with app data
    public static String replaceStr(String text, Map<String, Object> map) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("replaceStr.(Ljava/lang/String;Ljava/util/Map;)Ljava/lang/String;", new Object[]{text, map});
        } else if (TextUtils.isEmpty(text)) {
            return text;
        } else {
            // Flag 32 is Pattern.DOTALL, so a placeholder may span line breaks; the matcher scans
            // the original text while replacements build up in the text variable.
            Matcher matcher = Pattern.compile(PATTERN_STR1, 32).matcher(text);
            while (matcher.find()) {
                String match = matcher.group(0);
                String key = matcher.group(1);
                String quotedMatch = "\"" + match + "\"";
                String value = "";
                if (match.contains("$")) {
                    if (!(map.get(key) == null || map.get(key) == null)) {
                        value = String.valueOf(map.get(key));
                    }
                } else if (match.contains("@")) {
                    Map<String, String> appDataMap = UNWEventAppDataUtils.getAppDataMap();
                    if (!(appDataMap.get(match) == null || appDataMap.get(match) == null)) {
                        value = appDataMap.get(match);
                    }
                }
                String quotedValue = "\"" + value + "\"";
                if (!(text == null || quotedMatch == null || quotedValue == null)) {
                    // String.replace rewrites every copy, so a repeated placeholder is handled on
                    // its first match; a key with no value becomes empty, so "$x" with no x gives
                    // "".
                    text = text.replace(quotedMatch, quotedValue);
                }
            }
            return text;
        }
    }
}
