package com.taobao.message.chat.component.messageflow.view.extend.wxaction;

import android.content.Context;

/**
 * One call of actions: the action URL (or the JSON {"action":[...]} of several), the context they
 * run in, whether they run off the caller's thread, whether an intent they make goes back to the
 * callback instead of being started, and the id of the user they run for.
 */
public class ActionParam {

    private String uri;
    private Context context;
    private boolean async;
    private boolean returnIntent = true;
    private String lid;
    private Object objectParam;

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public boolean isAsync() {
        return async;
    }

    public void setAsync(boolean async) {
        this.async = async;
    }

    public boolean isReturnIntent() {
        return returnIntent;
    }

    public void setReturnIntent(boolean returnIntent) {
        this.returnIntent = returnIntent;
    }

    public String getLid() {
        return lid;
    }

    public void setLid(String lid) {
        this.lid = lid;
    }

    public Object getObjectParam() {
        return objectParam;
    }

    public void setObjectParam(Object objectParam) {
        this.objectParam = objectParam;
    }
}
