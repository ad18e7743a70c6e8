/*
 * Drives the action column of a full-screen short video: a like button with its count, a danmaku
 * count that opens a history panel, a share count, and hosted author-info and follow sub-frames.
 * onCreateView inflates the layout and wires the click handlers. onBindData then starts the
 * like-state check and the share and danmaku count requests, and applies activity flags that hide
 * the head icon or the danmaku info. Like and cancel requests go through LikeAdapter, whose
 * listeners update mIsLiked and mNumber and then call updateState, with isRequesting allowing one
 * request at a time. Between onResume and onPause the frame listens on the event center, so other
 * components can trigger a like, attach an item-box view or refresh counts.
 */
package com.taobao.android.interactive.shortvideo.ui;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.alibaba.fastjson.JSON;
import com.taobao.android.interactive.R;
import com.taobao.android.interactive.adapter.old.TaoIctConfigAdapter;
import com.taobao.android.interactive.event.IEventObserver;
import com.taobao.android.interactive.event.TBLiveEventCenter;
import com.taobao.android.interactive.shortvideo.base.data.model.ShortVideoDetailInfo;
import com.taobao.android.interactive.shortvideo.base.domain.CaseGetBarrageCount;
import com.taobao.android.interactive.shortvideo.base.domain.CaseGetShareCount;
import com.taobao.android.interactive.shortvideo.base.temp.rxandroid.AndroidSchedulers;
import com.taobao.android.interactive.ui.fragment.DanmakuHistoryFragment;
import com.taobao.android.interactive.utils.TrackUtils;
import com.taobao.android.interactive_common.adapter.IctConfigAdapter;
import com.taobao.android.interactive_sdk.LikeAdapter;
import com.taobao.android.interactive_sdk.adapter.ILikeAdapter;
import com.taobao.android.interactive_sdk.utils.StringUtil;
import com.taobao.avplayer.utils.DWViewUtil;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONObject;

public class FavorFrame extends ShortVideoBaseFrame implements IEventObserver {
    private ImageView mFavorIcon;
    private ImageView mDanmakuIcon;
    private ImageView mShareIcon;
    private TextView mFavorNumber;
    private TextView mDanmakuNumber;
    private TextView mShareNumber;
    /**
     * Like count shown under the icon. It is set from the server by the state check, then adjusted
     * by one locally on each successful like or cancel rather than fetched again.
     */
    private long mNumber = 0;
    private boolean mIsLiked = false;

    private FrameLayout mItemBoxContainer;
    private DanmakuHistoryFragment mDanmakuHistoryFragment;


    private static final String FULL_SCREEN_SHORT_VIDEO_ORIGIN = "FullScreenShortVideo";
    /**
     * Namespace used by getFavorNameSpace when the detail info gives none or gives one that does
     * not parse as a long.
     */
    private static final long FULL_SCREEN_SHORT_VIDEO_NAMESPACE = 1312;


    /**
     * Handles the like-state query. The response data is keyed first by the favor id and then by
     * the namespace, both as decimal strings; for example, favor id 123 is read as
     * data["123"][String.valueOf(namespace)]. A missing key or a wrong type throws inside the try
     * and is only printed, so the icon and count keep their previous state.
     */
    private ILikeAdapter.ISocialBusinessListener mCheckStateListener = new ILikeAdapter.ISocialBusinessListener() {
        @Override
        public void onSuccess(MtopResponse response, Object object) {
            try {
                JSONObject data = response.getDataJsonObject();
                if (mDetailInfo != null) {
                    JSONObject info = data.getJSONObject(String.valueOf(getFavorId())).getJSONObject(String.valueOf(getFavorNameSpace()));
                    mIsLiked = info.getBoolean("link");
                    mNumber = info.getInt("count");
                    updateState();

                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(ILikeAdapter.ErrorType errorType, String s, String s1) {

        }
    };
    private ILikeAdapter.ISocialBusinessListener mLikeListener = new ILikeAdapter.ISocialBusinessListener() {
        @Override
        public void onSuccess(MtopResponse response, Object object) {
            // A successful like is tracked again here with no extras, separate from the click
            // tracking done in like().
            TrackUtils.trackBtnWithExtras("Dig", null, mDetailInfo, mActivityInfo);

            mIsLiked = true;
            mNumber++;
            // updateState also re-enables the container that the icon click disabled.
            updateState();
            isRequesting = false;
        }

        @Override
        public void onError(ILikeAdapter.ErrorType errorType, String s, String s1) {
            Toast.makeText(mContext, "点赞失败", Toast.LENGTH_SHORT).show();
            isRequesting = false;
        }
    };
    private ILikeAdapter.ISocialBusinessListener mCancelLikeListener = new ILikeAdapter.ISocialBusinessListener() {
        @Override
        public void onSuccess(MtopResponse response, Object object) {
            TrackUtils.trackBtnWithExtras("cancelDig", null, mDetailInfo, mActivityInfo);
            // isRequesting is cleared before the state update here, but after it in the like
            // listener; both run in the same callback, so the order has no visible effect.
            isRequesting = false;
            mIsLiked = false;
            mNumber--;
            updateState();

        }

        @Override
        public void onError(ILikeAdapter.ErrorType errorType, String s, String s1) {
            isRequesting = false;
            Toast.makeText(mContext, "取消点赞失败", Toast.LENGTH_SHORT).show();
        }
    };
    private View mWxItemBoxView;
    private FollowFrame mFollowFrame;
    private IctConfigAdapter mIctConfigAdapter= new TaoIctConfigAdapter();
    private AuthorInfoFrame mAuthorInfoFrame;
    private View mAccountContainer;

    /**
     * Reuses one fragment instance across taps; the isAdded check stops a second tap from adding
     * it while it is already shown. Requires mContext to be a FragmentActivity, since the cast
     * below throws otherwise.
     */
    private void performDanmakuHistoryAppear() {
        if (mDanmakuHistoryFragment == null) {
            mDanmakuHistoryFragment = new DanmakuHistoryFragment();
        }
        if (mDanmakuHistoryFragment.isAdded()) {
            return;
        }
        Bundle bundle = new Bundle();
        // The video id is passed as a string argument, while the detail and activity info objects
        // are handed over through setters.
        bundle.putString("video_id", mDetailInfo.videoId + "");
        mDanmakuHistoryFragment.setArguments(bundle);
        mDanmakuHistoryFragment.setDetailInfo(mDetailInfo);
        mDanmakuHistoryFragment.setActivityInfo(mActivityInfo);

        FragmentManager fragmentManager = ((FragmentActivity) mContext).getSupportFragmentManager();
        int containerId = R.id.danmaku_container_short_video_layout;
        mDanmakuHistoryFragment.appear(fragmentManager, containerId);
    }

    /**
     * Example: favorNamespace "" or null keeps the default; "42" gives 42; "abc" makes parseLong
     * throw and falls back to the default.
     */
    private long getFavorNameSpace() {
        long id = FULL_SCREEN_SHORT_VIDEO_NAMESPACE;
        if (!TextUtils.isEmpty(mDetailInfo.favorNamespace)) {
            try {
                id = Long.parseLong(mDetailInfo.favorNamespace);
            } catch (Throwable e) {
                e.toString();
                id = FULL_SCREEN_SHORT_VIDEO_NAMESPACE;
            }
        }
        return id;
    }

    /**
     * Chooses the like target: a parsable favorId wins, otherwise the video id is used, both when
     * favorId is empty and when it does not parse. Example: favorId "987" gives 987, favorId "x1"
     * gives videoId. Reads mDetailInfo without a null check, so callers must have bound data
     * first.
     */
    private long getFavorId() {
        long id;
        if (TextUtils.isEmpty(mDetailInfo.favorId)) {
            id = mDetailInfo.videoId;
        } else {
            try {
                id = Long.parseLong(mDetailInfo.favorId);
            } catch (Throwable e) {
                e.toString();
                id = mDetailInfo.videoId;
            }
        }
        return id;

    }

    public FavorFrame(Context context) {
        super(context);
    }


    /**
     * The three requests and the visibility check below read mDetailInfo and mActivityInfo, so
     * they run after the base bind. checkShareState and sendGetDanmakuCountRequest do not check
     * mDetailInfo for null.
     */
    public void onBindData(ShortVideoDetailInfo data) {
        super.onBindData(data);
        checkLikeState();
        checkShareState();
        sendGetDanmakuCountRequest();
        checkFavorVisible();
    }

    /**
     * Applies two activity flags, each active only when its value is exactly "1": mHideHeadIcon
     * hides and removes the author-info sub-frame, and mHideDanmakuInfo hides the danmaku icon and
     * count.
     */
    private void checkFavorVisible() {
        if(mActivityInfo!=null&&"1".equals(mActivityInfo.mHideHeadIcon)){
            if(mContainer!=null){
                mAuthorInfoFrame.hide();
            }
            if(mAuthorInfoFrame!=null){

                deleteComponent(mAuthorInfoFrame);
            }
        }

        if(mActivityInfo!=null&&"1".equals(mActivityInfo.mHideDanmakuInfo)){
            if(mDanmakuIcon!=null){
                mDanmakuIcon.setVisibility(View.GONE);
            }

            if(mDanmakuNumber!=null){
                mDanmakuNumber.setVisibility(View.GONE);
            }
        }


    }

    /**
     * Fetches the share count on a new thread and posts the result to the main thread, because the
     * callbacks set TextView text. On failure the count shows as zero rather than staying blank.
     */
    public void checkShareState() {

        CaseGetShareCount.RequestValue requestValue = new CaseGetShareCount.RequestValue();
        requestValue.targetId = String.valueOf(this.mDetailInfo.videoId);

        CaseGetShareCount useCase = new CaseGetShareCount();
        useCase.setRequestValues(requestValue);

        useCase.asFlowable()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CaseGetShareCount.ResponseValue>() {
                    @Override
                    public void accept(CaseGetShareCount.ResponseValue responseValue) throws Exception {
                        mShareNumber.setText(getDisplayText(responseValue.count));

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        mShareNumber.setText(getDisplayText(0));
                    }
                });
    }

    /**
     * Reads a remote switch with default "false"; only the exact string "true" turns on the
     * downgraded danmaku path, so any other value keeps the history panel.
     */
    private boolean downgradeDanmakuListOrNot(){
        return "true".equals(mIctConfigAdapter.getConfig("hiv_android","downgradeDanmakuList","false"));
    }
    @Override
    public void onCreateView(ViewStub viewStub) {

        // With a null stub nothing is inflated and every view field stays null, so the click
        // handlers and updateState must not run in that case.
        if (viewStub != null) {

            viewStub.setLayoutResource(R.layout.ict_fullscreen_favor_frame);
            mContainer = viewStub.inflate();
            mItemBoxContainer = mContainer.findViewById(R.id.treasure_box_container);
            mAccountContainer = mContainer.findViewById(R.id.right_top_account);

            mDanmakuIcon = mContainer.findViewById(R.id.short_video_danmaku_icon);
            mDanmakuNumber = mContainer.findViewById(R.id.short_video_danmaku_number);
            mShareIcon = mContainer.findViewById(R.id.short_video_share_icon);
            mFavorIcon = mContainer.findViewById(R.id.short_video_favor_icon);
            mFavorNumber = mContainer.findViewById(R.id.short_video_favor_number);
            mShareNumber = mContainer.findViewById(R.id.short_video_share_number);

            // The container is disabled before the request starts and enabled again by updateState
            // once a like or cancel succeeds.
            mFavorIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mContainer.setEnabled(false);
                    mContainer.setClickable(false);
                    // The tap toggles against the last known state: liked sends a cancel, not
                    // liked sends a like marked as a tap (type=1 in tracking).
                    if (mIsLiked) {
                        unlike();
                    } else {
                        like(false);
                    }
                }
            });
            mDanmakuIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When the switch is on, the danmaku list is not opened here; an event is
                    // posted for another frame to show the barrage view instead.
                    if(downgradeDanmakuListOrNot()){
                        TBLiveEventCenter.getInstance().postEvent(mContext,"com.taobao.android.interactive.shortvideo.showBarrageFrameChild",null);
                    }else {
                        performDanmakuHistoryAppear();
                        TrackUtils.trackBtnWithExtras("Barrageclick", new ArrayList<String>(), mDetailInfo, mActivityInfo);
                    }
                }
            });

            mShareIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Orientation value 0 is the one for which the author info and item box are
                    // hidden in onScreenChanged; before sharing, the activity is asked to go
                    // portrait.
                    if (mOrientation == 0) {
                        ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                    TBLiveEventCenter.getInstance().postEvent(mContext, "com.taobao.android.interactive.shortvideo.share");
                    // Posts a second event to shrink the goods list, so the share panel is not
                    // covered.
                    TBLiveEventCenter.getInstance().postEvent(mContext, "com.shrink.goods.list.frame");
                }
            });
            // Both sub-frames are inflated into stubs inside this frame's layout and registered
            // through addComponent; checkFavorVisible later removes the author frame again when
            // the head icon is hidden.
            mAuthorInfoFrame =new AuthorInfoFrame(mContext,true);
            mAuthorInfoFrame.onCreateView((ViewStub) mContainer.findViewById(R.id.top_left_view));
            addComponent(mAuthorInfoFrame);

            mFollowFrame = new FollowFrame(mContext,true);
            mFollowFrame.onCreateView((ViewStub) mContainer.findViewById(R.id.follow_component_stub));
            addComponent(mFollowFrame);
        }
    }

    /**
     * Reports false when the follow sub-frame was never created, which is the case if onCreateView
     * got a null stub.
     */
    public boolean isOpFollow(){
        if(mFollowFrame!=null){
            return mFollowFrame.isOpFollow();
        }

        return  false;
    }
    private String getDisplayText(long count) {
        return StringUtil.formatCount(count);
    }

    /**
     * Skips the request when the video has no barrage id, leaving the danmaku count text as the
     * layout set it. Like the share request, it runs on a new thread and updates the text on the
     * main thread, with zero shown on failure.
     */
    private void sendGetDanmakuCountRequest() {
        if (TextUtils.isEmpty(mDetailInfo.barrageId)) {
            return;
        }
        CaseGetBarrageCount.RequestValue requestValue = new CaseGetBarrageCount.RequestValue();
        requestValue.targetId = String.valueOf(this.mDetailInfo.barrageId);

        CaseGetBarrageCount useCase = new CaseGetBarrageCount();
        useCase.setRequestValues(requestValue);

        useCase.asFlowable()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CaseGetBarrageCount.ResponseValue>() {
                    @Override
                    public void accept(CaseGetBarrageCount.ResponseValue responseValue) throws Exception {
                        mDanmakuNumber.setText(getDisplayText(responseValue.count));

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        mDanmakuNumber.setText(getDisplayText(0));
                    }
                });
    }

    /**
     * Single place that syncs the like UI from mIsLiked and mNumber; it also re-enables the
     * container, so it must run on the main thread after a click has disabled it.
     */
    private void updateState() {
        mContainer.setEnabled(true);
        mContainer.setClickable(true);
        mFavorNumber.setText(getDisplayText(mNumber));
        if (mIsLiked) {
            mFavorIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ict_fullscreen_like_icon));
        } else {
            mFavorIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ict_fullscreen_unlike_icon));
        }
    }

    /**
     * Only checks the like state when detail info is bound; the answer arrives in
     * mCheckStateListener.
     */
    public void checkLikeState() {
        if (mDetailInfo == null) {
            return;
        }

        LikeAdapter.INSTANCE.checkLikeState(getFavorId(), getFavorNameSpace(), mCheckStateListener);
    }

    /**
     * 执行点赞动画
     */
    private void playLikeAnim() {
        // Scales the icon from 1 up to 1.6 and back on both axes at once over 500 ms; it also
        // plays from the likevideo event when the video is already liked.
        if (this.mFavorIcon == null) {
            return;
        }
        ObjectAnimator anim1 =
                ObjectAnimator.ofFloat(this.mFavorIcon, "scaleX", 1f, 1.6f, 1f);
        ObjectAnimator anim2 =
                ObjectAnimator.ofFloat(this.mFavorIcon, "scaleY", 1f, 1.6f, 1f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(500);
        animatorSet.playTogether(anim1, anim2);
        animatorSet.start();
    }

    /**
     * Mirror of the like animation, shrinking to 0.6 and back over 500 ms.
     */
    private void playUnLikeBtn() {
        if (this.mFavorIcon == null) {
            return;
        }
        ObjectAnimator anim1 =
                ObjectAnimator.ofFloat(this.mFavorIcon, "scaleX", 1f, 0.6f, 1f);
        ObjectAnimator anim2 =
                ObjectAnimator.ofFloat(this.mFavorIcon, "scaleY", 1f, 0.6f, 1f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(500);
        animatorSet.playTogether(anim1, anim2);
        animatorSet.start();
    }

    /**
     * Allows only one like or cancel request at a time. It is set before the request and cleared
     * by the listeners, or by like() and unlike() when no request is sent.
     */
    private boolean isRequesting = false;

    /**
     * isFirstClick is true when the like comes from the likevideo event and false for an icon tap,
     * which is tracked as type=0 or type=1. isOpLike is set before the guard, so an ignored repeat
     * still counts as an operation. The animation and click tracking happen before the request,
     * whatever its result.
     */
    public synchronized void like(boolean isFirstClick) {
        isOpLike=true;
        if (isRequesting) {
            return;
        }
        isRequesting = true;
        playLikeAnim();

        ArrayList<String> list = new ArrayList<>();
        list.add("type=" + (isFirstClick ? "0" : "1"));
        TrackUtils.trackBtnWithExtras("Dig", list, mDetailInfo, mActivityInfo);
        try {

            if (mDetailInfo != null) {

                // The extra parameters are serialized to JSON and joined after a fixed prefix and
                // page name with "|" separators, forming the origin string sent with the like.
                Map<String, String> value = new HashMap<>();
                value.put("contentId", String.valueOf(this.mDetailInfo.contentId));
                value.put("videoId", String.valueOf(this.mDetailInfo.videoId));
                value.put("page", "Page_videointeract");
                value.put("product_type", "videointeract");
                LikeAdapter.INSTANCE.like(getFavorNameSpace(), getFavorId(),
                        "tbduanshipin|Page_videointeract|" + JSON.toJSONString(value), mLikeListener);
            } else {
                // Without detail info no request is sent, so the flag is cleared here; otherwise
                // only the listener clears it.
                Toast.makeText(mContext, "点赞失败", Toast.LENGTH_SHORT).show();
                isRequesting = false;
            }

        } catch (Exception e) {
            e.printStackTrace();
            isRequesting = false;
        }

    }

    /**
     * Same guard and flag handling as like(), but without a failure toast when detail info is
     * missing; the listener resets the flag on both success and error.
     */
    public synchronized void unlike() {
        isOpLike=true;
        if (isRequesting) {
            return;
        }
        isRequesting = true;
        playUnLikeBtn();
        try {

            if (mDetailInfo != null) {
                LikeAdapter.INSTANCE.cancelLike(getFavorNameSpace(), getFavorId(), mCancelLikeListener);
            } else {
                isRequesting = false;
            }

        } catch (Exception e) {
            e.printStackTrace();
            isRequesting = false;
        }

    }

    /**
     * Set by like() and unlike() and never reset in this class, so it reports whether a like or
     * cancel has been attempted at any point.
     */
    boolean isOpLike=false;
    public boolean isOpLike(){
        return isOpLike;
    }
    /**
     * Unregisters again in case onPause did not run, then drops the listeners. A response arriving
     * later still calls whichever listener was passed with its request.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        TBLiveEventCenter.getInstance().unregisterObserver(mContext, this);
        mContainer.setOnClickListener(null);
        mCheckStateListener = null;
        mLikeListener = null;
        mCancelLikeListener = null;
    }

    @Override
    public void onEvent(String event, Object data) {
        // An external like request only likes when not already liked; otherwise it just replays
        // the animation, so it never cancels a like.
        if ("com.taobao.android.interactive.shortvideo.likevideo".equals(event)) {
            if (!mIsLiked) {
                like(true);
            } else {
                playLikeAnim();
            }
        } else if ("com.add.item.box".equals(event)) {
            // Ignores the event unless the payload is a View.
            if (data == null || !(data instanceof View)) {
                return;
            }
            View view = (View)data;
            mWxItemBoxView = view;
            if (mItemBoxContainer != null) {
                // A View can have only one parent, so it is detached from any previous parent
                // before being added here; addView would throw otherwise.
                if (view.getParent() != null) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }

                mItemBoxContainer.setVisibility(View.VISIBLE);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                // Shifts the box 20 dp to the left; dip2px converts this to pixels for the current
                // screen density.
                mItemBoxContainer.setTranslationX(DWViewUtil.dip2px(mContext, -20));
                mItemBoxContainer.addView(view, params);
            }


        } else if ("com.add.barrage.num".equals(event)) {
            // Re-fetches the count from the server instead of adding one locally, so the shown
            // number matches the server.
            sendGetDanmakuCountRequest();
        } else if ("com.update.share.count".equals(event)) {
            checkShareState();
        }

    }

    @Override
    public String[] observeEvents() {
        // Must list every event handled in onEvent; an event missing here is not delivered.
        return new String[]{"com.taobao.android.interactive.shortvideo.likevideo", "com.add.item.box",
                "com.add.barrage.num", "com.update.share.count"};
    }

    public void addFollow(String id,String sourceId){
        if(mFollowFrame!=null){
            mFollowFrame.addFollow(id,sourceId);
        }
    }
    /**
     * Stores the orientation for the share handler. Orientation 0 hides the account container,
     * author info and item box; any other value shows them. When the activity hides the head icon,
     * the account container and author info are left untouched in both cases.
     */
    public void onScreenChanged(int orientation) {
        this.mOrientation = orientation;

        if (orientation == 0) {
            if(mActivityInfo==null||!"1".equals(mActivityInfo.mHideHeadIcon)){
                if(mAccountContainer!=null){
                    mAccountContainer.setVisibility(View.GONE);
                }
                if(mAuthorInfoFrame!=null){
                    mAuthorInfoFrame.hide();
                }
            }
            if (mItemBoxContainer != null) {
                mItemBoxContainer.setVisibility(View.GONE);
            }
        } else {
            if(mActivityInfo==null||!"1".equals(mActivityInfo.mHideHeadIcon)){
                if(mAccountContainer!=null){
                    mAccountContainer.setVisibility(View.VISIBLE);
                }
                if(mAuthorInfoFrame!=null){
                    mAuthorInfoFrame.show();
                }
            }
            if (mItemBoxContainer != null) {
                mItemBoxContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(mAuthorInfoFrame!=null){
            mAuthorInfoFrame.onResume();
        }
        // Events are received only between onResume and onPause, so a like event sent while paused
        // is dropped.
        TBLiveEventCenter.getInstance().registerObserver(mContext,this);
    }

    @Override
    public void onPause() {
        super.onPause();
        if(mAuthorInfoFrame!=null){
            mAuthorInfoFrame.onPause();
        }
        // Matches the registration in onResume, so a paused frame does not react to likes or count
        // refreshes.
        TBLiveEventCenter.getInstance().unregisterObserver(mContext,this);
    }
}
