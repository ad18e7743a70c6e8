/* Stand-in for the share-password SDK's generate result (outside SDK): the password and its url, or an error
   code and message. */
package com.taobao.taopassword.share_sdk.model;

public class TPOutputData {
    public String passwordKey;
    public String passwordUrl;
    public String errorCode;
    public String errorMsg;
}
