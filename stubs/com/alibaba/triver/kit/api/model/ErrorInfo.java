/* Stand-in for the mini-app kit's ErrorInfo (outside SDK): what an error page shows: code, texts, logo and what its
 * button does. */
package com.alibaba.triver.kit.api.model;

public class ErrorInfo {

    public enum buttonActionType {
        back, refresh, update
    }

    public String errorCode;
    public String errorMsg;
    public String errorTitle;
    public String subTitle;
    public String errorLogo;
    public String buttonText;
    public String buttonUrl;
    public buttonActionType buttonAction;
}
