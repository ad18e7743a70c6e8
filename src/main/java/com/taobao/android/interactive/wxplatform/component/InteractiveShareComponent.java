/*
 * Weex component that shows a share panel for a short video: two horizontal lists of share
 * channels plus extra actions (download, report, favorite, continuous play), each of which fires a
 * Weex event and then acts. Template props fill string and flag fields that later feed the share
 * item, the download and the favorite requests. The host view is inflated in initComponentHostView
 * after the channel supplier starts; bindData then queries favorite state and wires the view, and
 * the channel callback may fill the lists again once channels arrive. Network callbacks flip
 * mIsFavored and swap items in mAdditionalAdapter; destroy tears down views first, then the sharer
 * and the supplier.
 */
package com.taobao.android.interactive.wxplatform.component;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.android.interactive.R;
import com.taobao.android.interactive.event.TBLiveEventCenter;
import com.taobao.android.interactive.shortvideo.ShortVideoSettings;
import com.taobao.android.interactive.shortvideo.ShortVideoUtils;
import com.taobao.android.interactive.shortvideo.base.data.model.ShortVideoDetailInfo;
import com.taobao.android.interactive.shortvideo.model.ShortVideoActivityInfo;
import com.taobao.android.interactive.shortvideo.share.BasicShareableCreator;
import com.taobao.android.interactive.shortvideo.share.ShareTarget;
import com.taobao.android.interactive.shortvideo.share.ShareTargetSupplier;
import com.taobao.android.interactive.shortvideo.share.ShortVideoShareAdapter;
import com.taobao.android.interactive.shortvideo.share.ShortVideoShareableTarget;
import com.taobao.android.interactive.utils.AndroidUtils;
import com.taobao.android.interactive.utils.NavUtils;
import com.taobao.android.interactive_sdk.downloader.ShortVideoDownloader;
import com.taobao.android.interactive_sdk.share.IShareCallback;
import com.taobao.android.interactive_sdk.share.ShareableItem;
import com.taobao.android.interactive_sdk.share.VideoSharer;
import com.taobao.avplayer.DWNetworkAdapter;
import com.taobao.avplayer.common.IDWNetworkListener;
import com.taobao.avplayer.core.model.DWRequest;
import com.taobao.avplayer.core.model.DWResponse;
import com.taobao.login4android.api.Login;
import com.taobao.uikit.feature.view.TRecyclerView;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.dom.WXAttr;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;
import com.ut.share.business.WWMessageType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InteractiveShareComponent extends WXComponent<LinearLayout> {

    private static final String TAG = "InteractiveShare";


    /**
     * Adapter of the additions list; kept so favorite and continuous-play toggles can swap an item
     * in place. Null until performFillTargets has run with a non-empty channel list.
     */
    private ShortVideoShareAdapter mAdditionalAdapter;//为了更新item的状态


    private static final String IS_COLLECT_API = "mtop.taobao.mercury.content.iscollected";
    private static final String IS_COLLECT_API_VERSION = "2.0";

    private static final String CANCEL_COLLECT_API = "mtop.taobao.mercury.deletecontent";
    private static final String CANCEL_COLLECT_API_VERSION = "2.0";

    /**
     * Only videoId is written here, and only when setVideoId parses its value.
     */
    private ShortVideoDetailInfo mDetailInfo = new ShortVideoDetailInfo();
    private ShortVideoActivityInfo mActivityInfo;

    private VideoSharer videoSharer;
    private ShareTargetSupplier shareTargetSupplier = new ShareTargetSupplier();

    /**
     * Channels accumulate from every supplier callback; performFillTargets does nothing while this
     * is empty.
     */
    private List<String> mChannels = new ArrayList<>();
    /**
     * Current favorite state, written only by the favorite network callbacks; performFavorite
     * reads it to choose between adding and cancelling.
     */
    private boolean mIsFavored = false;
    /**
     * Seeded from ShortVideoSettings per bizType in performFillTargets, then flipped by
     * performContinuousPlay.
     */
    private boolean mIsContinuousPlay = false;

    private LinearLayout mContentView;

    public InteractiveShareComponent(WXSDKInstance instance, WXVContainer parent, String type, boolean lazy, BasicComponentData basicComponentData) {
        super(instance, parent, type, lazy, basicComponentData);
    }

    public InteractiveShareComponent(WXSDKInstance instance, WXVContainer parent, boolean lazy, BasicComponentData basicComponentData) {
        super(instance, parent, lazy, basicComponentData);
    }

    public InteractiveShareComponent(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
        // Only this constructor and the next one read bizType from the attributes; the two lazy
        // constructors leave it at its default.
        super(instance, parent, type, basicComponentData);
        initData(basicComponentData);
    }

    public InteractiveShareComponent(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
        initData(basicComponentData);
    }

    /**
     * Reads the bizType attribute; if it is missing the cast gives null, and a non-String value
     * throws and is swallowed so bizType keeps its previous value.
     */
    private void initData(BasicComponentData basicComponentData){
        if(basicComponentData != null){
            WXAttr attr = basicComponentData.getAttrs();
            if(attr != null){
                try {
                    bizType = (String) attr.get("bizType");
                }catch (Exception e){

                }
            }
        }
    }

    //TODO 初始化内容页
    public void initInfo(ShortVideoActivityInfo activityInfo, ShortVideoDetailInfo info) {
        mActivityInfo = activityInfo;
    }


    private String shareUrl = "";

    @WXComponentProp(name = "shareUrl")
    public void setShareUrl(String value){
        shareUrl = value;
        Log.e(TAG, "shareUrl:" + value);
    }
    private String description = "";

    @WXComponentProp(name = "description")
    public void setDescription(String value){
        description = value;
        Log.e(TAG, "description:" + value);
    }
    private String imageUrl = "";

    @WXComponentProp(name = "imageUrl")
    public void setImageUrl(String value){
        imageUrl = value;
        Log.e(TAG, "imageUrl:" + value);
    }

    private String businessId = "";

    @WXComponentProp(name = "businessId")
    public void setBusinessId(String value){
        businessId = value;
        Log.e(TAG, "businessId:" + value);
    }
    private String reportUrl = "";

    @WXComponentProp(name = "reportUrl")
    public void setReportUrl(String value){
        reportUrl = value;
        Log.e(TAG, "reportUrl:" + value);
    }
    private boolean showFavor = false;

    @WXComponentProp(name = "showFavor")
    public void setShowFavor(String value){
        // Only the exact lowercase string "true" enables it; "TRUE", null or anything else sets
        // false.
        if("true".equals(value)){
            showFavor = true;
        }else{
            showFavor = false;
        }
    }
    private boolean showContinuousPlay = false;

    @WXComponentProp(name = "showContinuousPlay")
    public void setShowContinuousPlay(String value){
        if("true".equals(value)){
            showContinuousPlay = true;
        }else{
            showContinuousPlay = false;
        }
    }
    private long videoId = 0;

    @WXComponentProp(name = "videoId")
    public void setVideoId(String value){
        // Parses the id, e.g. "123" gives 123 in both this field and mDetailInfo; "abc" or null
        // fall back to 0 here and leave mDetailInfo.videoId untouched.
        long videoId_ = 0;
        try{
            videoId_ = Long.parseLong(value);
            mDetailInfo.videoId = videoId_;
        }catch(Throwable ex){
            videoId_ = 0;
        }
        videoId = videoId_;
    }
    private String picUrl = "";

    @WXComponentProp(name = "picUrl")
    public void setPicUrl(String value){
        picUrl = value;
        Log.e(TAG, "picUrl:" + value);
    }

    private String contentUrl = "";

    @WXComponentProp(name = "contentUrl")
    public void setContentUrl(String value){
        contentUrl = value;
        Log.e(TAG, "contentUrl:" + value);
    }
    private String title = "";

    @WXComponentProp(name = "title")
    public void setTitle(String value){
        title = value;
        Log.e(TAG, "title:" + value);
    }
    private String contentDesc = "";

    @WXComponentProp(name = "contentDesc")
    public void setContentDesc(String value){
        contentDesc = value;
        Log.e(TAG, "contentDesc:" + value);
    }
    private String downloadUrl = "";

    @WXComponentProp(name = "downloadUrl")
    public void setDownloadUrl(String value){
        downloadUrl = value;
        Log.e(TAG, "downloadUrl:" + value);
    }
    private int duration = 0;

    @WXComponentProp(name = "duration")
    public void setDuration(String value){
        int duration_ = 0;
        // Integer.parseInt throws NumberFormatException on null or non-numeric input, e.g. "15s",
        // which is caught and yields 0.
        try {
            duration_ = Integer.parseInt(value);
        }catch (Throwable ex){
            duration_ = 0;
        }
        duration = duration_;
    }

    public String bizType = "";




    @Override
    public void bindData(WXComponent component) {
        super.bindData(component);

        // The favorite query is sent only with a valid login session; its answer arrives
        // asynchronously and updates the additions list if that already exists.
        if (Login.checkSessionValid()) {
            queryIsFavoriteRequest();
        }
        // Wires the inflated view and fills the lists; this covers channels that arrived before
        // the host view could be found.
        onViewCreated(mContentView, null);



    }

    @Override
    protected LinearLayout initComponentHostView(@NonNull Context context) {
        // Starts the sharer and channel supplier before inflating, so a channel callback can fire
        // while getView() still has no view; performFillTargets then returns early and the fill is
        // done later from bindData.
        onCreateShare();
        mContentView = (LinearLayout) View.inflate(getContext(), R.layout.ict_fullscreen_weex_share, null);
        return mContentView;
    }

    public void onCreateShare() {
        // The cast requires the component's context to be an Activity, otherwise a
        // ClassCastException is thrown here.
        videoSharer = new VideoSharer((Activity) getContext());

        shareTargetSupplier.start(getContext(), new ShareTargetSupplier.OnSupplyChannelListener() {
            @Override
            public void onSupplyChannel(List<String> channels) {
                // Channels are appended, not replaced, so each supplier callback adds to the list
                // before the lists are rebuilt.
                mChannels.addAll(channels);
                View parentView = getView();
                performFillTargets(parentView);
            }
        });
    }


    public void onDestroy() {
        if (videoSharer != null) {
            videoSharer.destroy();
        }
        shareTargetSupplier.stop(getContext());
    }


    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (view == null) {
            return;
        }

        // 按钮初始化
        View root = view.findViewById(R.id.container_fullscreen_short_video_share);

        if (root != null) {
            root.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Back key removes the panel and consumes the event; other keys return false
                    // so they propagate normally.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        performRemove();
                        return true;
                    }
                    return false;
                }
            });

            root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //TODO 缺少dismiss入口
                    performRemove();
                }
            });
        }

        performFillTargets(view);

    }

    private void performFillTargets(@Nullable View parentView) {
        if (parentView == null) {
            return;
        }

        // Without channels there is nothing to show, so both lists stay unfilled until a supplier
        // callback adds some.
        if (mChannels == null || mChannels.size() == 0) {
            return;
        }



        // Each call builds a fresh creator and fresh adapters, replacing the ones from any earlier
        // fill.
        targetCreator = new BasicShareableCreator(mChannels);

        // The channel list is built before the flag fields below are assigned, so only
        // createAdditions reads the current values.
        performInitShare(parentView, R.id.rv_target_fullscreen_short_video_share, targetCreator.createTargets());

        targetCreator.mDownloadUrl = downloadUrl;
        targetCreator.mReportUrl = reportUrl;
        targetCreator.showFavor = showFavor;
        targetCreator.isFavored = mIsFavored;
        targetCreator.showContinuousPlay = showContinuousPlay;
        // Continuous-play state is read from the per-bizType setting so the additions list shows
        // the matching on or off item.
        mIsContinuousPlay = ShortVideoSettings.isAutoScrollEnabled(bizType);
        targetCreator.isContinuousPlay = mIsContinuousPlay;

        // The returned adapter is stored so later toggles can swap favorite and continuous-play
        // items in this list.
        mAdditionalAdapter = performInitShare(parentView, R.id.rv_addition_fullscreen_short_video_share, targetCreator.createAdditions());

    }

    /**
     * Holds the paired target objects (favorite and cancel-favorite, continuous and
     * cancel-continuous) that updateItem swaps; null until the first successful fill.
     */
    BasicShareableCreator targetCreator;

    /**
     * Sets up one horizontal RecyclerView by id with an adapter whose clicks dispatch on the
     * target kind: the extra actions go to their own handlers and every other target goes to
     * performShare with the target's type value.
     */
    private ShortVideoShareAdapter performInitShare(@NonNull final View parentView, @IdRes int recyclerViewResId, List<ShortVideoShareableTarget> targetsList) {
        TRecyclerView targetsRecyclerView = parentView.findViewById(recyclerViewResId);
        targetsRecyclerView.setLayoutManager(new LinearLayoutManager(
                getContext(), LinearLayoutManager.HORIZONTAL, false));
        ShortVideoShareAdapter shareAdapter = new ShortVideoShareAdapter(
            new ShortVideoShareAdapter.OnShareItemClickListener() {
            @Override
            public void onShareItemClick(ShortVideoShareableTarget target) {
                if (target.shareTarget == ShareTarget.DOWNLOAD) {
                    performDownload();
                } else if (target.shareTarget == ShareTarget.REPORT) {
                    performReport();
                } else if (target.shareTarget == ShareTarget.FAVORITE || target.shareTarget == ShareTarget.CANCELFAVORITE) {
                    performFavorite();
                } else if (target.shareTarget == ShareTarget.CONTINUOUSPLAY || target.shareTarget == ShareTarget.CANCELCONTINUOUSPLAY) {
                    performContinuousPlay();
                } else {
                    performShare(target.shareTarget.targetTypeValue);
                }
            }
            }, new ShortVideoShareAdapter.VideoIdProvider() {
                @Override
                public long provideVideoId() {
                    // Read at call time, so a videoId set after the lists were built is still what
                    // the adapter sees.
                    return videoId;
                }
        });

        shareAdapter.fillItems(targetsList);
        targetsRecyclerView.setAdapter(shareAdapter);
        shareAdapter.isSupportDownload();
        return shareAdapter;
    }


    private void performRemove(){
    }


    public void showShare(FragmentManager manager, @IdRes int containerId)
        throws IllegalStateException {
    }

    public void onDestroyView() {
        // Posts the dismiss event before the early return, so it is sent even when there is no
        // host view.
        TBLiveEventCenter.getInstance().postEvent((Activity) getContext(), "com.taobao.android.interactive.shortvideo.EVENT_DISMISS_PLAY_BTN");

        View parentView = getView();
        if (parentView == null) {
            return;
        }
        performReleaseRv(parentView, R.id.rv_target_fullscreen_short_video_share);
        performReleaseRv(parentView, R.id.rv_addition_fullscreen_short_video_share);
    }

    @Override
    public void destroy() {
        // Views are released first, then the sharer is destroyed and the supplier stopped,
        // matching the order in which they were set up.
        super.destroy();
        onDestroyView();
        onDestroy();
    }

    /**
     * Detaching the adapter lets the RecyclerView drop its view holders and the adapter with its
     * click listeners.
     */
    private void performReleaseRv(@NonNull View parentView, @IdRes int targetId) {
        RecyclerView rv = parentView.findViewById(targetId);
        if (rv != null) {
            rv.setAdapter(null);//help gc
        }
    }

    private void performDownload() {
        // The downloader signals failure by returning -1, which shows a centered toast; any other
        // value is left to the downloader.
        if (-1L == ShortVideoDownloader.getInstance().download(videoId, downloadUrl, title)) {
            ShortVideoUtils.showToast(getContext(), "保存失败, 请稍候重试", Gravity.CENTER);
        }
    }

    //调用分享接口
    private void performShare(String shareType) {
        // Every share tap is reported to the Weex side first, with the target's type as name,
        // before the native share starts.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("name", shareType);
        fireEvent("shareitemtapped", params);

        // The share item is built from the title, description, imageUrl and shareUrl props, each
        // defaulting to an empty string if never set.
        ShareableItem shareItem = new ShareableItem(title, description, imageUrl, shareUrl, "1212_newshort", WWMessageType.WWMessageTypeDefault);
        videoSharer.share(shareItem, shareType, new IShareCallback() {
            public void onShare(String shareType) {
            }

            public void shareFinished(Map<String, String> result) {
                Map<String, Object> params = new HashMap<String, Object>();
                // The result map is copied into a String-to-Object map because fireEvent takes
                // that type; every key and value is passed through unchanged.
                for(Map.Entry<String, String> entry : result.entrySet()){
                    params.put(entry.getKey(), entry.getValue());
                }
                fireEvent("sharecallback", params);
            }
        });
    }

    private void performReport() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("name", "report");
        fireEvent("shareitemtapped", params);
        Context context = getContext();
        if(context != null){
            // Navigation happens only when a context exists; the tap event has already been fired
            // either way.
            NavUtils.nav(context, reportUrl);
        }

    }

    private void performFavorite() {
        // The event name reflects the action about to run, e.g. "unfavor" when already favored;
        // mIsFavored itself changes only after the request succeeds.
        if (mIsFavored) {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("name", "unfavor");
            fireEvent("shareitemtapped", params);
            cancelFavoriteRequest();
        } else {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("name", "favor");
            fireEvent("shareitemtapped", params);
            addFavoriteRequest();
        }
    }

    private void performContinuousPlay() {
        // Unlike favorites, this toggle flips state and saves the setting at once, with no network
        // round trip.
        if (mIsContinuousPlay) {
            mIsContinuousPlay = false;
            ShortVideoSettings.setUserAutoScrollEnabled(false, bizType);
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("name", "unContinuousPlay");
            fireEvent("shareitemtapped", params);
            //更新UI 当前是连播状态, 点击recyclerview item会触发取消连播
            if (mAdditionalAdapter != null) {
                // Swaps the cancel item out for the enable item so the next tap turns continuous
                // play back on.
                mAdditionalAdapter.updateItem(targetCreator.mCancelContinuousPlayTarget, targetCreator.mContinuousPlayTarget);
            }
            Context context = getContext();
            if(context != null){
                AndroidUtils.showToast(context, "自动连播关闭", Gravity.CENTER);
            }

        } else {
            mIsContinuousPlay = true;
            ShortVideoSettings.setUserAutoScrollEnabled(true, bizType);
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("name", "continuousPlay");
            fireEvent("shareitemtapped", params);
            //更新UI 当前是关闭连播状态, 点击recyclerview item会触发开启连播
            if (mAdditionalAdapter != null) {
                // Swaps the enable item out for the cancel item so the next tap turns it off
                // again.
                mAdditionalAdapter.updateItem(targetCreator.mContinuousPlayTarget, targetCreator.mCancelContinuousPlayTarget);
            }
            Context context = getContext();
            if(context != null){
                AndroidUtils.showToast(context, "自动连播打开", Gravity.CENTER);
            }
        }
    }






    //取消收藏
    public void cancelFavoriteRequest() {
        // Removes the current video from favorites; the request needs login and is keyed by the
        // videoId as a decimal string, e.g. 123 becomes "123".
        DWRequest requestAdapter = new DWRequest();
        requestAdapter.apiName = CANCEL_COLLECT_API;
        requestAdapter.apiVersion = CANCEL_COLLECT_API_VERSION;
        requestAdapter.needLogin = true;
        // Ensures a map exists before adding parameters in case the request does not create one.
        if (requestAdapter.paramMap == null) {
            requestAdapter.paramMap = new HashMap<String, String>();
        }
        requestAdapter.paramMap.put("appName", "VideoInteractive");
        requestAdapter.paramMap.put("itemType", "5");
        requestAdapter.paramMap.put("bizId", "24");
        requestAdapter.paramMap.put("outItemId", "" + videoId);

        DWNetworkAdapter networkAdapter = new DWNetworkAdapter();
        networkAdapter.sendRequest(new IDWNetworkListener() {
            @Override
            public void onSuccess(DWResponse response) {
                response.toString();
                // State and list are updated only on success; on error both stay as they were and
                // a toast is shown.
                mIsFavored = false;
                doOrNotFavorUIAction(false);
                Context context = getContext();
                if(context != null){
                    AndroidUtils.showToast(context, "取消收藏成功", Gravity.CENTER);
                }
            }

            @Override
            public void onError(DWResponse response) {
                Context context = getContext();
                if(context != null){
                    AndroidUtils.showToast(context, "取消收藏失败", Gravity.CENTER);
                }
            }
        }, requestAdapter);
    }

    /**
     * Swaps the favorite item pair in the additions list: true replaces favorite with
     * cancel-favorite, false the reverse. Does nothing before the list exists; adapter and creator
     * are set in the same fill, so targetCreator is present whenever the adapter is.
     */
    private void doOrNotFavorUIAction(boolean isFavorite) {
        if(mAdditionalAdapter == null){
            return;
        }
        if (isFavorite) {
            mAdditionalAdapter.updateItem(targetCreator.mFavTarget, targetCreator.mCancelFavTarget);
        } else {
            mAdditionalAdapter.updateItem(targetCreator.mCancelFavTarget, targetCreator.mFavTarget);
        }
    }

    //是否收藏
    public void queryIsFavoriteRequest() {
        // Uses the same fixed app, item type and biz parameters as the add and cancel requests, so
        // all three refer to the same favorite record.
        DWRequest requestAdapter = new DWRequest();
        requestAdapter.apiName = IS_COLLECT_API;
        requestAdapter.apiVersion = IS_COLLECT_API_VERSION;
        requestAdapter.needLogin = true;
        if (requestAdapter.paramMap == null) {
            requestAdapter.paramMap = new HashMap<String, String>();
        }
        requestAdapter.paramMap.put("appName", "VideoInteractive");
        requestAdapter.paramMap.put("itemType", "5");
        requestAdapter.paramMap.put("bizId", "24");
        requestAdapter.paramMap.put("outItemId", "" + videoId);

        DWNetworkAdapter networkAdapter = new DWNetworkAdapter();
        networkAdapter.sendRequest(new IDWNetworkListener() {
            @Override
            public void onSuccess(DWResponse response) {
                // The answer's result flag sets both the state and the list item, e.g. true shows
                // the cancel-favorite item.
                mIsFavored = response.data.optBoolean("result");
                doOrNotFavorUIAction(mIsFavored);
            }

            @Override
            public void onError(DWResponse response) {
                response.toString();
            }
        }, requestAdapter);
    }

    //收藏
    public void addFavoriteRequest() {
        // Unlike the query and cancel requests, adding also sends the content URL, description,
        // picture URL and title props so the saved entry has display data.
        DWRequest requestAdapter = new DWRequest();
        requestAdapter.apiName = "mtop.taobao.mercury.collectcontent";
        requestAdapter.apiVersion = "2.0";
        requestAdapter.needLogin = true;
        if (requestAdapter.paramMap == null) {
            requestAdapter.paramMap = new HashMap<String, String>();
        }
        requestAdapter.paramMap.put("appName", "VideoInteractive");
        requestAdapter.paramMap.put("itemType", "5");
        requestAdapter.paramMap.put("bizId", "24");
        requestAdapter.paramMap.put("outItemId", "" + videoId);
        requestAdapter.paramMap.put("contentUrl", contentUrl);
        requestAdapter.paramMap.put("note", contentDesc);
        requestAdapter.paramMap.put("picUrl", picUrl);
        requestAdapter.paramMap.put("title", title);
        DWNetworkAdapter networkAdapter = new DWNetworkAdapter();
        networkAdapter.sendRequest(new IDWNetworkListener() {
            @Override
            public void onSuccess(DWResponse response) {
                // On success the state and list switch to favored and a toast is shown; on error
                // only a failure toast appears and the state is kept.
                mIsFavored = true;
                doOrNotFavorUIAction(true);
                Context context = getContext();
                if(context != null){
                    AndroidUtils.showToast(context, "收藏成功，去收藏夹浏览", Gravity.CENTER);
                }

            }

            @Override
            public void onError(DWResponse response) {
                Context context = getContext();
                if(context != null){
                    AndroidUtils.showToast(context, "添加收藏失败", Gravity.CENTER);
                }
            }
        }, requestAdapter);
    }
}
