/*
 * Marks events by writing keys into their ext map, and turns a marked event into a TracePoint.
 * Each as/set/with method validates the event, creating ext if it is missing, then stores one key.
 * event2Point later reads IGNORE, TRACE_TAG, EXCEPTION, SNAPSHOT and ENV_PARAMS from ext, fetching
 * snapshots from components and values from the context's param bundle. randomId makes the ids
 * stored by asStart and asPvStart.
 */
package com.taobao.message.container.common.event.processor.monitor;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.taobao.message.container.common.component.IComponentized;
import com.taobao.message.container.common.custom.protocol.OpenContext;
import com.taobao.message.container.common.event.Event;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MD5Util;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * 事件扩展业务方专用
 * 1. ext 中通过键值对设置
 * 2. 指定快照组件
 */

public class MonitorExtHelper {
    public static final String PV_ID = "pvId";
    public static final String PV_END = "pvEnd";
    public static final String TRACE_ID = "traceId";
    public static final String TRACE_TAG = "traceTag";
    public static final String WHITE_LIST = "whitelist";
    public static final String END = "end";
    public static final String INTERVAL = "interval";
    public static final String DELAY = "delay";
    private static final String IGNORE = "ignore";
    private static final String EXCEPTION = "exception";
    private static final String SNAPSHOT = "snapshot";
    private static final String ENV_PARAMS = "envParams";
    /**
     * Event 转 Point
     * （1） 判断是否包含特殊参数，转化为Point，
     * （2） 获取快照
     * （3） 获取env抽取的环境参数
     */
    @Nullable
    public static TracePoint event2Point(Event<?> subject,OpenContext context){
        // Ignored or invalid events produce no point; checkValid runs first, so ext is non-null
        // for the reads below.
        if (context == null || !checkValid(subject) || subject.ext.containsKey(IGNORE)){
            return null;
        }
        TracePoint tracePoint = new TracePoint();
        Map<String, Object> ext = subject.ext;
        tracePoint.setN(subject.name);
        tracePoint.setD(subject.data);
        // The timestamp is taken when the point is built.
        tracePoint.setT(System.currentTimeMillis());
        if (ext.containsKey(TRACE_TAG)){
            tracePoint.setTag((String) ext.get(TRACE_TAG));
        }
        if (ext.containsKey(EXCEPTION)){
            tracePoint.setE((String) ext.get(EXCEPTION));
        }
        if (ext.containsKey(SNAPSHOT) && ext.get(SNAPSHOT) != null){
            Map<String,Object> ssMap = new HashMap<>();
            // Keys of ssMap are the configured strings exactly as written; components that are not
            // found are left out.
            for (String ssComponentName : (List<String>)ext.get(SNAPSHOT)){
                IComponentized component = null;
                // A name with exactly one # is looked up as two parts, so list#main gives (list,
                // main). a#b#c splits into three parts and falls through to a lookup by the whole
                // string, as does a two-part lookup that finds nothing.
                if (!TextUtils.isEmpty(ssComponentName) && ssComponentName.contains("#")){
                    String[] comp = ssComponentName.split("#");
                    if (comp.length == 2){
                        component = context.getComponentFromMemory(comp[0],comp[1]);
                    }
                }
                if (component == null){
                    component = context.getComponentFromMemory(ssComponentName);
                }
                if (component != null){
                    ssMap.put(ssComponentName,component.getSnapshot());
                }
            }
            tracePoint.setSs(ssMap);
        }
        if (ext.containsKey(ENV_PARAMS) && ext.get(ENV_PARAMS) != null){
            Map<String,Object> envMap = new HashMap<>();
            Bundle bundle = context.getParam();
            // Only keys present in the context's param bundle are copied; absent keys are skipped,
            // not stored as null.
            for (String envParamKey : (List<String>)ext.get(ENV_PARAMS)){
                if (bundle.containsKey(envParamKey)){
                    envMap.put(envParamKey,bundle.get(envParamKey));
                }
            }
            tracePoint.setEnv(envMap);
        }
        return tracePoint;
    }

    //随机数表示起点
    public static void asStart(Event<?> subject){
        if (!checkValid(subject)){
            return;
        }
        // Each call makes a fresh id, so marking a second start replaces the trace id that
        // MonitorProcessor carries forward.
        subject.ext.put(TRACE_ID,randomId());
    }

    public static void asEnd(Event<?> subject){
        if (!checkValid(subject)){
            return;
        }
        // Stored with an empty string value, in the same key-only form that asIgnore uses.
        subject.ext.put(END,"");
    }



    public static void asPvStart(Event<?> subject){
        if (!checkValid(subject)){
            return;
        }
        subject.ext.put(PV_ID,randomId());
    }

    public static void asPvEnd(Event<?> subject){
        if (!checkValid(subject)){
            return;
        }
        subject.ext.put(PV_END,"");
    }

    public static void asIgnore(Event<?> subject){
        if (!checkValid(subject)){
            return;
        }
        // event2Point checks only whether this key is present, and returns null when it is.
        subject.ext.put(IGNORE,"");
    }

    public static void asException(Event<?> subject,String type,String desc){
        if (!checkValid(subject)){
            return;
        }
        // Stored as one string; for example, type timeout and desc 5s give "timeout : 5s".
        subject.ext.put(EXCEPTION,type + " : " + desc);
    }
    /**
     * 每个端可根据自己的情况来设置上报间隔时间
     */
    public static void setInterval(Event<?> subject,long interval){
        if (!checkValid(subject)){
            return;
        }
        // Stored boxed as a Long; MonitorProcessor copies it into the package context.
        subject.ext.put(INTERVAL,interval);
    }

    public static void setDelay(Event<?> subject,long delay){
        if (!checkValid(subject)){
            return;
        }
        subject.ext.put(DELAY,delay);
    }

    public static void withSnapshots(Event<?> subject, List<String> names){
        if (!checkValid(subject)){
            return;
        }
        // The list is stored by reference and read when event2Point runs.
        subject.ext.put(SNAPSHOT,names);
    }


    /**
     * 从bundle中抽取环境变量
     */
    public static void withEnvParams(Event<?> subject,List<String> params){
        if (!checkValid(subject)){
            return;
        }
        subject.ext.put(ENV_PARAMS,params);
    }

    public static String randomId(){
        // MD5 of the device utdid plus the current millis, followed by a five-digit number from
        // 10000 to 99999, since nextInt(90000) yields 0 to 89999.
        return MD5Util.getInstance().getMD5String(Env.getUtdid() + System.currentTimeMillis()) + (new Random().nextInt(90000) + 10000);
    }

    //校验事件有效，并确保ext不为空
    private static boolean checkValid(Event<?> subject){
        if (subject == null || TextUtils.isEmpty(subject.name)){
            return false;
        }
        // Creating ext here lets every caller put into it without a null check.
        if (subject.ext == null){
            subject.ext = new HashMap<>(0);
        }
        return true;
    }
}
