/*
 * Turns live-room user events and timer ticks into action reports. onEvent maps each observed
 * event name to a method name and a JSON params object, and onTick emits a "stay" report on every
 * sixtieth tick. Each report is wrapped by buildReportData together with tracking fields from
 * getTrackParams and sent through notifyMessageCallback under one fixed event name. onStart
 * registers for events and ticks, creates the fans-level helper only when the video info has
 * presentHierarchy set, and starts an asynchronous component-list fetch. Actions also go into the
 * helper's cache, but only after that fetch has finished and its result contains the rank
 * component.
 */
package com.taobao.taolive.room.mediaplatform.service.interactive;

import android.text.TextUtils;

import com.gardelix.adapter.GardeLixAdapters;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.gardelix.aliliveframework.event.IEventObserver;
import com.taobao.gardelix.aliliveframework.event.TBLiveEventCenter;
import com.taobao.taolive.room.business.componentlist.ComponentListInfo;
import com.taobao.taolive.room.business.componentlist.MtopMediaplatformDetailComponentlistResponse;
import com.taobao.taolive.room.business.componentlist.MtopMediaplatformDetailComponentlistResponseData;
import com.taobao.taolive.room.mediaplatform.service.AbsService;
import com.taobao.taolive.room.service.TBLiveGlobals;
import com.taobao.taolive.room.ui.fanslevel.FansLevelUploadAction;
import com.taobao.taolive.room.utils.TimerBus;
import com.taobao.taolive.sdk.adapter.network.INetworkListener;
import com.taobao.taolive.sdk.adapter.network.NetBaseOutDo;
import com.taobao.taolive.sdk.adapter.network.NetResponse;
import com.taobao.taolive.sdk.model.common.VideoInfo;
import com.taobao.taolive.sdk.model.message.ChatMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 负责收聚合层传出来的关键时机点，转备业务层使用
 */
public class TaskInteractiveService extends AbsService implements IEventObserver , TimerBus.TimerListener {

    /**
     * When this is non-null, each method that tests it hands its call, with this and its
     * arguments, to this object and returns that result instead of running its own body.
     */
    public static transient volatile IpChange $ipChange;

    private static final String TAG = "TaskInteractiveService";

    /**
     * Set to true by any of the three component-list callbacks, whether the request succeeded or
     * failed; until then no action is written to the fans cache.
     */
    public boolean mRequestComponentListFinished;

    /**
     * Holds the component-list reply only when the success callback received a response of this
     * type; it stays null after errors, so isSupportRankComponent then returns false.
     */
    public MtopMediaplatformDetailComponentlistResponse mComponentlistResponse;

    /**
     * Counts onTick calls since the service started; onDestroy resets it to zero.
     */
    private int mCurTick = 0;

    /**
     * Null unless the video info had presentHierarchy at start, and null again after onDestroy;
     * every cache write checks it first.
     */
    private FansLevelUploadAction mMakeUpFansData;

    /**
     * The component fedName whose presence in the component list turns on cache writes.
     */
    private static final String RankName = "@ali/rax-live-intimacy-rank";;

    @Override
    public void onStart() {
        IpChange ipChange$ = $ipChange;
        if (ipChange$ != null && ipChange$ instanceof IpChange) {
            ipChange$.ipc$dispatch("onStart.()V", new Object[]{this, });
            return;
        }
        super.onStart();
        // These registrations are paired with the unregistrations in onDestroy; without those,
        // events and ticks would keep arriving after the service is destroyed.
        TBLiveEventCenter.getInstance().registerObserver(this);
        TimerBus.getInstance().registerListener(this);
        VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
        // With no video info, or without presentHierarchy, the helper stays null, so actions are
        // only reported and never cached.
        if (videoInfo != null && videoInfo.presentHierarchy) {
            mMakeUpFansData = new FansLevelUploadAction();
        }


         // The request is asynchronous, so events and ticks that arrive before a callback fires
         // skip the cache but are still reported.
         ComponentListInfo.getInstance().getComponentList(new INetworkListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void onSuccess(int id, NetResponse response, NetBaseOutDo baseOutDo, Object o) {
                IpChange ipChange$ = $ipChange;
                if ( ipChange$ != null && ipChange$ instanceof IpChange ) {
                    ipChange$.ipc$dispatch("onSuccess.(ILcom/taobao/taolive/sdk/adapter/network/NetResponse;Lcom/taobao/taolive/sdk/adapter/network/NetBaseOutDo;Ljava/lang/Object;)V", new Object[]{this,new Integer(id),response, baseOutDo, o});
                    return;
                }
               // The request is marked finished before the type check, so a reply of another type
               // still counts as finished but stores no response.
               mRequestComponentListFinished = true;
                if(baseOutDo instanceof MtopMediaplatformDetailComponentlistResponse){
                    mComponentlistResponse = (MtopMediaplatformDetailComponentlistResponse)baseOutDo;
                }
            }

            @Override
            public void onError(int id, NetResponse response, Object o) {
                IpChange ipChange$ = $ipChange;
                if ( ipChange$ != null && ipChange$ instanceof IpChange ) {
                    ipChange$.ipc$dispatch("onError.(ILcom/taobao/taolive/sdk/adapter/network/NetResponse;Ljava/lang/Object;)V", new Object[]{this,new Integer(id),response, o});
                    return;
                }
                // Failures also mark the request finished; because mComponentlistResponse stays
                // null, cache writes remain off.
                mRequestComponentListFinished = true;
            }

            @Override
            public void onSystemError(int id, NetResponse response, Object reserved) {
                IpChange ipChange$ = $ipChange;
                if ( ipChange$ != null && ipChange$ instanceof IpChange ) {
                    ipChange$.ipc$dispatch("onSystemError.(ILcom/taobao/taolive/sdk/adapter/network/NetResponse;Ljava/lang/Object;)V", new Object[]{this,new Integer(id),response, reserved});
                    return;
                }
                // Same outcome as onError: finished, but nothing stored.
                mRequestComponentListFinished = true;
            }
        });

    }

    private boolean isSupportRankComponent() {
        IpChange ipChange$ = $ipChange;
        if (ipChange$ != null && ipChange$ instanceof IpChange) {
            return ((Boolean) ipChange$.ipc$dispatch("isSupportRankComponent.()Z", new Object[]{this,})).booleanValue();
        }
        // Each level is null-checked, so a missing reply, data or result list gives false. The
        // scan is linear and stops at the first component whose fedName equals RankName; a null
        // fedName just fails the comparison.
        if(mComponentlistResponse != null && mComponentlistResponse.getData() != null && mComponentlistResponse.getData().result != null){

            ArrayList<MtopMediaplatformDetailComponentlistResponseData.Component>  component = mComponentlistResponse.getData().result;
            int leng = component.size();
            for( int i=0;i< leng; i++){
                if(RankName.equals(component.get(i).fedName)){
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onDestroy() {
        IpChange ipChange$ = $ipChange;
        if (ipChange$ != null && ipChange$ instanceof IpChange) {
            ipChange$.ipc$dispatch("onDestroy.()V", new Object[]{this, });
            return;
        }
        super.onDestroy();
        TBLiveEventCenter.getInstance().unregisterObserver(this);
        TimerBus.getInstance().unRegisterListener(this);
        mCurTick = 0;
        if (mMakeUpFansData != null) {
            // The helper is destroyed before it is cleared; a later onStart with presentHierarchy
            // builds a new one.
            mMakeUpFansData.destory();
        }
        mMakeUpFansData = null;

    }

    @Override
    public void onEvent(String eventType, Object object) {
        IpChange ipChange$ = $ipChange;
        if ( ipChange$ != null && ipChange$ instanceof IpChange ) {
            ipChange$.ipc$dispatch("onEvent.(Ljava/lang/String;Ljava/lang/Object;)V", new Object[]{this,eventType, object});
            return;
        }
        // A value of -1 means an unrecognised event name; it matches no case in the second switch,
        // so methodName stays null and nothing is cached or reported.
        int type = -1;
        JSONObject params = new JSONObject();
        String methodName = null;
        // This is the count passed to the cache. It stays 1 for every action except addFavor,
        // which takes it from totalFavorCount.
        int actionCount = 1;
        try {
            // A null eventType makes this string switch throw; the empty catch swallows it, with
            // the same result as an unknown name.
            switch (eventType) {
                case "com.taobao.taolive.room.addcart":
                    type = 0;
                    break;
                case "com.taobao.taolive.room.gotoDetail":
                    type = 1;
                    break;
                case "com.taobao.taolive.room.gotoShop":
                    type = 2;
                    break;
                case "com.taobao.taolive.room.addFavor":
                    type = 3;
                    break;
                case "com.taobao.taolive.room.update_follow_status":
                    type = 4;
                    break;
                case "com.taobao.taolive.room.follow":
                    type = 5;
                    break;
                case "com.taobao.taolive.room.share":
                    type = 6;
                    break;
                case "com.taobao.taolive.room.add_item":
                    type = 7;
                    break;
                case "com.taobao.taolive.room.enter":
                    type = 8;
                    break;
            }
            switch (type) {
                case 0:
                    methodName = "addCart";
                    params.put("itemId", object);
                    break;
                case 1:
                    methodName = "gotoDetail";
                    params.put("itemId", object);
                    break;
                case 2:
                    methodName = "gotoShop";
                    params.put("shopUrl", object);
                    break;
                case 3:
                    methodName = "addFavor";
                    // For example, {favorCount "3", totalFavorCount "15"} gives actionCount 15. If
                    // totalFavorCount is absent or not numeric, parseInt throws, the catch
                    // swallows it, actionCount stays 1, and the action is still reported with the
                    // params already put. A payload that is not a Map leaves params empty.
                    if (object != null && object instanceof Map) {
                        Map<String, String> objectMap = (HashMap<String, String>) object;
                        params.put("favorCount", objectMap.get("favorCount"));
                        params.put("totalFavorCount", objectMap.get("totalFavorCount"));
                        actionCount = Integer.parseInt(objectMap.get("totalFavorCount"));
                    }
                    break;
                // Both follow-related event names map to the single "follow" action.
                case 4:
                case 5:
                    methodName = "follow";
                    params.put("accountId", object);
                    break;
                case 6:
                    methodName = "share";
                    break;
                case 7:
                    // Only a ChatMessage payload produces an action; any other add_item payload
                    // leaves methodName null and the event is dropped.
                    if (object != null && object instanceof ChatMessage) {
                        methodName = "comment";
                        params.put("commentContent", ((ChatMessage) object).mContent);
                    }
                    break;
                case 8:
                    methodName = "enter";
                    break;
            }
        } catch (Exception e) {

        }
        // Cache writes need all four: a method name, the fans helper exists (presentHierarchy),
        // the component list request is done, and it contains the rank component.
        if (!TextUtils.isEmpty(methodName) && mMakeUpFansData != null && mRequestComponentListFinished && isSupportRankComponent()) {
            // Params and tracking data are stored in the cache as JSON strings, and the count is
            // actionCount.
            mMakeUpFansData.addAction2Cache(methodName, actionCount, params.toString(), getTrackParams().toString());
        }

        // Reporting depends on neither the component list nor the helper, so every recognised
        // action is sent.
        if (!TextUtils.isEmpty(methodName)) {
            notifyMessageCallback("TBLiveWVPlugin.Event.actionReport",
                    buildReportData(methodName, params, getTrackParams()));
        }
    }

    //埋点透传的参数
    private JSONObject getTrackParams() {
        IpChange ipChange$ = $ipChange;
        if ( ipChange$ != null && ipChange$ instanceof IpChange) {
            return (JSONObject) ipChange$.ipc$dispatch("getTrackParams.()Lorg/json/JSONObject;", new Object[]{this,});
        }
        // Fields are added only when their sources exist, so the result may be an empty object.
        // activityId comes from liveId and broadcasterId from the broadcaster's accountId.
        JSONObject object = new JSONObject();
        try {
            if (TBLiveGlobals.getVideoInfo() != null && TBLiveGlobals.getVideoInfo().broadCaster != null) {
                object.put("activityId", TBLiveGlobals.getVideoInfo().liveId);
                object.put("broadcasterId", TBLiveGlobals.getVideoInfo().broadCaster.accountId);
            }
            if (GardeLixAdapters.getLoginAdapter() != null) {
                object.put("userId", GardeLixAdapters.getLoginAdapter().getUserId());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    private String buildReportData(String action, JSONObject params, JSONObject trackParams) {
        IpChange ipChange$ = $ipChange;
        if(ipChange$ != null && ipChange$ instanceof IpChange) {
            return (String) ipChange$.ipc$dispatch("buildReportData.(Ljava/lang/String;Lorg/json/JSONObject;Lorg/json/JSONObject;)Ljava/lang/String;", new Object[]{this, action, params, trackParams});
        }
        // params and trackParams are nested as JSON objects rather than strings, for example
        // {"action":"share","params":{},"trackParams":{...}}.
        JSONObject object = new JSONObject();
        try {
            object.put("action", action);
            object.put("params", params);
            object.put("trackParams", trackParams);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    @Override
    public String[] observeEvents() {
        IpChange ipChange$ = $ipChange;
        if(ipChange$ != null && ipChange$ instanceof IpChange) {
            return (String[]) ipChange$.ipc$dispatch("observeEvents.()[Ljava/lang/String;", new Object[]{this});
        }
        // These nine names are exactly the ones the first switch in onEvent recognises, so adding
        // an event means changing both places.
        return new String[] {
            "com.taobao.taolive.room.addcart",
            "com.taobao.taolive.room.gotoDetail",
            "com.taobao.taolive.room.gotoShop",
            "com.taobao.taolive.room.follow",
            "com.taobao.taolive.room.share",
            "com.taobao.taolive.room.add_item",
            "com.taobao.taolive.room.addFavor",
            "com.taobao.taolive.room.update_follow_status",
            "com.taobao.taolive.room.enter"
        };

    }

    @Override
    public void onTick(long tick) {
        IpChange ipChange$ = $ipChange;
        if (ipChange$ != null && ipChange$ instanceof IpChange) {
            ipChange$.ipc$dispatch("onTick.(J)V", new Object[]{this, tick});
            return;
        }
        // Every sixtieth call emits a stay report. stayTime is the running tick count and the
        // cache count is that count divided by 60; for example, tick 180 reports stayTime 180 and
        // caches count 3. Both are totals since start, not amounts since the last report.
        mCurTick++;
        if (mCurTick % 60 == 0) {
            JSONObject stayParams = new JSONObject();
            try {
                stayParams.put("stayTime", mCurTick);
                notifyMessageCallback("TBLiveWVPlugin.Event.actionReport",
                        buildReportData("stay", stayParams, getTrackParams()));
                // Unlike onEvent, the stay report is sent before the cache check, and a
                // JSONException from put skips both the report and the cache write.
                if (mMakeUpFansData != null && mRequestComponentListFinished && isSupportRankComponent()) {
                    mMakeUpFansData.addAction2Cache("stay", mCurTick / 60, stayParams.toString(), getTrackParams().toString());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    // Dispatches patched calls to the superclass implementations by method-name hash
    public static Object ipc$super(TaskInteractiveService service, String methodName, Object... args) {
        try {
            int hashCode = methodName.hashCode();
            // Hash code -1504501726 routes to the superclass onDestroy and 2133689546 to onStart;
            // any other name throws InstantReloadException naming the method and its hash.
            if (hashCode != -1504501726) {
                if (hashCode != 2133689546) {
                    throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                            methodName, Integer.valueOf(methodName.hashCode()),
                            "com/taobao/taolive/room/mediaplatform/service/interactive/TaskInteractiveService"));
                }
                service.super$onStart();
                return null;
            }
            service.super$onDestroy();
            return null;
        } catch (Throwable undeclared$) {
            // Any throwable, checked or not, is rethrown unchanged through rethrow$.
            throw rethrow$(undeclared$);
        }
    }

    /**
     * The unchecked cast to T lets a checked Throwable escape without being declared. The
     * RuntimeException return type only lets callers write throw rethrow$(...), since the method
     * never returns normally.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Gives the static ipc$super a way to reach AbsService.onStart on a given instance, which a
     * super call from a static method cannot do.
     */
    private void super$onStart() {
        super.onStart();
    }

    /**
     * The same bridge for AbsService.onDestroy.
     */
    private void super$onDestroy() {
        super.onDestroy();
    }

}
