/*
 * Gives one shared INetworkSender whose send forwards to a delegate set through setSender, and
 * drops the data while no delegate is set. Callers take the proxy from instance() and may chain
 * setSender onto it. When $ipChange is set, each method passes its receiver and arguments to
 * ipc$dispatch and returns that result.
 */
package com.taobao.monitor.network;

import com.android.alibaba.ip.runtime.IpChange;

public class NetworkSenderProxy implements INetworkSender{

    /*
     * 表示方法是否被更新
     * $ipChange != null 表示 方法更新了
     * 否则 没有更新
     */
    public static transient volatile IpChange $ipChange;

    private static volatile NetworkSenderProxy singleton;
    private INetworkSender sender = null;

    private NetworkSenderProxy(){

    }

    /**
     * Double-checked locking. Because singleton is volatile, the first check can skip the lock
     * once the proxy exists. The second check, inside the lock, stops two threads that both saw
     * null from each building a proxy.
     */
    public static NetworkSenderProxy instance(){
      IpChange ipChange = $ipChange ;
      if ((ipChange) != null && (ipChange instanceof IpChange)) {
        return (NetworkSenderProxy)ipChange.ipc$dispatch("instance.()Lcom/taobao/monitor/network/NetworkSenderProxy;", new Object[0]);
      }

    if(singleton == null){
        synchronized (NetworkSenderProxy.class){
            if(singleton == null){
                singleton = new NetworkSenderProxy();
            }
        }
    }
    return singleton;
  }

    /**
     * Returns this so the call can be chained on instance(); passing null makes send a no-op
     * again.
     */
    public NetworkSenderProxy setSender(INetworkSender sender){
      IpChange ipChange = $ipChange ;
      if ((ipChange) != null && (ipChange instanceof IpChange)) {
        return (NetworkSenderProxy)ipChange.ipc$dispatch("setSender.(Lcom/taobao/monitor/network/INetworkSender;)Lcom/taobao/monitor/network/NetworkSenderProxy;", new Object[]{this,sender});
      } else{
        this.sender = sender;
        return this;
      }

    }

    @Override
    public void send(String url, String jsonData) {
      IpChange ipChange = $ipChange ;
      if ((ipChange) != null && (ipChange instanceof IpChange)) {
        ipChange.ipc$dispatch("send.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this,url,jsonData});
      } else{
        if(sender != null){
          sender.send(url, jsonData);
        }
      }

    }
}
