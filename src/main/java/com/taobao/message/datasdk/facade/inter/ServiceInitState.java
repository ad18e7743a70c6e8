/*
 * Keeps a process-wide record of which identifiers have finished initialising, held in a lazily
 * created singleton that wraps a thread-safe map from identifier to flag. Callers write a flag
 * with setState and read it with getState. An identifier that was never set, or that is null or
 * empty, reads as false.
 */
package com.taobao.message.datasdk.facade.inter;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.kit.util.TextUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ServiceInitState {
    public static transient volatile IpChange $ipChange;

    /**
     * Volatile so that the double-checked creation in getInstance hands other threads a fully
     * built object.
     */
    private static volatile ServiceInitState instance;
    private Map<String, Boolean> sInitMap = new ConcurrentHashMap<>();

    private ServiceInitState(){}

    public static ServiceInitState getInstance(){
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (ServiceInitState) change.ipc$dispatch("getInstance.()Lcom/taobao/message/datasdk/facade/inter/ServiceInitState;", new Object[0]);
        }

        // Double-checked: the unlocked test keeps later calls free of the lock, and the second
        // test inside the lock stops two racing threads from each creating an instance.
        if (instance == null){
            synchronized (ServiceInitState.class){
                if (instance == null){
                    instance = new ServiceInitState();
                }
            }
        }
        return instance;
    }

    public boolean getState(String identifier){

        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (Boolean) change.ipc$dispatch("getState.(Ljava/lang/String;)Z", new Object[]{this, identifier});
        }

        if (TextUtils.isEmpty(identifier)){
            return false;
        }

        Boolean state = sInitMap.get(identifier);
        if (state == null){
            return false;
        }

        return state;
    }

    public void setState(String identifier, boolean state){

        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("setState.(Ljava/lang/String;Z)V", new Object[]{this, identifier, Boolean.valueOf(state)});
            return;
        }

        if (TextUtils.isEmpty(identifier)){
            return;
        }

        sInitMap.put(identifier, state);
    }
}
