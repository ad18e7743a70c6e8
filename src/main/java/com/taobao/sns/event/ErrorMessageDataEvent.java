/*
 * Carries a tagged error message through EventCenter so that subscribers such as
 * SimpleEventHandler can react to failed requests. fromFailData asks ISRequestProxy to turn a
 * FailData into an event and keeps the result only when it is of this type. getNetErrorTip reads a
 * configurable text and has a built-in fallback. Each method first hands the call to $ipChange
 * when that hook is set, and otherwise runs its own body.
 */
package com.taobao.sns.event;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.sns.model.DocModel;
import com.taobao.sns.request.ISRequestProxy;

import in.srain.cube.request.FailData;

public class ErrorMessageDataEvent {
    public static transient volatile IpChange $ipChange;
    public static final String MSG_FATAL = "接口调用失败";
    public static final String MSG_NETWORK = "网络不给力";
    public static final String MSG_UNKNOWN_ERROR = "未知错误";
    public static final String MSG_UNKNOWN_RET_CODE = "未知接口返回值";
    public static final String MSG_INPUT_ERROR = "url错误";
    public String dataTag;
    public String message;

    /**
     * The FailData argument is not stored; only the tag and the message are kept.
     */
    public ErrorMessageDataEvent(FailData failData, String eventType, String errMessage) {
        this.dataTag = eventType;
        this.message = errMessage;
    }

    public static ErrorMessageDataEvent fromFailData(FailData failData) {
        IpChange change = $ipChange;
        if (change != null) {
            return (ErrorMessageDataEvent) change.ipc$dispatch("fromFailData.(Lin/srain/cube/request/FailData;)Lcom/taobao/sns/event/ErrorMessageDataEvent;", new Object[]{failData});
        }
        // Any other result from the proxy, including null, makes this method return null.
        Object event = ISRequestProxy.eventFromFailData(failData);
        if (event instanceof ErrorMessageDataEvent) {
            return (ErrorMessageDataEvent) event;
        }
        return null;
    }

    /**
     * @Desc 网络错误提示文案，未配置时使用默认文案
     */
    public static String getNetErrorTip() {
        IpChange change = $ipChange;
        if (change != null) {
            return (String) change.ipc$dispatch("getNetErrorTip.()Ljava/lang/String;", new Object[0]);
        }
        // An absent or empty configured value falls back to MSG_NETWORK, so this body never
        // returns empty text.
        String m = DocModel.getInstance().getString("error_network_available");
        if (TextUtils.isEmpty(m)) {
            m = MSG_NETWORK;
        }
        return m;
    }

    public void post() {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("post.()V", new Object[]{this});
        } else {
            EventCenter.getInstance().post(this);
        }
    }
}
