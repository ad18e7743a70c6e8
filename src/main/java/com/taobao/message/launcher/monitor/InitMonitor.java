/*
 * Counts init events per identifier to catch too many inits in a short time. For a seller app and
 * event type "10001", a pool thread loads the saved millisecond timestamps for the identifier from
 * shared preferences. It drops them when the oldest is over 8 hours old, and reports "-2" and
 * restarts once five are held. It then appends the current time and saves the list back as JSON.
 */
package com.taobao.message.launcher.monitor;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.provider.MonitorErrorParam;
import com.taobao.message.kit.provider.MonitorProvider;
import com.taobao.message.kit.threadpool.BaseRunnable;
import com.taobao.message.kit.threadpool.ThreadPoolManager;
import com.taobao.message.kit.tools.event.Event;
import com.taobao.message.kit.tools.event.EventListener;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.SharedPreferencesUtil;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.launcher.IInitListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 1、每次初始化记录一个时间戳，插入新的之前判断第一个与现在的时间差，如果大于8个小时就清空。
 * 2、否则已记录的数量达到5个时清空记录并上报初始化次数过多。
 */
public class InitMonitor implements EventListener {
    //#ifdef android
    public static transient volatile /* synthetic */ IpChange $ipChange;
    //#endif /* android */

    private final String TAG="message_end_init_time#";
    /**
     * Module and point names sent with the "-2" report.
     */
    private final String MODULE="sdk_init";
    private final String POINT="init_count";

    @Override
    public void onEvent(Event<?> event) {
        //#ifdef android
        IpChange ipChange$iv = $ipChange;
        // When the $ipChange hook is set, the call goes to it and the body below is skipped.
        if (ipChange$iv instanceof IpChange) {
            ipChange$iv.ipc$dispatch("onEvent.(Lcom/taobao/message/kit/tools/event/Event;)V", new Object[]{this, event});
            return;
        }
        //#endif /* android */
        try{
            // Other types, and all events outside a seller app, are ignored; this try does not
            // cover execute on the pool thread.
            if(TextUtils.equals(event.type,"10001")&& Env.isSellerApp()){
                // A non-String content throws ClassCastException, which the catch below logs;
                // being final lets the runnable capture it.
                final String identifier= (String) event.content;
                ThreadPoolManager.getInstance().doAsyncRun(new BaseRunnable() {
                    //#ifdef android
                    public static transient volatile /* synthetic */ IpChange $ipChange;
                    //#endif /* android */

                    @Override
                    public void execute() {
                        //#ifdef android
                        IpChange ipChange$iv = $ipChange;
                        if (ipChange$iv instanceof IpChange) {
                            ipChange$iv.ipc$dispatch("execute.()V", new Object[]{this});
                            return;
                        }
                        //#endif /* android */
                        //get the recorded init times
                        List<Long> initEndTimes = getLastInitInfo(identifier);
                        // A null result is swapped for an empty list so the checks below need no
                        // null tests.
                        if(initEndTimes==null){
                            initEndTimes=new ArrayList<>();
                        }
                        // Index 0 is the oldest entry; once it is over 8 hours (28,800,000 ms)
                        // old, the window restarts.
                        if(initEndTimes.size()>0&&(System.currentTimeMillis()-initEndTimes.get(0)>1000*60*60*8)){
                            initEndTimes.clear();
                        }if(initEndTimes.size()>=5){
                            initEndTimes.clear();
                            MonitorErrorParam monitorErrorParam=new MonitorErrorParam.Builder(MODULE,POINT,"-2"," app init too many ").build();
                            // With no monitor adapter configured, nothing is reported, but the
                            // list is still cleared.
                            MonitorProvider monitorProvider= ConfigManager.getInstance().getMonitorAdapter();
                            if(monitorProvider!=null){
                                monitorProvider.monitorError(monitorErrorParam);
                            }
                        }
                        initEndTimes.add(System.currentTimeMillis());
                        // Stored as a JSON array under TAG plus the identifier, which
                        // getLastInitInfo reads back.
                        setInitEndInfo(identifier,JSON.toJSONString(initEndTimes));
                    }
                });

            }
        }catch (Exception e){
            MessageLog.e(TAG," error "+ Log.getStackTraceString(e));
        }
    }

    /**
     * Detaches this listener from the IInitListener held in GlobalContainer; events posted after
     * that no longer reach onEvent.
     */
    public void unInit(String identifier) {
        //#ifdef android
        IpChange ipChange$iv = $ipChange;
        if (ipChange$iv instanceof IpChange) {
            ipChange$iv.ipc$dispatch("unInit.(Ljava/lang/String;)V", new Object[]{this, identifier});
            return;
        }
        //#endif /* android */
        GlobalContainer.getInstance().get(IInitListener.class).removeEventListener(this);
    }

    /**
     * Parses the JSON string stored under TAG plus the identifier into a list of Long.
     */
    public List<Long> getLastInitInfo(String identifier){
        //#ifdef android
        IpChange ipChange$iv = $ipChange;
        if (ipChange$iv instanceof IpChange) {
            return (List<Long>)ipChange$iv.ipc$dispatch("getLastInitInfo.(Ljava/lang/String;)Ljava/util/List;", new Object[]{this, identifier});
        }
        //#endif /* android */
        return JSON.parseArray(SharedPreferencesUtil.getStringSharedPreference(TAG+identifier),Long.class);
    }

    public void setInitEndInfo(String identifier,String initEndTimes){
        //#ifdef android
        IpChange ipChange$iv = $ipChange;
        if (ipChange$iv instanceof IpChange) {
            ipChange$iv.ipc$dispatch("setInitEndInfo.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, identifier, initEndTimes});
            return;
        }
        //#endif /* android */
        SharedPreferencesUtil.addStringSharedPreference(TAG+identifier,initEndTimes);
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
