/*
 * Shows the animated intro that plays when a PK (anchor-versus-anchor) round starts. initView must
 * run first with a ViewStub, which inflates the layout and binds the views. updatePkStyleViewData
 * then fills in both anchors' names, avatars and the assist image, and makes the layout visible.
 * startPkStyleAnimation then runs staggered translate, scale and fade animations on those views.
 * The lowDevice flag is set once in init, and when it is true the intro is shown without any
 * movement.
 */
package com.taobao.taolive.room.ui.pk;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gardelix.adapter.uikit.AliUrlImageView;
import com.taobao.etao.R;
import com.taobao.taolive.room.service.TBLiveGlobals;
import com.taobao.taolive.room.utils.AndroidUtils;
import com.taobao.taolive.room.utils.TaoLiveConfig;
import com.taobao.taolive.sdk.adapter.TLiveAdapter;
import com.taobao.taolive.sdk.model.common.VideoInfo;

/**
 * LiveRoom pk 开启的时候动画controller
 */
public class PKStartAnimController implements IPKViewLifeCycle {
    private Context mContext;

    /**
     * Root of the inflated layout. It stays null until initView receives a ViewStub, and every
     * view lookup below depends on it.
     */
    private View mContainer;

    /**
     * Read by startPkStyleAnimation only. When true, the data is still filled in and shown, but no
     * animation runs.
     */
    private boolean lowDevice = false;

    private TextView pkAssistDukeTips;

    private RelativeLayout pkStartLayout;
    private RelativeLayout pkLeftAnchorView;
    private RelativeLayout pkRightAnchorView;
    private TextView pkLeftAnchorNickView;
    private TextView pkRightAnchorNickView;
    private AliUrlImageView pkLeftAnchorHeaderView;
    private AliUrlImageView pkRightAnchorHeaderView;
    private LinearLayout pkAssistView;
    private ImageView pkAssistImagView;
    /**
     * Background, "P" and "K" images of the intro. The background scales in first, then P and K
     * slide in from opposite sides.
     */
    private AliUrlImageView pkStartStlyeBgView;
    private AliUrlImageView pkStartStlyePView;
    private AliUrlImageView pkStartStlyeKView;

    public PKStartAnimController(Context context) {
        mContext = context;
        init();
    }

    /**
     * Called from the constructor, so the flag is fixed for the controller's lifetime. It is true
     * only when the device level is 2 and the PK animation config is disabled.
     */
    @Override
    public void init() {

        //为 true 时跳过pk动画
        lowDevice = (TBLiveGlobals.getDeviceLevel() == 2) && !TaoLiveConfig.getEnablePkAnim();

    }


    /**
     * Only a ViewStub input inflates and binds views. Any other input returns the current
     * mContainer unchanged, which is null on a first call. After that, updatePkStyleViewData and
     * the animation methods would dereference unbound views.
     */
    @Override
    public View initView(View view) {
        if (view instanceof ViewStub) {
            final ViewStub viewStub = (ViewStub) view;
            viewStub.setLayoutResource(R.layout.z1);
            mContainer = viewStub.inflate();
            initPkStyleView();
        }

        return mContainer;
    }


    /**
     * 初始化pk动效对应的view
     */
    private void initPkStyleView() {
        // Must run after inflate, since every lookup goes through mContainer.
        pkStartLayout = (RelativeLayout) mContainer.findViewById(R.id.bn7);
        pkLeftAnchorView = (RelativeLayout) mContainer.findViewById(R.id.bn3);
        pkRightAnchorView = (RelativeLayout) mContainer.findViewById(R.id.bn5);
        pkLeftAnchorNickView = (TextView) mContainer.findViewById(R.id.bn9);
        pkRightAnchorNickView = (TextView) mContainer.findViewById(R.id.bn_);
        pkLeftAnchorHeaderView = (AliUrlImageView) mContainer.findViewById(R.id.bna);
        // Both avatar views are switched to circular display before any image URL is set on them.
        pkLeftAnchorHeaderView.setCircleView();
        pkRightAnchorHeaderView = (AliUrlImageView) mContainer.findViewById(R.id.bnb);
        pkRightAnchorHeaderView.setCircleView();
        pkAssistView = (LinearLayout) mContainer.findViewById(R.id.bn1);
        pkAssistImagView = (ImageView) mContainer.findViewById(R.id.bn0);
        pkAssistDukeTips = (TextView) mContainer.findViewById(R.id.bmz);

        // The tips line is hidden when the adapter reports support for "isTBLiveAPP", and shown
        // otherwise.
        if (TLiveAdapter.getInstance().isSupportFunction("isTBLiveAPP")) {
            pkAssistDukeTips.setVisibility(View.GONE);
        } else {
            pkAssistDukeTips.setVisibility(View.VISIBLE);
        }

        //bg
        pkStartStlyeBgView = (AliUrlImageView) mContainer.findViewById(R.id.bn6);
        //p
        pkStartStlyePView = (AliUrlImageView) mContainer.findViewById(R.id.bn4);
        //k
        pkStartStlyeKView = (AliUrlImageView) mContainer.findViewById(R.id.bn2);

    }


    /**
     * 更新pk 动画的vidoeInfo信息
     * @param videoInfo 对端视频信息
     */
    public void updatePkStyleViewData(VideoInfo videoInfo, String duration) {

        // The left side is the current room's broadcaster. A fixed label and the configured
        // default icon are used when the global video info, its broadcaster, or the individual
        // field is missing or empty.
        String leftnick = "我方主播";
        String rightnick;
        String lefticon = TaoLiveConfig.getDefaultPKIcon();

        // The name and the avatar are checked separately, so a broadcaster with a name but no
        // headImg still gets the default icon.
        if (TBLiveGlobals.getVideoInfo() != null && TBLiveGlobals.getVideoInfo().broadCaster != null) {
            if (!TextUtils.isEmpty(TBLiveGlobals.getVideoInfo().broadCaster.accountName)) {
                leftnick = TBLiveGlobals.getVideoInfo().broadCaster.accountName;
            }

            if (!TextUtils.isEmpty(TBLiveGlobals.getVideoInfo().broadCaster.headImg)) {
                lefticon = TBLiveGlobals.getVideoInfo().broadCaster.headImg;
            }
        }

        pkLeftAnchorNickView.setText(leftnick);
        pkLeftAnchorHeaderView.setImageUrl(lefticon);

        // The right side is the opponent from the passed videoInfo. Only accountName is checked
        // here: when it is present, headImg is used as-is even if empty. When it is absent, the
        // fixed label and default icon are used.
        if (videoInfo != null && videoInfo.broadCaster != null && !TextUtils.isEmpty(videoInfo.broadCaster.accountName)) {
            rightnick = videoInfo.broadCaster.accountName;
            pkRightAnchorNickView.setText(rightnick);
            pkRightAnchorHeaderView.setImageUrl(videoInfo.broadCaster.headImg);
        } else {
            rightnick = "对方主播";
            pkRightAnchorNickView.setText(rightnick);
            pkRightAnchorHeaderView.setImageUrl(TaoLiveConfig.getDefaultPKIcon());
        }

        int assistResId;
        // Only the exact string "1" selects a_d. Null, empty or any other value selects a_p.
        if (TextUtils.equals(duration, "1")) {
            assistResId = R.drawable.a_d;
        } else {
            assistResId = R.drawable.a_p;
        }

        pkAssistImagView.setImageDrawable(mContext.getResources().getDrawable(assistResId));

        // The container becomes visible here, so this call is what shows the intro even when
        // lowDevice skips the animations.
        pkStartLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 开启pk动画
     */
    public void startPkStyleAnimation() {
        TLiveAdapter.getInstance().getTLogAdapter().logi("ZZZZ","pk startPkStyleAnimation ");
        // Timeline in ms, as delay plus duration. Anchors run 500–1100, the background 800–1300, P
        // and K 1200–1600, and the assist row fades in over 1400–1600.
        if (!lowDevice) {
            startAnchorViewAnimation(pkLeftAnchorView, 1, 600, 500);
            startAnchorViewAnimation(pkRightAnchorView, 2, 600, 500);
            startPKBgViewAnimation(pkStartStlyeBgView, 500, 800);
            startPKViewAnimation(pkStartStlyePView, 1, 400, 1200);
            startPKViewAnimation(pkStartStlyeKView, 2, 400, 1200);
            startPKAsssistViewAnimation(pkAssistView, 200, 1400);
        }
    }

    //pk 左边文案和右边文案动画 ,1:执行从左边移动到右边， 2:右边移动到左边
    private void startPKViewAnimation(View view, final int startType, int duration, long delay) {
        // Horizontal travel is two thirds of the screen. For example, a 1080 px width gives 720,
        // so P goes from -720 to +30 px and K from +720 to -30 px.
        float oneThrid = AndroidUtils.getScreenWidth()*2 / 3;
        TranslateAnimation taskAction =null;
        if (startType == 1) {
            // The end offsets are not zero and fillAfter is not set, so P and K finish 30 px past
            // their layout position. They then return to it when the animation ends.
            taskAction = new TranslateAnimation(-oneThrid,30,0,0);
        } else {
            taskAction=new TranslateAnimation(oneThrid,-30,0,0);
        }

        taskAction.setDuration(duration);
        taskAction.setInterpolator(new AccelerateDecelerateInterpolator());
        taskAction.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                TLiveAdapter.getInstance().getTLogAdapter().logi("ZZZZ","pk startPKViewAnimation start ");
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                TLiveAdapter.getInstance().getTLogAdapter().logi("ZZZZ","pk startPKViewAnimation finish ");
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // During the start offset, the starting transform is applied (Android's default
        // fill-before), so the view stays off-screen until its slide begins.
        taskAction.setStartOffset(delay);
        view.startAnimation(taskAction);
    }

    //pk左边头像和右边头像 ,1:执行从左边移动到右边， 2:右边移动到左边
    private void startAnchorViewAnimation(View view, final int startType, int duration, long delay) {
        // Anchors travel half the screen width, for example 540 px on a 1080 px screen. They end
        // at offset 0, their layout position, so there is no jump when the animation ends.
        float oneThrid = AndroidUtils.getScreenWidth() / 2;
        TranslateAnimation taskAction =null;
        if (startType == 1) {
            taskAction = new TranslateAnimation(-oneThrid,0,0,0);
        } else {
            taskAction=new TranslateAnimation(oneThrid,0,0,0);
        }

        taskAction.setDuration(duration);
        taskAction.setInterpolator(new AccelerateDecelerateInterpolator());
        taskAction.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                TLiveAdapter.getInstance().getTLogAdapter().logi("ZZZZ","pk startAnchorViewAnimation start ");
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                TLiveAdapter.getInstance().getTLogAdapter().logi("ZZZZ","pk startAnchorViewAnimation finish ");
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        taskAction.setStartOffset(delay);
        view.startAnimation(taskAction);
    }

    // pk  bgImage的动画
    private void startPKBgViewAnimation(View view, int duration, long delay) {
        // true makes the set's interpolator apply to the child scale. The set's duration also
        // overrides the child's.
        AnimationSet taskAction = new AnimationSet(true);
        // Scales from 0 to full size around the view's centre. The view therefore has zero size
        // during its 800 ms start offset.
        ScaleAnimation scaleAnimation=new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f,Animation.RELATIVE_TO_SELF, 0.5f);
        taskAction.addAnimation(scaleAnimation);
        taskAction.setDuration(duration);
        taskAction.setInterpolator(new AccelerateDecelerateInterpolator());
        taskAction.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                TLiveAdapter.getInstance().getTLogAdapter().logi("ZZZZ","pk startPKBgViewAnimation start ");
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                TLiveAdapter.getInstance().getTLogAdapter().logi("ZZZZ","pk startPKBgViewAnimation finish ");
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        taskAction.setStartOffset(delay);
        view.startAnimation(taskAction);
    }

    // pk  出现的图片的动画
    public static void startPKAsssistViewAnimation(View view,long duration, long delay) {
        AlphaAnimation alphaAction = new AlphaAnimation(0, 1);
        alphaAction.setDuration(duration);
        // Only this animation keeps its end state, leaving the assist row fully opaque after the
        // fade.
        alphaAction.setFillAfter(true);
        alphaAction.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                TLiveAdapter.getInstance().getTLogAdapter().logi("ZZZZ","pk startPKAsssistViewAnimation start ");
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                TLiveAdapter.getInstance().getTLogAdapter().logi("ZZZZ","pk startPKAsssistViewAnimation finish ");
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        alphaAction.setStartOffset(delay);
        view.startAnimation(alphaAction);
    }

    /**
     * 退出pk动画
     */
    public void hidePkStyleAnimation() {
    }

    @Override
    public void onDestroy() {
    }
}
