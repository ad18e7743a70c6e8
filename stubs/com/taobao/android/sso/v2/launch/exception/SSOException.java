/* Stand-in for the single-sign-on kit's error (outside SDK): a sign-in through another app could not be done. */
package com.taobao.android.sso.v2.launch.exception;

public class SSOException extends Exception {
    public SSOException(String message) {
        super(message);
    }
}
