/*
 * Provides an IWXApmAdapter whose callbacks record nothing. Each method only checks $ipChange;
 * when it is set, the method passes this and its arguments to ipc$dispatch, and otherwise it
 * returns at once. It can stand in wherever an adapter is required but no performance data should
 * be kept. No method touches state, so callers need no call order.
 */
package com.taobao.monitor.performance;

import com.android.alibaba.ip.runtime.IpChange;

import java.util.Map;

public class DefaultWXApmAdapter implements IWXApmAdapter {
    /*
     * 表示方法是否被更新
     * $ipChange != null 表示 方法更新了
     * 否则 没有更新
     */
    public static transient volatile IpChange $ipChange;

    @Override
    public void onStart() {
      IpChange ipChange = $ipChange ;
      if ((ipChange) != null && (ipChange instanceof IpChange)) {
        ipChange.ipc$dispatch("onStart.()V", new Object[]{this});
      }

    }

    @Override
    public void onStart(String topic) {
      // The topic overload has its own descriptor string, so the two onStart overloads dispatch
      // under distinct keys.
      IpChange ipChange = $ipChange ;
      if ((ipChange) != null && (ipChange instanceof IpChange)) {
        ipChange.ipc$dispatch("onStart.(Ljava/lang/String;)V", new Object[]{this,topic});
      }

    }

    @Override
    public void onEvent(String eventName, Object obj) {
      // The event object is passed on untouched; null event names or objects are neither checked
      // nor rejected here.
      IpChange ipChange = $ipChange ;
      if ((ipChange) != null && (ipChange instanceof IpChange)) {
        ipChange.ipc$dispatch("onEvent.(Ljava/lang/String;Ljava/lang/Object;)V", new Object[]{this,eventName,obj});
      }

    }

    @Override
    public void onStage(String stageName, long timestamp) {
      // The long timestamp is boxed into the Object array; the J in the descriptor marks it as a
      // long.
      IpChange ipChange = $ipChange ;
      if ((ipChange) != null && (ipChange instanceof IpChange)) {
        ipChange.ipc$dispatch("onStage.(Ljava/lang/String;J)V", new Object[]{this,stageName, timestamp});
      }

    }

    @Override
    public void addProperty(String key, Object value) {
      IpChange ipChange = $ipChange ;
      if ((ipChange) != null && (ipChange instanceof IpChange)) {
        ipChange.ipc$dispatch("addProperty.(Ljava/lang/String;Ljava/lang/Object;)V", new Object[]{this,key, value});
      }

    }

    @Override
    public void addStatistic(String key, double value) {
      // The double value is boxed as a Double, matching the D in the descriptor.
      IpChange ipChange = $ipChange ;
      if ((ipChange) != null && (ipChange instanceof IpChange)) {
        ipChange.ipc$dispatch("addStatistic.(Ljava/lang/String;D)V", new Object[]{this,key, value});
      }

    }

    @Override
    public void addBiz(String bizName, Map<String, Object> bizArgs) {
      // Without dispatch the map is never read, so a null or empty bizArgs is accepted the same as
      // a full one.
      IpChange ipChange = $ipChange ;
      if ((ipChange) != null && (ipChange instanceof IpChange)) {
        ipChange.ipc$dispatch("addBiz.(Ljava/lang/String;Ljava/util/Map;)V", new Object[]{this,bizName, bizArgs});
      }

    }

    @Override
    public void addBizStage(String eventName, Map<String, Object> eventArgs) {
      IpChange ipChange = $ipChange ;
      if ((ipChange) != null && (ipChange instanceof IpChange)) {
        ipChange.ipc$dispatch("addBizStage.(Ljava/lang/String;Ljava/util/Map;)V", new Object[]{this,eventName, eventArgs});
      }

    }

    @Override
    public void addBizAbTest(String bizName, Map<String, Object> bizArgs) {
      IpChange ipChange = $ipChange ;
      if ((ipChange) != null && (ipChange instanceof IpChange)) {
        ipChange.ipc$dispatch("addBizAbTest.(Ljava/lang/String;Ljava/util/Map;)V", new Object[]{this,bizName, bizArgs});
      }

    }

    @Override
    public void onEnd() {
      // Nothing here ties onEnd to an earlier onStart; calling it first, or twice, has no effect
      // without dispatch.
      IpChange ipChange = $ipChange ;
      if ((ipChange) != null && (ipChange instanceof IpChange)) {
        ipChange.ipc$dispatch("onEnd.()V", new Object[]{this});
      }

    }

    @Override
    public void onStop() {
      // Like onEnd, this ignores the call unless it is dispatched.
      IpChange ipChange = $ipChange ;
      if ((ipChange) != null && (ipChange instanceof IpChange)) {
        ipChange.ipc$dispatch("onStop.()V", new Object[]{this});
      }

    }
}
