/*
 * Exposes live-room operations to Weex script. Most public methods forward to a per-instance
 * ILiveApi and hand its result back. Results come back in one of two ways. Some methods return a
 * String or Map directly. Others turn a JSON string into a Map and pass it to
 * WXSDKManager.callback under the script's callback id, sending null when there is nothing.
 * Container-bound calls get their AbsContainer from the hosting TBLiveWeexInstance, or, in
 * closeWebViewLayer, from TBLiveContainerManager by code. Each method other than ipc$super and
 * rethrow$ first checks the static $ipChange hook; when a replacement is installed, the arguments
 * go to it and the body is skipped.
 */
package com.taobao.taolive.room.mediaplatform.container.weex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.gardelix.aliliveframework.event.TBLiveEventCenter;
import com.taobao.taolive.room.business.mess.LiveDetailMessInfo;
import com.taobao.taolive.room.business.mess.LiveDetailMessinfoResponse;
import com.taobao.taolive.room.business.mess.LiveDetailMessinfoResponseData;
import com.taobao.taolive.room.mediaplatform.ILiveApi;
import com.taobao.taolive.room.mediaplatform.LiveApiImpl;
import com.taobao.taolive.room.mediaplatform.container.AbsContainer;
import com.taobao.taolive.room.mediaplatform.container.TBLiveContainerManager;
import com.taobao.taolive.room.ui.weex.TBLiveWeexInstance;
import com.taobao.taolive.room.utils.ActionUtils;
import com.taobao.taolive.room.utils.JsonUtils;
import com.taobao.taolive.room.utils.StringUtil;
import com.taobao.taolive.sdk.adapter.TLiveAdapter;
import com.taobao.taolive.sdk.adapter.network.INetworkListener;
import com.taobao.taolive.sdk.adapter.network.NetBaseOutDo;
import com.taobao.taolive.sdk.adapter.network.NetRequest;
import com.taobao.taolive.sdk.adapter.network.NetResponse;
import com.taobao.taolive.sdk.business.ABDyeNetworkListener;
import com.taobao.taolive.sdk.business.BaseDetailBusiness;
import com.taobao.taolive.sdk.model.common.LiveItem;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXModuleAnno;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * weex容器内用于通信的module
 *
 */
public class TBLiveWeexModule extends WXModule {

    /**
     * Static hook shared by every instance and by none of the anonymous listeners, which declare
     * their own. When it holds an IpChange, each guarded method passes a method descriptor plus
     * this and its arguments to ipc$dispatch and returns that result. While it is null, the normal
     * body runs.
     */
    public static transient volatile IpChange $ipChange;
    /**
     * Key under which requestMtop's onError and onSystemError put the response's retCode in the
     * object sent to the failure callback.
     */
    private static final String KEY_ERROR_CODE = "errorCode";

    /**
     * Companion key carrying the response's retMsg in the same failure object.
     */
    private static final String KEY_ERROR_MSG = "errorMsg";

    /**
     * Log tag used when goToCommonDetail cannot parse its item data.
     */
    private static final String TAG = "TBLiveWeexModule";

    /**
     * Created once per module instance and never replaced. Almost every bridge method delegates to
     * it, and it produces the JSON strings that the callback methods convert into maps.
     */
    private ILiveApi mApi = new LiveApiImpl();

    /**
     * Opens the item detail only when the Weex instance's context is an Activity. With any other
     * context, such as an application context, the call does nothing and the script is not told.
     */
    @WXModuleAnno
    public void goToDetail(long itemId, String url) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            // The long item id is boxed into a Long so it fits the Object array that ipc$dispatch
            // takes, matching the J in the descriptor.
            ipChange.ipc$dispatch("goToDetail.(JLjava/lang/String;)V", new Object[]{this, new Long(itemId), url});
            return;
        }

        Context context = mWXSDKInstance.getContext();
        if (context instanceof Activity) {
            ActionUtils.gotoDetail((Activity) context, itemId, url, null, "detail", false, null);
        }
    }

    /**
     * Navigates using only the "detail" entry, a JSON object parsed into LiveItem. params must be
     * non-null, because the map lookups run before and outside the try block.
     */
    @WXModuleAnno
    public void goToCommonDetail(Map<String, String> params) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("goToCommonDetail.(Ljava/util/Map;)V", new Object[]{this, params});
            return;
        }

        Context context = mWXSDKInstance.getContext();
        if (context instanceof Activity) {
            String itemId = params.get("itemId");
            String itemUrl = params.get("itemUrl");
            String h5TaokeUrl = params.get("itemH5TaokeUrl");
            String isCpc = params.get("isCpc");
            String anchorId = params.get("anchorId");
            String liveId = params.get("liveId");
            String adgrid = params.get("adgrid");
            String refpid = params.get("refpid");
            String isBulk = params.get("isBulk");
            String liveItemData = params.get("detail");
            // A parse failure, for example malformed JSON in "detail", is caught and logged under
            // TAG. No navigation happens, and the script receives no error.
            try {
                LiveItem item = JSONObject.parseObject(liveItemData, LiveItem.class);
                ActionUtils.goToCommonDetail((Activity) context, item, "detail");
            } catch (Exception e) {
                TLiveAdapter.getInstance().getTLogAdapter().loge(TAG, e);
            }
        }
    }

    /**
     * Tears down the container of the hosting page. The call is ignored when the instance is not a
     * TBLiveWeexInstance.
     */
    @WXModuleAnno
    public void closeAction() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("closeAction.()V", new Object[]{this});
            return;
        }

        if (!(mWXSDKInstance instanceof TBLiveWeexInstance)) {
            return;
        }
        TBLiveWeexInstance tbLiveWeexInstance = (TBLiveWeexInstance)mWXSDKInstance;
        // The container getter can return null, for example before a container is attached, so
        // destroy is only called on a real container.
        if (tbLiveWeexInstance.getTBLiveWeexContainer() != null) {
            tbLiveWeexInstance.getTBLiveWeexContainer().destroy();
        }
    }

    /**
     * 获取直播详情拉取的数据
     * @param callbackId
     */
    @WXModuleAnno
    public void getLiveDetailData(String callbackId) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("getLiveDetailData.(Ljava/lang/String;)V", new Object[]{this, callbackId});
            return;
        }

        // Shared callback pattern: a non-empty JSON string is turned into a Map with JsonUtils.
        // Null or "" sends null instead, so the script callback still fires exactly once either
        // way.
        String data = mApi.getLiveDetailData();
        if (!TextUtils.isEmpty(data)) {
            Map retMap = JsonUtils.jsonToMap(data);
            WXSDKManager.getInstance().callback(mWXSDKInstance.getInstanceId(), callbackId, retMap);
        } else {
            WXSDKManager.getInstance().callback(mWXSDKInstance.getInstanceId(), callbackId, null);
        }
    }

    /**
     * 获取最新的粉丝团信息
     * @param callbackId
     */
    @WXModuleAnno
    public void getFansLevelInfo(String callbackId) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("getFansLevelInfo.(Ljava/lang/String;)V", new Object[]{this, callbackId});
            return;
        }

        // Same pattern as getLiveDetailData, using the current fans-level JSON from mApi.
        String data = mApi.getFansLevelInfo();
        if (!TextUtils.isEmpty(data)) {
            Map retMap = JsonUtils.jsonToMap(data);
            WXSDKManager.getInstance().callback(mWXSDKInstance.getInstanceId(), callbackId, retMap);
        } else {
            WXSDKManager.getInstance().callback(mWXSDKInstance.getInstanceId(), callbackId, null);
        }
    }

    /**
     * 更新View层粉丝团信息
     * @param params
     */
    @JSMethod(uiThread = true)
    public void setFansLevelInfo(Map<String,String> params) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setFansLevelInfo.(Ljava/util/Map;)V", new Object[]{this, params});
            return;
        }

        // Declared uiThread = true, so Weex runs it on the main thread, where mApi can update
        // views. params is handed over unchanged.
        mApi.setFansLevelInfo(params);
    }

    /**
     * 获取用户登录信息,返回值为一个json字符串.
     * 示例:
     * {"userIconUrl":"...","longNick":"...","nick":"...","userId":"...","isLogin":true}
     */
    @JSMethod(uiThread = false)
    public String getUserLoginInfo() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String)ipChange.ipc$dispatch("getUserLoginInfo.()Ljava/lang/String;", new Object[]{this});
        }

        // Declared uiThread = false, so Weex runs it synchronously off the main thread. The JSON
        // string is returned to the script directly rather than through a callback.
        return mApi.getUserLoginInfo();
    }

    /**
     *是否处于横屏状态
     * @return 字符串true或false
     */
    @JSMethod(uiThread = false)
    public String isLandscape() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String)ipChange.ipc$dispatch("isLandscape.()Ljava/lang/String;", new Object[]{this});
        }

        // Reads the orientation the Activity requested, not the device's current rotation. Only
        // SCREEN_ORIENTATION_LANDSCAPE counts, so sensor or reverse landscape, or a non-Activity
        // context, yields "false".
        Context context = mWXSDKInstance.getContext();
        String isScreenLandscape = "false";
        if (context != null && context instanceof Activity) {
            if(((Activity)context).getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                isScreenLandscape = "true";
            }
        }
        return isScreenLandscape;
    }

    /**
     * 跳转到切片页面
     * @param url
     */
    @WXModuleAnno
    public void goToSlice(String url) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("goToSlice.(Ljava/lang/String;)V", new Object[]{this, url});
            return;
        }

        // Requires an Activity context. UT params are attached only when the host is a
        // TBLiveWeexInstance; otherwise goToSliceActivity receives null for them.
        Context context = mWXSDKInstance.getContext();
        if (context instanceof Activity) {
            Map<String,String> utParams = null;
            if (mWXSDKInstance instanceof TBLiveWeexInstance) {
                utParams = ((TBLiveWeexInstance)mWXSDKInstance).getUtParams();
            }
            ActionUtils.goToSliceActivity(context, url, utParams);
        }
    }

    /**
     * 获取当前Container
     * @return
     */
    private AbsContainer getContainer() {
        // Resolves the container that owns this page; container-bound delegates such as
        // hideWebViewLayer and renderSuccess use it.
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (AbsContainer)ipChange.ipc$dispatch("getContainer.()Lcom/taobao/taolive/room/mediaplatform/container/AbsContainer;", new Object[]{this});
        }

        // For any other WXSDKInstance class this returns null. Every delegate that takes
        // getContainer() then receives null, and whether that is handled is up to mApi.
        if (mWXSDKInstance instanceof TBLiveWeexInstance) {
            return ((TBLiveWeexInstance)mWXSDKInstance).getWeexContainer();
        }
        return null;
    }

    /**
     * Looks a container up by code in the TBLiveContainerManager registry. This lets one page act
     * on a layer it does not host. Its caller, closeWebViewLayer, checks the result for null.
     */
    private AbsContainer getContainer(String bizCode) {

        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (AbsContainer)ipChange.ipc$dispatch("getContainer.(Ljava/lang/String;)Lcom/taobao/taolive/room/mediaplatform/container/AbsContainer;", new Object[]{this, bizCode});
        }

        return TBLiveContainerManager.getInstance().findContainer(bizCode);
    }

    /**
     * Asynchronous: the mess info is fetched through the LiveDetailMessInfo singleton. callbackId
     * is answered once, from whichever listener method fires.
     */
    @JSMethod(uiThread = true)
    public void getActivityBizData(final String callbackId) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("getActivityBizData.(Ljava/lang/String;)V", new Object[]{this, callbackId});
            return;
        }

        LiveDetailMessInfo.getInstance().getMessInfo(new INetworkListener() {
            // Separate hook for the anonymous listener class, checked in each of its methods just
            // as the outer class checks its own.
            public static transient volatile IpChange $ipChange;
            @Override
            public void onSuccess(final int i, final NetResponse netResponse, final NetBaseOutDo netBaseOutDo, final Object o) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onSuccess.(ILcom/taobao/taolive/sdk/adapter/network/NetResponse;Lcom/taobao/taolive/sdk/adapter/network/NetBaseOutDo;Ljava/lang/Object;)V", new Object[]{this, new Integer(i), netResponse, netBaseOutDo, o});
                    return;
                }

                // Data is returned only when the response is a LiveDetailMessinfoResponse with
                // non-null data and a non-null activity. Its bizData string is then converted to a
                // Map. Any other shape falls through to the null callback.
                if (netBaseOutDo instanceof LiveDetailMessinfoResponse) {
                    LiveDetailMessinfoResponseData data = ((LiveDetailMessinfoResponse) netBaseOutDo).getData();
                    if(data != null && data.activity != null) {
                        WXSDKManager.getInstance().callback(mWXSDKInstance.getInstanceId(), callbackId,
                                JsonUtils.jsonToMap(data.activity.bizData));
                        // Without this return, the script would get the data and then a second
                        // null answer for the same callback id.
                        return;
                    }
                }
                WXSDKManager.getInstance().callback(mWXSDKInstance.getInstanceId(), callbackId, null);

            }


            @Override
            public void onError(final int i, final NetResponse netResponse, final Object o) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onError.(ILcom/taobao/taolive/sdk/adapter/network/NetResponse;Ljava/lang/Object;)V", new Object[]{this, new Integer(i), netResponse, o});
                    return;
                }

                // A failed request also answers null, so the script cannot tell a network error
                // from a response without activity data.
                WXSDKManager.getInstance().callback(mWXSDKInstance.getInstanceId(), callbackId, null);

            }


            @Override
            public void onSystemError(final int i, final NetResponse netResponse, final Object o) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onSystemError.(ILcom/taobao/taolive/sdk/adapter/network/NetResponse;Ljava/lang/Object;)V", new Object[]{this, new Integer(i), netResponse, o});
                    return;
                }

                // System errors are reported the same way, as a plain null.
                WXSDKManager.getInstance().callback(mWXSDKInstance.getInstanceId(), callbackId, null);

            }
        });
    }

    @JSMethod(uiThread = true)
    public void getMediaPlayerVideoUrl(String callbackId) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("getMediaPlayerVideoUrl.(Ljava/lang/String;)V", new Object[]{this, callbackId});
            return;
        }

        // Same callback pattern: the video URL JSON from mApi becomes a Map, or null when empty.
        String data = mApi.getMediaPlayerVideoUrl();
        if (!TextUtils.isEmpty(data)) {
            Map retMap = JsonUtils.jsonToMap(data);
            WXSDKManager.getInstance().callback(mWXSDKInstance.getInstanceId(), callbackId, retMap);
        } else {
            WXSDKManager.getInstance().callback(mWXSDKInstance.getInstanceId(), callbackId, null);
        }
    }
    @JSMethod(uiThread = true)
    public void openWebViewLayer(Map<String, String> videoInfo){
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("openWebViewLayer.(Ljava/util/Map;)V", new Object[]{this, videoInfo});
            return;
        }

        // Passes this page's own container, null outside a TBLiveWeexInstance, together with the
        // script's video info.
        mApi.openWebViewLayer(getContainer(),videoInfo);
    }

    @JSMethod(uiThread = true)
    public void closeWebViewLayer(Map<String, String> videoInfo) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("closeWebViewLayer.(Ljava/util/Map;)V", new Object[]{this, videoInfo});
            return;
        }

        // Target selection: a null or empty map closes this page's own container. A non-empty map
        // must carry "url", which is used as the container code. For example, {"url":"abc"} closes
        // the container registered as "abc". {"foo":"1"} or {"url":""} leaves absContainer null,
        // closes nothing and does not fall back to the own container.
        AbsContainer absContainer = null;
        if(videoInfo!=null && videoInfo.size()>0){
            String bizCode = videoInfo.get("url");
            if(bizCode!=null && !bizCode.equals("")){
                absContainer = getContainer(bizCode);
            }
        }else{
            absContainer = getContainer();
        }
        // Unlike the other layer calls, mApi is never given a null container here.
        if(absContainer!=null){
            mApi.closeWebViewLayer(absContainer);
        }
    }

    @JSMethod(uiThread = true)
    public void hideWebViewLayer() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("hideWebViewLayer.()V", new Object[]{this});
            return;
        }

        // Acts on the own container. hideWebViewLayer, bringToFront, setPenetrateAlpha and
        // updateDrawingCache all follow this shape and pass null along when no container resolves.
        mApi.hideWebViewLayer(getContainer());
    }

    @JSMethod(uiThread = true)
    public void bringToFront() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("bringToFront.()V", new Object[]{this});
            return;
        }

        mApi.bringToFront(getContainer());
    }
    @JSMethod(uiThread = true)
    public void setPenetrateAlpha(Map<String, String> alpha){
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setPenetrateAlpha.(Ljava/util/Map;)V", new Object[]{this, alpha});
            return;
        }

        // The alpha map from the script is passed through without any parsing here.
        mApi.setPenetrateAlpha(getContainer(),alpha);

    }
    @JSMethod(uiThread = true)
    public void updateDrawingCache(){
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("updateDrawingCache.()V", new Object[]{this});
            return;
        }

        mApi.updateDrawingCache(getContainer());

    }

    /**
     * 获取虚拟按键高度
     * @param callbackId
     */
    @JSMethod(uiThread = false)
    public void getVirtualBarHeight(String callbackId) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("getVirtualBarHeight.(Ljava/lang/String;)V", new Object[]{this, callbackId});
            return;
        }

       // The context is passed so mApi can measure against the real window. The JSON answer
       // follows the usual Map-or-null callback pattern.
       String height = mApi.getVirtualBarHeight(mWXSDKInstance.getContext());
        if (!TextUtils.isEmpty(height)) {
            Map retMap = JsonUtils.jsonToMap(height);
            WXSDKManager.getInstance().callback(mWXSDKInstance.getInstanceId(), callbackId, retMap);
        } else {
            WXSDKManager.getInstance().callback(mWXSDKInstance.getInstanceId(), callbackId, null);
        }

    }

    @JSMethod(uiThread = true)
    public void navToURL(Map<String, String> params) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("navToURL.(Ljava/util/Map;)V", new Object[]{this, params});
            return;
        }

        Context context = mWXSDKInstance.getContext();
        // Unlike goToDetail, no Activity check is made here; the raw context, whatever its type,
        // goes to mApi along with the script's params.
        mApi.navToURL(context,params);
    }

    /**
     * weex渲染成功事件
     */
    @JSMethod(uiThread = true)
    public void renderSuccess() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("renderSuccess.()V", new Object[]{this});
            return;
        }

        // Tells the owning container that the Weex page has finished rendering.
        mApi.renderSuccess(getContainer());
    }

    /**
     * 切换横屏
     */
    @JSMethod(uiThread = true)
    public void switchToLandscape() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("switchToLandscape.()V", new Object[]{this});
            return;
        }

        // Takes no arguments. The orientation switch is done entirely by mApi, and isLandscape
        // later reflects it only through the requested orientation.
        mApi.switchToLandscape();
    }

    /**
     * 切换竖屏
     */
    @JSMethod(uiThread = true)
    public void switchToPortrait() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("switchToPortrait.()V", new Object[]{this});
            return;
        }

        mApi.switchToPortrait();
    }

    @JSMethod(uiThread = true)
    public void getScreenOrientation(String callbackId) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("getScreenOrientation.(Ljava/lang/String;)V", new Object[]{this, callbackId});
            return;
        }

        // The orientation JSON comes from mApi using the instance context and goes back through
        // the usual Map-or-null callback.
        String screenOrientation = mApi.getScreenOrientation(mWXSDKInstance.getContext());
        if (!TextUtils.isEmpty(screenOrientation)) {
            Map retMap = JsonUtils.jsonToMap(screenOrientation);
            WXSDKManager.getInstance().callback(mWXSDKInstance.getInstanceId(), callbackId, retMap);
        } else {
            WXSDKManager.getInstance().callback(mWXSDKInstance.getInstanceId(), callbackId, null);
        }
    }

    @JSMethod(uiThread = true)
    public void switchRoom(Map<String, String> params){
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("switchRoom.(Ljava/util/Map;)V", new Object[]{this, params});
            return;
        }

        // The context is passed along with params so mApi can act on the hosting screen when
        // changing rooms.
        mApi.switchRoom(mWXSDKInstance.getContext(),params);
    }

    /**
     * 关闭直播间
     */
    @JSMethod(uiThread = true)
    public void closeRoom(){
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("closeRoom.()V", new Object[]{this});
            return;
        }

        // Closes the whole live room through mApi, unlike closeAction, which only destroys this
        // page's container.
        mApi.closeRoom();
    }

    @JSMethod(uiThread = true)
    public void startVideo(Map<String, String> params){
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("startVideo.(Ljava/util/Map;)V", new Object[]{this, params});
            return;
        }

        // Video controls from here to muteVideo forward straight to mApi. Only startVideo and
        // muteVideo carry a params map.
        mApi.startVideo(params);
    }

    @JSMethod(uiThread = true)
    public void pauseVideo(){
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("pauseVideo.()V", new Object[]{this});
            return;
        }

        mApi.pauseVideo();
    }

    @JSMethod(uiThread = true)
    public void resumeVideo(){
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("resumeVideo.()V", new Object[]{this});
            return;
        }

        mApi.resumeVideo();
    }

    @JSMethod(uiThread = true)
    public void muteVideo(Map<String, String> params){
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("muteVideo.(Ljava/util/Map;)V", new Object[]{this, params});
            return;
        }

        mApi.muteVideo(params);
    }

    @JSMethod(uiThread = true)
    public void showWidget(Map<String, String> params){
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("showWidget.(Ljava/util/Map;)V", new Object[]{this, params});
            return;
        }

        // showWidget and hideWidget pass the script's map through unchanged. Which widget is meant
        // is decided inside mApi.
        mApi.showWidget(params);
    }

    @JSMethod(uiThread = true)
    public void hideWidget(Map<String, String> params){
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("hideWidget.(Ljava/util/Map;)V", new Object[]{this, params});
            return;
        }

        mApi.hideWidget(params);
    }

    @JSMethod(uiThread = true)
    public void invokeEditor(Map<String, String> params){
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("invokeEditor.(Ljava/util/Map;)V", new Object[]{this, params});
            return;
        }

        // The editor pair delegates as well: invokeEditor forwards params, and closeEditor takes
        // none.
        mApi.invokeEditor(params);
    }
    @JSMethod(uiThread = true)
    public void closeEditor(){
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("closeEditor.()V", new Object[]{this});
            return;
        }

        mApi.closeEditor();
    }

    @JSMethod(uiThread = true)
    public void updateFavorImage(Map<String, String> params){
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("updateFavorImage.(Ljava/util/Map;)V", new Object[]{this, params});
            return;
        }

        mApi.updateFavorImage(params);
    }

    @JSMethod(uiThread = true)
    public void sendMessage(Map<String, String> params){
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("sendMessage.(Ljava/util/Map;)V", new Object[]{this, params});
            return;
        }

        // Message sending is a plain pass-through. No result or callback returns to the script.
        mApi.sendMessage(params);
    }

    @JSMethod(uiThread = true)
    public void getAppInfo(String callbackId){
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("getAppInfo.(Ljava/lang/String;)V", new Object[]{this, callbackId});
            return;
        }

        // App info needs the context and is returned through the usual Map-or-null callback.
        String data = mApi.getAppInfo(mWXSDKInstance.getContext());
        if (!TextUtils.isEmpty(data)) {
            Map retMap = JsonUtils.jsonToMap(data);
            WXSDKManager.getInstance().callback(mWXSDKInstance.getInstanceId(), callbackId, retMap);
        } else {
            WXSDKManager.getInstance().callback(mWXSDKInstance.getInstanceId(), callbackId, null);
        }
    }
    @JSMethod(uiThread = true)
    public void commitAlarm(Map<String, String> params){
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("commitAlarm.(Ljava/util/Map;)V", new Object[]{this, params});
            return;
        }

        // commitAlarm, addCart, gotoDetail, gotoShop and follow are pass-throughs; those that open
        // screens also receive the instance context.
        mApi.commitAlarm(params);
    }
    @JSMethod(uiThread = true)
    public void addCart(Map<String, String> params){
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("addCart.(Ljava/util/Map;)V", new Object[]{this, params});
            return;
        }

        mApi.addCart(mWXSDKInstance.getContext(),params);
    }
    @JSMethod(uiThread = true)
    public void gotoDetail(Map<String, String> params){
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("gotoDetail.(Ljava/util/Map;)V", new Object[]{this, params});
            return;
        }

        mApi.gotoDetail(mWXSDKInstance.getContext(),params);
    }
    @JSMethod(uiThread = true)
    public void gotoShop(Map<String, String> params){
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("gotoShop.(Ljava/util/Map;)V", new Object[]{this, params});
            return;
        }

        mApi.gotoShop(mWXSDKInstance.getContext(),params);
    }
    @JSMethod(uiThread = true)
    public void follow(Map<String, String> params){
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("follow.(Ljava/util/Map;)V", new Object[]{this, params});
            return;
        }

        mApi.follow(params);
    }

    @JSMethod(uiThread = true)
    public void enableUpDownSwitch(Map<String, String> disableUpSwitch){
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("enableUpDownSwitch.(Ljava/util/Map;)V", new Object[]{this, disableUpSwitch});
            return;
        }

        // The parameter name aside, the whole map is forwarded and mApi reads the flags it needs.
        mApi.enableUpDownSwitch(disableUpSwitch);
    }

    @JSMethod(uiThread = true)
    public void isFollow(Map<String, String> params, String callbackId){
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("isFollow.(Ljava/util/Map;Ljava/lang/String;)V", new Object[]{this, params, callbackId});
            return;
        }

        // The map argument comes first and callbackId second. The follow state is queried
        // synchronously and then returned through the usual callback.
        String data = mApi.isFollow(params);
        if (!TextUtils.isEmpty(data)) {
            Map retMap = JsonUtils.jsonToMap(data);
            WXSDKManager.getInstance().callback(mWXSDKInstance.getInstanceId(), callbackId, retMap);
        } else {
            WXSDKManager.getInstance().callback(mWXSDKInstance.getInstanceId(), callbackId, null);
        }
    }
    @JSMethod(uiThread = true)
    public void openFansRightsLayer(){
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("openFansRightsLayer.()V", new Object[]{this});
            return;
        }

        // Fan-rights layer, share panel, goods package and favor calls take no arguments and
        // delegate directly.
        mApi.openFansRightsLayer();
    }
    @JSMethod(uiThread = true)
    public void closeFansRightsLayer(){
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("closeFansRightsLayer.()V", new Object[]{this});
            return;
        }

        mApi.closeFansRightsLayer();
    }

    @JSMethod(uiThread = true)
    public void showSharePanel(){
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("showSharePanel.()V", new Object[]{this});
            return;
        }

        mApi.showSharePanel();
    }

    @JSMethod(uiThread = true)
    public void showGoodsPackage(){
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("showGoodsPackage.()V", new Object[]{this});
            return;
        }

        mApi.showGoodsPackage();
    }

    @JSMethod(uiThread = true)
    public void addFavor() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("addFavor.()V", new Object[]{this});
            return;
        }

        mApi.addFavor();
    }

    @JSMethod(uiThread = true)
    public void playAudio(Map<String, String> params) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("playAudio.(Ljava/util/Map;)V", new Object[]{this, params});
            return;
        }

        // Audio and the two counter updates forward the script's map unchanged.
        mApi.playAudio(params);
    }
    @JSMethod(uiThread = true)
    public void updateLifeNumber(Map<String, String> params){
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("updateLifeNumber.(Ljava/util/Map;)V", new Object[]{this, params});
            return;
        }

        mApi.updateLifeNumber(params);
    }
    @JSMethod(uiThread = true)
    public void updateUnlimitNumber(Map<String, String> params) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("updateUnlimitNumber.(Ljava/util/Map;)V", new Object[]{this, params});
            return;
        }

        mApi.updateUnlimitNumber(params);
    }
    @JSMethod(uiThread = true)
    public void registerEvent(Map<String, String> params) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("registerEvent.(Ljava/util/Map;)V", new Object[]{this, params});
            return;
        }

        // The event is registered only when a host container, a params map and a non-null
        // "eventName" are all present. Otherwise the call is dropped silently. Duplicate names are
        // not filtered here.
        AbsContainer absContainer = getContainer();
        if (absContainer != null && params != null && params.get("eventName") != null) {
            absContainer.registerEvent(params.get("eventName"));
        }

    }

    @JSMethod(uiThread = true)
    public void unRegisterEvent(Map<String, String> params) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("unRegisterEvent.(Ljava/util/Map;)V", new Object[]{this, params});
            return;
        }

        // Mirror of registerEvent, with the same three preconditions before the name is removed.
        AbsContainer absContainer = getContainer();
        if (absContainer != null && params != null && params.get("eventName") != null) {
            absContainer.unRegisterEvent(params.get("eventName"));
        }
    }
    @JSMethod(uiThread = true)
    public void openPresentListView() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("openPresentListView.()V", new Object[]{this});
            return;
        }

        // The calls from here to addGoodsShowCase forward to mApi. getWebViewFrame returns nothing
        // to the script itself.
        mApi.openPresentListView();
    }

    @JSMethod(uiThread = true)
    public void openCommentInputBox(Map<String, String> info) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("openCommentInputBox.(Ljava/util/Map;)V", new Object[]{this, info});
            return;
        }

        mApi.openCommentInputBox(info);
    }

    @JSMethod(uiThread = true)
    public void postEvent(Map<String, String> info) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("postEvent.(Ljava/util/Map;)V", new Object[]{this, info});
            return;
        }

        mApi.postEvent(info);
    }

    @JSMethod(uiThread = true)
    public void getWebViewFrame() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("getWebViewFrame.()V", new Object[]{this});
            return;
        }

        mApi.getWebViewFrame();
    }

    @JSMethod(uiThread = true)
    public void setWebViewFrame(Map<String, String> info) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setWebViewFrame.(Ljava/util/Map;)V", new Object[]{this, info});
            return;
        }

        mApi.setWebViewFrame(info);
    }

    @JSMethod(uiThread = true)
    public void addGoodsShowCase(Map<String, String> info) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("addGoodsShowCase.(Ljava/util/Map;)V", new Object[]{this, info});
            return;
        }

        mApi.addGoodsShowCase(info);
    }

    @JSMethod(uiThread = true)
    public void getContainerBizData(String callbackID) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("getContainerBizData.(Ljava/lang/String;)V", new Object[]{this, callbackID});
            return;
        }

        // Three outcomes, each answering once: no container, an empty bizData string, or a parsed
        // Map. The first two both send null.
        AbsContainer absContainer = getContainer();
        if (absContainer != null){
            String bizData = absContainer.getBizData();
            if (!TextUtils.isEmpty(bizData)){
                Map retMap = JsonUtils.jsonToMap(bizData);
                WXSDKManager.getInstance().callback(mWXSDKInstance.getInstanceId(), callbackID, retMap);
            }else {
                WXSDKManager.getInstance().callback(mWXSDKInstance.getInstanceId(), callbackID, null);
            }
        }else {
            WXSDKManager.getInstance().callback(mWXSDKInstance.getInstanceId(), callbackID, null);
        }

    }

    @JSMethod(uiThread = true)
    public void subscribePowerMessage(Map<String, String> params){
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("subscribePowerMessage.(Ljava/util/Map;)V", new Object[]{this, params});
            return;
        }

        // A null map returns before the container lookup, and no acknowledgement is sent.
        if (params == null) return;
        AbsContainer container = getContainer();
        if (container != null){
            // The "msgType" string is converted to an int by StringUtil.parserTypeInt before the
            // subscription is forwarded to the container.
            container.subscribePowerMessage(
                    StringUtil.parserTypeInt(params.get("msgType")));
        }
    }
    @JSMethod(uiThread = true)
    public void unSubscribePowerMessage(Map<String, String> params){
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("unSubscribePowerMessage.(Ljava/util/Map;)V", new Object[]{this, params});
            return;
        }

        // Same guard and conversion as subscribePowerMessage, so a type subscribed as "5" must be
        // unsubscribed with a value that parses to the same int.
        if (params == null) return;
        AbsContainer container = getContainer();
        if (container != null){
            container.unSubscribePowerMessage(
                    StringUtil.parserTypeInt(params.get("msgType")));
        }
    }

    @JSMethod(uiThread = false)
    public Map<String, Object> getWidgetFrame(Map<String, String> widgetInfo) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (Map<String, Object>)ipChange.ipc$dispatch("getWidgetFrame.(Ljava/util/Map;)Ljava/util/Map;", new Object[]{this, widgetInfo});
        }

        Context context = mWXSDKInstance.getContext();
        // Synchronous: the frame JSON is converted and returned directly. No emptiness check is
        // made before jsonToMap, unlike in the callback methods.
        return JsonUtils.jsonToMap(mApi.getWidgetFrame(widgetInfo, context));
    }

    @JSMethod(uiThread = true)
    public void seekTo(Map<String, String> params){
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("seekTo.(Ljava/util/Map;)V", new Object[]{this, params});
            return;
        }

        // The seek position travels inside the params map and is read by mApi.
        mApi.seekTo(params);
    }

    @JSMethod(uiThread = true)
    public void closeGoodsListWeexView() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("closeGoodsListWeexView.()V", new Object[]{this});
            return;
        }

        // Delegates the goods-list view close to mApi; nothing is returned.
        mApi.closeGoodsListWeexView();
    }

    /**
     * 返回当前时移状态
     * @param callbackId
     */
    @JSMethod(uiThread = true)
    public void getTimeShiftStatus(String callbackId) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("getTimeShiftStatus.(Ljava/lang/String;)V", new Object[]{this, callbackId});
            return;
        }

        // Same Map-or-null callback pattern, carrying the time-shift JSON.
        String data = mApi.getTimeShiftStatus();
        if (!TextUtils.isEmpty(data)) {
            Map retMap = JsonUtils.jsonToMap(data);
            WXSDKManager.getInstance().callback(mWXSDKInstance.getInstanceId(), callbackId, retMap);
        } else {
            WXSDKManager.getInstance().callback(mWXSDKInstance.getInstanceId(), callbackId, null);
        }
    }
    @JSMethod(uiThread = true)
    public void enableLeftRightSwitch(Map<String, String> params) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("enableLeftRightSwitch.(Ljava/util/Map;)V", new Object[]{this, params});
            return;
        }

        // The left-right switch flags are forwarded unchanged.
        mApi.enableLeftRightSwitch(params);
    }

    @JSMethod(uiThread = false)
    public void displayCutout(String callbackId){
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("displayCutout.(Ljava/lang/String;)V", new Object[]{this, callbackId});
            return;
        }

        // Runs off the main thread and converts without an emptiness check. What the script
        // receives for an empty result is whatever JsonUtils.jsonToMap returns for it.
        String data = mApi.displayCutout();
        WXSDKManager.getInstance().callback(mWXSDKInstance.getInstanceId(), callbackId, JsonUtils.jsonToMap(data));
    }

    @JSMethod(uiThread = false)
    public String getMediaplatformList() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String)ipChange.ipc$dispatch("getMediaplatformList.()Ljava/lang/String;", new Object[]{this});
        }

        // Synchronous string answer straight from mApi.
        return mApi.getMediaplatformList();
    }

    @JSMethod(uiThread = false)
    public String isSupportFunction(Map<String, String> params) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String)ipChange.ipc$dispatch("isSupportFunction.(Ljava/util/Map;)Ljava/lang/String;", new Object[]{this, params});
        }

        // A null map answers "true" without consulting mApi. Otherwise the "function" entry, which
        // may be null, is checked and the answer is turned into text with String.valueOf.
        if (params != null) {
            String function = params.get("function");
            return String.valueOf(mApi.isSupportFunction(function));
        } else {
            return "true";
        }
    }

    @JSMethod(uiThread = false)
    public String isPBMSG() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String)ipChange.ipc$dispatch("isPBMSG.()Ljava/lang/String;", new Object[]{this});
        }

        // The value from mApi is stringified so the synchronous bridge returns text.
        return String.valueOf(mApi.isPBMSG());
    }

    @JSMethod(uiThread = false)
    public Map getLiveRoomInfo() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (Map)ipChange.ipc$dispatch("getLiveRoomInfo.()Ljava/util/Map;", new Object[]{this});
        }

        // Builds room info from the launching Intent's data URI. With no instance, no Activity
        // context, no Intent or no URI, it returns null.
        if (mWXSDKInstance!=null && mWXSDKInstance.getContext() instanceof Activity) {
            Intent intent = ((Activity) mWXSDKInstance.getContext()).getIntent();
            if (intent != null) {
                Uri uri = intent.getData();
                if (uri != null) {
                    //queryParams
                    Map<String, String> queryParams = new HashMap<>();
                    Set<String> paramNames = uri.getQueryParameterNames();
                    // getQueryParameter returns the first value for a name, so for "?a=1&a=2" only
                    // "1" is kept. Parameter order is not preserved, because the maps are
                    // HashMaps.
                    for (String paramName : paramNames) {
                        queryParams.put(paramName, uri.getQueryParameter(paramName));
                    }
                    //addiInfo
                    Map<String, String> addiInfo = new HashMap<>();
                    addiInfo.put("queryParams", JSON.toJSONString(queryParams));
                    addiInfo.put("originURL", uri.toString());
                    //params
                    Map<String, String> params = new HashMap<>();
                    params.put("params", JSON.toJSONString(addiInfo));

                    return params;
                }
            }
        }

        return null;
    }

    @JSMethod(uiThread = false)
    public void requestMtop(Map<String, Object> params, String successCallback, String failureCallback) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("requestMtop.(Ljava/util/Map;Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, params, successCallback, failureCallback});
            return;
        }

        NetRequest request = new NetRequest();
        // String.valueOf turns a missing "api" or "v" into the text "null" rather than failing;
        // params itself must be non-null.
        request.setApiName(String.valueOf(params.get("api")));
        request.setVersion(String.valueOf(params.get("v")));
        Object data = params.get("data");
        if (data != null) {
            request.setData(String.valueOf(data));
        }
        Object ecode = params.get("ecode");
        // ecode defaults to 0. For example, absent or 0 gives "0", so the flag is false; "1" or
        // true gives true. Only "0", in any case, disables it.
        request.setNeedEcode(!"0".equalsIgnoreCase(String.valueOf(ecode == null? 0 : ecode)));
        // Only "type" equal to "POST", ignoring case, sets post. Any other value, including a
        // missing one, leaves it false.
        request.setPost("POST".equalsIgnoreCase(String.valueOf(params.get("type"))));
        // A missing key uses the "AutoLoginAndManualLogin" option. A present key with a null value
        // becomes the text "null".
        if (params.containsKey("sessionOption")) {
            request.setSessionOption(String.valueOf(params.get("sessionOption")));
        } else {
            request.setSessionOption("AutoLoginAndManualLogin");
        }

        // The inner listener is wrapped in ABDyeNetworkListener together with the instance
        // context, which therefore must exist when the request starts.
        ABDyeNetworkListener listener = new ABDyeNetworkListener(new INetworkListener() {
            public static transient volatile IpChange $ipChange;
            @Override
            public void onSuccess(int i, NetResponse netResponse, NetBaseOutDo netBaseOutDo, Object o) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onSuccess.(ILcom/taobao/taolive/sdk/adapter/network/NetResponse;Lcom/taobao/taolive/sdk/adapter/network/NetBaseOutDo;Ljava/lang/Object;)V", new Object[]{this, new Integer(i), netResponse, netBaseOutDo, o});
                    return;
                }

                // The raw body bytes are parsed with fastjson. Only a JSON object goes to
                // successCallback. An array or scalar body goes to failureCallback with null.
                Object jsonObj = JSON.parse(netResponse.getBytedata());
                // These callbacks run after the network round trip, so each path checks
                // mWXSDKInstance before answering.
                if (jsonObj instanceof JSONObject && mWXSDKInstance != null) {
                    Map map = (Map) jsonObj;
                    WXSDKManager.getInstance().callback(mWXSDKInstance.getInstanceId(), successCallback, map);
                } else if (mWXSDKInstance != null) {
                    WXSDKManager.getInstance().callback(mWXSDKInstance.getInstanceId(), failureCallback, null);
                }
            }

            @Override
            public void onError(int i, NetResponse netResponse, Object o) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onError.(ILcom/taobao/taolive/sdk/adapter/network/NetResponse;Ljava/lang/Object;)V", new Object[]{this, new Integer(i), netResponse, o});
                    return;
                }

                // onError and onSystemError answer the same way, with a JSON object of the form
                // {errorCode, errorMsg} taken from the response.
                JSONObject jsonObject = new JSONObject();
                jsonObject.put(KEY_ERROR_CODE, netResponse.getRetCode());
                jsonObject.put(KEY_ERROR_MSG, netResponse.getRetMsg());

                if (mWXSDKInstance != null) {
                    WXSDKManager.getInstance().callback(mWXSDKInstance.getInstanceId(), failureCallback,
                            jsonObject);
                }
            }
            @Override
            public void onSystemError(int i, NetResponse netResponse, Object o) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onSystemError.(ILcom/taobao/taolive/sdk/adapter/network/NetResponse;Ljava/lang/Object;)V", new Object[]{this, new Integer(i), netResponse, o});
                    return;
                }

                JSONObject jsonObject = new JSONObject();
                jsonObject.put(KEY_ERROR_CODE, netResponse.getRetCode());
                jsonObject.put(KEY_ERROR_MSG, netResponse.getRetMsg());

                if (mWXSDKInstance != null) {
                    WXSDKManager.getInstance().callback(mWXSDKInstance.getInstanceId(), failureCallback,
                            jsonObject);
                }
            }
        }, mWXSDKInstance.getContext());

        BaseDetailBusiness business = new BaseDetailBusiness(listener);
        // The request is started through BaseDetailBusiness, which reports to the wrapped listener
        // above.
        business.startRequestbyMtopRequest(1 , request, null);
    }

    @JSMethod(uiThread = false)
    public void getComponentList(final String callbackId) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("getComponentList.(Ljava/lang/String;)V", new Object[]{this, callbackId});
            return;
        }

        // All three listener paths try the same thing: parse the body into a Map and answer
        // callbackId. Errors can therefore still carry a server payload.
        mApi.getComponentList(new INetworkListener() {
            public static transient volatile IpChange $ipChange;
            @Override
            public void onSuccess(int i, NetResponse netResponse, NetBaseOutDo netBaseOutDo, Object o) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onSuccess.(ILcom/taobao/taolive/sdk/adapter/network/NetResponse;Lcom/taobao/taolive/sdk/adapter/network/NetBaseOutDo;Ljava/lang/Object;)V", new Object[]{this, new Integer(i), netResponse, netBaseOutDo, o});
                    return;
                }

                try{
                    // Any parse failure, or a ClassCastException when the body is a JSON array
                    // rather than an object, is caught, and null is sent instead.
                    Map map = (Map) JSON.parse(netResponse.getBytedata());
                    WXSDKManager.getInstance().callback(mWXSDKInstance.getInstanceId(), callbackId, map);
                }catch(Exception e){
                    WXSDKManager.getInstance().callback(mWXSDKInstance.getInstanceId(), callbackId, null);
                }
            }

            @Override
            public void onError(int i, NetResponse netResponse, Object o) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onError.(ILcom/taobao/taolive/sdk/adapter/network/NetResponse;Ljava/lang/Object;)V", new Object[]{this, new Integer(i), netResponse, o});
                    return;
                }

                try{
                    // Error responses are parsed like successes, so the script cannot tell them
                    // apart unless the body says so.
                    Map map = (Map) JSON.parse(netResponse.getBytedata());
                    WXSDKManager.getInstance().callback(mWXSDKInstance.getInstanceId(), callbackId, map);
                }catch(Exception e){
                    WXSDKManager.getInstance().callback(mWXSDKInstance.getInstanceId(), callbackId, null);
                }

            }
            @Override
            public void onSystemError(int i, NetResponse netResponse, Object o) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onSystemError.(ILcom/taobao/taolive/sdk/adapter/network/NetResponse;Ljava/lang/Object;)V", new Object[]{this, new Integer(i), netResponse, o});
                    return;
                }

                try{
                    Map map = (Map) JSON.parse(netResponse.getBytedata());
                    WXSDKManager.getInstance().callback(mWXSDKInstance.getInstanceId(), callbackId, map);
                }catch(Exception e){
                    WXSDKManager.getInstance().callback(mWXSDKInstance.getInstanceId(), callbackId, null);
                }

            }
        });
    }

    /**
     * 关闭小窗口模式
     */
    @JSMethod(uiThread = false)
    public void disableSmallWindow(){
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("disableSmallWindow.()V", new Object[]{this});
            return;
        }

        // Fires a fixed event name on the TBLiveEventCenter singleton. Whoever listens for it
        // performs the small-window shutdown, and nothing is returned to the script.
        TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.mediaplatform_disable_smallwindow");
    }

    /**
     * Entry point an installed hook uses to reach superclass methods by name. No names are mapped
     * here, so every call ends in an InstantReloadException that reports the name, its hash code
     * and this class's path.
     */
    public static Object ipc$super(TBLiveWeexModule module, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()),
                    "com/taobao/taolive/room/mediaplatform/container/weex/TBLiveWeexModule"));
        } catch (Throwable throwable) {
            // Passes the exception out through rethrow$, so it is not wrapped.
            throw rethrow$(throwable);
        }
    }

    // rethrows a checked throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so any Throwable, checked or not, is thrown
        // unchanged without a throws clause. The declared RuntimeException return type lets
        // callers write "throw rethrow$(t)".
        throw (T) thrown;
    }
}
