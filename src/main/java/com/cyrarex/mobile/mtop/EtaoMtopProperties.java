/*
 * Per-connector request options that generateMtopBuilder applies to the Mtop SDK builder.
 */
package com.cyrarex.mobile.mtop;

public class EtaoMtopProperties {

    /**
     * Default 3; the connector passes it to the builder only when it is greater than zero.
     */
    private int retryTime = 3;// 超时重连接机制
    /**
     * When true, the connector calls useWua on the builder.
     */
    private boolean needSM;
    private boolean needCache;
    private boolean isPost;


    public int getRetryTime() {
        return retryTime;
    }

    public void setRetryTime(int retryTime) {
        this.retryTime = retryTime;
    }

    public boolean isNeedSM() {
        return needSM;
    }

    public void setNeedSM(boolean needSM) {
        this.needSM = needSM;
    }

    public boolean isNeedCache() {
        return needCache;
    }

    public void setNeedCache(boolean needCache) {
        this.needCache = needCache;
    }

    public boolean isPost() {
        return isPost;
    }

    public void setPost(boolean isPost) {
        this.isPost = isPost;
    }
}
