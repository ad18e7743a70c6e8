/* Stand-in for the app-wide theme kit (outside SDK): festival themes come from remote config, which is absent,
 * so no theme is in use and a theme value is never set. */
package com.taobao.android.tbtheme.kit;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ThemeManager {
    private final Map<String, List<String>> mThemeValues = new HashMap<>();

    /** Whether a festival theme is on (none here). */
    public static boolean canUseThemeManager() {
        return false;
    }

    /** The colours a theme gives a name, or null when the theme sets none. */
    public List<String> getThemeValue(String name) {
        return mThemeValues.get(name);
    }
}
