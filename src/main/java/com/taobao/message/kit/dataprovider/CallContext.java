/*
 * Carries an identifier and an optional trace id in a small mutable object that is handed from one
 * interface call to the next. Instances come only from obtain, which builds a fresh object with
 * the identifier set and leaves traceId null until setTraceId is called. Every method first reads
 * the static $ipChange field and, when it holds an IpChange, passes its arguments to ipc$dispatch
 * instead of touching the fields.
 */
package com.taobao.message.kit.dataprovider;

import com.android.alibaba.ip.runtime.IpChange;

/**
 * <p>
 * 自定义参数，在接口之间流转
 */

public class CallContext {
    /**
     * Null by default, so the instanceof checks fail and each method runs its own body; because
     * the field is static, setting it reroutes the calls of every instance at once.
     */
    public static transient volatile IpChange $ipChange;

    private String identifier;
    private String traceId;


    public String getTraceId() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getTraceId.()Ljava/lang/String;", new Object[]{this});
        }
        return traceId;
    }

    public void setTraceId(String traceId) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setTraceId.(Ljava/lang/String;)V", new Object[]{this, traceId});
        } else {
            this.traceId = traceId;
        }
    }

    public String getIdentifier() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getIdentifier.()Ljava/lang/String;", new Object[]{this});
        }
        return identifier;
    }

    public void setIdentifier(String identifier) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setIdentifier.(Ljava/lang/String;)V", new Object[]{this, identifier});
        } else {
            this.identifier = identifier;
        }
    }

    private CallContext() {
    }

    /**
     * The constructor is private, so this is the only way to build one; each call returns a new
     * object rather than a shared one.
     */
    public static CallContext obtain(String identifier) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (CallContext) ipChange.ipc$dispatch("obtain.(Ljava/lang/String;)Lcom/taobao/message/kit/dataprovider/CallContext;", new Object[]{identifier});
        }
        CallContext context = new CallContext();
        context.setIdentifier(identifier);
        return context;
    }
}
