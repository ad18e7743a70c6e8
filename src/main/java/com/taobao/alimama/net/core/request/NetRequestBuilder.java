/*
 * Chooses the transport for a task by its runtime type: a MtopRequestTask gets a new MtopRequest
 * and an AliHttpRequestTask a new AliHttpRequest, each built fresh per call.
 */
package com.taobao.alimama.net.core.request;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.alimama.net.core.task.AbsNetRequestTask;
import com.taobao.alimama.net.core.task.AliHttpRequestTask;
import com.taobao.alimama.net.core.task.MtopRequestTask;

public class NetRequestBuilder {

    public static transient volatile IpChange $ipChange;

    public static AbsNetRequest buildRequest(AbsNetRequestTask task) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (AbsNetRequest) ipChange.ipc$dispatch("buildRequest.(Lcom/taobao/alimama/net/core/task/AbsNetRequestTask;)Lcom/taobao/alimama/net/core/request/AbsNetRequest;", new Object[]{task});
        } else if (task instanceof MtopRequestTask) {
            return new MtopRequest();
        } else {
            if (task instanceof AliHttpRequestTask) {
                return new AliHttpRequest();
            }
            // Any other task type, or a null task, yields null, which callers have to handle.
            return null;
        }
    }
}
