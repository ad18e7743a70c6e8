/*
 * Shows the video author's avatar, nickname and live-broadcast badge over a full-screen short
 * video, and opens either the author's live room or profile when the avatar is tapped.
 * onCreateView inflates the layout from a stub and wires the views, then onBindData fills them
 * from the bound detail info. It hides the frame when account info is flagged hidden or data is
 * missing. Between onResume and onPause the frame observes a broadcasting-animation event, which
 * starts an endless avatar pulse and, for a broadcasting author, shows the live badge with a pink
 * border and its animation. onDestroy drops the click listener and cancels the pulse.
 */
package com.taobao.android.interactive.shortvideo.ui;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.android.interactive.R;
import com.taobao.android.interactive.event.IEventObserver;
import com.taobao.android.interactive.event.TBLiveEventCenter;
import com.taobao.android.interactive.shortvideo.base.data.model.ShortVideoDetailInfo;
import com.taobao.android.interactive.utils.NavUtils;
import com.taobao.android.interactive.utils.TrackUtils;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.util.ArrayList;

public class AuthorInfoFrame extends ShortVideoBaseFrame implements IEventObserver {

    /**
     * When true the nickname stays hidden and the avatar container keeps its layout alignment;
     * otherwise the container is pinned to the parent's left.
     */
    private boolean mRightMode;
    TUrlImageView mAvatar;
    LinearLayout mLiveStatus;
    /**
     * Created lazily on the first onCreateView; its view is placed inside mLiveStatus and starts
     * hidden until the broadcasting event arrives.
     */
    private LiveStatusViewController mLiveStatusController;
    private String AVATAR_BORDER_COLOR = "#FC2561";
    private RelativeLayout mAvatarContainer;
    TextView mNickName;
    /**
     * The currently looping pulse, kept so a later event or onDestroy can cancel it; null when
     * none is running.
     */
    private AnimatorSet mAvatarAnimSet;

    public AuthorInfoFrame(Context context) {
        super(context);
    }

    public AuthorInfoFrame(Context context, boolean isRightMode) {
        super(context);
        mRightMode = isRightMode;
    }

    @Override
    public void onCreateView(ViewStub stub) {
        // With a null stub, mContainer and every view field stay unset, and onBindData then just
        // hides the frame.
        if (stub != null) {
            stub.setLayoutResource(R.layout.ict_fullscreen_author_layout);
            mContainer = stub.inflate();

            if (mContainer != null) {
                mAvatar = mContainer.findViewById(R.id.author_avatar);
                // Image shown when loading the avatar URL fails.
                mAvatar.setErrorImageResId(R.drawable.uik_avatar_normal);
                mLiveStatus = mContainer.findViewById(R.id.author_live_icon);
                mNickName = mContainer.findViewById(R.id.nick_name);
                mAvatarContainer = mContainer.findViewById(R.id.author_avatar_container);
                if (mLiveStatusController == null) {
                    mLiveStatusController = new LiveStatusViewController(mContext);
                }

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                mLiveStatus.addView(mLiveStatusController.getView(), layoutParams);
                mLiveStatusController.showOrHide(false);
                mAvatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Taps are ignored until detail info with a producer has been bound.
                        if (mDetailInfo == null || mDetailInfo.videoProducer == null) {
                            return;
                        }
                        ArrayList<String> extras = new ArrayList<>();
                        // The live room is chosen only when the producer is broadcasting and has a
                        // non-empty liveUrl; otherwise the profile url opens. The go=1 or go=2
                        // extra records which target the click tracking saw.
                        if (mDetailInfo.videoProducer.broadcasting && !TextUtils.isEmpty(mDetailInfo.videoProducer.liveUrl)) {
                            extras.add("go=1");
                            NavUtils.nav(mContext, mDetailInfo.videoProducer.liveUrl);
                        } else {
                            extras.add("go=2");
                            NavUtils.nav(mContext, mDetailInfo.videoProducer.url);
                        }
                        TrackUtils.trackBtnWithExtras("head", extras, mDetailInfo, mActivityInfo);
                    }
                });
            }

            // In right mode the nickname is removed from layout; in every other case the avatar
            // container is aligned left, which requires its params to be RelativeLayout params.
            if (mRightMode && mNickName != null) {
                mNickName.setVisibility(View.GONE);
            } else {
                ((RelativeLayout.LayoutParams) mAvatarContainer.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mAvatar != null) {
            mAvatar.setOnClickListener(null);
        }
        // The pulse repeats without end, so it is cancelled explicitly before the reference is
        // dropped.
        if (mAvatarAnimSet != null) {
            mAvatarAnimSet.cancel();
            mAvatarAnimSet = null;
        }
    }

    /**
     * Badge visibility follows broadcasting, while the pink border needs both flags; resource 0
     * clears the background.
     */
    private void setBroadcastingUI(boolean broadcasting, boolean showPinkBorder) {
        mLiveStatus.setVisibility(broadcasting ? View.VISIBLE : View.GONE);
        if (broadcasting && showPinkBorder) {
            mAvatarContainer.setBackgroundResource(R.drawable.ict_pink_border);
        } else {
            mAvatarContainer.setBackgroundResource(0);
        }
    }

    @Override
    public void onBindData(ShortVideoDetailInfo detailInfo) {
        super.onBindData(detailInfo);
        // The hidden-account flag wins over any data, so nothing is bound at all.
        if (mActivityInfo != null && mActivityInfo.mHideAccountInfo) {
            hide();
            return;
        }
        // A null mContainer means the layout was never inflated and the view fields would be null.
        if (mDetailInfo == null || mDetailInfo.videoProducer == null || mContainer == null) {
            hide();
        } else {
            mAvatar.asyncSetImageUrl(mDetailInfo.videoProducer.headImg);
            // Passing false means a broadcasting author gets the badge on bind, but the pink
            // border waits for the broadcasting event.
            setBroadcastingUI(mDetailInfo.videoProducer.broadcasting, false);
            // The nickname shows only in left mode with a non-empty nick.
            if (!TextUtils.isEmpty(mDetailInfo.videoProducer.userNick) && !mRightMode) {
                mNickName.setVisibility(View.VISIBLE);
                mNickName.setText(mDetailInfo.videoProducer.userNick);
            } else {
                mNickName.setVisibility(View.GONE);
            }
        }
    }

    private void startLiveAnimation() {
    }

    private void playAvatarAnim() {
        // Each cycle scales the avatar from full size down to 0.8 and back, e.g. a 100 px avatar
        // dips to 80 px at mid-cycle.
        ObjectAnimator animX = ObjectAnimator.ofFloat(mAvatar, "scaleX", 1.0f, 0.8f, 1.0f);
        ObjectAnimator animY = ObjectAnimator.ofFloat(mAvatar, "scaleY", 1.0f, 0.8f, 1.0f);

        AnimatorSet animSetXY = new AnimatorSet();
        //表示循环次数，INFINITE表示无限次循环
        animX.setRepeatCount(ObjectAnimator.INFINITE);
        animY.setRepeatCount(ObjectAnimator.INFINITE);
        // Duration set on the AnimatorSet applies to each child, so each pulse cycle takes 800 ms
        // and repeats indefinitely. Every event replaces the previous set.
        animSetXY.setDuration(800);
        animSetXY.playTogether(animX, animY);
        if (mAvatarAnimSet != null) {
            mAvatarAnimSet.cancel();
        }
        mAvatarAnimSet = animSetXY;
        animSetXY.start();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The observer exists only between resume and pause, so events posted while paused are
        // missed.
        TBLiveEventCenter.getInstance().registerObserver(mContext, this);
    }

    @Override
    public void onPause() {
        super.onPause();
        TBLiveEventCenter.getInstance().unregisterObserver(mContext, this);
    }

    @Override
    public void onEvent(String event, Object object) {

        if ("com.play.broadcasting.anim".equals(event)) {

            if (mAvatar != null) {
                playAvatarAnim();
            }
            // The pulse plays for any author, but the badge, border and living animation are shown
            // only when the bound producer is broadcasting.
            if (mLiveStatus != null && mLiveStatusController != null &&
                    mDetailInfo != null && mDetailInfo.videoProducer != null &&
                    mDetailInfo.videoProducer.broadcasting) {
                mLiveStatusController.showOrHide(true);
                setBroadcastingUI(true, true);
                mLiveStatusController.playLivingAnim();
            }
        }
    }

    @Override
    public String[] observeEvents() {
        // The single event name that onEvent handles.
        return new String[]{"com.play.broadcasting.anim"};
    }
}
