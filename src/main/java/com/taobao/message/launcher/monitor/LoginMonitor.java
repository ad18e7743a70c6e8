/*
 * Counts successful logins per identifier, taken from each event's content, and in a seller app
 * reports a "-1008" error to the monitor adapter on every sixth success in a row. A KICK_OFF or
 * LOGIN_FAILED event resets that identifier's count to zero, in any app. The counts live only in
 * memory, so they restart with each new instance.
 */
package com.taobao.message.launcher.monitor;

import android.util.Log;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.provider.MonitorErrorParam;
import com.taobao.message.kit.provider.MonitorProvider;
import com.taobao.message.kit.tools.event.Event;
import com.taobao.message.kit.tools.event.EventListener;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.launcher.login.LoginEvent;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 下线统计监听
 * 同一账号登录成功超过5次（期间没有被踢下线或登录失败）时上报，被踢下线或登录失败时计数清零
 */
public class LoginMonitor implements EventListener {
    //#ifdef android
    public static transient volatile /* synthetic */ IpChange $ipChange;
    //#endif /* android */

    private final String TAG = "LoginMonitor";
    private final String MODULE = "bc_login";
    private final String POINT = "offLine";
    /**
     * Set once at construction; the counting below keys on each event's content instead.
     */
    private String mIdentifier;
    /**
     * ConcurrentHashMap rejects null keys, so an event with null content throws
     * NullPointerException on put, which the catch logs.
     */
    private final Map<String, Integer> loginCountMap = new ConcurrentHashMap<>();

    public LoginMonitor(String identifier) {
        this.mIdentifier = identifier;
    }

    @Override
    public void onEvent(Event<?> event) {
        //#ifdef android
        IpChange ipChange$iv = $ipChange;
        if (ipChange$iv instanceof IpChange) {
            ipChange$iv.ipc$dispatch("onEvent.(Lcom/taobao/message/kit/tools/event/Event;)V", new Object[]{this, event});
            return;
        }
        //#endif /* android */
        try{
            String identifier= (String) event.content;
            if(TextUtils.equals(event.type,LoginEvent.LOGIN_SUCCESS) && Env.isSellerApp()){
                int times = 0;
                if(loginCountMap.get(identifier) != null){
                    times = loginCountMap.get(identifier);
                }
                times++;
                loginCountMap.put(identifier, times);
                // Trace: successes 1 to 5 only count up; the sixth makes times 6, resets the entry
                // to 0 and reports, so the next success starts again at 1.
                if(times > 5){
                    loginCountMap.put(identifier, 0);
                    MonitorErrorParam monitorErrorParam=new MonitorErrorParam.Builder(MODULE,POINT,"-1008"," offLine too many ").build();
                    MonitorProvider monitorProvider= ConfigManager.getInstance().getMonitorAdapter();
                    if(monitorProvider!=null){
                        monitorProvider.monitorError(monitorErrorParam);
                    }
                }
            }else{
                // This branch also receives LOGIN_SUCCESS in a non-seller app, which matches
                // neither test and changes nothing.
                if(TextUtils.equals(event.type, LoginEvent.KICK_OFF)){
                    loginCountMap.put(identifier, 0);
                }else if(TextUtils.equals(event.type,LoginEvent.LOGIN_FAILED)){
                    loginCountMap.put(identifier, 0);
                }
            }
        }catch (Exception e){
            MessageLog.e(TAG," error "+ Log.getStackTraceString(e));
        }

    }

    /**
     * Has no body beyond the hook check.
     */
    public void init(){
        //#ifdef android
        IpChange ipChange$iv = $ipChange;
        if (ipChange$iv instanceof IpChange) {
            ipChange$iv.ipc$dispatch("init.()V", new Object[]{this});
        }
        //#endif /* android */
    }
}
