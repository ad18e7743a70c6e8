/*
 * Drives the anchor header of a live room: it inflates one fixed layout, fills avatar, nickname,
 * location and viewer count from the global VideoInfo, and keeps them current from engine
 * messages. initView must run first, since it sets the container, finds every view in init, fills
 * them in setUpView and only then registers the message listener, which destroy removes again. A
 * network request started in init decides whether the avatar pulse animation and live tag show,
 * and that result also decides where an avatar tap leads. Each method other than the constructor
 * first hands the call to $ipChange when that field is set and skips its own body.
 */
package com.taobao.taolive.room.ui.avatarinfo;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.gardelix.adapter.uikit.AliUrlImageView;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.gardelix.aliliveframework.event.TBLiveEventCenter;
import com.taobao.etao.R;
import com.taobao.taolive.room.business.mess.LiveDetailMessInfo;
import com.taobao.taolive.room.business.mess.LiveDetailMessinfoResponse;
import com.taobao.taolive.room.business.mess.LiveDetailMessinfoResponseData;
import com.taobao.taolive.room.mediaplatform.container.TBLiveContainerManager;
import com.taobao.taolive.room.service.TBLiveGlobals;
import com.taobao.taolive.room.ui.model.weex.Action;
import com.taobao.taolive.room.ui.model.weex.InterceptModel;
import com.taobao.taolive.room.utils.ActionUtils;
import com.taobao.taolive.room.utils.AndroidUtils;
import com.taobao.taolive.room.utils.NavUtils;
import com.taobao.taolive.room.utils.NumberUtils;
import com.taobao.taolive.room.utils.TaoLiveConfig;
import com.taobao.taolive.sdk.adapter.network.INetworkListener;
import com.taobao.taolive.sdk.adapter.network.NetBaseOutDo;
import com.taobao.taolive.sdk.adapter.network.NetResponse;
import com.taobao.taolive.sdk.core.TBLiveVideoEngine;
import com.taobao.taolive.sdk.model.TBMessageProvider;
import com.taobao.taolive.sdk.model.common.VideoInfo;
import com.taobao.taolive.sdk.model.message.JoinNotifyMessage;
import com.taobao.taolive.sdk.model.message.MessageTypeFilter;
import com.taobao.taolive.sdk.model.message.TBLivePVMsg;
import com.taobao.taolive.sdk.model.message.TBTVProgramMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * AvatarController 直播房间主播信息储
 * Desc  直播头像、主播昵称、地址等
 */

public class LiveAvatarController implements View.OnClickListener{

    /**
     * When non-null, each method passes its signature string and arguments to this object, returns
     * whatever it returns and does not run its own body.
     */
    public transient static volatile IpChange $ipChange;

    public Context mContext;

    /**
     * Holds hasLive from the mess-info response, or null when that value was empty or the request
     * failed; onClick builds the URL it opens from it.
     */
    public String mLiveId;

    /**
     * Ring behind the avatar that avatarAnim grows and fades; kept GONE until the request in init
     * reports a live.
     */
    public View mAvatarAnimView;
    private ImageView mLiveTag;

    private FrameLayout mAvatarContainer;

    private View mContainer;

    public TextView mNickNameView;

    private TextView mLocNameView;
    private TextView mLocDivider;
    private TextView mWatchNum;


    public AliUrlImageView mAvatarView;

    /**
     * Highest count shown so far; it starts at 0, so a non-forced update shows only a count above
     * the current one.
     */
    private long mCurWatchNum;

    /**
     * Replaced by each avatarAnim call that starts the pulse and cancelled by destroy; null until
     * the pulse first starts.
     */
    public AnimatorSet animatorSet;


    /**
     * Receives only message types 1039, 102 and 1059, as limited by the filter passed at
     * registration.
     */
    private TBMessageProvider.IMessageListener mMessageListener = new TBMessageProvider.IMessageListener() {
        public transient static volatile IpChange $ipChange;
        @Override
        public void onMessageReceived(int type, Object data) {
            if ($ipChange != null && $ipChange instanceof IpChange) {
                $ipChange.ipc$dispatch("onMessageReceived.(ILjava/lang/Object;)V", new Object[]{this, new Integer(type), data});
                return;
            }

            // The instanceof check lets a 1039 payload of another type pass without effect; the
            // nested null checks skip messages lacking account data.
            if (type == 1039 && data instanceof TBTVProgramMessage) {
                TBTVProgramMessage msg = (TBTVProgramMessage)data;
                if (msg.liveDO != null && msg.liveDO.accountDo != null) {
                    refreshHeadView(msg.liveDO.accountDo.headImg,msg.liveDO.accountDo.accountName,msg.liveDO.location);

                }
            } else if(type == 102){
                VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
                // Count messages of type 102 apply only when bit 0x0100 of newRoomType is clear;
                // for example, newRoomType 0x0101 has the bit set, so this branch skips it and
                // type 1059 drives the count instead.
                if(videoInfo != null && ((videoInfo.newRoomType & 0x0100) != 0x0100)){
                    JoinNotifyMessage joinNotifyMessage = (JoinNotifyMessage)data;
                    long watchNum = NumberUtils.getLiveCnt(joinNotifyMessage);
                    // Not forced, so a join count lower than the one on screen is ignored.
                    updateWatchNum(watchNum,false);
                }
            } else if(type == 1059){
                VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
                if(videoInfo != null && ((videoInfo.newRoomType & 0x0100) == 0x0100)) {
                    TBLivePVMsg jsonObject = (TBLivePVMsg)data;
                    // Stores the count on the shared VideoInfo as well, so later readers such as
                    // setUpView see the latest value.
                    videoInfo.taolivePv = jsonObject.pv;
                    // Forced, so this count replaces the shown one even when it is lower.
                    updateWatchNum(jsonObject.pv,true);
                }
            }
        }
    };

    /**
     * True while the pulse and live tag show; onClick uses it to choose between opening the live
     * and the intercept path.
     */
    private boolean mShowAnim = false;
    
    public LiveAvatarController(Context context){
        mContext = context;
    }

    /**
     * Inflates into a ViewStub; a stub can be inflated only once, so this overload must not be
     * called twice on the same stub.
     */
    public View initView(ViewStub stub){
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (View) $ipChange.ipc$dispatch("initView.(Landroid/view/ViewStub;)Landroid/view/View;", new Object[]{this, stub});
        }

        stub.setLayoutResource(R.layout.xh);
        mContainer = stub.inflate();

        // init must come before setUpView because setUpView writes into the views init finds; the
        // listener is registered last so no message arrives before those views exist.
        init();
        setUpView();
        TBLiveVideoEngine.getInstance().registerMessageListener(mMessageListener, new MessageTypeFilter() {
            public transient static volatile IpChange $ipChange;
            @Override
            public boolean filter(int messageType) {
                if ($ipChange != null && $ipChange instanceof IpChange) {
                    return (Boolean) $ipChange.ipc$dispatch("filter.(I)Z", new Object[]{this, new Integer(messageType)});
                }

                return messageType == 1039 || messageType == 102
                        || messageType == 1059;
            }
        });

        return mContainer;
    }

    /**
     * Same setup as the ViewStub overload, but inflating into a given parent.
     */
    public View initView(ViewGroup container){
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (View) $ipChange.ipc$dispatch("initView.(Landroid/view/ViewGroup;)Landroid/view/View;", new Object[]{this, container});
        }

        // With attachToRoot true, inflate returns the parent itself, so mContainer is the passed
        // container and later lookups search the whole parent.
        mContainer = LayoutInflater.from(mContext).inflate(R.layout.xh, container, true);

        init();
        setUpView();
        TBLiveVideoEngine.getInstance().registerMessageListener(mMessageListener, new MessageTypeFilter() {
            public transient static volatile IpChange $ipChange;
            @Override
            public boolean filter(int messageType) {
                if ($ipChange != null && $ipChange instanceof IpChange) {
                    return (Boolean) $ipChange.ipc$dispatch("filter.(I)Z", new Object[]{this, new Integer(messageType)});
                }

                return messageType == 1039 || messageType == 102
                        || messageType == 1059;
            }
        });

        return mContainer;
    }

    /**
     * Hiding also sets the avatar container's width to 0; showing only restores visibility and
     * leaves that width as it is.
     */
    public void showHeadImg(boolean show) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("showHeadImg.(Z)V", new Object[]{this, new Boolean(show)});
            return;
        }

        if (mAvatarView != null) {
            mAvatarView.setVisibility(show ? View.VISIBLE : View.GONE);
        }

        if (mAvatarContainer != null && mAvatarContainer.getLayoutParams() != null && !show) {
            mAvatarContainer.getLayoutParams().width = 0;
        }
    }

    /**
     * Uses the value as given for both width and height, keeping the avatar square; the cast needs
     * the avatar's parent to be a RelativeLayout.
     */
    public void setHeadSize(int dpValue) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("setHeadSize.(I)V", new Object[]{this, new Integer(dpValue)});
            return;
        }

        if (mAvatarView != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mAvatarView.getLayoutParams();
            params.width = dpValue;
            params.height = dpValue;
            mAvatarView.requestLayout();
        }
    }

    /**
     * Values of 0 or below are ignored and the current max ems stays.
     */
    public void setNickMaxEms(int nickMaxEms) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("setNickMaxEms.(I)V", new Object[]{this, new Integer(nickMaxEms)});
            return;
        }

        if (nickMaxEms > 0 && mNickNameView != null) {
            mNickNameView.setMaxEms(nickMaxEms);
        }
    }

    /**
     * Applies one color to location, nickname and count text; an empty string does nothing.
     */
    public void setTextColor(String color) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("setTextColor.(Ljava/lang/String;)V", new Object[]{this, color});
            return;
        }

        if (!TextUtils.isEmpty(color)) {
            try {
                // Parsing happens before any view changes, so a bad string such as "red1" throws
                // here, is caught and printed, and leaves every color as it was.
                int colorValue = Color.parseColor(color);
                setLocationTextColor(colorValue);
                setAnchorTextColor(colorValue);
                setBrowserTextColor(colorValue);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Divider and location name get the same color.
     */
    public void setLocationTextColor(int color) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("setLocationTextColor.(I)V", new Object[]{this, new Integer(color)});
            return;
        }

        if (mLocNameView != null) {
            mLocDivider.setTextColor(color);
            mLocNameView.setTextColor(color);
        }
    }

    public void setBrowserTextColor(int color) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("setBrowserTextColor.(I)V", new Object[]{this, new Integer(color)});
            return;
        }

        if (mWatchNum != null) {
            mWatchNum.setTextColor(color);
        }
    }

    /**
     * Colors location and count but leaves the nickname; any exception is caught and printed.
     */
    public void setInfoTextColor(int color) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("setInfoTextColor.(I)V", new Object[]{this, new Integer(color)});
            return;
        }

        try {
            setLocationTextColor(color);
            setBrowserTextColor(color);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sizes location and count text through TextView.setTextSize(float), which reads the value as
     * sp.
     */
    public void setInfoTextSize(float size) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("setInfoTextSize.(F)V", new Object[]{this, new Float(size)});
            return;
        }

        if (mLocNameView != null) {
            mLocNameView.setTextSize(size);
        }

        if (mWatchNum != null) {
            mWatchNum.setTextSize(size);
        }
    }

    public void setAnchorTextColor(int color) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("setAnchorTextColor.(I)V", new Object[]{this, new Integer(color)});
            return;
        }

        if (mNickNameView != null) {
            mNickNameView.setTextColor(color);
        }
    }

    public void setAnchorTextSize(float size) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("setAnchorTextSize.(F)V", new Object[]{this, new Float(size)});
            return;
        }

        if (mNickNameView != null) {
            mNickNameView.setTextSize(size);
        }
    }

    /**
     * Values of 0 or below are ignored.
     */
    public void setLocMaxEms(int ems) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("setLocMaxEms.(I)V", new Object[]{this, new Integer(ems)});
            return;
        }

        if (ems > 0 && mLocNameView != null) {
            mLocNameView.setMaxEms(ems);
        }
    }

    /**
     * Divider and location name are shown or hidden together, and only when both were found.
     */
    public void showLocation(boolean show) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("showLocation.(Z)V", new Object[]{this, new Boolean(show)});
            return;
        }

        if (mLocNameView != null && mLocDivider != null) {
            mLocDivider.setVisibility(show ? View.VISIBLE : View.GONE);
            mLocNameView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Removes the engine listener so messages stop reaching these views, and stops the pulse if it
     * was ever started.
     */
    public void destroy(){
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("destroy.()V", new Object[]{this});
            return;
        }

        TBLiveVideoEngine.getInstance().unRegisterMessageListener(mMessageListener);

        if (animatorSet != null){
            animatorSet.cancel();
        }
    }

    /**
     * Shows a count only if it exceeds the last shown one or isForce is true: with 120 shown, a
     * plain update to 100 is dropped, while a forced update to 100 shows 100 and makes it the new
     * baseline.
     */
    public void updateWatchNum(long watchNum,boolean isForce){
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("updateWatchNum.(JZ)V", new Object[]{this, new Long(watchNum), new Boolean(isForce)});
            return;
        }

        if (watchNum > mCurWatchNum || isForce) {
            mCurWatchNum = watchNum;
            try{
                VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
                // The 0x0100 bit of newRoomType picks format string ae5 over ae4; the count goes
                // in as a decimal string.
                if(videoInfo != null && (videoInfo.newRoomType & 0x0100) == 0x0100){
                    mWatchNum.setText(mContext.getString(R.string.ae5, String.valueOf(mCurWatchNum)));
                }
                else{
                    mWatchNum.setText(mContext.getString(R.string.ae4, String.valueOf(mCurWatchNum)));
                }

            }catch(Exception e){

            }
        }
    }

    /**
     * Needs mContainer set, since every lookup searches it.
     */
    private void init(){
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("init.()V", new Object[]{this});
            return;
        }

        mAvatarView = (AliUrlImageView)mContainer.findViewById(R.id.bhc);
        mAvatarAnimView = mContainer.findViewById(R.id.bhd);
        mLiveTag = (ImageView)mContainer.findViewById(R.id.bns);
        mNickNameView = (TextView)mContainer.findViewById(R.id.bm8);
        mLocNameView= (TextView)mContainer.findViewById(R.id.bm0);
        mLocDivider = (TextView)mContainer.findViewById(R.id.blz);
        mWatchNum = (TextView)mContainer.findViewById(R.id.bqa);
        mAvatarContainer = (FrameLayout)mContainer.findViewById(R.id.bhe);

        // Only the avatar gets this controller as click handler, matching the id check in onClick.
        mAvatarView.setOnClickListener(this);

        // Tag and ring stay hidden until the request below answers.
        mLiveTag.setVisibility(View.GONE);
        mAvatarAnimView.setVisibility(View.GONE);
        // The result decides live state: a non-empty hasLive stores the id and asks for the pulse,
        // while an empty value, an error or a system error clears mLiveId and hides it.
        LiveDetailMessInfo.getInstance().getMessInfo(new INetworkListener() {
            public transient static volatile IpChange $ipChange;
            @Override
            public void onSuccess(int i, NetResponse netResponse, NetBaseOutDo netBaseOutDo, Object o) {
                if ($ipChange != null && $ipChange instanceof IpChange) {
                    $ipChange.ipc$dispatch("onSuccess.(ILcom/taobao/taolive/sdk/adapter/network/NetResponse;Lcom/taobao/taolive/sdk/adapter/network/NetBaseOutDo;Ljava/lang/Object;)V", new Object[]{this, new Integer(i), netResponse, netBaseOutDo, o});
                    return;
                }

                // A response of another type changes nothing, leaving mLiveId and the views as
                // they were.
                if(netBaseOutDo instanceof LiveDetailMessinfoResponse)
                {
                    LiveDetailMessinfoResponseData responseData = ((LiveDetailMessinfoResponse) netBaseOutDo).getData();
                    if(responseData != null && !TextUtils.isEmpty(responseData.hasLive)) {
                        mLiveId = responseData.hasLive;
                        avatarAnim(true);
                    } else {
                        mLiveId = null;
                        avatarAnim(false);
                    }
                }
            }

            @Override
            public void onError(int i, NetResponse netResponse, Object o) {
                if ($ipChange != null && $ipChange instanceof IpChange) {
                    $ipChange.ipc$dispatch("onError.(ILcom/taobao/taolive/sdk/adapter/network/NetResponse;Ljava/lang/Object;)V", new Object[]{this, new Integer(i), netResponse, o});
                    return;
                }

                mLiveId = null;
                avatarAnim(false);
            }

            @Override
            public void onSystemError(int i, NetResponse netResponse, Object o) {
                if ($ipChange != null && $ipChange instanceof IpChange) {
                    $ipChange.ipc$dispatch("onSystemError.(ILcom/taobao/taolive/sdk/adapter/network/NetResponse;Ljava/lang/Object;)V", new Object[]{this, new Integer(i), netResponse, o});
                    return;
                }

                mLiveId = null;
                avatarAnim(false);
            }
        });
    }

        /**
         * Starts the pulse only when isShow is true and the current VideoInfo has status 1; every
         * other case hides tag and ring and clears mShowAnim.
         */
        public void avatarAnim(boolean isShow) {
            if ($ipChange != null && $ipChange instanceof IpChange) {
                $ipChange.ipc$dispatch("avatarAnim.(Z)V", new Object[]{this, new Boolean(isShow)});
                return;
            }

            VideoInfo liveVideoInfo = TBLiveGlobals.getVideoInfo();
            if (isShow && liveVideoInfo != null && liveVideoInfo.status == 1) {
                mShowAnim = true;
                mLiveTag.setVisibility(View.VISIBLE);
                mAvatarAnimView.setVisibility(View.VISIBLE);

                animatorSet = new AnimatorSet();

                // Runs 0 to 100 over 1200 ms and repeats without end; its values are never read,
                // it serves only to fire the repeat callback below.
                ValueAnimator alpha = ValueAnimator.ofInt(0, 100);
                alpha.setDuration(1200);
                alpha.setRepeatCount(ValueAnimator.INFINITE);
                alpha.setRepeatMode(ValueAnimator.RESTART);
                alpha.addListener(new Animator.AnimatorListener() {
                    public transient static volatile IpChange $ipChange;
                    @Override
                    public void onAnimationStart(Animator animator) {
                        if ($ipChange != null && $ipChange instanceof IpChange) {
                            $ipChange.ipc$dispatch("onAnimationStart.(Landroid/animation/Animator;)V", new Object[]{this, animator});
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        if ($ipChange != null && $ipChange instanceof IpChange) {
                            $ipChange.ipc$dispatch("onAnimationEnd.(Landroid/animation/Animator;)V", new Object[]{this, animator});
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {
                        if ($ipChange != null && $ipChange instanceof IpChange) {
                            $ipChange.ipc$dispatch("onAnimationCancel.(Landroid/animation/Animator;)V", new Object[]{this, animator});
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {
                        if ($ipChange != null && $ipChange instanceof IpChange) {
                            $ipChange.ipc$dispatch("onAnimationRepeat.(Landroid/animation/Animator;)V", new Object[]{this, animator});
                            return;
                        }

                        // On each repeat, start is called on the whole set, replaying the scale
                        // and fade on the ring.
                        animatorSet.start();
                    }
                });

                // Fades the ring from fully opaque to clear, beginning 400 ms after the set
                // starts.
                ObjectAnimator fadeOut = ObjectAnimator.ofFloat(mAvatarAnimView, "alpha", 1, 0);
                fadeOut.setDuration(400);
                fadeOut.setStartDelay(400);


                // Grows the ring from 30 to 41; each frame converts the value with dip2px and
                // applies it as both width and height.
                ValueAnimator scale = ValueAnimator.ofInt(30, 41);
                scale.setDuration(800);
                scale.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    public transient static volatile IpChange $ipChange;
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        if ($ipChange != null && $ipChange instanceof IpChange) {
                            $ipChange.ipc$dispatch("onAnimationUpdate.(Landroid/animation/ValueAnimator;)V", new Object[]{this, valueAnimator});
                            return;
                        }

                        int value = AndroidUtils.dip2px(mContext, (int) valueAnimator.getAnimatedValue());
                        mAvatarAnimView.getLayoutParams().height = value;
                        mAvatarAnimView.getLayoutParams().width = value;
                        // requestLayout is needed because changing layout params alone does not
                        // trigger a new measure.
                        mAvatarAnimView.requestLayout();
                    }
                });

                animatorSet.setDuration(1200);
                // All three animators start at the same moment; setDuration on the set gives each
                // child 1200 ms.
                animatorSet.playTogether(scale, fadeOut, alpha);
                animatorSet.start();
            } else {
                // With mShowAnim false, avatar taps take the intercept path instead of opening
                // mLiveId.
                mShowAnim = false;
                mLiveTag.setVisibility(View.GONE);
                mAvatarAnimView.setVisibility(View.GONE);
            }
        }

    /**
     * Updates only the fields given: an empty head URL or name keeps the current image or text,
     * while location always changes.
     */
    public void refreshHeadView(String headUrl,String accountName,String location)
    {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("refreshHeadView.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, headUrl, accountName, location});
            return;
        }

        if(!TextUtils.isEmpty(headUrl))
        {
            mAvatarView.setImageUrl(headUrl);
        }

        if(!TextUtils.isEmpty(accountName)) {
            mNickNameView.setText(accountName);
        }

        if(TextUtils.isEmpty(location))
        {
            // An empty location falls back to string acf.
            location = mContext.getString(R.string.acf);
        }

        // Unlike setUpView, the location here is wrapped in format string agr before display.
        location = mContext.getString(R.string.agr, location);
        mLocNameView.setText(location);
    }

    /**
     * Fills the views once from the global VideoInfo; if it or its broadCaster is null, nothing is
     * set and the inflated defaults stay.
     */
    private void setUpView() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("setUpView.()V", new Object[]{this});
            return;
        }

        VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
        if(videoInfo == null || videoInfo.broadCaster == null)return;

        String headUrl = null;
        String accountName = null;
        String location = null;

        // Room type 13 takes avatar, name and location from tbtvLiveDO when its account is
        // present; any other case, or a missing account, falls back to broadCaster and the room
        // location.
        if(videoInfo.roomType == 13 && videoInfo.tbtvLiveDO != null && videoInfo.tbtvLiveDO.accountDo != null)
        {
            headUrl = videoInfo.tbtvLiveDO.accountDo.headImg;
            accountName = videoInfo.tbtvLiveDO.accountDo.accountName;
            location = videoInfo.tbtvLiveDO.location;
        }
        else {
            headUrl = videoInfo.broadCaster.headImg;
            accountName = videoInfo.broadCaster.accountName;
            location = videoInfo.location;
        }

        // Makes the avatar draw as a circle before its image URL is set.
        mAvatarView.setCircleView();
        mAvatarView.setImageUrl(headUrl);
        mNickNameView.setText(accountName);

        if(TextUtils.isEmpty(location))
        {
            location = mContext.getString(R.string.acf);
        }

        mLocNameView.setText(location);

        // The count shows only for status 0, 1 or 3 and is hidden for every other status.
        if(videoInfo.status == 0 || videoInfo.status == 3 || videoInfo.status == 1)
        {
            mWatchNum.setVisibility(View.VISIBLE);
            boolean isWeBase = false;
            long watchNum = NumberUtils.getLiveInitCnt(videoInfo);
            // With bit 0x0100 set, taolivePv replaces the initial count and the update is forced,
            // so a value of 0 still shows; without it, an initial count of 0 shows nothing because
            // it does not exceed mCurWatchNum.
            if((videoInfo.newRoomType & 0x0100) == 0x0100)
            {
                watchNum = videoInfo.taolivePv;
                isWeBase = true;
            }

            updateWatchNum(watchNum, isWeBase);
        }
        else {
            mWatchNum.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
            return;
        }

        // Opens the live page for mLiveId while the pulse shows; otherwise defers to
        // dynamicInterceptAvatarClick.
        if (v.getId() == R.id.bhc) {
            if (mShowAnim) {
                NavUtils.nav(mContext, ActionUtils.getLiveUrl(mLiveId));
            }else{
                dynamicInterceptAvatarClick();
            }

            // The tracking event is posted on every avatar tap, whichever path ran.
            TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.track", "Card");

        }
    }

    /**
     * Static and stateless: reads only global config, container state and VideoInfo.
     */
    public static void dynamicInterceptAvatarClick() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("dynamicInterceptAvatarClick.()V", new Object[0]);
            return;
        }

        // The intercept path runs only when the config switch is on and the dynamic container
        // reports a successful render; otherwise a plain top-bar avatar click event is posted.
        if (TaoLiveConfig.enableDynamicIntercept() && TBLiveContainerManager.getInstance().isDynamicRenderSucceed()) {
            InterceptModel interceptModel = new InterceptModel();
            // Joined with '#', the scene id is "tl-avatar-follow#avatar#onclick".
            interceptModel.sceneId = "tl-avatar-follow" + "#" + "avatar" + "#" + "onclick";

            Action action = new Action();
            action.type = "openUrl";

            VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
            String url = "";
            // Without a broadCaster the openUrl action carries an empty url.
            if (videoInfo != null && videoInfo.broadCaster != null) {
                url = videoInfo.broadCaster.accountInfoUrl;
            }
            JSONObject params = new JSONObject();
            params.put("url", url);
            action.params = params;
            List<Action> actions = new ArrayList<>();
            actions.add(action);
            interceptModel.actions = actions;

            // Serializing with fastjson and parsing back turns the model into a JSONObject, which
            // is the form notifyMsgForWeex takes.
            String json = JSON.toJSONString(interceptModel);
            JSONObject model = JSON.parseObject(json);
            TBLiveContainerManager.getInstance().notifyMsgForWeex("TBLiveWeex.Event.dynIntercept", model);
        } else {
            TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.topbar_click_avatar");
        }
    }

}
