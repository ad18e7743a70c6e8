/*
 * Holds one opt-in flag, false by default, set through a chainable method that returns this same
 * request.
 */
package com.taobao.sns.request.rx;

public class RxRequest {
    private boolean isEnablePost = false;
    public RxRequest() {}
    public RxRequest enablePost(boolean enablePost) {
        isEnablePost = enablePost;
        return this;
    }
    public boolean isEnablePost() {
        return isEnablePost;
    }
}
