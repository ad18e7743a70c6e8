/*
 * Shows a product slice card that slides in, counts elapsed time, then collapses into the player
 * area. Items reach updateView in two ways: a one-shot detail fetch handled in onSuccess, which
 * resumes the timer from the server clock, and pushed 1031 messages, which restart the timer at
 * zero. After updateView fills the card, the animations run in a chain through listener callbacks:
 * slide in, a 5 second hold on the handler, shrink and spin, fly to the player, then hide and
 * reset. The WeakHandler drives the one-second ticks and the delayed collapse, and onDestroy
 * clears and nulls it.
 */
package com.taobao.taolive.room.ui.slice;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.gardelix.adapter.GardeLixAdapters;
import com.taobao.gardelix.aliliveframework.event.TBLiveEventCenter;
import com.taobao.gardelix.aliliveframework.frame.BaseFrame;
import com.taobao.etao.R;
import com.taobao.taolive.room.business.mess.LiveDetailMessInfo;
import com.taobao.taolive.room.business.mess.LiveDetailMessinfoResponse;
import com.taobao.taolive.room.ui.slice.sliceshowcase.TaoliveRoomSliceShowcaseFrame;
import com.taobao.taolive.room.utils.StringUtil;
import com.taobao.taolive.sdk.adapter.TLiveAdapter;
import com.taobao.taolive.sdk.adapter.network.INetworkListener;
import com.taobao.taolive.sdk.adapter.network.NetBaseOutDo;
import com.taobao.taolive.sdk.adapter.network.NetResponse;
import com.taobao.taolive.sdk.core.TBLiveVideoEngine;
import com.taobao.taolive.sdk.model.IHandler;
import com.taobao.taolive.sdk.model.TBMessageProvider;
import com.taobao.taolive.sdk.model.WeakHandler;
import com.taobao.taolive.sdk.model.common.AuctionSliceItem;
import com.taobao.taolive.sdk.model.message.MessageTypeFilter;

public class LiveSliceFrame extends BaseFrame implements INetworkListener, IHandler, TBMessageProvider.IMessageListener {
    /**
     * The three durations are in milliseconds: START is for the slide-in, MIDDLE for the
     * shrink-and-spin step and END for the fly-to-player step.
     */
    private static final int END_DURATION = 500;
    private static final int MIDDLE_DURATION = 500;
    private static final int MSG_UPDATE_TIME = 1;
    private static final int START_DURATION = 800;
    private static final String TAG = "LiveSliceFrame";
    private View mMike;
    /**
     * Ticks the elapsed-time counter and delays the collapse. onDestroy clears its queue and sets
     * it to null, which is why the animation callbacks check it first.
     */
    public WeakHandler mHandler = new WeakHandler(this);
    /**
     * Elapsed milliseconds shown in mTime. updateView sets the start value, and each
     * MSG_UPDATE_TIME tick adds 1000.
     */
    private long mMilliSec;
    public View mTopView;
    private TextView mTime;
    private TextView mTitle;
    public TaoliveRoomSliceShowcaseFrame mShowCaseFrame;

    public LiveSliceFrame(Context context) {
        super(context);
    }

    @Override
    public void onCreateView(ViewStub viewstub) {
        // When no stub is given, nothing is inflated, fetched or registered, so the view fields
        // stay null.
        if (viewstub != null) {
            viewstub.setLayoutResource(R.layout.y5);
            mContainer = viewstub.inflate();
            initView();
            // Starts the fetch whose result arrives in onSuccess, while pushed items come through
            // the listener registered next. Either path ends in updateView.
            LiveDetailMessInfo.getInstance().getMessInfo(this);
            // Only slice messages (type 1031) are of interest here
            TBLiveVideoEngine.getInstance().registerMessageListener(this, new MessageTypeFilter() {
                @Override
                public boolean filter(int i) {
                    return i == 1031;
                }
            });
            // Stays hidden until updateView gets an item with at least one product.
            mContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the fetch and the listener registration made in onCreateView before the handler
        // is cleared.
        LiveDetailMessInfo.getInstance().cancel(this);
        TBLiveVideoEngine.getInstance().unRegisterMessageListener(this);
        if (null != mHandler) {
            // Passing null removes every pending tick and the delayed collapse Runnable.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    private void initView() {
        mTopView = mContainer.findViewById(R.id.bpl);
        mMike = mContainer.findViewById(R.id.bph);
        mTitle = (TextView) mContainer.findViewById(R.id.bpk);
        mTime = (TextView) mContainer.findViewById(R.id.bpj);
        // The showcase child frame is inflated into its own stub inside this container and added
        // as a component. It is filled by showProduct and cleared by reset at the end of the
        // animation chain.
        mShowCaseFrame = new TaoliveRoomSliceShowcaseFrame(mContext, true);
        mShowCaseFrame.onCreateView((ViewStub) mContainer.findViewById(R.id.bpg));
        addComponent(mShowCaseFrame);
    }

    private void updateView(AuctionSliceItem item, boolean fromPush) {
        // Items with a null or empty product list are ignored, leaving the current display and
        // timer untouched.
        if (item != null && item.liveItemDOList != null && item.liveItemDOList.size() > 0) {
            if (fromPush) {
                // A pushed item restarts the counter from zero.
                mMilliSec = 0;
                mTitle.setText(mContext.getString(R.string.ag6));
            } else {
                // A fetched item resumes from its server-side start. For example, a server time of
                // 1,000,000 and a startTime of 940,000 give 60,000 ms, and the first tick a second
                // later shows 61,000.
                mMilliSec = GardeLixAdapters.getTimestampSynchronizer().getServerTime() - item.startTime;
                mTitle.setText(mContext.getString(R.string.ag5));
            }
            mTime.setText(StringUtil.parseTime(mMilliSec));
            // Removing first keeps a single tick loop running when a second item arrives while one
            // is already counting.
            mHandler.removeMessages(MSG_UPDATE_TIME);
            mHandler.sendEmptyMessageDelayed(MSG_UPDATE_TIME, 1000);
            mShowCaseFrame.showProduct(item);
            mContainer.setVisibility(View.VISIBLE);
            mTopView.setVisibility(View.VISIBLE);
            startAnimation();
        }
    }

    private void startAnimation() {
        // Y goes from -1.0 to 0.0 of the container's own height, so a 200 px tall card slides down
        // from 200 px above its place. fillAfter keeps it at the end position.
        TranslateAnimation startAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        startAnimation.setDuration(START_DURATION);
        startAnimation.setFillAfter(true);
        startAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        startAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Posts an event named for hiding the close button while the card is shown. The
                // matching show event is posted when the chain ends.
                TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.hide_btn_close");
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                TLiveAdapter.getInstance().getTLogAdapter().logi("TBLive", "onAnimationEnd------");
                if (null != mHandler) {
                    // Holds the card for 5 seconds after it lands, then starts the collapse. No
                    // collapse is scheduled once onDestroy has nulled the handler.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startCombineAnimation();
                        }
                    }, 5000);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                TLiveAdapter.getInstance().getTLogAdapter().logi("TBLive", "onAnimationRepeat------");
            }
        });
        mContainer.clearAnimation();
        mContainer.startAnimation(startAnimation);
    }

    public void startCombineAnimation() {
        // Shrinks the top view to nothing around its bottom centre (pivot 0.5, 1.0). Over the same
        // 500 ms, the mike spins one full turn around its own centre.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 1.0f);
        scaleAnimation.setDuration(MIDDLE_DURATION);
        scaleAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        mTopView.clearAnimation();
        mTopView.startAnimation(scaleAnimation);

        RotateAnimation rotateAnimation = new RotateAnimation(
                0f,
                360f,
                Animation.RELATIVE_TO_SELF,
                0.5f,
                Animation.RELATIVE_TO_SELF,
                0.5f);
        rotateAnimation.setDuration(MIDDLE_DURATION);
        scaleAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        rotateAnimation.setFillAfter(true);
        mMike.clearAnimation();
        mMike.startAnimation(rotateAnimation);

        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The scale has no fillAfter, so the top view is hidden for real here before the
                // fly-out step starts.
                mTopView.setVisibility(View.GONE);
                startEndAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    public void startEndAnimation() {
        int[] micLocation = new int[2];
        int[] btnLocation = new int[2];
        mMike.getLocationInWindow(micLocation);
        View playerLayout = null;
        if (mContext instanceof Activity) {
            playerLayout = ((Activity) mContext).findViewById(R.id.bnf);
        }
        if (playerLayout != null) {
            playerLayout.getLocationInWindow(btnLocation);
        }
        // Offset from the mike to the player layout in window pixels. A mike at (100, 400) and a
        // player at (20, 80) give (-80, -320). If the player view is not found, btnLocation stays
        // (0, 0) and the card moves toward the window origin.
        float micToLeft = btnLocation[0] - micLocation[0];
        float micToTop = btnLocation[1] - micLocation[1];

        TranslateAnimation translateAnimation = new TranslateAnimation(0, micToLeft, 0, micToTop);
        translateAnimation.setDuration(END_DURATION);
        translateAnimation.setInterpolator(new AccelerateDecelerateInterpolator());

        // The mike shrinks about its own centre while the whole container travels, so it appears
        // to fly into the player.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(END_DURATION);
        scaleAnimation.setInterpolator(new AccelerateDecelerateInterpolator());

        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Stops the time counter, hides and resets the card, and brings the close button
                // back, returning the frame to its state before updateView.
                if (null != mHandler) {
                    mHandler.removeMessages(MSG_UPDATE_TIME);
                }
                mContainer.setVisibility(View.GONE);
                mShowCaseFrame.reset();
                TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.show_btn_close");
            }


            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        mContainer.clearAnimation();
        mContainer.startAnimation(translateAnimation);

        mMike.clearAnimation();
        mMike.startAnimation(scaleAnimation);
    }

    @Override
    public void onMessageReceived(int action, Object data) {
        // Null payloads are dropped, and the cast expects every 1031 payload to be an
        // AuctionSliceItem.
        if (action == 1031 && null != data) {
            updateView((AuctionSliceItem) data, true);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_UPDATE_TIME:
                // Each tick adds one second and queues the next, so the loop runs until
                // removeMessages in updateView or in the end animation, or onDestroy, clears it.
                // If mTime was never bound, the tick is dropped and nothing is rescheduled.
                if (null != mTime) {
                    mMilliSec += 1000;
                    mTime.setText(StringUtil.parseTime(mMilliSec));
                    mHandler.sendEmptyMessageDelayed(MSG_UPDATE_TIME, 1000);
                }
                break;
        }
    }

    @Override
    public void onSuccess(int id, NetResponse response, NetBaseOutDo data, Object refer) {
        // Only a detail response is handled, and its itemSubVideo goes through the timed, non-push
        // path of updateView.
        if (data instanceof LiveDetailMessinfoResponse) {
            LiveDetailMessinfoResponse liveDetailResponse = (LiveDetailMessinfoResponse) data;
            updateView(liveDetailResponse.getData().itemSubVideo, false);
        }
    }

    @Override
    public void onError(int id, NetResponse response, Object refer) {
    }

    @Override
    public void onSystemError(int id, NetResponse response, Object refer) {

    }
}
