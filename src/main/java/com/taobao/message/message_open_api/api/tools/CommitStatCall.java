/*
 * Reports a custom statistic through MsgAsyncMonitor for a module and point given by the caller.
 * Before the first commit for a module+point pair, it registers the point with the key names found
 * in the caller's dimension and measure objects. It then remembers the pair in a static set shared
 * by all instances, so later calls skip registration. Dimension values are then sent as strings
 * and measure values as doubles.
 */
package com.taobao.message.message_open_api.api.tools;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.taobao.message.container.annotation.annotaion.Call;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.MsgAsyncMonitor;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.message_open_api.api.ICall;
import com.taobao.message.message_open_api.core.CallException;
import com.taobao.message.message_open_api.core.IObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stat Call
 * @See call(String, JSONObject, java.util.Map, IObserver)
 *
 */
@Call(name = "toolAPI.monitor.commitStat")
public class CommitStatCall implements ICall<Void> {

    private static final String TAG = "CommitStatCall";

    /**
     * Holds the module+point keys already registered in this process. Entries are never removed,
     * so the dimension and measure names from the first call for a key stay the registered ones.
     */
    private static Set<String> sRegisterMap = new HashSet<>();

    /**
     * Stat Call
     *
     * @param identity call Identity
     * @param params P call params
     *               <code> params.put("module", "module");
     *               params.put("point", "point");
     *               dimension.put("dimensionItem",val1);
     *               measure.put("measureItem",val2);</code>
     * @param extra args {"context" : Context}
     * @param observer callback
     *<code> To raise an exception onError(CallException exception) or
     *onError(new CallException(ErrorCodes.ERR_CODE_INVALID_PARAM, "param is invalid!!")) </code>
     */
    @Override
    public void call(String identity, JSONObject params, Map<String, Object> extra, IObserver<Void> observer) {
        if(params.containsKey("module") && params.containsKey("point")){
            String module = params.getString("module");
            String point = params.getString("point");
            JSONObject dimension = params.getJSONObject("dimension");
            // Missing dimension or measure objects become empty ones, so the size checks and
            // inner-map conversions below need no null handling.
            if (dimension == null) {
                dimension = new JSONObject();
            }
            JSONObject measure = params.getJSONObject("measure");
            if (measure == null) {
                measure = new JSONObject();
            }
            if(TextUtils.isEmpty(module)||TextUtils.isEmpty(point)){
                observer.onError(new CallException("Param is invalid!!!"));
            }else {
                String key = module+point;
                if(!sRegisterMap.contains(key)){
                    // When there are no dimension or measure keys, an empty list is registered
                    // instead of null.
                    MsgAsyncMonitor.register(module, point,
                            dimension.size() > 0 ? new ArrayList<String>(dimension.keySet()):new ArrayList<String>(1),
                            measure.size() > 0 ?  new ArrayList<String>(measure.keySet()):new ArrayList<String>(1));
                    sRegisterMap.add(key);
                }
                MsgAsyncMonitor.commitStat(module, point, convert(dimension.getInnerMap()), convertD(measure.getInnerMap()));
                observer.onComplete();
            }
        }else {
            observer.onError(new CallException("Param is invalid!!!"));
        }
    }

    /**
     * covert to String
     */
    private Map<String, String> convert(Map<String, Object> source){
        Map<String, String> result = new HashMap<>();
        for(Map.Entry<String, Object> entry : source.entrySet()){
            // Each value is turned into text with toString, so a number 3 is sent as "3".
            result.put(entry.getKey(), entry.getValue().toString());
        }
        return result;
    }

    /**
     * Convert to Double
     */
    private Map<String, Double> convertD(Map<String, Object> source){
        Map<String, Double> result = new HashMap<>();
        for(Map.Entry<String, Object> entry : source.entrySet()){
            try {
                // A value that cannot be parsed is logged and left out rather than failing the
                // call; for example {"cost":"12.5","n":"x"} becomes {"cost":12.5}.
                result.put(entry.getKey(), Double.valueOf(entry.getValue().toString()));
            }catch (Exception e){
                MessageLog.e(TAG, Log.getStackTraceString(e));
            }
        }
        return result;
    }
}
