/*
 * Embeds a short-video fragment in a Weex page as a component and connects it to page script.
 * Construction resets the shared ShortVideoGlobal state, the property setters fill it, and
 * bindData checks it, sets up tracking and adds the fragment into the FrameLayout made by
 * initComponentHostView. Script methods reach either the fragment's current view holder or the
 * holder caller built from this component's instance id and ref. The nested listener turns player
 * callbacks into Weex events on that same component, and destroy clears the shared activity info.
 */
package com.taobao.android.interactive.shortvideo.weex;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.taobao.android.interactive.R;
import com.taobao.android.interactive.adapter.IctAdapters;
import com.taobao.android.interactive.adapter.TaoLiveGlobals;
import com.taobao.android.interactive.adapter.adapterimpl.global.TaoLiveActionUtils;
import com.taobao.android.interactive.event.TBLiveEventCenter;
import com.taobao.android.interactive.shortvideo.ShortVideoGlobal;
import com.taobao.android.interactive.shortvideo.base.presentation.adapter.ShortVideoAdapter;
import com.taobao.android.interactive.shortvideo.base.presentation.view.ShortVideoFragment;
import com.taobao.android.interactive.shortvideo.model.ShortVideoActivityInfo;
import com.taobao.android.interactive.shortvideo.ui.ShortVideoViewHolder;
import com.taobao.android.interactive.utils.TrackUtils;
import com.taobao.avplayer.IDWVideoLifecycleListener;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;

import java.util.HashMap;
import java.util.Map;

/**
 * mId and mActivityInfo are static fields of ShortVideoGlobal, not fields of this component, so
 * constructing a second component replaces the first one's activity info.
 */
public class IctImmersiveVideoWXComponent extends WXComponent<FrameLayout> {

    /**
     * Created in initComponentHostView. Its id is the container id used when the fragment is added
     * in bindData.
     */
    private FrameLayout mComponentHostView;
    /**
     * Set in initComponentHostView. Until then getCurrentShortVideoVh returns null and every
     * holder-based script method does nothing.
     */
    private ShortVideoFragment mShortVideoFragment;

    static String TAG = "IctGoHighComponent";

    /**
     * Installs fresh global and action adapter instances on IctAdapters. It runs on every
     * construction, so each new component reinstalls them.
     */
    private void initIctAdapters(){
        IctAdapters.setGlobalAdapter(new TaoLiveGlobals());
        IctAdapters.setActionUtils(new TaoLiveActionUtils());
    }

    /**
     * Both constructors call this. The property setters write into the ShortVideoActivityInfo
     * created here, so it must exist before they run. The holder caller is keyed by this
     * component's instance id and ref, so calls made through it reach this component.
     */
    public void initOnCmpLevel(){
        ShortVideoGlobal.mActivityInfo = new ShortVideoActivityInfo();
        ShortVideoGlobal.mActivityInfo.mWXMode = true;
        initIctAdapters();
        mVideoHolderCaller = new ShortVideoAdapter.VideoHolderCaller(getInstanceId(), getRef());
    }

    /**
     * Each constructor forwards to the matching WXComponent constructor and then runs
     * initOnCmpLevel, so the shared state is reset whichever constructor the framework uses.
     */
    public IctImmersiveVideoWXComponent(WXSDKInstance instance, WXVContainer parent,
        int basicComponentType, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentType, basicComponentData);
        initOnCmpLevel();
    }

    public IctImmersiveVideoWXComponent(WXSDKInstance instance, WXVContainer parent,
                                        BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
        initOnCmpLevel();
    }

    @WXComponentProp(name = "id")
    public void setId(String id){
        // Long.parseLong throws on null or non-numeric text. mId is then reset to -1, so the
        // check below reports the missing id.
        try{
            ShortVideoGlobal.mId = Long.parseLong(id);
        }catch (Throwable throwable){
            ShortVideoGlobal.mId = -1;
        }
        if (ShortVideoGlobal.mId == -1){
            Toast.makeText(getContext(), "未传入VideoId", Toast.LENGTH_SHORT).show();
        }
    }

    @WXComponentProp(name = "type")
    public void setType(String type){
        // This setter and the ones after it write straight into the shared activity info. They
        // need mActivityInfo to be non-null, which initOnCmpLevel sets up and destroy sets back to
        // null.
        ShortVideoGlobal.mActivityInfo.mType = type;
    }

    @WXComponentProp(name = "bizParameters")
    public void setBizParameters(String bizParameters){
        ShortVideoGlobal.mActivityInfo.mBizParameters = bizParameters;
    }

    @WXComponentProp(name = "tppParameters")
    public void setTppParameters(String tppParameters){
        ShortVideoGlobal.mActivityInfo.mTppParameters = tppParameters;
    }

    @WXComponentProp(name = "hideAccountInfo")
    public void setHideAccountInfo(boolean hideAccountInfo){
        ShortVideoGlobal.mActivityInfo.mHideAccountInfo = hideAccountInfo;
    }

    @WXComponentProp(name = "source")
    public void setSource(String source){
        ShortVideoGlobal.mActivityInfo.mSource = source;
    }

    @WXComponentProp(name = "spm")
    public void setSpm(String spm){
        ShortVideoGlobal.mActivityInfo.mSpm = spm;
    }

    @WXComponentProp(name = "trackInfo")
    public void setTrackInfo(String trackInfo){
        ShortVideoGlobal.mActivityInfo.mTrackInfo = trackInfo;
    }

    /**
     * Checks the id, then the source, then the type. The first missing value is logged and ends
     * the method, so neither the fragment manager nor TrackUtils.init is set up. Only a missing id
     * also shows a toast. Example: id 42 with an empty source stops at the second check.
     */
    private void initParams(){
        if (ShortVideoGlobal.mId == -1){
            Toast.makeText(getContext(), "未传入VideoId", Toast.LENGTH_SHORT).show();
            Log.e(TAG, "未传入VideoId");
            return;
        }
        if (TextUtils.isEmpty(ShortVideoGlobal.mActivityInfo.mSource)){
            Log.e(TAG, "未传入Source");
            return;
        }
        if (TextUtils.isEmpty(ShortVideoGlobal.mActivityInfo.mType)){
            Log.e(TAG, "未传入Type");
            return;
        }
        // If the context is not a FragmentActivity, no fragment manager is stored, but tracking is
        // still initialized.
        FragmentActivity fragmentActivity = (getContext() instanceof FragmentActivity) ? (FragmentActivity) getContext() :
            null;
        if (fragmentActivity != null){
            ShortVideoGlobal.mActivityInfo.mFragmentManager = fragmentActivity.getSupportFragmentManager();
        }
        TrackUtils.init(ShortVideoGlobal.mActivityInfo);
    }


    /**
     * Returns null before initComponentHostView has run. Otherwise it returns whatever holder the
     * fragment reports, which can also be null. The script methods call this again for each step
     * instead of keeping the result.
     */
    public ShortVideoViewHolder getCurrentShortVideoVh(){
        if (mShortVideoFragment != null){
            return mShortVideoFragment.getCurrentHolder();
        }
        return null;
    }

    @Override
    protected FrameLayout initComponentHostView(@NonNull Context context) {
        mComponentHostView = new FrameLayout(context);
        // This id is the container id that bindData passes to FragmentTransaction.add, so the
        // fragment's view is placed inside this host.
        mComponentHostView.setId(R.id.fragment_content);
        mShortVideoFragment = ShortVideoFragment.getInstance();
        return mComponentHostView;
    }


    @JSMethod
    public void getDuration(JSCallback jsCallback){
        // Replies only when both a holder and a callback exist; otherwise the callback is never
        // invoked. The value is divided by 1000F, so 15500 becomes 15.5f.
        if (getCurrentShortVideoVh() != null && jsCallback != null){
            Map<String,Object> result = new HashMap<>(1);
            result.put("result", getCurrentShortVideoVh().getVideoTime() / 1000F);
            jsCallback.invoke(result);
        }
    }

    @JSMethod
    public void play(){
        if (getCurrentShortVideoVh() != null){
            getCurrentShortVideoVh().playContinuously();
        }
    }

    @JSMethod
    public void pause(){
        if (getCurrentShortVideoVh() != null){
            getCurrentShortVideoVh().pauseNotDestroy();
        }
    }

    @JSMethod
    public void replay(){
        // Destroys the current holder's playback and then resumes it with false, in that order.
        // Each step looks up the current holder again.
        if (getCurrentShortVideoVh() != null){
            getCurrentShortVideoVh().destroy();
            getCurrentShortVideoVh().resume(false);
        }
    }

    /**
     * Strings sent to the page as screen modes, both in getScreenMode results and in
     * screenModeChange events.
     */
    private static final String FULL_SCREEN_MODE = "fullScreen";
    private static final String SMALL_SCREEN_MODE = "smallScreen";
    private static final String NORMAL_SCREEN_MODE = "normalScreen";

    @JSMethod
    public void getScreenMode(JSCallback jsCallback){
        if (getCurrentShortVideoVh() != null && jsCallback != null){
            Map<String,Object> result = new HashMap<>(1);
            // The answer is fullScreen when isFullScreen is true and normalScreen otherwise.
            if (getCurrentShortVideoVh().isFullScreen()){
                result.put("result", FULL_SCREEN_MODE);
            }else {
                result.put("result", NORMAL_SCREEN_MODE);
            }
            jsCallback.invoke(result);
        }
    }


    @JSMethod
    public void getMuted(JSCallback jsCallback){
        if (getCurrentShortVideoVh() != null && jsCallback != null){
            Map<String,Object> result = new HashMap<>(1);
            result.put("result", getCurrentShortVideoVh().isMute());
            jsCallback.invoke(result);
        }
    }

    @JSMethod
    public void setMuted(boolean muted){
        // Unlike the holder-based methods, there is no holder check here. The call goes to the
        // holder caller created in initOnCmpLevel, which bindData also hands to the fragment.
        mVideoHolderCaller.setMuteOrNot(muted);
    }

    @JSMethod
    public void showOrHideTopMoreBtn(boolean show){
        mVideoHolderCaller.setShowOrHideTopMoreBtn(show);
    }

    @JSMethod
    public void showOrHideTopDanmakuBtn(boolean show){
        mVideoHolderCaller.setShowOrHideTopDanmakuBtn(show);
    }

    @JSMethod
    public void showOrHideTopShareBtn(boolean show){
        mVideoHolderCaller.setShowOrHideTopShareBtn(show);
    }

    @JSMethod
    public void showOrHideTopAutoScroll(boolean show){
        mVideoHolderCaller.setShowOrHideTopAutoScroll(show);
    }

    @Override
    protected void onHostViewInitialized(FrameLayout host) {
        super.onHostViewInitialized(host);
    }

    @Override
    public void updateProperties(Map<String, Object> props) {
        super.updateProperties(props);
    }

    /**
     * The order is initParams, then the fragment add. A failed check in initParams only skips
     * tracking setup; the fragment is still added. The holder caller is set before the
     * transaction. Any exception from the transaction is logged, and then hideCloseBtn is skipped.
     */
    @Override
    public void bindData(WXComponent component) {
        super.bindData(component);
        initParams();
        FragmentActivity fragmentActivity = (getContext() instanceof FragmentActivity) ? (FragmentActivity) getContext() :
            null;
        if (fragmentActivity != null){
            try{
                mShortVideoFragment.setVideoHolderCaller(mVideoHolderCaller);
                FragmentManager fragmentManager = fragmentActivity.getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                // Uses the host view's id as the container, so initComponentHostView must already
                // have run.
                fragmentTransaction.add(mComponentHostView.getId(), mShortVideoFragment);
                fragmentTransaction.commit();
                mShortVideoFragment.hideCloseBtn();
            }catch (Exception e){
                Log.e(TAG, "fragment transaction failed", e);
            }
        }
    }

    /**
     * Also exposed to script, so a page can trigger the same teardown.
     */
    @JSMethod
    @Override
    public void destroy() {
        super.destroy();
        // The null check covers a second destroy, or a destroy after another component's destroy,
        // either of which has already set the shared info to null.
        if (ShortVideoGlobal.mActivityInfo != null){
            ShortVideoGlobal.mActivityInfo.mFragmentManager = null;
        }
        ShortVideoGlobal.mActivityInfo = null;
        // Drops the event registrations held by the event center for this context.
        TBLiveEventCenter.getInstance().clearEvents(getContext());
    }

    @JSMethod
    public void callReportBtn(){
        if (getCurrentShortVideoVh() != null){
            getCurrentShortVideoVh().callReportBtn();
        }
    }

    @JSMethod
    public void callDanmakuBtn(){
        if (getCurrentShortVideoVh() != null){
            getCurrentShortVideoVh().callDanmakuBtn();
        }
    }

    @JSMethod
    public void callShareBtn(){
        if (getCurrentShortVideoVh() != null){
            getCurrentShortVideoVh().callShareBtn();
        }
    }

    @JSMethod
    public void callEnableAutoScroll(boolean enableAutoScroll){
        if (getCurrentShortVideoVh() != null){
            getCurrentShortVideoVh().callEnableAutoScroll(enableAutoScroll);
        }
    }

    /**
     * Event names fired to the page through WXSDKManager.fireEvent, addressed to the component by
     * instance id and ref.
     */
    private static String VIDEOEND = "end";
    private static String FINISH = "finish";
    private static String MUTEDCHANGE = "mutedChange";
    private static String SCREENMODECHANGE = "screenModeChange";
    private static String LANDSCAPE = "landscape";
    private static String CLICK = "click";
    private static String PLAYING = "playing";
    private static String PAUSED = "paused";
    private static String PREPARED = "prepared";
    private static String ERROR = "error";

    private ShortVideoAdapter.VideoHolderCaller mVideoHolderCaller;
    /**
     * Set by addEvent when the page listens for landscape or screenModeChange.
     * VideoLifecycleListener copies them once, in its constructor, so listeners added later are
     * not seen by an existing listener.
     */
    private boolean mHasLandscapeEvent;
    private boolean mHasScreenModeChangeEvent;

    @Override
    public void addEvent(String type) {
        super.addEvent(type);
        if (LANDSCAPE.equals(type)) {
            mHasLandscapeEvent = true;
        } else if (SCREENMODECHANGE.equals(type)) {
            mHasScreenModeChangeEvent = true;
        }
    }

    /**
     * A static nested class with no reference to the component. It reaches the page only by
     * instance id and ref through WXSDKManager.
     */
    public static class VideoLifecycleListener implements IDWVideoLifecycleListener {
        /**
         * Set by onVideoComplete and cleared by start, play and prepared. It is read only in
         * onVideoNormalScreen.
         */
        private boolean isCompleted = false;
        private boolean mHasRender = false;

        private String mScreenMode;
        public String mInstanceId;
        public String mRef;
        private boolean mHasFinishEvent;
        private boolean mHasLandscapeEvent;
        private boolean mHasEnd;
        public long mVideoId;
        private boolean mHasScreenModeChangeEvent;
        private int mVideodDuration;

        public VideoLifecycleListener(String instanceId, String ref, long videoId){
            mInstanceId=instanceId;
            mRef=ref;
            mVideoId=videoId;
            // The flags come from the events the page added on the component with this id and ref.
            WXComponent component = WXSDKManager.getInstance().getWXRenderManager().getWXComponent(instanceId, ref);
            // If the ref resolves to another component type or to nothing, both flags stay false,
            // and this listener never fires landscape or screenModeChange.
            if (component instanceof IctImmersiveVideoWXComponent) {
                mHasLandscapeEvent = ((IctImmersiveVideoWXComponent) component).mHasLandscapeEvent;
                mHasScreenModeChangeEvent = ((IctImmersiveVideoWXComponent) component).mHasScreenModeChangeEvent;
            }
        }

        @Override
        public void onVideoStart() {
            Log.d("yxwang", "onVideoStart");
            // Clearing the flag here, and in onVideoPlay and onVideoPrepared, means a restarted
            // video no longer counts as completed.
            isCompleted = false;
            WXSDKManager.getInstance().fireEvent(mInstanceId,mRef,PLAYING);
        }

        @Override
        public void onVideoSeekTo(int i) {
        }

        @Override
        public void onVideoPause(boolean b) {
            // Fired whatever the boolean argument is.
            WXSDKManager.getInstance().fireEvent(mInstanceId,mRef,PAUSED);
        }

        @Override
        public void onVideoPlay() {
            isCompleted = false;
            WXSDKManager.getInstance().fireEvent(mInstanceId,mRef,PLAYING);
        }

        @Override
        public void onVideoProgressChanged(int currentPosition, int bufferPercentage, int duration) {
            // Stores duration only while the stored duration is 0. The first nonzero duration sticks and later
            // values are ignored.
            if(mVideodDuration==0)
                mVideodDuration=duration;
        }


        @Override
        public void onVideoPrepared(Object player) {
            isCompleted = false;
            WXSDKManager.getInstance().fireEvent(mInstanceId,mRef,PREPARED);
        }

        @Override
        public void onVideoInfo(Object player, int what, int extra) {

        }

        @Override
        public void onVideoError(Object player, int what, int extra) {
            WXSDKManager.getInstance().fireEvent(mInstanceId,mRef,ERROR);
        }

        @Override
        public void onVideoComplete() {
            // Sets the flag before firing, then sends finish followed by end, in that order, on
            // every completion.
            isCompleted = true;
            WXSDKManager.getInstance().fireEvent(mInstanceId,mRef,FINISH);
            WXSDKManager.getInstance().fireEvent(mInstanceId, mRef, VIDEOEND);
        }

        @Override
        public void onVideoFullScreen() {
            Log.d("yxwang", "onVideoFullScreen");
            if(!mHasRender){
                mHasRender=true;
            }
            // Fires only if the page added a landscape listener before this listener was built;
            // the payload carries landscape set to true.
            if(mHasLandscapeEvent) {
                HashMap<String, Object> properties = new HashMap<>(1);
                properties.put("landscape", true);
                WXSDKManager.getInstance().fireEvent(mInstanceId,mRef,LANDSCAPE,properties);
            }
            // The payload carries screenMode set to fullScreen.
            if(mHasScreenModeChangeEvent){
                Map<String, Object> extParams = new HashMap<>(1);
                extParams.put("screenMode", FULL_SCREEN_MODE);
                WXSDKManager.getInstance().fireEvent(mInstanceId, mRef, SCREENMODECHANGE, extParams);
            }
            mScreenMode=FULL_SCREEN_MODE;
        }

        private boolean isHiv(){
            return false;
        }

        @Override
        public void onVideoNormalScreen() {
            // Mirrors onVideoFullScreen, with landscape set to false and screenMode set to
            // normalScreen.
            if(mHasLandscapeEvent) {
                HashMap<String, Object> properties = new HashMap<>(1);
                properties.put("landscape", false);
                WXSDKManager.getInstance().fireEvent(mInstanceId,mRef,LANDSCAPE,properties);
            }
            if(isHiv()&& isCompleted &&mHasFinishEvent){
                WXSDKManager.getInstance().fireEvent(mInstanceId,mRef,FINISH);
            }
            if(isHiv()&& isCompleted &&mHasEnd){
                WXSDKManager.getInstance().fireEvent(mInstanceId, mRef, VIDEOEND);
            }
            if(mHasScreenModeChangeEvent){
                Map<String, Object> extParams = new HashMap<>(1);
                extParams.put("screenMode", NORMAL_SCREEN_MODE);
                WXSDKManager.getInstance().fireEvent(mInstanceId, mRef, SCREENMODECHANGE, extParams);
            }
            mScreenMode=NORMAL_SCREEN_MODE ;
        }

        @Override
        public void onVideoClose() {
        }
    }
}
