/*
 * Hosts a full-screen video list that forwards each Activity lifecycle callback to a
 * MultiTabVideoController and, when a swipe-to-second-page mode is enabled, to a second-page
 * wrapper as well. onCreate picks the enter transition and may hand the intent to
 * CXCommonActivity; otherwise mixOnCreate builds a ValueSpace from the launch URI, fills it with
 * config and creates the controller. mSecPageWrapper is created only for
 * TransparentVideoListActivity instances, so each second-page method guards against null. Back
 * presses go to the controller first, then the wrapper, then the platform.
 */
package com.taobao.android.interactive.timeline;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.ActionBar;

import com.taobao.android.interactive_common.CXCommonActivity;
import com.taobao.android.interactive_common.video.TBVideoConfig;
import com.taobao.android.interactive_common.video.TBVideoInitHelper;
import com.taobao.android.layoutmanager.container.SlidingLayout;
import com.taobao.android.layoutmanager.container.secondpage.biz.GGPersonalSecPageHelper;
import com.taobao.android.layoutmanager.container.secondpage.biz.GGSecPageWrapper;
import com.taobao.baseactivity.CustomBaseActivity;
import com.taobao.contentbase.ValueSpace;
import com.taobao.fscrmid.nav.ValueSpaceInstance;
import com.taobao.fscrmid.track.TrackUtils;
import com.taobao.fscrmid.track.UTCallback;
import com.taobao.fscrmid.utils.FSCRLog;
import com.taobao.tao.flexbox.layoutmanager.R;
import com.taobao.tao.flexbox.layoutmanager.container.secondpagesupport.ASecPageWrapper;
import com.taobao.tao.flexbox.layoutmanager.container.secondpagesupport.ISecPageSupport;
import com.taobao.tao.flexbox.layoutmanager.core.TNode;
import com.taobao.tao.flexbox.layoutmanager.log.TNodeLog;
import com.taobao.tao.flexbox.layoutmanager.util.ResUtil;
import com.taobao.video.Configs;
import com.taobao.video.MultiTabVideoController;
import com.ut.mini.UTAnalytics;

import java.util.Map;

/**
 * 融合了二楼信流的视频
 */
public class VideoListActivity2 extends CustomBaseActivity implements ISecPageSupport {
    /**
     * Page name reported to UT in mixOnResume and stored as the first-page name whenever the
     * controller reports page properties.
     */
    private static final String PN_VIDEO_INTERACT = "Page_videointeract";
    private View mContentView;
    private MultiTabVideoController mMultiTabController;
    private ASecPageWrapper<?> mSecPageWrapper;
    private ValueSpace mValueSpace;
    /**
     * Lets the anonymous UTCallback pass this activity to the tracker.
     */
    private VideoListActivity2 thiz;
    /**
     * True only for a TransparentVideoListActivity with the transfer animation switched on; finish
     * reads it again to skip the exit animation.
     */
    boolean isNeedTransferAnimation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Computed before anything else because the transition override runs at once, and finish
        // on the redirect path below already needs the value.
        isNeedTransferAnimation = TBVideoConfig.isTransferAnimationEnabled() && this instanceof TransparentVideoListActivity;
        if (isNeedTransferAnimation) {
            // 透明Activity承载，不需要设置动画
            overridePendingTransition(0, 0);
        } else {
            overridePendingTransition(R.anim.tnode_push_right_in, R.anim.tnode_fake_out);
        }

        super.onCreate(savedInstanceState);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) actionBar.hide();

        thiz = this;

        Intent intent = getIntent();
        // The intercept check runs only when a data URI exists; on a match the same intent is
        // retargeted and this activity finishes before mixOnCreate, leaving the controller and
        // wrapper null, which the lifecycle hooks check for.
        boolean shouldGotoNewActivity = intent != null && intent.getData() != null ? TBVideoConfig.shouldInterceptIntent(intent) : false;
        if (shouldGotoNewActivity) {
            intent.setClassName(this, CXCommonActivity.class.getName());
            startActivity(intent);
            finish();
            return;
        }

        // API 21 and up only; the transition duration is set to 65 ms.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 缩短共享元素进场动画时长
            getWindow().getSharedElementEnterTransition().setDuration(65);
        }

        mixOnCreate();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mixOnResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mixOnPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
        mixOnStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mixOnStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mixOnDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is intercepted, and only once the controller exists; the wrapper is
        // asked only if the controller did not consume it.
        if (keyCode == KeyEvent.KEYCODE_BACK && mMultiTabController != null) {
            if (mMultiTabController.handleBackKey()) {
                return true;
            }
            if (mSecPageWrapper != null && mSecPageWrapper.backToFirst()) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);

    }

    /**
     * Returns the "source" query parameter, or null when there is no intent or data URI.
     */
    private String findSource() {
        Intent intent = getIntent();
        if (intent != null && intent.getData() != null) {
            return intent.getData().getQueryParameter("source");
        }
        return null;
    }

    /**
     * Both the config switch and the source check must pass; a null source goes to isInGGSource
     * unchanged.
     */
    private boolean isSecondPageEnable() {
        return TBVideoConfig.isPullLeftPersonalEnable() && TBVideoConfig.isInGGSource(findSource());
    }

    private void mixOnCreate() {
        Intent intent = getIntent();
        Uri uri = intent.getData();
        // Without a URI none of the query-driven setup can run, so the activity closes.
        if (uri == null) {
            finish();
            return;
        }
        // Must run before the puts below, since it is what assigns mValueSpace.
        initValueSpace(uri);
        TBVideoInitHelper.ensureVideoSDKInitialized(this);
        TBVideoInitHelper.initAdapterConfig(mValueSpace);

        String flag = uri.getQueryParameter("prePlayerMapKey");
        // Only y starts at 0; the catch sets x. Example: videoHeight=640 and videoWidth=abc gives
        // y=640, x=0; a malformed videoHeight leaves both at 0 because parsing stops there.
        int x, y = 0;
        try {
            y = TextUtils.isEmpty(uri.getQueryParameter("videoHeight")) ?
                    0 : Integer.parseInt(uri.getQueryParameter("videoHeight"));
            x = TextUtils.isEmpty(uri.getQueryParameter("videoWidth")) ?
                    0 : Integer.parseInt(uri.getQueryParameter("videoWidth"));
        } catch (Exception e) {
            x = 0;
        }
        mValueSpace.put(Configs.CONTEXT, this);
        mValueSpace.put(Configs.CONTAINER, "default");
        mValueSpace.put(Configs.PAGE_URL, uri);
        mValueSpace.put(Configs.ON_CREATE_TO_REQUEST, true);
        mValueSpace.put(Configs.COVER_KEY, flag);
        mValueSpace.put(Configs.TRANSFER_ANIMATION_CONFIG, isNeedTransferAnimation);
        mValueSpace.put(Configs.TRANSFER_ANIMATION_CONFIG_HEIGHT, y);
        mValueSpace.put(Configs.TRANSFER_ANIMATION_CONFIG_WIDTH, x);

        boolean isSecondPageEnable = isSecondPageEnable();
        boolean isTransparentTranslucent = this instanceof TransparentVideoListActivity;
        boolean isTransparentStatus = false;

        // The boolean result later decides between padding or fitsSystemWindows and painting the
        // status bar black.
        if (isTransparentTranslucent) {
            isTransparentStatus = setTransparentStatusBar(this);
            mValueSpace.put(Configs.IS_FULL_SCREEN_PAGE, true);
        }

        // The callback pushes properties to the tracker and copies them to the wrapper as
        // first-page data; those setters ignore the call while no wrapper exists.
        mMultiTabController = new MultiTabVideoController(this, null, mValueSpace, new UTCallback() {
            @Override
            public void onPageUTPropertiesUpdate(Map properties) {
                if (properties != null) {
                    UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(thiz, properties);
                    setFirstPageName(PN_VIDEO_INTERACT);
                    setFirstPageProperty(properties);
                }
            }
        });
        setContentView(mMultiTabController.getContentView());
        // Cached after setContentView so the findViewById override searches this subtree from now
        // on.
        mContentView = findViewById(android.R.id.content);
        if (isTransparentTranslucent) {
            // With a second page the content is padded by the status bar height by hand; without
            // one, fitsSystemWindows is used only when the transparent status bar was applied.
            if (isSecondPageEnable) {
                mSecPageWrapper = new GGSecPageWrapper(this);
                mSecPageWrapper.wrap(this, 2);
                mMultiTabController.getContentView().setPadding(0, ResUtil.getStatusbarHeight(this), 0, 0);
            } else if (isTransparentStatus) {
                mMultiTabController.getContentView().setFitsSystemWindows(true);
            }
            SlidingLayout sd = new SlidingLayout(this);
            sd.bindActivity(this);
        }

        setNavigationBarColor(this, 0xff000000);

        // Runs when the transparent status bar was not requested or failed, so the bar is never
        // left transparent over unpadded content.
        if (!isTransparentStatus && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(0xff000000);
        }
    }

    /**
     * With a parent registered under valueSpaceKey the child inherits it; if nothing is found an
     * empty space without a parent is created.
     */
    private void initValueSpace(Uri uri) {
        String valueSpaceKey = uri.getQueryParameter("valueSpaceKey");
        ValueSpace valueSpace = ValueSpaceInstance.getInstance().getValueSpace(valueSpaceKey);
        if (valueSpace != null) {
            //创建并用父VS初始化子VS
            mValueSpace = new ValueSpace(valueSpace, "VideoListActivity2");
            TNodeLog.d("FullPagePrefetchDetailRequest", "VideoListActivity2 mValueSpace不为null");
            //因为已经用父VS初始化子VS了，所以这里主动释放父VS的内存
            ValueSpaceInstance.getInstance().clearValueSpace();
        } else {
            TNodeLog.d("FullPagePrefetchDetailRequest", "VideoListActivity2 mValueSpace为null");
            //创建并初始化一个空的VS
            mValueSpace = new ValueSpace(null, "VideoListActivity2");
        }
    }

    /**
     * Before mContentView is set this defers to the platform; afterwards lookups are limited to
     * the android.R.id.content subtree.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int id) {
        if (mContentView == null) {
            return super.findViewById(id);
        }
        return (T) mContentView.findViewById(id);
    }

    private void mixOnStart() {
        if (mMultiTabController != null) {
            mMultiTabController.enter();
        }
    }

    /**
     * The page name is set before properties so they attach to it; with a wrapper the appear event
     * is always sent, but the wrapper resumes only while showing the second page.
     */
    private void mixOnResume() {
        UTAnalytics.getInstance().getDefaultTracker().updatePageName(thiz, PN_VIDEO_INTERACT);
        if (mMultiTabController != null) {
            Map<String, String> utProperty = mMultiTabController.getPageUTProperties();
            if (utProperty != null) {
                UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(thiz, utProperty);
            }
        }
        if (mMultiTabController != null) {
            mMultiTabController.resume();
        }
        if (mSecPageWrapper != null) {
            UTAnalytics.getInstance().getDefaultTracker().pageAppearDonotSkip(this);
            if (mSecPageWrapper.isInSecPage()) {
                mSecPageWrapper.resume();
            }
        }
    }

    /**
     * Mirrors mixOnResume: controller paused first, then the disappear event, then the wrapper
     * paused only if on the second page.
     */
    private void mixOnPause() {
        if (mMultiTabController != null) {
            mMultiTabController.pause();
        }
        if (mSecPageWrapper != null) {
            UTAnalytics.getInstance().getDefaultTracker().pageDisAppear(this);
            if (mSecPageWrapper.isInSecPage()) {
                mSecPageWrapper.pause();
            }
        }
    }

    private void mixOnStop() {
        if (mMultiTabController != null) {
            mMultiTabController.stop();
        }
    }

    /**
     * Controller is destroyed before the wrapper is released; either may be null after an early
     * finish.
     */
    private void mixOnDestroy() {
        if (mMultiTabController != null) {
            mMultiTabController.destroy();
        }
        if (mSecPageWrapper != null) {
            mSecPageWrapper.release();
        }
    }

    /**
     * Returns true only on API 21 and up when both window calls succeed; any exception is logged
     * and yields false.
     */
    private static boolean setTransparentStatusBar(Activity activity) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                activity.getWindow().getDecorView().setSystemUiVisibility
                        (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
                return true;
            }
        } catch (Exception e) {
            FSCRLog.e("VideoActivity2", "setTransparentStatusBar", e);
        }
        return false;
    }

    /**
     * No-op below API 21.
     */
    private static void setNavigationBarColor(Activity activity, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setNavigationBarColor(color);
        }
    }

    @Override
    public ASecPageWrapper<?> findSecPageWrapper() {
        return mSecPageWrapper;
    }

    /**
     * Position 1 pauses and stops the controller and records the slide; position 0 restarts it in
     * the same enter-then-resume order as onStart and onResume; other positions are ignored.
     */
    @Override
    public void onPageSelected(int position) {
        if (position == 1) { // 切换到第二页
            if (mMultiTabController != null) {
                mMultiTabController.pause();
                mMultiTabController.stop();
                TrackUtils.clkPageSlide(mValueSpace);
            }
        } else if (position == 0) { // 回到第一页
            if (mMultiTabController != null) {
                mMultiTabController.enter();
                mMultiTabController.resume();
            }
        }
    }

    @Override
    public void slideSecondPage(Object triggerData) {
        //DO NOTHING
    }

    /**
     * Swiping is allowed only when cached data exists for this activity; the second element of the
     * pair is always null.
     */
    @Override
    public Pair<Boolean, Pair<Boolean, TNode>> supportSecondPage(MotionEvent ev) {
        boolean canScroll = GGPersonalSecPageHelper.findWrapper(this).getCacheData() != null;
        return new Pair<>(canScroll, null);
    }

    /**
     * This and the following accessors delegate to the wrapper; without one, setters do nothing
     * and getters return null.
     */
    @Override
    public void setFirstPageName(String firstPageName) {
        if (mSecPageWrapper != null) {
            mSecPageWrapper.setFirstPageName(firstPageName);
        }
    }

    @Override
    public void setFirstPageProperty(Map firstPageProperty) {
        if (mSecPageWrapper != null) {
            mSecPageWrapper.setFirstPageProperty(firstPageProperty);
        }
    }

    @Override
    public String getFirstPageName() {
        if (mSecPageWrapper != null) {
            return mSecPageWrapper.getFirstPageName();
        }
        return null;
    }

    @Override
    public Map getFirstPageProperty() {
        if (mSecPageWrapper != null) {
            return mSecPageWrapper.getFirstPageProperty();
        }
        return null;
    }

    @Override
    public void setSecondPageName(String secondPageName) {
        if (mSecPageWrapper != null) {
            mSecPageWrapper.setSecondPageName(secondPageName);
        }
    }

    @Override
    public void setSecondPageProperty(Map secondPageProperty) {
        if (mSecPageWrapper != null) {
            mSecPageWrapper.setSecondPageProperty(secondPageProperty);
        }
    }

    @Override
    public String getSecondPageName() {
        if (mSecPageWrapper != null) {
            return mSecPageWrapper.getSecondPageName();
        }
        return null;
    }

    @Override
    public Map getSecondPageProperty() {
        if (mSecPageWrapper != null) {
            return mSecPageWrapper.getSecondPageProperty();
        }
        return null;
    }

    /**
     * Runs the exit animation after super.finish, except when the transfer animation owns the
     * transition; this also applies on the redirect path in onCreate.
     */
    @Override
    public void finish() {
        super.finish();
        if (!isNeedTransferAnimation) {
            // 透明Activity承载，不需要设置动画
            overridePendingTransition(0, com.taobao.tao.flexbox.layoutmanager.R.anim.tnode_push_right_out);
        }
    }
}
