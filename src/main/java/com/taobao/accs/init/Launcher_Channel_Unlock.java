/*
 * Counts down the shared latch on AgooService when init runs, releasing whatever waits on it.
 * Separately reports whether an optional ABSwitcher flag, looked up by reflection, and an Orange
 * setting both enable the channel ANR change.
 */
package com.taobao.accs.init;

import android.app.Application;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.accs.client.GlobalClientInfo;
import com.taobao.accs.utl.ALog;
import com.taobao.accs.utl.OrangeAdapter;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.HashMap;

import org.android.agoo.accs.AgooService;

/**
 * 初始化时直接释放 AgooService 的等待
 */
public class Launcher_Channel_Unlock implements Serializable {
    /**
     * Patch hook: when set, init forwards its call to ipc$dispatch and returns without running its
     * own body.
     */
    public static transient volatile IpChange $ipChange;

    private static final String TAG = "Launcher_Channel_Unlock";

    /**
     * Stays null if the lookup below fails, which makes isABSwitchEnable return false.
     */
    private static Method abSwitchMethod = null;

    static {
        // Resolved once at class load; a missing class or method is logged rather than thrown, so
        // this class still loads.
        try{
            Class abSwitcherClass = Class.forName("com.taobao.fakeanr.config.ABSwitcher");
            abSwitchMethod = abSwitcherClass.getMethod("value", String.class, boolean.class);
        }catch (Exception e){
            ALog.e(TAG,"ABSwitcher get error",e);
        }
    }

    public void init(Application app, HashMap<String, Object> configs) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("init.(Landroid/app/Application;Ljava/util/HashMap;)V",
                    new Object[]{this, app, configs});
            return;
        }
        ALog.i(TAG, "init");
        // Each init call lowers the count by exactly one.
        AgooService.countDownLatch.countDown();
    }

    public static boolean isABSwitchEnable(){
        if(abSwitchMethod==null || !OrangeAdapter.isChannelAnrFix(GlobalClientInfo.getContext())){
            return false;
        }
        try {
            // Any reflection failure, including a null result failing to unbox, is caught and
            // reported as false.
            return (boolean) abSwitchMethod.invoke(null, "needChannelAnrOpt", true);
        } catch (Exception e) {
            return false;
        }
    }
}
