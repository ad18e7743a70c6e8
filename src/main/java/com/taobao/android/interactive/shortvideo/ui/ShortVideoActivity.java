/*
 * Hosts a full-screen short-video page along one of two paths, picked once in onCreate and kept in
 * isUpdate: a Weex page rendered into a FrameLayout, or a native ShortVideoFragment that works
 * from the static ShortVideoGlobal state. The pick reads the launch URI: a remote config list can
 * force the native path for a source and type pair, and otherwise the video_wrap_weex query flag
 * selects Weex. The native path parses the video id, fills ShortVideoGlobal.mActivityInfo from the
 * intent and then attaches the fragment. onPause, onKeyDown and onDestroy branch on the same flag,
 * so each path tears down only what it built.
 */
package com.taobao.android.interactive.shortvideo.ui;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSON;
import com.taobao.android.interactive.R;
import com.taobao.android.interactive.adapter.old.TaoIctConfigAdapter;
import com.taobao.android.interactive.event.TBLiveEventCenter;
import com.taobao.android.interactive.shortvideo.ShortVideoGlobal;
import com.taobao.android.interactive.shortvideo.ShortVideoUtils;
import com.taobao.android.interactive.shortvideo.base.presentation.view.ShortVideoFragment;
import com.taobao.android.interactive.shortvideo.model.ShortVideoActivityInfo;
import com.taobao.android.interactive.utils.AndroidUtils;
import com.taobao.android.interactive.utils.TrackUtils;
import com.taobao.android.interactive.utils.VideoTrack;
import com.taobao.android.interactive_common.adapter.IctConfigAdapter;
import com.taobao.android.interactive_sdk.IncBaseActivity;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXRenderStrategy;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * The IWXRenderListener callbacks at the end of the class fire only on the Weex path, because only
 * initPlatform registers this activity with an instance.
 */
public class ShortVideoActivity extends IncBaseActivity implements IWXRenderListener {

    /**
     * Page name passed to renderByUrl together with the built URL.
     */
    private static final String PAGE_NAME = "interactive_fullscreen";
    /**
     * Default base for the Weex URL, used when the "fullscreen_weex_url" config is absent;
     * initPlatform appends launch parameters to it starting with "&", so a base needs a query part
     * already.
     */
    private static final String WX_URL = "http://pages.example/app/source-app/video-fullpage/pages/index?wh_weex=true";

    private WXSDKInstance mWXSDKInstance;
    private FrameLayout mContentView;
    /**
     * Remote config source for the "hiv_android" keys read by forceOldArch and initPlatform.
     */
    private IctConfigAdapter mConfigAdapter = new TaoIctConfigAdapter();
    /**
     * True selects the Weex path; written once by isUpdateToNewArch and read by every lifecycle
     * override below.
     */
    private boolean isUpdate = false;

    /**
     * Created only by initBaseView on the native path and null on the Weex path, hence the null
     * checks in onPause and onDestroy.
     */
    ShortVideoFragment mShortVideoFragment;

    /**
     * Semicolon-separated fallback for the "taowaPlayTypes" config read in initTaowa.
     */
    private static final String ORANGE_DEFAULT_TAOWA_PLAY_TYPES = "taowa;test1;test2";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Decided before the CPU check because onDestroy still runs after the early finish below
        // and branches on this value.
        isUpdateToNewArch();
        boolean isArm = AndroidUtils.isArmV7CpuType();
        // Non-ARMv7 devices get a toast and the page closes; the return keeps the window flags and
        // both init paths from running.
        if (!isArm) {
            Toast.makeText(this, R.string.fullscreen_short_video_error_not_support, Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        hideActionBar();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (isUpdate) {
            initUpdateArch();
        } else {
            initAll(getIntent());
        }
    }

    /**
     * Weex path: initPlatform creates the instance and issues an async render, then initView sets
     * mContentView, which onViewCreated later adds the rendered view to.
     */
    private void initUpdateArch() {
        initPlatform();
        initView();
    }

    /**
     * A forced downgrade wins; otherwise only the exact, case-sensitive value "true" of
     * video_wrap_weex picks Weex, so "video_wrap_weex=TRUE" stays native. A null intent or data
     * throws inside the try and leaves isUpdate false.
     */
    private void isUpdateToNewArch() {
        //默认走老的
        if (getIntent() != null && forceOldArch(getIntent().getData())) {
            isUpdate = false;
        } else {
            try {
                isUpdate = "true".equals(getIntent().getData().getQueryParameter("video_wrap_weex"));
            } catch (Throwable throwable) {
            }
        }
    }

    /**
     * Reads "forceDowngradeToOldArch" as a semicolon list of source/type/flag entries and returns
     * true at the first entry matching both the URI's source and type with flag "true". Example:
     * config "a/b/true;c/d/false" gives true for source=a&type=b and false for source=c&type=d. An
     * empty config or empty source gives false.
     */
    private boolean forceOldArch(Uri uri) {
        if (uri == null) {
            return false;
        }
        String source = uri.getQueryParameter("source");
        String clientType = uri.getQueryParameter("type");
        String config = mConfigAdapter.getConfig("hiv_android", "forceDowngradeToOldArch", "");
        try {
            if (TextUtils.isEmpty(config)) {
                return false;
            }
            String[] forceOldArchSources = config.split(";");
            for (String sourceClientTye : forceOldArchSources) {
                if (TextUtils.isEmpty(sourceClientTye)) {
                    continue;
                }
                String[] source_type = sourceClientTye.split("/");
                // String.split keeps inner empty fields but drops trailing ones, so "a//true" has
                // three parts and is checked, while "a/b/" has two and is skipped.
                if (source_type.length < 3 || source_type[0] == null || source_type[1] == null || TextUtils.isEmpty(source_type[2])) {
                    continue;
                }
                if (TextUtils.isEmpty(source)) {
                    continue;
                } else {
                    if (source_type[0].equals(source)) {
                        if (source_type[1].equals(clientType)) {
                            if ("true".equals(source_type[2])) {//true表示downgrade
                                return true;
                            } else {
                                continue;
                            }
                        } else {
                            continue;
                        }
                    } else {
                        continue;
                    }
                }
            }
        } catch (Throwable throwable) {
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        // Teardown follows the path chosen in onCreate. The native path nulls the static
        // mActivityInfo only while it still holds this page's FragmentManager.
        super.onDestroy();
        if (isUpdate) {
            if (mWXSDKInstance != null) {
                mWXSDKInstance.destroy();
            }
        } else {
            if (null != mShortVideoFragment) {
                mShortVideoFragment.destroyFrames();
            }
            VideoTrack.destroy();

            if (ShortVideoGlobal.mActivityInfo != null
                    && ShortVideoGlobal.mActivityInfo.mFragmentManager == getSupportFragmentManager()) {
                ShortVideoGlobal.mActivityInfo.mFragmentManager = null;
                ShortVideoGlobal.mActivityInfo = null;
            }
            TBLiveEventCenter.getInstance().clearEvents(this);

        }
    }

    /**
     * Order matters: initParams fills ShortVideoGlobal.mActivityInfo, which initTaowa reads,
     * before initBaseView attaches the fragment.
     */
    private void initAll(Intent intent) {
        initParams(intent);
        initTaowa();
        initBaseView();
    }

    /**
     * Runs only when shared activity info exists with a non-empty play type. It marks the type
     * valid when it appears in the "taowaPlayTypes" list; on a match it also creates a root video
     * child whose mediaId is the parsed id. Example: play type "test1" with the default list and
     * id=123 gives valid and mediaId "123".
     */
    private void initTaowa() {
        if (ShortVideoGlobal.mActivityInfo != null && !TextUtils.isEmpty(ShortVideoGlobal.mActivityInfo.mPlayType)) {
            IctConfigAdapter taoIctConfigAdapter = new TaoIctConfigAdapter();
            String taowaPlayTypes = taoIctConfigAdapter.getConfig("hiv_android", "taowaPlayTypes", ORANGE_DEFAULT_TAOWA_PLAY_TYPES);
            String[] taowaTypeList = null;
            if (!TextUtils.isEmpty(taowaPlayTypes)) {
                taowaTypeList = taowaPlayTypes.split(";");
            }

            // The shared info can outlive a previous page, so the flag is reset before matching
            // rather than kept from the last run.
            ShortVideoGlobal.mActivityInfo.mPlayTypeValid = false;
            if (taowaTypeList != null) {
                for (String taowaType : taowaTypeList) {
                    if (!TextUtils.isEmpty(taowaType) && taowaType.equals(ShortVideoGlobal.mActivityInfo.mPlayType)) {
                        ShortVideoGlobal.mActivityInfo.mPlayTypeValid = true;
                        ShortVideoGlobal.mActivityInfo.mRootVideoChild = new ShortVideoView.VideoChild();
                        ShortVideoGlobal.mActivityInfo.mRootVideoChild.mediaId = String.valueOf(ShortVideoGlobal.mId);
                    }
                }
            }
        }
    }

    @Override
    protected void onPause() {
        if (isUpdate) {
            super.onPause();
        } else {
            // On the native path the fragment's page tracking runs before the platform pause.
            if (null != mShortVideoFragment) {
                mShortVideoFragment.trackPage();
            }
            super.onPause();
        }
    }

    /**
     * Inflates the layout holding fragment_content and swaps the fragment into it; an exception
     * from the transaction is caught and leaves the container empty.
     */
    private void initBaseView() {
        setContentView(R.layout.ict_shortvideo_activity_layout);
        mShortVideoFragment = ShortVideoFragment.getInstance();
        try {
            FragmentManager mFragmentManager = getSupportFragmentManager();
            FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
            mFragmentTransaction.replace(R.id.fragment_content, mShortVideoFragment);
            mFragmentTransaction.commit();
        } catch (Exception e) {

        }
    }

    /**
     * A null intent returns with nothing set, and a URI-less intent closes the page. The id is
     * reset to -1 first, so an id left in the static field by an earlier page cannot pass the
     * check.
     */
    private void initParams(Intent intent) {
        if (null == intent)
            return;
        final Uri uri = intent.getData();
        if (null == uri) {
            finish();
            return;
        }
        ShortVideoGlobal.mId = -1;
        try {
            // A missing or non-numeric id is swallowed and leaves ShortVideoGlobal.mId at -1.
            // The check below therefore ends the page.
            ShortVideoGlobal.mId = Long.parseLong(uri.getQueryParameter("id"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (ShortVideoGlobal.mId == -1) {
            Toast.makeText(this, "未传入VideoId", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        // The static info is reused when present and created only when absent.
        if (null == ShortVideoGlobal.mActivityInfo) {
            ShortVideoGlobal.mActivityInfo = new ShortVideoActivityInfo();
        }
        // Recorded so onDestroy clears the shared info only while it still belongs to this page.
        ShortVideoGlobal.mActivityInfo.mFragmentManager = getSupportFragmentManager();

        ShortVideoGlobal.mActivityInfo.initParam(intent);

        //初始化埋点
        TrackUtils.init(ShortVideoGlobal.mActivityInfo);
        // An empty source closes the page after tracking is initialised; debug builds show a toast
        // first.
        if (TextUtils.isEmpty(ShortVideoGlobal.mActivityInfo.mSource)) {
            if (ShortVideoUtils.isApkInDebug(this)) {
                Toast.makeText(this, "未传入Source！", Toast.LENGTH_LONG).show();
            }
            finish();
            return;
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (isUpdate) {
            return super.onKeyDown(keyCode, event);
        } else {
            // Native path only: Back in landscape turns the page to portrait and consumes the key
            // instead of leaving. Only the exact SCREEN_ORIENTATION_LANDSCAPE value matches.
            if (keyCode == KeyEvent.KEYCODE_BACK && getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                return true;
            }
            return super.onKeyDown(keyCode, event);
        }
    }

    private void initView() {
        // Inflated without a parent and set as content so the Weex root view can be added to it
        // later.
        mContentView = (FrameLayout) View.inflate(this, R.layout.ict_fullscreen_main, null);
        setContentView(mContentView);
    }

    /**
     * initWeexSDK工作
     */
    private void initPlatform() {
        // Builds the render URL from the config base plus every launch query parameter as
        // "&name=value". Example: base "...?x=1" with launch query "id=5&source=s" gives
        // "...?x=1&id=5&source=s". A repeated name appears once with its first value. A null URI
        // or empty base returns after creating the instance, without rendering.
        mWXSDKInstance = new WXSDKInstance(this);
        mWXSDKInstance.registerRenderListener(this);
        Map<String, Object> options = new HashMap<>();
        final Map<String, String> config = new HashMap<>();
        String configJson = JSON.toJSONString(config);

        Uri uri = getIntent().getData();
        if (uri == null) {
            return;
        }
        String path = mConfigAdapter.getConfig("hiv_android", "fullscreen_weex_url", WX_URL);
        if (TextUtils.isEmpty(path)) {
            return;
        }
        StringBuilder stringBuilder = new StringBuilder(path);
        Set<String> set = uri.getQueryParameterNames();
        if (set != null && set.size() > 0) {
            for (String s : set) {
                String value = uri.getQueryParameter(s);
                stringBuilder.append("&");
                stringBuilder.append(s);
                stringBuilder.append("=");
                stringBuilder.append(value);
            }
        }
        // Asynchronous render; the resulting view arrives through onViewCreated.
        mWXSDKInstance.renderByUrl(PAGE_NAME, stringBuilder.toString(), options, configJson, WXRenderStrategy.APPEND_ASYNC);
    }

    @Override
    public void onViewCreated(WXSDKInstance instance, View view) {
        // mContentView is set by initView in the same onCreate call that issues the render.
        mContentView.addView(view);
    }

    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
        Log.d("ShortVideoLog", "render success");
    }

    @Override
    public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {
        Log.d("ShortVideoLog", "refresh success");
    }

    /**
     * Only a fixed tag and text are logged; errCode and msg are not written out.
     */
    @Override
    public void onException(WXSDKInstance instance, String errCode, String msg) {
        Log.d("ShortVideoLog", "exception");
    }
}
