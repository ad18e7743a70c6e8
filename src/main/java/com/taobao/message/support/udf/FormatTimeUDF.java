/*
 * SQL custom function that parses its first argument as a long timestamp and returns it formatted
 * for the message-center category, or an empty string when formatting yields null.
 */
package com.taobao.message.support.udf;

import com.taobao.message.kit.util.TimeUtil;
import com.taobao.message.sqlite.CustomFunction;
import com.taobao.message.sqlite.FunctionResult;

public class FormatTimeUDF implements CustomFunction {
    private String mIdentifier;
    public FormatTimeUDF(String identifier){
        mIdentifier = identifier;
    }
    @Override
    public FunctionResult callback(String[] argv) {
        String sourceTime = argv[0] ;
        // Long.valueOf throws NumberFormatException for a null or non-numeric argument.
        String result = TimeUtil.formatTimeForMsgCenterCategory(Long.valueOf(sourceTime));
        result = result == null ? "" : result;
        return new FunctionResult(result);
    }
}
