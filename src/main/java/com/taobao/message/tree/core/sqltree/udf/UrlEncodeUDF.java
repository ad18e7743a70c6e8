/*
 * Exposes URL encoding as a custom SQL function: it percent-encodes the first argument as UTF-8
 * with form rules (a space becomes '+') and returns an empty string when the argument is null or
 * encoding fails.
 */
package com.taobao.message.tree.core.sqltree.udf;

import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.sqlite.CustomFunction;
import com.taobao.message.sqlite.FunctionResult;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class UrlEncodeUDF implements CustomFunction {
    private static final String TAG = "UrlEncodeUDF";
    @Override
    public FunctionResult callback(String[] args) {
        // Only the first argument is read, so an empty array throws
        // ArrayIndexOutOfBoundsException.
        String arg = args[0];
        if (arg != null ) {
            try {
                arg = URLEncoder.encode(arg, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                MessageLog.e(TAG, "urlencode exception. arg: " + arg + " msg: " + e.toString());
                arg = "";
            }
        } else {
            arg = "";
        }

        return new FunctionResult(arg);
    }
}
