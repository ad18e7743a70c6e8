/*
 * Shows the end-of-PK result. The constructor reads the device level and animation config into
 * lowDevice. initView inflates the result layout into a ViewStub and binds its child views.
 * updatePKResultView fills the dialog for a result code, reveals it, animates it unless lowDevice
 * is set, and reports an exposure event; hideResultDialog hides the dialog again. The views are
 * bound only through initView, so updatePKResultView needs a prior initView that received a
 * ViewStub. Each method defers to ipc$dispatch when a static $ipChange is set.
 */
package com.taobao.taolive.room.ui.pk;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gardelix.adapter.uikit.AliUrlImageView;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;
import com.taobao.taolive.room.business.linklive.BBConnectingModel;
import com.taobao.taolive.room.service.TBLiveGlobals;
import com.taobao.taolive.room.utils.AndroidUtils;
import com.taobao.taolive.room.utils.TaoLiveConfig;

import java.util.HashMap;

public class PKResultController implements IPKViewLifeCycle {
    public static transient volatile IpChange $ipChange;
    /**
     * The inflated root; it stays null until initView receives a ViewStub, and initPKResultView
     * finds every child view through it.
     */
    private View mContainer;
    private Context mContext;
    /**
     * Computed once in init; when true, updatePKResultView shows the result without the scale
     * animations.
     */
    private boolean lowDevice = false;
    private RelativeLayout pkResultLayout;
    private RelativeLayout pkResultDialogLayout;
    private TextView pkResultAnchorNickView;
    private AliUrlImageView pkResultAnchorHeaderView;
    private TextView pkResultAnchorDescView;
    private ImageView pkLeftResultImageView;
    private ImageView pkRightResultImageView;

    /**
     * Does no local work; PKResultFrame calls it after its own BaseFrame teardown.
     */
    public void onDestroy() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return;
        }
        ipChange.ipc$dispatch("onDestroy.()V", new Object[]{this});
    }

    public PKResultController(Context context) {
        this.mContext = context;
        init();
    }

    @Override // com.taobao.taolive.room.ui.pk.IPKViewLifeCycle
    public void init() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Animations are skipped only on level-2 devices when PK animation is not enabled
            this.lowDevice = !(TBLiveGlobals.getDeviceLevel() != 2 || TaoLiveConfig.getEnablePkAnim());
        } else {
            ipChange.ipc$dispatch("init.()V", new Object[]{this});
        }
    }

    @Override // com.taobao.taolive.room.ui.pk.IPKViewLifeCycle
    public View initView(View view) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Only a ViewStub is inflated; any other view leaves mContainer as it was, so a first
            // call with a plain view returns null.
            if (view instanceof ViewStub) {
                ViewStub viewStub = (ViewStub) view;
                viewStub.setLayoutResource(R.layout.z0);
                this.mContainer = viewStub.inflate();
                initPKResultView();
            }
            return this.mContainer;
        }
        return (View) ipChange.ipc$dispatch("initView.(Landroid/view/View;)Landroid/view/View;", new Object[]{this, view});
    }

    private void initPKResultView() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.pkResultLayout = (RelativeLayout) this.mContainer.findViewById(R.id.bmx);
            this.pkResultDialogLayout = (RelativeLayout) this.mContainer.findViewById(R.id.bmw);
            this.pkResultAnchorNickView = (TextView) this.mContainer.findViewById(R.id.bls);
            this.pkResultAnchorHeaderView = (AliUrlImageView) this.mContainer.findViewById(R.id.blr);
            // Makes the header image draw as a circle before any URL is loaded into it.
            this.pkResultAnchorHeaderView.setCircleView();
            this.pkResultAnchorDescView = (TextView) this.mContainer.findViewById(R.id.blq);
            this.pkLeftResultImageView = (ImageView) this.mContainer.findViewById(R.id.blo);
            this.pkRightResultImageView = (ImageView) this.mContainer.findViewById(R.id.blu);
            ((RelativeLayout.LayoutParams) this.pkRightResultImageView.getLayoutParams()).leftMargin = (AndroidUtils.getScreenWidth() / 2) + AndroidUtils.dip2px(this.mContext, 12.0f);
            return;
        }
        ipChange.ipc$dispatch("initPKResultView.()V", new Object[]{this});
    }

    public void updatePKResultView(int result, BBConnectingModel bBConnectingModel, String pkId) {
        // Set in every branch below and used only as the exposure event name.
        String trackEventName;
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // 1 shows the win set, -1 the lose set and 0 the draw set, where both side images are
            // the same. Any other value adds no prefix and hides both side images. trackEventName is the
            // tracking event name.
            StringBuilder sb = new StringBuilder();
            if (result == 1) {
                this.pkResultDialogLayout.setBackgroundResource(R.drawable.aa9);
                sb.append("恭喜 ");
                this.pkResultAnchorDescView.setVisibility(View.GONE);
                this.pkLeftResultImageView.setImageResource(R.drawable.a_t);
                this.pkRightResultImageView.setImageResource(R.drawable.a_o);
                this.pkLeftResultImageView.setVisibility(View.VISIBLE);
                this.pkRightResultImageView.setVisibility(View.VISIBLE);
                trackEventName = "VideoCallPK-win";
            } else if (result == -1) {
                this.pkResultDialogLayout.setBackgroundResource(R.drawable.aa8);
                sb.append("很遗憾 ");
                this.pkResultAnchorDescView.setVisibility(View.VISIBLE);
                this.pkLeftResultImageView.setImageResource(R.drawable.a_o);
                this.pkRightResultImageView.setImageResource(R.drawable.a_t);
                this.pkLeftResultImageView.setVisibility(View.VISIBLE);
                this.pkRightResultImageView.setVisibility(View.VISIBLE);
                trackEventName = "VideoCallPK-lose";
            } else if (result == 0) {
                sb.append("很遗憾 ");
                this.pkResultDialogLayout.setBackgroundResource(R.drawable.aa7);
                this.pkResultAnchorDescView.setVisibility(View.VISIBLE);
                this.pkLeftResultImageView.setImageResource(R.drawable.a_s);
                this.pkRightResultImageView.setImageResource(R.drawable.a_s);
                this.pkLeftResultImageView.setVisibility(View.VISIBLE);
                this.pkRightResultImageView.setVisibility(View.VISIBLE);
                trackEventName = "VideoCallPK-draw";
            } else {
                this.pkLeftResultImageView.setVisibility(View.GONE);
                this.pkRightResultImageView.setVisibility(View.GONE);
                trackEventName = "VideoCallPK-win";
            }
            // The broadcaster's headImg is used whenever video info and broadcaster exist, even if
            // that string is empty; only a missing video info or broadcaster falls back to the
            // configured default icon.
            String defaultPKIcon = (TBLiveGlobals.getVideoInfo() == null || TBLiveGlobals.getVideoInfo().broadCaster == null) ? TaoLiveConfig.getDefaultPKIcon() : TBLiveGlobals.getVideoInfo().broadCaster.headImg;
            // The name after the prefix falls back to 我方主播 when video info, broadcaster or
            // accountName is missing or empty. For example, result -1 with no broadcaster shows
            // 很遗憾 我方主播, and an unknown result shows the bare name.
            StringBuilder append = sb.append((TBLiveGlobals.getVideoInfo() == null || TBLiveGlobals.getVideoInfo().broadCaster == null || TextUtils.isEmpty(TBLiveGlobals.getVideoInfo().broadCaster.accountName)) ? "我方主播" : TBLiveGlobals.getVideoInfo().broadCaster.accountName);
            this.pkResultAnchorNickView.setText(append);
            this.pkResultAnchorHeaderView.setImageUrl(defaultPKIcon);
            // Both the outer layout and the dialog are made visible, so a dialog hidden earlier by
            // hideResultDialog reappears here.
            this.pkResultLayout.setVisibility(View.VISIBLE);
            this.pkResultDialogLayout.setVisibility(View.VISIBLE);
            if (!this.lowDevice) {
                // The dialog scales in at once over 300 ms; the side images wait 1000 ms, so they
                // grow in only after the dialog has finished.
                startPKBgViewAnimation(this.pkResultDialogLayout, 300, 0);
                startPKBgViewAnimation(this.pkLeftResultImageView, 300, 1000);
                startPKBgViewAnimation(this.pkRightResultImageView, 300, 1000);
            }
            // Exposure is tracked only when the connecting model is present, and pkId is recorded
            // as pkid exactly as given, even if null.
            if (bBConnectingModel != null) {
                HashMap hashMap = new HashMap();
                hashMap.put("pkid", pkId);
                hashMap.put("VideoCallPk", "1");
                PKTrackUtil.exposeUserTrack(trackEventName, bBConnectingModel.bUserId, bBConnectingModel.bRoomId, hashMap);
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("updatePKResultView.(ILcom/taobao/taolive/room/business/linklive/BBConnectingModel;Ljava/lang/String;)V", new Object[]{this, new Integer(result), bBConnectingModel, pkId});
    }

    public void hideResultDialog() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Only the dialog is hidden and pkResultLayout stays visible; the null check lets this
            // be called before initView without failing.
            RelativeLayout relativeLayout = this.pkResultDialogLayout;
            if (relativeLayout != null) {
                relativeLayout.setVisibility(View.GONE);
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("hideResultDialog.()V", new Object[]{this});
    }

    private void startPKBgViewAnimation(View view, int i, long j) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Passing true makes the set's interpolator apply to its child animation.
            AnimationSet animationSet = new AnimationSet(true);
            // Scales both axes from 0 to 1 about the view's own centre; pivot type 1 is relative
            // to the view itself, at 0.5 of its width and height.
            animationSet.addAnimation(new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, 1, 0.5f, 1, 0.5f));
            animationSet.setDuration(i);
            animationSet.setInterpolator(new AccelerateDecelerateInterpolator());
            // The callbacks do nothing locally; they only forward to the listener's own $ipChange
            // when one is set.
            animationSet.setAnimationListener(new Animation.AnimationListener() {
                public static transient volatile IpChange $ipChange;

                public void onAnimationRepeat(Animation animation) {
                    IpChange ipChange = $ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        return;
                    }
                    ipChange.ipc$dispatch("onAnimationRepeat.(Landroid/view/animation/Animation;)V", new Object[]{this, animation});
                }

                public void onAnimationStart(Animation animation) {
                    IpChange ipChange = $ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        return;
                    }
                    ipChange.ipc$dispatch("onAnimationStart.(Landroid/view/animation/Animation;)V", new Object[]{this, animation});
                }

                public void onAnimationEnd(Animation animation) {
                    IpChange ipChange = $ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        return;
                    }
                    ipChange.ipc$dispatch("onAnimationEnd.(Landroid/view/animation/Animation;)V", new Object[]{this, animation});
                }
            });
            // The offset delays the start, so a call with (view, 300, 1000) begins growing 1000 ms
            // after startAnimation and reaches full size at 1300 ms.
            animationSet.setStartOffset(j);
            view.startAnimation(animationSet);
            return;
        }
        ipChange.ipc$dispatch("startPKBgViewAnimation.(Landroid/view/View;IJ)V", new Object[]{this, view, new Integer(i), new Long(j)});
    }
}
