/*
 * Records how long each stage of opening a live room takes and reports all stages together as one
 * tracking event. pageInitBegin stamps the start time and sets the id to an empty marker,
 * updateParam binds the live id, and every later stage call is ignored unless its id matches it.
 * Each stage stores a stage duration and a total duration since page start into a shared map
 * through doUT. send reports that map once player data, UI render and first frame have all been
 * recorded. The tracker goes silent when the start-performance switch is off or after a second
 * initialisation.
 */
package com.taobao.taolive.room.perfomence;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.taolive.room.service.TBLiveGlobals;
import com.taobao.taolive.room.utils.TaoLiveConfig;
import com.taobao.taolive.room.utils.TrackUtils;
import com.taobao.taolive.sdk.adapter.TLiveAdapter;

import java.util.HashMap;
import java.util.Map;

/**
 * 直播间启动各阶段耗时打点器
 */
public class PerfomenceTrackManager {

    /**
     * When this static hook is set, each method forwards its call and arguments to it and skips
     * its own body.
     */
    public static transient volatile IpChange $ipChange;
    /**
     * 页面初始化开始
     */
    private final static String PAGE_INIT_BEGIN = "kPageInitBegin";

    /**
     * 页面初始化结束
     */
    private final static String PAGE_INIT_FINISH = "kPageInitFinish";

    /**
     * mtop请求开始
     */
    private final static String MTOP_BEGIN = "kMtopBegin";

    private final static String PlayerReceivePlayData = "kPlayerReceivePlayData";

    private final static String PlayerReceivePlayDataTotalDuration = "kPlayerReceivePlayDataTotalDuration";
    /**
     * mtop请求返回
     */
    private final static String MTOP_RECEIVE = "kMtopReceive";
    /**
     * mtop请求响应解析完成
     */
    private final static String MtopParsered = "kMtopParsered";

    private final static String PAGE_TAOLIVE_WATCH = "Page_TaoLiveWatch";

    private final static String LIVE_ROOM_START = "kLifeCycle";

    private final static String UI_RENDER_FINISH = "kUIRenderFinish";

    private final static String PLAYER_FIRST_FRAME_FINISH = "kPlayerFirstFrameFinish";
    /**
     * 阶段耗时
     */
    private final static String DURATION = "Duration";

    /**
     * 总的时长
     */
    private final static String TOTAL_DURATION = "TotalDuration";


    private String mDirectPlayUrl;
    /**
     * 上报所用trackInfo
     */
    private String mTrackInfo;

    /**
     * 直播id
     */
    private String mId;

    /**
     * 直播来源
     */
    private String mLiveSource;

    /**
     * Page-init start time in ms; every total duration is measured from it, and it is also part of
     * the track info.
     */
    private long mFistTimestamp;

    /**
     * Set by mtopBegin; mtopReceive measures the request stage from it.
     */
    private long mMotpBegionTimestamp;

    /**
     * Set by mtopReceive; uiRenderFinish measures its stage from it.
     */
    private long mMtopReceiveTimestamp;

    /**
     * Taken from the caller of parseDataBegin rather than from the clock.
     */
    private long mParseDataTimestamp;

    /**
     * Stays -1 until setPlayerUrl reads the clock; playerFirstFrameFinish measures from it and
     * send requires it to be positive.
     */
    private long mPlayerReceivePlayData = -1;

    private boolean mHasPlayerReceivePlayData = false;

    //重新初始化后不再上报
    private boolean mReInit = false;

    //key+时长，key+总时长
    private Map<String, String> mParams = new HashMap<String, String>();

    /**
     * Read once when the tracker is built; when false, every public method returns at once.
     */
    private final boolean enablePerformanceLiveRoomStart = TaoLiveConfig.enablePerformanceLiveRoomStart();


    /**
     * Total ms from page start to UI render; stays -1 until uiRenderFinish runs, which holds back
     * send.
     */
    private long mUiRenderFinish = -1;

    /**
     * Total ms from page start to the first player frame; stays -1 until playerFirstFrameFinish
     * runs, which holds back send.
     */
    private long mFirstFrameTime = -1;


    public void updateParam(String id, String liveSource, String directPlayUrl) {

        IpChange ipChange = $ipChange;
        if(ipChange instanceof IpChange){
            ipChange.ipc$dispatch("updateParam.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this,id,liveSource,directPlayUrl});
            return;
        }

        if (!enablePerformanceLiveRoomStart) {
            return;
        }

        // Only the first call after pageInitBegin, while mId is still the empty marker, binds the
        // id. A call with no earlier pageInitBegin (mId null) or a second call marks the tracker
        // re-initialised and silences it for good.
        if(mId !=null && mId.equals("")){
            mId =id;
            mLiveSource = liveSource;
            mDirectPlayUrl = directPlayUrl;
            // Joins id and start time, e.g. id 123 started at 1000 gives 123_1000, and publishes
            // it globally so other reports can carry it.
            mTrackInfo = mId + "_" + mFistTimestamp;
            TBLiveGlobals.setUtTrackInfo(mTrackInfo);
        }else{
            //如果重新初始化，则不再上报
            mReInit =true;
        }

    }

    /**
     * 页面初始化开始
     */
    public void pageInitBegin() {

        IpChange ipChange = $ipChange;
        if(ipChange instanceof IpChange){
            ipChange.ipc$dispatch("pageInitBegin.()V", new Object[]{this});
            return;
        }

        if(!enablePerformanceLiveRoomStart || mReInit){
            return;
        }
        // The empty id is the marker updateParam waits for; until the id is bound, stage calls
        // with a real id fail the id match.
        mId ="";
        mFistTimestamp = System.currentTimeMillis();

    }

    /**
     * 页面初始化结束
     */
    public void pageInitFinish(String id) {

        IpChange ipChange = $ipChange;
        if(ipChange instanceof IpChange){
            ipChange.ipc$dispatch("pageInitFinish.(Ljava/lang/String;)V", new Object[]{this,id});
            return;
        }

        if(!enablePerformanceLiveRoomStart || mReInit ||id==null ||!id.equals(mId)){
            return;
        }
        // This is the first stage, so both the stage and the total are the time since page start.
        long time = System.currentTimeMillis() - mFistTimestamp;
        doUT(PAGE_INIT_FINISH, time,time);
    }

    /**
     * mtop请求开始
     */
    public void mtopBegin(String id) {

        IpChange ipChange = $ipChange;
        if(ipChange instanceof IpChange){
            ipChange.ipc$dispatch("mtopBegin.(Ljava/lang/String;)V", new Object[]{this,id});
            return;
        }

        if(!enablePerformanceLiveRoomStart || mReInit ||id==null ||!id.equals(mId)){
            return;
        }

        mMotpBegionTimestamp = System.currentTimeMillis();
        TLiveAdapter.getInstance().getTLogAdapter().logd("livedetailResponse","mtopBegin" + mMotpBegionTimestamp);
    }

    public void parseDataBegin(String id, long time) {

        IpChange ipChange = $ipChange;
        if(ipChange instanceof IpChange){
            ipChange.ipc$dispatch("parseDataBegin.(Ljava/lang/String;J)V", new Object[]{this,id,new Long(time)});
            return;
        }
        if(!enablePerformanceLiveRoomStart || mReInit ||id==null ||!id.equals(mId)){
            return;
        }
        mParseDataTimestamp = time;

    }

    public void setPlayerUrl(String id){

        IpChange ipChange = $ipChange;
        if(ipChange instanceof IpChange){
            ipChange.ipc$dispatch("setPlayerUrl.(Ljava/lang/String;)V", new Object[]{this,id});
            return;
        }

        if(!enablePerformanceLiveRoomStart || mReInit ||id==null ||!id.equals(mId)){
            return;
        }

        //只记录一次
        if(!mHasPlayerReceivePlayData) {
            mHasPlayerReceivePlayData = true;
        }else{
            return;
        }

        mPlayerReceivePlayData =System.currentTimeMillis();

        // Both values span page start to now; e.g. start 1000 and now 1800 give 800 for each.
        long time = mPlayerReceivePlayData - mFistTimestamp;
        long totalTime = mPlayerReceivePlayData - mFistTimestamp;
        doUT(PlayerReceivePlayData, time,totalTime);

    }

    /**
     * mtop请求返回
     */
    public void mtopReceive(String id) {

        IpChange ipChange = $ipChange;
        if(ipChange instanceof IpChange){
            ipChange.ipc$dispatch("mtopReceive.(Ljava/lang/String;)V", new Object[]{this,id});
            return;
        }

        if(!enablePerformanceLiveRoomStart || mReInit ||id==null ||!id.equals(mId)){
            return;
        }


        mMtopReceiveTimestamp = System.currentTimeMillis();
        // Request stage spans mtopBegin to now, e.g. begin 1200 and receive 1500 give 300, while
        // the total runs from page start.
        long time = mMtopReceiveTimestamp - mMotpBegionTimestamp;
        long totalTime = mMtopReceiveTimestamp - mFistTimestamp;
        doUT(MTOP_RECEIVE, time,totalTime);
        // The parsed entry reuses the same total but measures from the caller-supplied
        // parseDataBegin time to this receive moment.
        time = mMtopReceiveTimestamp - mParseDataTimestamp;
        doUT(MtopParsered, time,totalTime);
    }

    public void uiRenderFinish(String id) {

        IpChange ipChange = $ipChange;
        if(ipChange instanceof IpChange){
            ipChange.ipc$dispatch("uiRenderFinish.(Ljava/lang/String;)V", new Object[]{this,id});
            return;
        }
        if(!enablePerformanceLiveRoomStart || mReInit ||id==null ||!id.equals(mId)){
            return;
        }

        long nowTimestamp = System.currentTimeMillis();
        // The UI stage starts at the mtop response; the total is kept in a field because send
        // requires it to be positive.
        long time = nowTimestamp - mMtopReceiveTimestamp;
        mUiRenderFinish= nowTimestamp - mFistTimestamp;
        doUT(UI_RENDER_FINISH, time, mUiRenderFinish);

    }

    public void playerFirstFrameFinish(String id,long startTimestamp) {

        IpChange ipChange = $ipChange;
        if(ipChange instanceof IpChange){
            ipChange.ipc$dispatch("playerFirstFrameFinish.(Ljava/lang/String;J)V", new Object[]{this,id,new Long(startTimestamp)});
            return;
        }
        if(!enablePerformanceLiveRoomStart || mReInit ||id==null ||!id.equals(mId)){
            return;
        }

        // A non-positive start time means the caller had none, so the current clock is used.
        if(startTimestamp<=0){
            startTimestamp = System.currentTimeMillis();
        }

        // First-frame stage is measured from when the player received its data; e.g. data at 1800
        // and frame at 2100 give 300.
        long time = startTimestamp - mPlayerReceivePlayData;
        mFirstFrameTime = startTimestamp - mFistTimestamp;
        doUT(PLAYER_FIRST_FRAME_FINISH, time, mFirstFrameTime);

    }

    private void doUT(String tag, long duration, long totalDuration) {

        IpChange ipChange = $ipChange;
        if(ipChange instanceof IpChange){
            ipChange.ipc$dispatch("doUT.(Ljava/lang/String;JJ)V", new Object[]{this,tag,new Long(duration),new Long(totalDuration)});
            return;
        }

        // Keys are the tag plus a suffix, e.g. kMtopReceive gives kMtopReceiveDuration and
        // kMtopReceiveTotalDuration. A repeated stage overwrites its earlier values.
        mParams.put( tag + DURATION, String.valueOf(duration));
        mParams.put( tag + TOTAL_DURATION, String.valueOf(totalDuration));

    }

    public void send(String id){

        IpChange ipChange = $ipChange;
        if(ipChange instanceof IpChange){
            ipChange.ipc$dispatch("send.(Ljava/lang/String;)V", new Object[]{this,id});
            return;
        }
        if(!enablePerformanceLiveRoomStart || mReInit ||id==null ||!id.equals(mId)){

            return;
        }

        // Nothing is sent until first frame, UI render and player data all hold positive values;
        // once they do, the player-data guard is reopened.
        if(mFirstFrameTime<=0 || mUiRenderFinish<=0 || mPlayerReceivePlayData<=0){
            return;
        }else{
            mHasPlayerReceivePlayData = false;
        }

        // The map still holds every stage entry recorded so far; room context is added before the
        // whole map is reported under the lifecycle event.
        mParams.put("feedId", mId);
        mParams.put("livesource", mLiveSource);
        mParams.put("deviceLevel",String.valueOf(TBLiveGlobals.getDeviceLevel()));
        mParams.put("trackInfo", mTrackInfo);
        mParams.put("directPlayUrl", mDirectPlayUrl);
        if(TBLiveGlobals.getVideoInfo()!=null) {
            mParams.put("liveroomStatus",String.valueOf(TBLiveGlobals.getVideoInfo().status));
        }

        TrackUtils.trackBtnWithExtras(LIVE_ROOM_START, mParams);

    }

}
