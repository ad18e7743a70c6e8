/*
 * Contract for passing a filled ShareRequestDO to the code that performs the share.
 */
package com.taobao.sns.share;

public interface IShareRequestSender {

    /**
     * 发送分享需要的信息
     */
    public void sendShareRequest(ShareRequestDO share);
}
