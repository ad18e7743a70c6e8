/*
 * App context that binds an App to the activity's splash view, page container and tab bar
 * container, and supplies the view spec provider and fragment manager the base context asks for.
 * It keeps a per-class data map, seeded at construction with a RetryCache whose retry count comes
 * from the start params. pushPage lets a PushPagePoint extension take over pages other than the
 * start page, in which case the new page is discarded and the current top page shown again. With a
 * super splash, start schedules the splash to exit after 3 seconds and onDestroy cancels that
 * post.
 */
package com.alibaba.triver.app;

import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.ariver.app.BaseAppContext;
import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.ui.ViewSpecProvider;
import com.alibaba.ariver.app.api.ui.fragment.IFragmentManager;
import com.alibaba.ariver.app.api.ui.loading.SplashUtils;
import com.alibaba.ariver.app.api.ui.loading.SplashView;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.triver.container.TriverSubActivity;
import com.alibaba.triver.content.ViewSpecProviderImpl;
import com.alibaba.triver.fragment.TRFragmentManager;
import com.alibaba.triver.kit.api.model.RetryCache;
import com.alibaba.triver.kit.api.point.PushPagePoint;
import com.alibaba.triver.utils.CommonUtils;
import com.alibaba.triver.utils.PageUtils;
import com.taobao.etao.R;

import java.util.HashMap;
import java.util.Map;

public class TriverAppContext extends BaseAppContext {
    private static final String TAG = "AriverInt:AppContext";

    public SplashView mSplashView;
    public ViewSpecProvider mViewSpecProvider;

    public ViewGroup mPageContainer;
    public ViewGroup mTabContainer;
    private App mApp;

    /**
     * Type-keyed store; each class maps to at most one value, and a second addData with the same
     * class replaces the first.
     */
    private Map<Class, Object> mData = new HashMap<>();

    private Handler mHandler;

    public TriverAppContext(App app, SplashView splashView, ViewGroup pageContainer,
                            ViewGroup tabContainer, FragmentActivity activity) {
        super(app, activity);
        this.mSplashView = splashView;
        this.mApp = app;
        this.mViewSpecProvider = new ViewSpecProviderImpl(activity, new TriverAppWrapper(app));
        mPageContainer = pageContainer;
        mTabContainer = tabContainer;

        // add error retry cache
        RetryCache retryCache = new RetryCache();
        // Missing start params or a missing key both give 0 retries.
        retryCache.retryTime = app.getStartParams() != null ? app.getStartParams().getInt("triverErrorRetryTime", 0) : 0;
        addData(RetryCache.class, retryCache);
    }

    @Override
    public ViewSpecProvider getViewSpecProvider() {
        return mViewSpecProvider;
    }

    @Override
    public SplashView getSplashView() {
        return mSplashView;
    }

    @Override
    public ViewGroup getTabBarContainer() {
        return mTabContainer;
    }

    @Override
    public IFragmentManager createFragmentManager() {
        return new TRFragmentManager(getApp(), R.id.bw0, getActivity());
    }

    /**
     * Requires the page container to sit in a RelativeLayout, since its params are cast to
     * RelativeLayout.LayoutParams; the new params carry over only width and height, then either
     * pin the container to the parent bottom so it extends under a transparent tab bar, or place
     * it above the tab container.
     */
    public void applyTabBarTransparent(boolean isNeedTransparent) {

        RelativeLayout.LayoutParams pageContentOriginLayoutParams = (RelativeLayout.LayoutParams) mPageContainer.getLayoutParams();
        RelativeLayout.LayoutParams newLayoutParams;
        if (isNeedTransparent) {
            newLayoutParams = new RelativeLayout.LayoutParams(pageContentOriginLayoutParams.width,
                    pageContentOriginLayoutParams.height);
            newLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        } else {
            newLayoutParams = new RelativeLayout.LayoutParams(pageContentOriginLayoutParams.width,
                    pageContentOriginLayoutParams.height);
            newLayoutParams.addRule(RelativeLayout.ABOVE, mTabContainer.getId());
        }
        mPageContainer.setLayoutParams(newLayoutParams);
    }

    public <T> void addData(Class<T> key, T value) {
        mData.put(key, value);
    }

    /**
     * Returns null when nothing is stored for the class; the cast is unchecked because of erasure,
     * and addData's signature keeps each value matching its class key.
     */
    public <T> T getData(Class<T> key) {
        try {
            Object value = mData.get(key);
            if (value != null) {
                return (T) value;
            }
        } catch (Exception e) {
            RVLogger.e("AriverTriver:TriverActivity", "getData error", e);
        }
        return null;
    }

    /**
     * Exits whatever splash view the app's current context reports, not necessarily mSplashView,
     * and does nothing if the app, its context or the splash view is null.
     */
    private Runnable mAutoExitSplashRunnable = new Runnable() {
        @Override
        public void run() {
            if (getApp() != null) {
                SplashView splashView = getApp().getAppContext() == null ? null : getApp().getAppContext().getSplashView();
                if (splashView != null) {
                    splashView.exit(null);
                }
            }
        }
    };

    @Override
    public boolean moveToBackground() {

        // Only for a kept-alive app shown in a TriverSubActivityX that is its task's root: the
        // whole task is moved back instead of using the base behaviour, and the result is whether
        // the move succeeded.
        if (CommonUtils.enableKeepAlive(getApp())
                && getActivity() != null
                && (getActivity() instanceof TriverSubActivity.TriverSubActivityX
                && getActivity().isTaskRoot())) {
            return getActivity().moveTaskToBack(false);
        }

        return super.moveToBackground();
    }

    @Override
    public boolean pushPage(Page pushPage) {
        TriverPageWrapper triverPageWrapper = new TriverPageWrapper(pushPage, new TriverAppWrapper(pushPage.getApp()));
        // The start page always goes through the base push without asking the extension.
        if (!triverPageWrapper.isStartPage()) {
            PushPagePoint pushPagePoint = ExtensionPoint.as(PushPagePoint.class).create();
            // True means the extension handled the navigation itself: the page created for it is
            // removed from the app and destroyed, the previous top page is shown again, and false
            // is returned.
            if (pushPagePoint.pushPage(pushPage, PageUtils.getPageUrl(pushPage))) {
                mApp.removeChild(pushPage);
                pushPage.destroy();
                Page topPage = mApp.getActivePage();
                if (topPage != null) {
                    topPage.show(null);
                }
                return false;
            } else {
                return super.pushPage(pushPage);
            }
        }
        return super.pushPage(pushPage);
    }

    /**
     * App start.
     */
    @Override
    public void start(Page startPage) {
        super.start(startPage);
        if (SplashUtils.useSuperSplash(getApp().getStartParams())) {
            // The null check makes the 3 second auto-exit post happen at most once per context,
            // even if start runs again.
            if (mHandler == null) {
                mHandler = new Handler(Looper.getMainLooper());
                mHandler.postDelayed(mAutoExitSplashRunnable, 3000);
            }
        }
    }

    /**
     * Destroy app.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The handler exists only if a super splash exit was scheduled; removing the callback
        // keeps it from firing after destroy.
        if (mHandler != null) {
            mHandler.removeCallbacks(mAutoExitSplashRunnable);
        }
    }

}
