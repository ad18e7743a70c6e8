/* Stand-in for the seckill SDK's host bridge (outside SDK): what the SDK asks of the host (session, time,
 * login, pay, requests) and where it reports its result codes. */
package com.taobao.sdk.seckill;

import com.taobao.sdk.seckill.bean.DetailSecKillOrderBean;
import com.taobao.sdk.seckill.mtop.ApiParams;

public abstract class ApplicationInfoAdapter {
    public abstract String getSid();

    public abstract String getUid();

    public abstract String getTTID();

    public abstract long getServerTime();

    public abstract void toLogin();

    public abstract void toPay(DetailSecKillOrderBean order);

    public abstract String getImsi();

    public abstract byte[] decodeBase64(byte[] content);

    public abstract void executeHttp(String url, StringEasyCallback callback);

    public abstract void executeMtopRequest(ApiParams params, Object tag, StringEasyCallback callback);

    public abstract boolean isDaily();

    /** A result code of the seckill (1: question ready, 4: login needed, negative: refused). */
    public void handleMessage(int code) {
    }
}
