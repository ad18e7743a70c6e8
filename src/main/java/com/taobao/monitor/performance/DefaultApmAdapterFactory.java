/*
 * Makes APM adapters. Without dispatch, every adapter it returns is a new DefaultWXApmAdapter,
 * whatever type is asked for. When $ipChange is set, both methods instead return what ipc$dispatch
 * gives back, cast to IWXApmAdapter.
 */
package com.taobao.monitor.performance;

import com.android.alibaba.ip.runtime.IpChange;

public class DefaultApmAdapterFactory implements IApmAdapterFactory {
    /*
     * 表示方法是否被更新
     * $ipChange != null 表示 方法更新了
     * 否则 没有更新
     */
    public static transient volatile IpChange $ipChange;

    @Override
    public IWXApmAdapter createApmAdapter() {
      IpChange ipChange = $ipChange ;
      if ((ipChange) != null && (ipChange instanceof IpChange)) {
        return (IWXApmAdapter)ipChange.ipc$dispatch("createApmAdapter.()Lcom/taobao/monitor/performance/IWXApmAdapter;", new Object[]{this});
      } else{
        return new DefaultWXApmAdapter();
      }

    }

    @Override
    public IWXApmAdapter createApmAdapterByType(String adapterType) {
      IpChange ipChange = $ipChange ;
      if ((ipChange) != null && (ipChange instanceof IpChange)) {
        return (IWXApmAdapter)ipChange.ipc$dispatch("createApmAdapterByType.(Ljava/lang/String;)Lcom/taobao/monitor/performance/IWXApmAdapter;", new Object[]{this,adapterType});
      } else{
        // The type argument is not read; the result is the same kind of fresh default adapter that
        // createApmAdapter returns.
        return createApmAdapter();
      }

    }
}
