/*
 * Shows a follow button for a short video's producer inside a stub-inflated container and reports
 * follow results back to Weex. onCreateView inflates the container, and each onBindData clears it
 * and calls setUpFollowButton. The first setup builds a FollowModule with view settings and
 * listeners; later binds only pass it a fresh FollowContext. The module's checked-state callback
 * adds the button and shows the container when the producer is not followed, and hides the
 * container once a follow succeeds. addFollow stores a Weex instance id and callback name, then
 * clicks the button in code so the mtop result goes back through WXBridgeManager.
 */
package com.taobao.android.interactive.shortvideo.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.taobao.android.interactive.R;
import com.taobao.android.interactive.event.TBLiveEventCenter;
import com.taobao.android.interactive.shortvideo.base.data.model.ShortVideoDetailInfo;
import com.taobao.android.interactive.utils.DensityUtil;
import com.taobao.android.interactive.utils.TrackUtils;
import com.taobao.avplayer.utils.DWViewUtil;
import com.taobao.relationship.followinterface.FollowClickListener;
import com.taobao.relationship.followinterface.FollowMtopListener;
import com.taobao.relationship.followinterface.FollowStateListener;
import com.taobao.relationship.module.FollowContext;
import com.taobao.relationship.module.FollowModule;
import com.taobao.relationship.module.config.FollowOperateConfig;
import com.taobao.relationship.module.config.FollowViewConfig;
import com.taobao.weex.bridge.WXBridgeManager;

import java.util.HashMap;
import java.util.Map;

public class FollowFrame extends ShortVideoBaseFrame {

    /**
     * When true, the layout keeps its own translationY and the follow view gets a fixed 50 x 18 dp
     * size.
     */
    private boolean mRightMode;

    private FollowModule mFollowMoudle;
    private FollowContext mFollowContext;
    private static final int ACCOUNT_TYPE_SHOP = 1;
    private static final int ACCOUNT_TYPE_DAREN = 2;

    private View mFollowButton;

    /**
     * Set by any tap on the follow button, including taps made in code by addFollow, and reset
     * only at construction; read through isOpFollow().
     */
    boolean isOpFollow;

    /**
     * Weex instance id and callback name, written by addFollow and read by both mtop listeners; if
     * either is empty, no callback is sent.
     */
    public String mWXInstanceId = "";
    public String mWXCallback = "";

    public FollowFrame(Context context) {
        super(context);
        isOpFollow = false;
    }

    public FollowFrame(Context context, boolean rightMode) {
        super(context);
        isOpFollow = false;
        mRightMode = rightMode;
    }

    @Override
    public void onBindData(ShortVideoDetailInfo videoData) {
        super.onBindData(videoData);

        //隐藏账号信息时不显示关注
        if (null != mActivityInfo && mActivityInfo.mHideAccountInfo){
            return;
        }

        ((ViewGroup)mContainer).removeAllViews();

        setUpFollowButton();
    }

    @Override
    public void onCreateView(ViewStub stub) {

        if (null != stub) {
            stub.setLayoutResource(R.layout.ict_fullscreen_follow_layout);
            mContainer = (FrameLayout) stub.inflate();
            // Outside right mode the inflated layout's translation is reset to zero.
            if (!mRightMode) {
                mContainer.setTranslationY(0);
            }
        }
    }


    private void setUpFollowButton() {
        // Needs bound detail info with a producer and an inflated container; otherwise nothing is
        // set up and the container stays empty.
        if (mDetailInfo == null || mDetailInfo.videoProducer == null || null == mContainer)
            return;

        mFollowContext = new FollowContext();
        mFollowContext.accountId = mDetailInfo.videoProducer.userId;
        // Only the type "daren" gives 2; any other value, including null, gives 1.
        mFollowContext.accountType = "daren".equals(mDetailInfo.videoProducer.type) ? ACCOUNT_TYPE_DAREN : ACCOUNT_TYPE_SHOP;

        mFollowContext.originBiz = "tbduanshipin";
        mFollowContext.originPage = "Page_videointeract";
        // Tracking parameters are serialized with fastjson into originFlag; string concatenation
        // turns a null id into "null", and a videoId of 123 into "123".
        TrackUtils.TrackParams reserved = new TrackUtils.TrackParams(mDetailInfo);
        if (null != mDetailInfo){
            reserved.put("videoId", "" + mDetailInfo.videoId);
            reserved.put("cid",""+mDetailInfo.contentId);
            reserved.put("mid",""+mDetailInfo.mediaId);
            reserved.put("playId", "" + mDetailInfo.playId);
        }
        if (null != mActivityInfo){
            reserved.put("source", "" + mActivityInfo.mSource);
        }
        mFollowContext.originFlag = JSON.toJSONString(reserved);
        // The module is built once per frame; after onDestroy sets it to null, the next bind
        // builds a new one.
        if (null == mFollowMoudle){
            mFollowMoudle = new FollowModule((Activity)mContext, mFollowContext);
            mFollowMoudle.setMtopListener(new FollowMtopListener() {
                @Override
                public void onBusSuccess(String api, long requestType, long extraData, HashMap<String, Object> extraInfo) {
                    // && binds tighter than ||, so the event fires for an isFollow reply whose
                    // result_isFollow prints as "true", or for any addFollow success, and in both
                    // cases only while the producer is broadcasting. A missing result key prints
                    // as "null" and does not match.
                    if (("isFollow".equals(api) &&
                            extraInfo != null && "true".equals("" + extraInfo.get("result_isFollow")) ||
                            "addFollow".equals(api)) && (mDetailInfo != null && mDetailInfo.videoProducer != null) && mDetailInfo.videoProducer.broadcasting) {
                        TBLiveEventCenter.getInstance().postEvent(mContext, "com.play.broadcasting.anim");
                    }

                    // Only a successful addFollow reports "success" to the stored Weex callback.
                    // The ids are never cleared, so later results go to the same callback.
                    if ("addFollow".equals(api) && !TextUtils.isEmpty(mWXInstanceId) && !TextUtils.isEmpty(mWXCallback)) {
                        Map<String, String> params = new HashMap<>();
                        params.put("result", "success");
                        WXBridgeManager.getInstance().callback(mWXInstanceId, mWXCallback, JSON.toJSONString(params));
                    }

                }

                @Override
                public void onBusFail(String api, long requestType, long extraData, HashMap<String, Object> extraInfo) {
                    // Unlike success, a failure on any api reports "failure" to the stored
                    // callback.
                    if (!TextUtils.isEmpty(mWXInstanceId) && !TextUtils.isEmpty(mWXCallback)) {
                        Map<String, String> params = new HashMap<>();
                        params.put("result", "failure");
                        WXBridgeManager.getInstance().callback(mWXInstanceId, mWXCallback, JSON.toJSONString(params));
                    }
                }
            });
            FollowViewConfig viewConfig = new FollowViewConfig();
            viewConfig.isUnFollowGradientBackground = true;
            viewConfig.unFollowGradientLeftColor = 0xFFFF9A04;
            viewConfig.unFollowIconSize = DWViewUtil.dip2px(mContext, 14);
            viewConfig.unFollowTextSize = DWViewUtil.dip2px(mContext, 10);
            viewConfig.unFollowGradientRightColor = 0xFFFF6A23;
            viewConfig.followViewColor = 0xFFFFFFFF;
            viewConfig.followBackgroundColor = 0x00000000;
            viewConfig.followBackgroundStrokeSize = 0;
            viewConfig.unFollowViewColor = 0xFFFFFFFF;
            viewConfig.unFollowBackgroundColor = 0xFFFF3100;
            viewConfig.unfollowBackgroundStrokeSize = 0;
            FollowOperateConfig operateConfig = new FollowOperateConfig();
            operateConfig.hideFollowAnimation = true;
            if (mRightMode) {
                viewConfig.unFollowViewWidth = DensityUtil.dip2px(mContext,50);
                viewConfig.unFollowiewHeight = DensityUtil.dip2px(mContext,18);
                viewConfig.followViewWidth = DensityUtil.dip2px(mContext,50);
                viewConfig.followViewHeight = DensityUtil.dip2px(mContext,18);
            }
            mFollowMoudle.setViewConfig(viewConfig);
            mFollowMoudle.setOperateConfig(operateConfig);
            // The button view is fetched before init and kept, so onCheckedState and addFollow can
            // use it.
            mFollowButton = mFollowMoudle.getView();
            mFollowMoudle.init();
            mFollowMoudle.setStateListener(new FollowStateListener() {
                @Override
                public void beforeStateChangedRefreshView(boolean b, long l, long l1) {

                }

                @Override
                public void afterStateChangedRefreshView(boolean followed, long l, long l1) {
                    // A followed state hides the whole container; the button stays attached but is
                    // not visible.
                    if (followed){
                        mContainer.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onCheckedState(boolean followed, long l, long l1) {
                    // Only an unfollowed state shows the button; a followed one leaves the
                    // container empty.
                    if (!followed && null != mContainer){
                        mContainer.setVisibility(View.VISIBLE);
                        ((ViewGroup) mContainer).addView(mFollowButton);
                    }
                }
            });
            mFollowMoudle.setClickListener(new FollowClickListener() {
                @Override
                public void onFollowBtnClick(boolean b, View view) {
                    isOpFollow = true;

                    TrackUtils.trackBtnWithExtras("Follow",null, mDetailInfo,mActivityInfo);
                }
            });

        } else {
            // Later binds reuse the module and its listeners and just pass the new account and
            // tracking context.
            mFollowMoudle.updateData(mFollowContext);
        }
    }
    public boolean isOpFollow(){
        return isOpFollow;
    }

    @Override
    public void onDestroy() {
        if (null != mFollowMoudle){
            mFollowMoudle.setStateListener(null);
        }
        mFollowMoudle = null;
    }

    /**
     * Stores the Weex ids before clicking, so the click's mtop result can be reported to them;
     * needs setUpFollowButton to have fetched the button. On API 15 and up, callOnClick runs the
     * listener without the click sound and accessibility event that performClick sends.
     */
    public void addFollow(String instanceId, String callback) {
        mWXInstanceId = instanceId;
        mWXCallback = callback;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            mFollowButton.callOnClick();
        } else {
            mFollowButton.performClick();
        }
    }
}
