package com.taobao.sns.app.feedback;

import android.taobao.windvane.jsbridge.WVCallBackContext;

/**
 * Posted when a feedback request ends: whether it went through, the JSON text to hand back to the
 * page and the page's call-back context that waits for it.
 */
public class FeedDataEvent {
    public boolean isRequestSuccess;
    public String result;
    public WVCallBackContext mCallBackContext;
}
