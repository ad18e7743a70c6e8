package com.taobao.android.buy.dinamicX.parser;

import androidx.annotation.NonNull;

import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.parser.DXAbsDinamicDataParser;

/**
 * The templates' theme function: theme(name) gives the theme's value of the name, or the second
 * argument (the default), if one is given, when the theme has none.
 */
public class TDTheme extends DXAbsDinamicDataParser {
    /** The function's id in order page templates. */
    public static final long PARSER_ID = 37224563316L;

    @NonNull
    private final TDThemeManager mThemeManager;

    public TDTheme(@NonNull TDThemeManager themeManager) {
        mThemeManager = themeManager;
    }

    @Override
    public Object evalWithArgs(Object[] args, DXRuntimeContext runtimeContext) {
        if (args == null || args.length == 0 || args[0] == null) {
            return null;
        }
        String value = mThemeManager.getValue(String.valueOf(args[0]));
        if (value == null && args.length > 1) {
            return args[1];
        }
        return value;
    }
}
