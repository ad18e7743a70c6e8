/*
 * Keeps an init state string per identifier in a single process-wide instance and reports "-1" for
 * identifiers with no recorded state.
 */
package com.taobao.message.launcher.init;

import com.taobao.message.kit.util.TextUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class InitSateManager {
    private Map<String,String> sInitMap = new ConcurrentHashMap<>();
    private static volatile InitSateManager instance;

    private InitSateManager(){}

    /**
     * Double-checked locking on a volatile field creates the instance once, on first use.
     */
    public static InitSateManager getInstance(){
        if(instance == null){
            synchronized (SdkInitManager.class){
                if(instance == null){
                    instance = new InitSateManager();;
                }
            }
        }
        return instance;
    }

    public synchronized String getInitState(String identifier){
        // An identifier that was never set, or was set with an empty value that got skipped, reads
        // as "-1".
        return sInitMap.get(identifier) == null ? "-1": sInitMap.get(identifier);
    }

    public synchronized void setInitState(String identifier,String state){
        // An empty identifier or state is ignored, so an existing entry cannot be blanked through
        // this method.
        if(TextUtils.isEmpty(identifier) || TextUtils.isEmpty(state)){
            return;
        }
        sInitMap.put(identifier,state);
    }
}
