/*
 * Shows a brand banner made of a background image and a logo, which starts hidden and becomes
 * visible only after the mess-info request succeeds with a head banner. It listens for two live
 * message types: 1023 carries a notice text and starts a two-stage 3D flip from the brand side to
 * the notice side, and 1039 replaces the banner images. Once the flip finishes, a delayed handler
 * message flips the banner back after five seconds. onCreateView must run before any callback,
 * because it inflates the views, starts the request and registers the listener that onDestroy
 * cancels and unregisters.
 */
package com.taobao.taolive.room.ui.brandlive;

import android.content.Context;
import android.os.Message;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.gardelix.adapter.uikit.AliUrlImageView;
import com.taobao.gardelix.aliliveframework.frame.BaseFrame;
import com.taobao.etao.R;
import com.taobao.taolive.room.business.mess.LiveDetailMessInfo;
import com.taobao.taolive.room.business.mess.LiveDetailMessinfoResponse;
import com.taobao.taolive.room.business.mess.LiveDetailMessinfoResponseData;
import com.taobao.taolive.room.utils.JsonUtils;
import com.taobao.taolive.room.utils.TrackUtils;
import com.taobao.taolive.sdk.adapter.network.INetworkListener;
import com.taobao.taolive.sdk.adapter.network.NetBaseOutDo;
import com.taobao.taolive.sdk.adapter.network.NetResponse;
import com.taobao.taolive.sdk.core.TBLiveVideoEngine;
import com.taobao.taolive.sdk.model.IHandler;
import com.taobao.taolive.sdk.model.TBMessageProvider;
import com.taobao.taolive.sdk.model.WeakHandler;
import com.taobao.taolive.sdk.model.message.MessageTypeFilter;
import com.taobao.taolive.sdk.model.message.TBTVProgramMessage;
import com.taobao.taolive.sdk.model.message.TLiveMsg;

import java.util.HashMap;

/**
 * 品牌LOGO
 */
public class BrandLogoFrame extends BaseFrame implements INetworkListener, IHandler {

    /**
     * Banner kinds sent as the "type" argument of show tracking; TYPE_NOTICE is also stored as
     * mLabel's tag so that rotate can report it.
     */
    private static final int TYPE_NORMAL = 1;
    private static final int TYPE_NOTICE = 2;
    private static final int TYPE_PRELIVE = 3;

    /**
     * Message codes read by handleMessage; MSG_REVERT is posted once a flip to the notice side
     * completes.
     */
    private static final int MSG_ROTATE = 1000;
    private static final int MSG_REVERT = 1001;

    /**
     * Depth and per-half duration given to every Rotate3dAnimation, so a full flip takes two
     * halves of 300 ms, which is 600 ms.
     */
    public int mDepthZ = 400;
    public int mDuration = 300;

    /**
     * Rotation pivot in container pixels, filled in lazily by rotate; both values at 0 mean it has
     * not been measured yet.
     */
    public int mCenterX;
    public int mCenterY;

    public AliUrlImageView mBackgroundImage;
    public AliUrlImageView mLogo;

    public View mBrandInfo;
    public View mNoticeInfo;
    public TextView mLabel;
    public TextView mNotice;

    /**
     * Delivers the delayed MSG_REVERT back to handleMessage on this frame.
     */
    public WeakHandler mHandler;

    public BrandLogoFrame(Context context, boolean landScape) {
        super(context, landScape);
        mHandler = new WeakHandler(this);
    }

    public void onCreateView(ViewStub viewStub) {
        if (null != viewStub) {
            viewStub.setLayoutResource(R.layout.xl);
            mContainer = viewStub.inflate();
            // The container stays hidden until onSuccess gets a head banner, and the notice side
            // starts hidden so the brand side shows first.
            mContainer.setVisibility(View.GONE);
            mBackgroundImage = mContainer.findViewById(R.id.bpw);
            mLogo = mContainer.findViewById(R.id.bpz);

            mBrandInfo = mContainer.findViewById(R.id.bpx);
            mNoticeInfo = mContainer.findViewById(R.id.bq1);
            mLabel = mContainer.findViewById(R.id.bpy);
            mNotice = mContainer.findViewById(R.id.bq0);
            mNoticeInfo.setVisibility(View.GONE);

            // The request result comes back through this frame's onSuccess, onError or
            // onSystemError, and the filter passes only types 1023 and 1039 to mMessageListener.
            LiveDetailMessInfo.getInstance().getMessInfo(this);
            TBLiveVideoEngine.getInstance().registerMessageListener(mMessageListener,
                                                                    new MessageTypeFilter() {
                                                                        @Override
                                                                        public boolean filter(int msgType) {
                                                                            return msgType == 1023 || msgType == 1039;
                                                                        }
                                                                    });
        }
    }

    private TBMessageProvider.IMessageListener mMessageListener = new TBMessageProvider.IMessageListener() {
        @Override
        public void onMessageReceived(int type, Object msg) {
            if (type == 1023) {
                if (null != msg) {
                    try {
                        TLiveMsg liveMsg = (TLiveMsg) msg;
                        // The notice payload is the message's raw bytes, decoded with the platform
                        // default charset and parsed as JSON; any exception from the cast or the
                        // parse is caught and ends the handling of that message.
                        JSONObject jsonObject = JsonUtils.parseObject(new String(liveMsg.data));
                        if (null != jsonObject) {
                            String notice = jsonObject.getString("notice");
                            mNotice.setText(notice);
                            // Tagging the label lets rotate report TYPE_NOTICE to tracking.
                            mLabel.setTag(TYPE_NOTICE);
                            mLabel.setText(mContext.getString(R.string.aft));
                            rotate();
                        }
                    } catch (Exception e) {
                    }
                }
            } else if (type == 1039) {
                TBTVProgramMessage messageInfo = (TBTVProgramMessage) msg;
                // A 1039 message only swaps the images; it does not change visibility or start a
                // flip.
                if (null != messageInfo.liveDO && null != messageInfo.liveDO.tbtvHeadBannerDO) {
                    mBackgroundImage.setImageUrl(messageInfo.liveDO.tbtvHeadBannerDO.bkUrl);
                    mLogo.setImageUrl(messageInfo.liveDO.tbtvHeadBannerDO.iconUrl);
                }
            }
        }
    };

    /**
     * Flips in two halves: the first runs from 0 to 90 degrees with the brand side shown, then its
     * end listener swaps to the notice side and runs 270 to 360, so the content change happens at
     * the 90-degree point between the halves.
     */
    public void rotate() {
        Object type = mLabel.getTag();
        if (type instanceof Integer) {
            // Tracking happens only when the label carries an Integer tag, which the shown code
            // sets only in the 1023 handler.
            trackShow((int) type);
        }

        // The pivot is computed once per frame; a 600 x 200 container gives (300, 100), and if the
        // container still measures 0 x 0, both values stay 0 and are computed again on the next
        // call.
        if (0 == mCenterX && 0 == mCenterY) {
            mCenterX = mContainer.getWidth() / 2;
            mCenterY = mContainer.getHeight() / 2;
        }
        mBrandInfo.setVisibility(View.VISIBLE);
        mNoticeInfo.setVisibility(View.GONE);
        Rotate3dAnimation rotation =
                new Rotate3dAnimation(0, 90, mCenterX, mCenterY, mDepthZ, true);
        // Fill-after holds the 90-degree end state until the second half starts, so the card does
        // not snap back to 0 between halves.
        rotation.setFillAfter(true);
        rotation.setDuration(mDuration);
        rotation.setInterpolator(new AccelerateDecelerateInterpolator());
        rotation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mBrandInfo.setVisibility(View.GONE);
                mNoticeInfo.setVisibility(View.VISIBLE);
                Rotate3dAnimation rotation =
                        new Rotate3dAnimation(270, 360, mCenterX, mCenterY, mDepthZ, false);
                rotation.setFillAfter(true);
                rotation.setDuration(mDuration);
                rotation.setInterpolator(new AccelerateDecelerateInterpolator());
                rotation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // The notice side stays up for 5000 ms before handleMessage runs revert.
                        mHandler.sendEmptyMessageDelayed(MSG_REVERT, 5000);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                mContainer.startAnimation(rotation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mContainer.startAnimation(rotation);
    }

    /**
     * Mirrors rotate: the first half runs 360 to 270 with the notice shown, then the brand side is
     * restored and the second half runs 90 to 0. It reuses the pivot that rotate stored, and it
     * posts nothing at the end, so the cycle stops until another notice arrives.
     */
    private void revert() {
        mBrandInfo.setVisibility(View.GONE);
        mNoticeInfo.setVisibility(View.VISIBLE);
        Rotate3dAnimation rotation =
                new Rotate3dAnimation(360, 270, mCenterX, mCenterY, mDepthZ, true);
        rotation.setFillAfter(true);
        rotation.setDuration(mDuration);
        rotation.setInterpolator(new AccelerateDecelerateInterpolator());
        rotation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mBrandInfo.setVisibility(View.VISIBLE);
                mNoticeInfo.setVisibility(View.GONE);
                Rotate3dAnimation rotation =
                        new Rotate3dAnimation(90, 0, mCenterX, mCenterY, mDepthZ, false);
                rotation.setFillAfter(true);
                rotation.setDuration(mDuration);
                rotation.setInterpolator(new AccelerateDecelerateInterpolator());
                mContainer.startAnimation(rotation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mContainer.startAnimation(rotation);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LiveDetailMessInfo.getInstance().cancel(this);
        // Pairs with the request and the listener registration made in onCreateView.
        TBLiveVideoEngine.getInstance().unRegisterMessageListener(mMessageListener);
    }

    private void trackShow(int type) {
        // The "type" value is the kind in decimal, for example "1" when a loaded banner is shown
        // and "2" when a notice flips in.
        HashMap<String, String> utArgs = new HashMap<>();
        utArgs.put("type", String.valueOf(type));
        TrackUtils.trackShow("Show-TvBanner", utArgs);
    }

    @Override
    public void handleMessage(Message msg) {
        // Unknown codes fall through and are ignored.
        switch (msg.what) {
            case MSG_ROTATE:
                rotate();
                break;
            case MSG_REVERT:
                revert();
                break;
        }
    }

    @Override
    public void onSuccess(int requestType, NetResponse response, NetBaseOutDo data,
                          Object baseOutDo) {
        // Responses of another type, or without a liveHeadBanner, leave the container hidden.
        if (data instanceof LiveDetailMessinfoResponse) {
            LiveDetailMessinfoResponseData liveDetailData = ((LiveDetailMessinfoResponse) data)
                    .getData();
            if (null != liveDetailData && null != liveDetailData.liveHeadBanner) {
                // This is the only place that makes the banner visible.
                mContainer.setVisibility(View.VISIBLE);

                mBackgroundImage.setImageUrl(liveDetailData.liveHeadBanner.bkUrl);
                mLogo.setImageUrl(liveDetailData.liveHeadBanner.iconUrl);

                // 埋点(有实际 banner 展示)
                trackShow(TYPE_NORMAL);
            }
        }
    }

    @Override
    public void onError(int i, NetResponse netResponse, Object o) {
    }

    @Override
    public void onSystemError(int i, NetResponse netResponse, Object o) {
    }

}
