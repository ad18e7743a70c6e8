/*
 * Records conversation-loading metrics under the conversation module. commit is the entry point:
 * it registers two stat points once, then commits whether the data-source size matches the
 * conversation size, then the load time, first-load time and size. Each private helper drops its
 * sample under its own conditions.
 */
package com.taobao.message.datasdk.facade.inter.impl.all;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.kit.util.MsgMonitor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Desc: 统计会话加载监控
 *
 */
public class ViewMapMonitor {

    /**
     * When non-null, each method here forwards its call to this object and skips its own body.
     */
    public static transient volatile IpChange $ipChange;
    final public static String MODULE_CONVERSATION = "conversation";
    public final static String POINT_LOAD_CONVERSATION_STATUS = "conversation_view_map_load_status";
    public final static String POINT_LOAD_CONVERSATION= "conversation_load";
    public static final String SIZE_STATUS = "size_status";

    public static final String LOAD_SIZE = "load_size";
    public static final String LOAD_TIME = "load_time";
    public static final String FIRST_LOAD_TIME= "first_load_time";
    public static final String DATA_SOURCE = "dataSource";




    /**
     * Set once both points are registered, so later registerMonitor calls return early.
     */
    private static boolean isRegister = false;
    public static int viewMapSize;
    public static int conversationSize;
    public static long loadConversationOnDataTime;


    public static void registerMonitor() {
        if($ipChange!=null&&$ipChange instanceof IpChange){
            $ipChange.ipc$dispatch("registerMonitor.()V",new Object[]{});
            return ;
        }
        if (isRegister) {
            return;
        }

        // 统计作为任务数据源的viewMap 和 会话大小是否一致
        ArrayList<String> dimensionSet_size = new ArrayList<>();
        // The size-status point has no dimensions and a single measure.
        ArrayList<String> measureSet_size = new ArrayList<>();
        measureSet_size.add(ViewMapMonitor.SIZE_STATUS);
        MsgMonitor.register(MODULE_CONVERSATION,POINT_LOAD_CONVERSATION_STATUS,dimensionSet_size,measureSet_size);

        ArrayList<String> dimensionSet_load = new ArrayList<>();
        // The load point is split by data source and carries load time, first-load time and size.
        dimensionSet_load.add(DATA_SOURCE);
        ArrayList<String> measureSet_load = new ArrayList<>();
        measureSet_load.add(ViewMapMonitor.LOAD_TIME);
        measureSet_load.add(ViewMapMonitor.FIRST_LOAD_TIME);
        measureSet_load.add(ViewMapMonitor.LOAD_SIZE);
        MsgMonitor.register(MODULE_CONVERSATION,POINT_LOAD_CONVERSATION,dimensionSet_load,measureSet_load);
        isRegister = true;
    }

    private static void commitLoadState(int dsSize, int oemSize) {
        if($ipChange!=null&&$ipChange instanceof IpChange){
            $ipChange.ipc$dispatch("commitLoadState.(II)V",new Object[]{dsSize,oemSize});
            return ;
        }
        // Equal sizes, or a zero conversation size, commit nothing. Otherwise the status is 1 when
        // the data source is larger and -1 when it is smaller; for example, 5 against 3 gives 1
        // and 2 against 3 gives -1.
        if (oemSize == 0
                || dsSize == oemSize) {
            return;
        }
        Map<String, String> dimension = new HashMap<>();
        Map<String, Double> measure = new HashMap<>();
        measure.put(SIZE_STATUS, (double)(dsSize > oemSize ? 1 : (dsSize < oemSize ? -1 : 0)));
        MsgMonitor.commitStat(MODULE_CONVERSATION, POINT_LOAD_CONVERSATION_STATUS, dimension, measure);
    }
    /**
     * 统计每次加载会话耗时 加载数据量大小
     * @param siz 数据量大小
     * @param time 耗时
     * @param fTime 首次耗时
     */
    private static void commitLoadTimeAndSize(long siz,long time,long fTime){
        if($ipChange!=null&&$ipChange instanceof IpChange){
            $ipChange.ipc$dispatch("commitLoadTimeAndSize.(JJJ)V",new Object[]{siz,time,fTime});
            return ;
        }
        // Samples with a non-positive time or a negative size are dropped. The data source
        // dimension is always ampAll.
        if(time<=0||siz<0){
            return;
        }
        Map<String, String> dimension = new HashMap<>();
        dimension.put(DATA_SOURCE,"ampAll");
        Map<String, Double> measure = new HashMap<>();
        measure.put(LOAD_TIME, Double.valueOf(time));
        measure.put(LOAD_SIZE, Double.valueOf(siz));
        measure.put(FIRST_LOAD_TIME, Double.valueOf(fTime));
        MsgMonitor.commitStat(MODULE_CONVERSATION, POINT_LOAD_CONVERSATION, dimension, measure);
    }


    public static void  commit(int dsSize, int oemSize,long time,long firstTime){
        if($ipChange!=null&&$ipChange instanceof IpChange){
            $ipChange.ipc$dispatch("commit.(IIJJ)V",new Object[]{dsSize,oemSize,time,firstTime});
            return ;
        }
        // Registration runs first so that both points exist before any stat is committed.
        ViewMapMonitor.registerMonitor();
        commitLoadState(dsSize,oemSize);
        // The data-source size is also used as the load size.
        commitLoadTimeAndSize(dsSize,time,firstTime);
    }




}
