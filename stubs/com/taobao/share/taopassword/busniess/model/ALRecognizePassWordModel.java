/* Stand-in for the share-password kit's recognise request (outside SDK): the text that may hold a password. */
package com.taobao.share.taopassword.busniess.model;

public class ALRecognizePassWordModel {
    public String text;
}
