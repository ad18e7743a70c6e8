package com.taobao.taopassword.check;

/**
 * Checks the signature of a link found in a share password.
 */
public interface UrlVerifyAdapter {

    /**
     * The link when its signature holds, "" otherwise.
     */
    String verifyUrl(String url);
}
