/*
 * Groups monitoring scenarios (memory alarms, startup and request timing, and data usage) into
 * static helpers that forward fixed page and point tags from MonitorTag to the target monitors.
 * TimeMonPro also keeps static state so that time spent in marked intervals can be subtracted from
 * the reported startup duration. setRedundant records interval starts and lengths, and the closing
 * startUp call uses them up.
 */
package com.taobao.sns.monitor;

import com.taobao.sns.monitor.TargetMonitor.BaseMonitor;
import com.taobao.sns.monitor.TargetMonitor.NetFlowMonitor;
import com.taobao.sns.monitor.TargetMonitor.TimeMonitor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 监控场景封装类
 */
public class MonitorProcedure {

    /**
     * 内存报警相关打点
     */
    public static class MemoryMonPro{
        // 内存报警打点
        public static void memory(long restMem, String memAlarmStatus, String pageName){
            BaseMonitor.monitor(restMem, MonitorTag.MEMORY_PAGE ,MonitorTag.MEMORY_POINT, memAlarmStatus, pageName);
        }
    }

    /**
     * 启动时长和网络请求相关打点
     */
    public static class TimeMonPro {

        /**
         * Maps an interval key to its start time until the matching end call.
         */
        private static HashMap<String, Long> redunBegin = new HashMap<String, Long>();
        /**
         * Lengths of finished intervals, summed and cleared by the closing startUp call.
         */
        private static List<Long> redundant = new ArrayList<Long>(); // 记录冗余的时间

        // mtop请求失败的计数打点
        public static void mtopFailed(String api, String ret){
            // Each failure reports the constant 1, with the api name and return code as its two
            // values.
            BaseMonitor.monitor(1L, MonitorTag.INTERFACE_PAGE ,MonitorTag.MTOPFAILED_POINT, api,ret);
        }

        // 针对每个mtop请求反馈时间打点
        public static void mtopTime(long memory, String startUpFlag, boolean isBegin){
            TimeMonitor.monitor(memory, MonitorTag.NETFLOW_PAGE ,MonitorTag.MTOPTIME_POINT, startUpFlag, isBegin);
        }

        // 冗余时间设置
        public static void setRedundant(long redundantTime, String redunKey, boolean isBegin){
            if(isBegin){
                // A second begin for the same key overwrites the earlier start time.
                redunBegin.put(redunKey, redundantTime);
            }else{
                // An end call without a recorded begin is ignored and adds nothing.
                if (redunBegin.containsKey(redunKey)){
                    // For example, a begin at 100 and an end at 250 add 150.
                    long totalBuff = redundantTime - redunBegin.get(redunKey);
                    redundant.add(totalBuff);
                    redunBegin.remove(redunKey);
                }
            }
        }

        // 从记录点去除冗余的时间记录 获得真实反应时长
        public static void startUp(long innerStartup, boolean isBegin){
            if (isBegin){
                TimeMonitor.monitor(innerStartup, MonitorTag.STARTUP_PAGE ,MonitorTag.STARTUP_POINT, MonitorTag.STARTUP_KEY,isBegin);
            }else {
                // For example, intervals of 150 and 50 with an end value of 1000 report 800.
                long imgBuff = 0;
                for (int i = 0; i < redundant.size(); i++) {
                    imgBuff += redundant.get(i);
                }

                innerStartup  -= imgBuff;
                TimeMonitor.monitor(innerStartup, MonitorTag.STARTUP_PAGE ,MonitorTag.STARTUP_POINT, MonitorTag.STARTUP_KEY,isBegin);

                // Clearing here stops intervals from one startup from reducing the next; the begin
                // branch leaves the list as it is.
                redundant.clear();
            }
        }
        // 移除计时起点
        public static void removeBegin(String removePoint){
            TimeMonitor.removeBegin(removePoint);
        }
    }

    /**
     * 流量监控相关监控点
     */
    public static class NetFlowPro{

        //从mtop请求开始到结束
        public static void mtopNetFlow(long startNetFlow, String mtopname){
            // MTOP and image usage share the same point string and differ only by type.
            NetFlowMonitor.monitor(startNetFlow, MonitorTag.NETFLOW_PAGE ,MonitorTag.MTOP_POINT, mtopname,MonitorTag.MTOP_TYPE);
        }

        //从imge请求开始到结束
        public static void imgNetFlow(long startNetFlow, String imgname){
            NetFlowMonitor.monitor(startNetFlow, MonitorTag.NETFLOW_PAGE, MonitorTag.IMG_POINT, imgname, MonitorTag.IMG_TYPE);
        }

        //在activity中的流量监控
        public static void actiNetFlow(String activity, boolean isBegin){
           NetFlowMonitor.monitor(MonitorTag.NETFLOW_PAGE, MonitorTag.ACTI_POINT, activity, isBegin);
        }

        //app开始到结束的流量监控
        public static void totalNetFlow(boolean isBackground, boolean isBegin){
            // The background flag picks which property the traffic is filed under.
            NetFlowMonitor.monitor(MonitorTag.NETFLOW_PAGE, MonitorTag.TOTAL_POINT, isBackground ? MonitorTag.BACKGROUND_PROPERTY :
                    MonitorTag.FOREGROUND_PROPERTY,isBegin);
        }
    }
}
