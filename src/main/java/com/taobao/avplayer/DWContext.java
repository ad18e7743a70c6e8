/*
 * Holds the state that one player's parts read and write: the host activity, the current video and
 * its ids, sizes, screen mode, display switches, host-supplied adapters and two registries. Most
 * members are plain getters, setters or public fields without checks, so whatever is stored is
 * handed back as the same object. setInitScreenType is the only setter that changes two fields at
 * once. sendTaokeRequest goes out through mNetworkAdapter, and both registries refuse duplicate
 * entries.
 */
package com.taobao.avplayer;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Toast;

import androidx.core.util.Pair;

import com.taobao.avplayer.common.DWPlayContext;
import com.taobao.avplayer.common.IDWBackKeyEvent;
import com.taobao.avplayer.common.IDWConfigAdapter;
import com.taobao.avplayer.common.IDWConfigParamsAdapter;
import com.taobao.avplayer.common.IDWEventAdapter;
import com.taobao.avplayer.common.IDWImageAdapter;
import com.taobao.avplayer.common.IDWNetworkListener;
import com.taobao.avplayer.core.model.DWRequest;
import com.taobao.avplayer.event.DWEvent;
import com.taobao.avplayer.event.DWEventSubscriber;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What the parts of one video player share: the activity and window, the video and its ids, the
 * sizes, the screen mode, what to show, the adapters of the host app, the back-key listeners and the
 * event subscribers.
 */
public class DWContext {

    /**
     * Set only by the constructor and possibly null; showToast checks for that.
     */
    private final Activity mActivity;
    private Window mWindow;
    private IDWVideo mVideo;

    public int mWidth;
    public int mHeight;
    public int mNormalWidth;
    public int mNormalHeight;
    public String mFrom;
    public String mContentId;
    public long mUserId;
    public long mInteractiveId;
    public boolean mHookKeyBackToggleEvent;

    public IDWUserTrackAdapter mUTAdapter;
    public IDWConfigAdapter mConfigAdapter;
    public IDWConfigParamsAdapter mConfigParamsAdapter;
    public IDWImageAdapter mDWImageAdapter;
    public DWNetworkAdapter mNetworkAdapter;
    public Object mNetworkUtilsAdapter;
    public Object mTlogAdapter;
    /**
     * Created together with the context, so it is non-null unless someone assigns this public
     * field.
     */
    public DWPlayContext mPlayContext = new DWPlayContext();

    private IDWEventAdapter mEventAdapter;
    private String mVideoId;
    private String mVideoSource;
    private String mVideoToken;
    /**
     * Kept by reference: setUTParams stores the caller's map and getUTParams returns that same
     * map, so edits made on either side are shared.
     */
    private HashMap<String, String> mUTParams;
    /**
     * mScreenType is the current mode and mInitScreenType the starting one; both begin as NORMAL.
     */
    private DWVideoScreenType mScreenType = DWVideoScreenType.NORMAL;
    private DWVideoScreenType mInitScreenType = DWVideoScreenType.NORMAL;
    private boolean mActivityToggleForLandscape;
    private boolean mFloatingToggle;
    private boolean mShowInteractive;
    private boolean mNeedAD;
    private boolean mPredisplayInteractiveRightBar;
    private boolean mShowGoodsList;
    private boolean mGoodsListFullScreenShown;
    private boolean mOrangeGoodsListShown = true;
    private ArrayList<Boolean> mShowCustomIconOrNotList;
    private Pair<View, ViewGroup.LayoutParams> mTopRightIcon;
    private Pair<View, ViewGroup.LayoutParams> mBottomRightIcon;

    /**
     * Back-key listeners in registration order, holding no null and no entry twice (compared by
     * equals).
     */
    private final List<IDWBackKeyEvent> mKeyBackListeners = new ArrayList<>();
    /**
     * Subscriber lists keyed by the exact runtime class of the event given at registration; each
     * list holds a subscriber at most once.
     */
    private final Map<Class<?>, List<DWEventSubscriber>> mSubscribers = new HashMap<>();

    public DWContext(Activity activity) {
        mActivity = activity;
    }

    public Activity getActivity() {
        return mActivity;
    }

    public Window getWindow() {
        return mWindow;
    }

    public void setWindow(Window window) {
        mWindow = window;
    }

    public IDWVideo getVideo() {
        return mVideo;
    }

    public void setVideo(IDWVideo video) {
        mVideo = video;
    }

    public String getVideoId() {
        return mVideoId;
    }

    public void setVideoId(String videoId) {
        mVideoId = videoId;
    }

    public String getVideoSource() {
        return mVideoSource;
    }

    public void setVideoSource(String videoSource) {
        mVideoSource = videoSource;
    }

    public String getVideoToken() {
        return mVideoToken;
    }

    public void setVideoToken(String videoToken) {
        mVideoToken = videoToken;
    }

    public HashMap<String, String> getUTParams() {
        return mUTParams;
    }

    public void setUTParams(HashMap<String, String> params) {
        mUTParams = params;
    }

    public IDWEventAdapter getDWEventAdapter() {
        return mEventAdapter;
    }

    public void setDWEventAdapter(IDWEventAdapter adapter) {
        mEventAdapter = adapter;
    }

    public DWVideoScreenType screenType() {
        return mScreenType;
    }

    public void setVideoScreenType(DWVideoScreenType screenType) {
        mScreenType = screenType;
    }

    public DWVideoScreenType getInitScreenType() {
        return mInitScreenType;
    }

    public void setInitScreenType(DWVideoScreenType screenType) {
        mInitScreenType = screenType;
        // Setting the initial mode also resets the current one, so calling this after
        // setVideoScreenType overwrites that earlier change.
        mScreenType = screenType;
    }

    public boolean isActivityToggleForLandscape() {
        return mActivityToggleForLandscape;
    }

    public boolean isFloatingToggle() {
        return mFloatingToggle;
    }

    public boolean isShowInteractive() {
        return mShowInteractive;
    }

    public void setShowInteractive(boolean show) {
        mShowInteractive = show;
    }

    public boolean needAD() {
        return mNeedAD;
    }

    public boolean needPredisplayInteractiveRightBar() {
        return mPredisplayInteractiveRightBar;
    }

    public boolean getShowGoodsList() {
        return mShowGoodsList;
    }

    public void setShowGoodsList(boolean show) {
        mShowGoodsList = show;
    }

    public boolean getGoodsListFullScreenShown() {
        return mGoodsListFullScreenShown;
    }

    public void setGoodsListFullScreenShown(boolean shown) {
        mGoodsListFullScreenShown = shown;
    }

    /** The remote switch for the goods list; its default is on. */
    public boolean getOrangeGoodsListShown() {
        return mOrangeGoodsListShown;
    }

    public ArrayList<Boolean> getShowCustomIconOrNotList() {
        return mShowCustomIconOrNotList;
    }

    public void setShowCustomIconOrNotList(ArrayList<Boolean> list) {
        mShowCustomIconOrNotList = list;
    }

    /** The host's own icon for the top (true) or bottom (false) of the right bar, with its layout. */
    public Pair<View, ViewGroup.LayoutParams> getRightIconAndLp(boolean top) {
        return top ? mTopRightIcon : mBottomRightIcon;
    }

    public void setRightIconAndLp(boolean top, View icon, ViewGroup.LayoutParams params) {
        // A null icon clears the slot and discards params. A non-null icon is stored with params
        // even when params is null.
        Pair<View, ViewGroup.LayoutParams> pair = icon == null ? null : new Pair<>(icon, params);
        if (top) {
            mTopRightIcon = pair;
        } else {
            mBottomRightIcon = pair;
        }
    }

    public void showToast(String text) {
        // Nothing is shown without an activity. Toasts need a thread with a Looper, so call this
        // from the main thread.
        if (mActivity != null) {
            Toast.makeText(mActivity, text, Toast.LENGTH_SHORT).show();
        }
    }

    /** Sends the commission check of an item through the player's network adapter. */
    public void sendTaokeRequest(Map<String, String> params, IDWNetworkListener listener) {
        // Without a network adapter the request is dropped and the listener is never called.
        if (mNetworkAdapter == null) {
            return;
        }
        DWRequest request = new DWRequest();
        request.apiName = "mtop.uzjump.taoke.item.check";
        request.apiVersion = "1.0";
        // Copying means later changes to the caller's map do not reach the request. params must be
        // non-null, because the copy reads it.
        request.paramMap = new HashMap<>(params);
        mNetworkAdapter.sendRequest(listener, request);
    }

    public void registerKeyBackEventListener(IDWBackKeyEvent listener) {
        // contains compares with equals, so a second equal listener is ignored, and so is null.
        if (listener != null && !mKeyBackListeners.contains(listener)) {
            mKeyBackListeners.add(listener);
        }
    }

    public void unregisterKeyBackEventListener(IDWBackKeyEvent listener) {
        // Removes the first equal entry; an unknown or null listener leaves the list unchanged.
        mKeyBackListeners.remove(listener);
    }

    /** Registers the subscriber for events of the given event's kind. */
    public void registerSubscriber(DWEvent event, DWEventSubscriber subscriber) {
        // The key is event.getClass(), so event must be non-null, and each class is its own key: a
        // subscriber registered with an instance of a DWEvent subclass is filed only under that
        // subclass, not under DWEvent.
        List<DWEventSubscriber> list = mSubscribers.get(event.getClass());
        if (list == null) {
            list = new ArrayList<>();
            mSubscribers.put(event.getClass(), list);
        }
        // Registering the same subscriber again for the same event class changes nothing.
        if (!list.contains(subscriber)) {
            list.add(subscriber);
        }
    }
}
