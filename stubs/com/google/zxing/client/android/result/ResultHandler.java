/* Stand-in for the ZXing Android app's result handler (not a served library): wraps the parsed form of a decoded code and tells its type (URI, text, product ...). */
package com.google.zxing.client.android.result;

import android.app.Activity;

import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ParsedResultType;
import com.google.zxing.client.result.ResultParser;

public class ResultHandler {
    private final Activity activity;
    private final ParsedResult result;
    private final Result rawResult;

    public ResultHandler(Activity activity, Result rawResult) {
        this.activity = activity;
        this.rawResult = rawResult;
        this.result = ResultParser.parseResult(rawResult);
    }

    public Activity getActivity() {
        return activity;
    }

    public ParsedResult getResult() {
        return result;
    }

    public Result getRawResult() {
        return rawResult;
    }

    public ParsedResultType getType() {
        return result.getType();
    }
}
