/*
 * Reports development monitoring data for the video detail page through AppMonitor and TrackUtils.
 * init registers a performance point with two dimensions and two measures, and
 * commitPerformanceData later commits a loadTime value to that same module and point. The track*
 * methods send success or failure alarms to a separate point (MONITOR_POINT). Each alarm carries a
 * JSON map of page, type and message. countTimeGap keeps a static map of start timestamps, so two
 * calls with the same context and key yield the milliseconds between them.
 */
package com.taobao.android.interactive.timeline.recommend.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.Measure;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.taobao.android.interactive.utils.TrackUtils;

import java.util.HashMap;
import java.util.Map;

public class DevMonitorUtils {
    private static final String TAG = "DevMonitorUtils";

    /**
     * Start times in milliseconds, keyed by context class name, context hash code and caller key;
     * an entry exists from the first countTimeGap call for that key until the second one.
     */
    private static Map<String, Long> timeGapStores = new HashMap<>(64);

    public static final String MODULE_NAME = "taobao_interactive_point";

    //监控点，细化到每一个打点位置
    public static final String MONITOR_POINT = "monitor_point";
    //性能监控点
    public static final String MONITOR_PERFORMANCE_POINT = "ctl_performance_point";

    //页面统计
    public static final String PAGE_TYPE_PAGE_MEASURE = "Page_Detail_Show_VideoDetail";
    public static final String PAGE_TYPE_PAGE_SIZESUITE = "Page_SizeSuite";

    //启动类型
    public static final String START_MODE_GET_SIZE = "GetSize";
    public static final String START_MODE_IMAGE_HANDLER = "ImageHandler";
    public static final String START_MODE_SAVE_SIZE = "SaveSize";
    public static final String START_MODE_UPLOAD_FILE = "UploadFile";
    public static final String START_MODE_CALCULATE = "Calculate";
    public static final String START_MODE_LOAD_PAGE = "LoadPage";


    public static final String DIMENSION_START_MODE = "StartMode";
    public static final String DIMENSION_PAGE_TYPE = "PageType";
    public static final String MEASURE_IMG_SIZE = "imgSize";
    public static final String MEASURE_LOAD_TIME = "loadTime";

    public static final String ALARM_KEY_EXTENDS = "extends";
    public static final String ALARM_KEY_TYPE = "type";
    public static final String ALARM_KEY_PAGE = "page";


    /**
     * Registers the performance point's dimension set (StartMode, PageType) and measure set
     * (imgSize, loadTime) under MODULE_NAME and MONITOR_PERFORMANCE_POINT.
     */
    public static void init(){

        //注册dimset
        DimensionSet dt = DimensionSet.create(new String[]{
                DIMENSION_START_MODE,
                DIMENSION_PAGE_TYPE,
        });

        MeasureSet ds = MeasureSet.create();

        Measure imgSize = new Measure(MEASURE_IMG_SIZE);
        // imgSize accepts values from 0 to 100 * 1024, that is 0 to 102400.
        imgSize.setRange(0, 100 * 1024);


        // loadTime gets no range, unlike imgSize.
        Measure loadTime = new Measure(MEASURE_LOAD_TIME);

        ds.addMeasure(imgSize);
        ds.addMeasure(loadTime);


        AppMonitor.register(MODULE_NAME,MONITOR_PERFORMANCE_POINT,ds,dt);

    }

    /**
     * Sends a "DevGoAway" click event on the video detail page carrying the three ids; any
     * Throwable from building or sending it is only logged at debug level, so callers never see a
     * failure.
     */
    public static void countGoBackWhenLoading(String itemId, String videoId, String sellerId){
        try {
            HashMap<String, String> goAway = new HashMap<>();
            goAway.put("itemId", itemId);
            goAway.put("videoId", videoId);
            goAway.put("sellerId", sellerId);

            TrackUtils.commitClickEvent(PAGE_TYPE_PAGE_MEASURE, "DevGoAway", goAway);
        }catch (Throwable e){
            Log.d(TAG,e.toString());
        }
    }


    /**
     * Only the PageType dimension is set, leaving StartMode empty, and the value goes into the
     * loadTime measure; unlike the click-event methods, this commit has no catch around it.
     */
    public static void commitPerformanceData(int loadTime){
        AppMonitor.Stat.commit(
                MODULE_NAME,
                MONITOR_PERFORMANCE_POINT,
                DimensionValueSet.create()
                        .setValue(DIMENSION_PAGE_TYPE, PAGE_TYPE_PAGE_MEASURE)
                ,
                MeasureValueSet.create()
                        .setValue(MEASURE_LOAD_TIME,  loadTime));
    }

    /**
     * Works like countGoBackWhenLoading but sends "DevRepeatComeIn" and adds the count as a
     * decimal string.
     */
    public static void countRepeatComeIn(String itemId, String videoId, String sellerId, int count){
        try {
            HashMap<String, String> goAway = new HashMap<>();
            goAway.put("itemId", itemId);
            goAway.put("videoId", videoId);
            goAway.put("sellerId", sellerId);
            goAway.put("count",String.valueOf(count));

            TrackUtils.commitClickEvent(PAGE_TYPE_PAGE_MEASURE, "DevRepeatComeIn", goAway);
        }catch (Throwable e){
            Log.d(TAG,e.toString());
        }
    }



    /**
     * 输入一个最简单的key，返回时间gap
     */
    public static int countTimeGap(Context context,String key){
        try {
            if(!TextUtils.isEmpty(key) && context != null) {
                //先将key生成一个复杂的唯一值
                String newKey = context.getClass().getSimpleName() + context.hashCode();
                String finalKey = newKey + key;

                long now = System.currentTimeMillis();

                int gap = 0 ;

                //查找key位，存在就算并删除，如果不存在就新建
                if (timeGapStores.containsKey(finalKey)) {
                    gap = (int) (now -timeGapStores.get(finalKey));
                    timeGapStores.remove(finalKey);
                } else {
                    timeGapStores.put(finalKey, now);
                }

                return gap;
            }else{
                // An empty key or a null context gives -1, the same value returned after a caught
                // Throwable.
                return -1;
            }

        }catch (Throwable e){
            Log.d(TAG,e.toString());
        }

        return -1;
    }



    //拿size成功的埋点
    public static void trackGetSizeSuccess(){

        // The success alarm's JSON holds the video detail page, type GetSize and a fixed message.
        Map<String, String> retMap = new HashMap<>();
        retMap.put(ALARM_KEY_PAGE,PAGE_TYPE_PAGE_MEASURE);
        retMap.put(ALARM_KEY_TYPE,START_MODE_GET_SIZE);
        retMap.put(ALARM_KEY_EXTENDS, "msg=Get Size Info Success");

        AppMonitor.Alarm.commitSuccess(MODULE_NAME,MONITOR_POINT,JSON.toJSONString(retMap));
    }

    public static void trackGetSizeFailed(String failedMsg){

        Map<String, String> retMap = new HashMap<>();
        retMap.put(ALARM_KEY_PAGE,PAGE_TYPE_PAGE_MEASURE);
        retMap.put(ALARM_KEY_TYPE,START_MODE_GET_SIZE);
        retMap.put(ALARM_KEY_EXTENDS,"msg=Get Size Info Failed,requestParams=" + failedMsg);

        // Failure alarms pass an empty string before the JSON, and the caller's text follows
        // "requestParams=" in the message.
        AppMonitor.Alarm.commitFail(MODULE_NAME,MONITOR_POINT,"",JSON.toJSONString(retMap));
    }

    //计算size的埋点
    public static void trackCalculateSuccess(){
        Map<String, String> retMap = new HashMap<>();
        retMap.put(ALARM_KEY_PAGE,PAGE_TYPE_PAGE_MEASURE);
        retMap.put(ALARM_KEY_TYPE,START_MODE_CALCULATE);
        retMap.put(ALARM_KEY_EXTENDS,"msg=Calculate Size Info Success");

        AppMonitor.Alarm.commitSuccess(MODULE_NAME,MONITOR_POINT,JSON.toJSONString(retMap));

    }

    /**
     * Sends the failure counterpart of trackCalculateSuccess, with a fixed message and no caller
     * detail.
     */
    public static void trackCalculateFailed(){
        Map<String, String> retMap = new HashMap<>();
        retMap.put(ALARM_KEY_PAGE,PAGE_TYPE_PAGE_MEASURE);
        retMap.put(ALARM_KEY_TYPE,START_MODE_CALCULATE);
        retMap.put(ALARM_KEY_EXTENDS,"msg=Calculate Size Info Failed");

        AppMonitor.Alarm.commitFail(MODULE_NAME,MONITOR_POINT,"",JSON.toJSONString(retMap));
    }




}
