/*
 * Decides whether a detail-page navigation opens as a fragment inside the current activity, and
 * records the outcome as extras on the intent. process runs a fixed chain of checks: whether the
 * navigation comes from the new detail page, the immersive case, routing to the new detail page,
 * whether the context is a SupportActivity, and the fragment-model and keep-alive switches. Each
 * failed check writes its own fragmentIntercepted... flag and stops. Only the path that passes
 * every check attaches a fragmentBundle, may set an enter animation on the top TBMainFragment, and
 * registers the page recorder. Every path returns true.
 */
package com.taobao.android.detail.wrapper.newdetail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentManager;

import com.taobao.android.detail.core.newdetail.NewDetailRouter;
import com.taobao.android.detail.wrapper.utils.DetailABTestUtils;
import com.taobao.android.detail2.core.framework.base.utils.AnimatorUtils;
import com.taobao.android.detail2.core.framework.data.global.NewDetailFeedsConfig;
import com.taobao.android.nav.NavContext;
import com.taobao.android.nav.NavProcessor;
import com.taobao.tao.log.TLog;
import com.taobao.tao.tbmainfragment.FragmentSwitch;
import com.taobao.tao.tbmainfragment.ISupportFragment;
import com.taobao.tao.tbmainfragment.SupportActivity;
import com.taobao.tao.tbmainfragment.SupportHelper;
import com.taobao.tao.tbmainfragment.TBMainFragment;

/**
 * 跳转新版详情
 */

public class NewDetailNavProcessor implements NavProcessor {
    private static final String TAG = "NewDetailNavProcessor";

    /**
     * The fully qualified fragment class name, passed to the host through the bundle's
     * "fragmentName" entry.
     */
    String fragmentName = "com.taobao.android.detail2.core.framework.NewDetailFragment";

    @Override
    public boolean process(Intent intent, NavContext context) {
        // The switch config is loaded before any routing check below reads it.
        DetailABTestUtils.initNewDetailSwitchConfig(context.getContext());

        // The intent is marked this way on every path, including the paths that are intercepted.
        intent.putExtra("ignoreInitNewDetailSwitchConfig", true);
        intent.putExtra("newDetailNavProcessorEnter", true);

        // When this check passes, the processor returns before the immersive check, so the intent
        // never gets the forced-preload flags.
        if (NewDetailRouter.isFromNewDetail()) {
            intent.putExtra("fragmentInterceptedFromNewDetail", true);
            return true;
        }

        // This is true only when the intent itself is immersive and the home-page fragment model
        // is open.
        boolean immersive = getImmersiveState(context.getContext(), intent);
        if (immersive) {
            TLog.loge(TAG, "process", "isImmersive");
            // 命中沉浸式，强制开启主图和weex预加载，并禁止302跳转
            intent.putExtra("forceOpenPreloadMainPic", true);
            intent.putExtra("forceOpenPreloadWeex", true);
            intent.putExtra("forbid302Nav", true);
        }

        // The immersive case skips this router check and both switch checks below, so it reaches
        // the fragment path on those conditions alone.
        if (!immersive && !NewDetailRouter.routeToNewDetail(intent)) {
            intent.putExtra("fragmentInterceptedRouter", true);
            return true;
        }

        Context targetContext = context.getContext();
        // Any other context, such as a plain application context, is intercepted even in the
        // immersive case.
        if (targetContext instanceof SupportActivity) {
            if (!immersive && !FragmentSwitch.isFragmentModelOpen(targetContext)) {
                intent.putExtra("fragmentInterceptedFragmentModelNotOpen", true);
                return true;
            }
            if (!immersive && !NewDetailFeedsConfig.isKeepLiveWeexOpen()) {
                intent.putExtra("fragmentInterceptedABNotOpen", true);
                return true;
            }

            SupportActivity activity = (SupportActivity) targetContext;
            Bundle bundle = new Bundle();
            // This value is the string "true", not a boolean extra, so readers must call
            // getString.
            bundle.putString("jumpByFragment", "true");
            bundle.putString("fragmentName", fragmentName);
            // Immersive navigations get the fixed tag "newDetail_immersive". Otherwise the tag
            // comes from the keep-alive feature name.
            if (immersive) {
                bundle.putString("subBizType", "newDetail_immersive");
            } else {
                bundle.putString("subBizType", NewDetailFeedsConfig.getKeepLiveWeexOpenFeatureName());
            }
            intent.putExtra("fragmentBundle", bundle);

            // This does nothing unless the intent URI yields an animation name and the top
            // fragment is a TBMainFragment.
            setTBMainFragmentAnimator(activity.getSupportFragmentManager(), context.getContext(), intent);

            NewDetailRouter.registerPageRecorder(context.getContext());
            return true;
        } else {
            intent.putExtra("fragmentInterceptedNotSupportActivity", true);
            return true;
        }
    }

    @Override
    public boolean skip() {
        return false;
    }

    @Override
    public String name() {
        return TAG;
    }

    /**
     * 是否命中沉浸式
     */
    private boolean getImmersiveState(Context context, Intent intent) {
        // A null context or intent counts as not immersive, instead of failing.
        if (context != null && intent != null) {
            return NewDetailRouter.isImmersive(intent) && FragmentSwitch.isFragmentModelOpenByHomePage(context);
        }
        return false;
    }

    /**
     * Reads the animation name from the intent's data URI. The animation is applied only when the
     * fragment manager's top fragment is a TBMainFragment. A null argument or an empty name
     * returns without changing anything.
     */
    private void setTBMainFragmentAnimator(FragmentManager targetFragmentManager, Context targetContext, Intent intent) {
        if (targetFragmentManager == null || targetContext == null || intent == null) {
            return;
        }

        String targetNavAnimation = AnimatorUtils.getNavAnimation(intent.getData());
        if (TextUtils.isEmpty(targetNavAnimation)) {
            TLog.loge(TAG, "setTBMainFragmentAnimator", "targetNavAnimation is null");
            return;
        }

        // The check below also returns quietly when there is no top fragment, because instanceof
        // is false for null.
        ISupportFragment topFragment = SupportHelper.getTopFragment(targetFragmentManager);
        if (!(topFragment instanceof TBMainFragment)) {
            return;
        }
        TBMainFragment tbMainFragment = (TBMainFragment) topFragment;
        AnimatorUtils.setTBMainFragmentAnimation(tbMainFragment, targetContext, targetNavAnimation);
    }

}
