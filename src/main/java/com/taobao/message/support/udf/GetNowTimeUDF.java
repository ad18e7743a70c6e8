/*
 * SQL custom function that ignores its arguments and returns the current timestamp from TimeStamp
 * as a long result, read again on each call.
 */
package com.taobao.message.support.udf;

import com.taobao.message.kit.util.TimeStamp;
import com.taobao.message.sqlite.CustomFunction;
import com.taobao.message.sqlite.FunctionResult;

public class GetNowTimeUDF implements CustomFunction {
    private String mIdentifier;
    public GetNowTimeUDF(String identifier){
        mIdentifier = identifier;
    }

    @Override
    public FunctionResult callback(String[] strings) {
        long currentTime = TimeStamp.getCurrentTimeStamp();
        return new FunctionResult(currentTime);
    }
}
