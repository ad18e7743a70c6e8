/* Stand-in for the UMF framework's next-rpc request description (outside SDK): how long the whole request may take
   and when the answers attached to it are handed on (at once, or all together at the end). */
package com.alibaba.android.umf.datamodel.service.nextrpc;

import java.io.Serializable;

public class RequestEntity implements Serializable {
    public int allTimeOutSeconds;
    public AttachedResponseStrategy attachedResponseStrategy;
    /** The gateway API, its version, its data parameters and headers, and whether it posts. */
    public String api;
    public String version;
    public java.util.Map<String, String> dataParams;
    public java.util.Map<String, String> headers;
    public boolean postMethod;
    public boolean needSession;

    public int getAllTimeOutSeconds() {
        return allTimeOutSeconds;
    }

    public AttachedResponseStrategy getAttachedResponseStrategy() {
        return attachedResponseStrategy;
    }

    public enum AttachedResponseStrategy {
        IMMEDIATELY,
        FULL
    }
}
