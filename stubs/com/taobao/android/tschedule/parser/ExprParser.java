/* Stand-in for the task scheduler's expression parser (outside SDK): the table of extension parsers that a
 * business registers under a key, each turning the page's intent into a value. */
package com.taobao.android.tschedule.parser;

import android.content.Context;
import android.content.Intent;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ExprParser {

    /** Works out the value of one key from the page's context and intent. */
    public interface ExtParser {
        String parse(Context context, Intent intent);
    }

    private static final Map<String, ExtParser> sExtParsers = Collections.synchronizedMap(new HashMap<String, ExtParser>());

    /** A later parser under the same key replaces the earlier one. */
    public static void registerExtParser(String key, ExtParser parser) {
        sExtParsers.put(key, parser);
    }
}
