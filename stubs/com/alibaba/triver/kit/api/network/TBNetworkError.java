/* Stand-in for the mini-app kit's network error table (outside SDK): the message reported for an HTTP status or
 * network error code. */
package com.alibaba.triver.kit.api.network;

public class TBNetworkError {

    public static String getErrorMsg(String code) {
        if (code == null) {
            return "network error";
        }
        switch (code) {
            case "400":
                return "bad request";
            case "401":
                return "unauthorized";
            case "403":
                return "forbidden";
            case "404":
                return "not found";
            case "500":
                return "server error";
            case "502":
                return "bad gateway";
            case "503":
                return "service unavailable";
            case "504":
                return "gateway timeout";
            default:
                return "network error " + code;
        }
    }
}
