/* Stand-in for the UI kit's error-page model (outside SDK): the code and message an error view shows, with extras. */
package com.taobao.uikit.extend.component.error;

import java.util.Map;

public class Error {
    public int responseCode;
    public String mappingCode;
    public String errorCode;
    public String errorMsg;
    public Map extras;

    public static class Factory {

        public static Error newError(String errorCode, String errorMsg) {
            Error error = new Error();
            error.errorCode = errorCode;
            error.errorMsg = errorMsg;
            return error;
        }

        public static Error fromMtopResponse(int responseCode, String mappingCode, String errorCode, String errorMsg) {
            Error error = newError(errorCode, errorMsg);
            error.responseCode = responseCode;
            error.mappingCode = mappingCode;
            return error;
        }
    }
}
