/*
 * Page holds one monitored page's names, URL and group id, weak references to its Activity,
 * Fragment and root view, and the lifecycle callback and processor that the IPage getters return.
 * Callers fill it in through the setters before reading it, because lifecycle and processor start
 * as null and the getters return whatever was stored. The begin standard, render standard and data
 * setter getters all return the same processor object. The weak references do not keep the host UI
 * alive, so their getters return null once it has been collected.
 */
package com.taobao.monitor.impl.processor.custom;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.taobao.monitor.procedure.IPage;

import java.lang.ref.WeakReference;

/**
 * 默认的page实现
 */
public class Page implements IPage {

    private static final String TAG = "Page";

    /**
     * This is null until setActivity is called, and getActivity returns null both in that case and
     * after the Activity has been collected.
     */
    private WeakReference<Activity> activityRef;

    private WeakReference<Fragment> fragmentRef;

    private WeakReference<View> pageRootView;

    // 外层传入的必须不为null
    private PageLifecycleCallback lifecycle;

    /**
     * One object serves as the begin standard, render standard and data setter, so
     * BasePageProcessor must be assignable to all three types for this class to compile.
     */
    private BasePageProcessor processor;

    private String pageName = null;

    private String fullPageName = null;

    private String pageUrl = null;

    // 外部标记的页面结束状态
    private volatile boolean isFinishing = false;

    // 是否需要计算pageLoad
    private boolean needPageLoadCalculate;

    private String groupRelatedId;

    public void setPageRootView(View pageRootView) {
        // Each call replaces the previous reference, and passing null stores a reference whose
        // get() is null, which reads the same as never setting it.
        this.pageRootView = new WeakReference<>(pageRootView);
    }

    public void setLifecycle(@NonNull PageLifecycleCallback lifecycle) {
        this.lifecycle = lifecycle;
    }

    public void setProcessor(@NonNull BasePageProcessor processor) {
        this.processor = processor;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public void setFullPageName(String fullPageName) {
        this.fullPageName = fullPageName;
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    public void setActivity(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    public void setFragment(Fragment fragment) {
        this.fragmentRef = new WeakReference<>(fragment);
    }

    public void setFinishing(boolean isFinishing) {
        this.isFinishing = isFinishing;
    }

    public void setNeedPageLoadCalculate(boolean needPageLoadCalculate) {
        this.needPageLoadCalculate = needPageLoadCalculate;
    }

    public void setGroupRelatedId(String groupRelatedId) {
        this.groupRelatedId = groupRelatedId;
    }

    /**
     * page的生命周期回调，需要外部在合适的时机进行调用
     *
     * @return PageLifecycleCallback
     */
    @Override
    @NonNull
    public PageLifecycleCallback getPageLifecycleCallback() {
        return lifecycle;
    }

    /**
     * page开始的标准，用于监听页面什么时候开始加载
     *
     * @return PageBeginStandard
     */
    @Override
    @NonNull
    public PageBeginStandard getPageBeginStandard() {
        // This returns the same processor instance as getPageRenderStandard and getPageDataSetter,
        // so any state it keeps is shared across all three roles.
        return processor;
    }

    /**
     * page加载完成的标准，用于监听页面什么时候已经可操作了
     *
     * @return PageRenderStandard
     */
    @Override
    @NonNull
    public PageRenderStandard getPageRenderStandard() {
        return processor;
    }

    /**
     * 页面数据的装载器
     */
    @Override
    @NonNull
    public PageDataSetter getPageDataSetter() {
        return processor;
    }

    @Nullable
    public View getPageRootView() {
        if(pageRootView != null) {
            return pageRootView.get();
        } else {
            return null;
        }
    }

    /**
     * 简短页面名称(例如Activity名、Fragment名、H5的shortUrl)
     *
     * @return 简短页面名称
     */
    @Nullable
    public String getPageName() {
        return pageName;
    }

    /**
     * 完整页面名称（例如完整的Activity名包名、Fragment名包名、H5的完整url）
     *
     * @return 完整页面名称
     */
    @Nullable
    public String getFullPageName() {
        return fullPageName;
    }

    /**
     * H5的url，用户区分同一个H5内不同路由的页面，如果使用Activity或者Fragment则返回null
     *
     * @return h5的url
     */
    @Nullable
    public String getPageUrl() {
        return pageUrl;
    }

    /**
     * 获取承载page的Activity，如果是Fragment类型的Page，可能返回null
     *
     * @return activity对象
     */
    @Nullable
    public Activity getActivity() {
        if(activityRef != null) {
            return activityRef.get();
        } else {
            return null;
        }
    }

    /**
     * 获取承载page的Fragment，如果是Activity类型的Page，可能返回null
     *
     * @return fragment对象
     */
    @Nullable
    public Fragment getFragment() {
        if(fragmentRef != null) {
            return fragmentRef.get();
        } else {
            return null;
        }
    }

    /**
     * 获取context，用于一些基础的android处理
     *
     * @return context对象
     */
    @Nullable
    public Context getContext() {
        // The context comes only from the root view, so a page with an Activity set but no root
        // view still returns null.
        View pageRootView = getPageRootView();
        if (pageRootView != null) {
            return pageRootView.getContext();
        } else {
            return null;
        }
    }

    /**
     * 是否是Activity类型的page
     *
     * @return true 是 false 不是
     */
    public boolean isActivityPage() {
        // Activity type is decided by a live reference, not by setActivity alone; if both
        // references are set and live, isActivityPage and isFragmentPage are both true.
        return activityRef != null && activityRef.get() != null;
    }

    /**
     * 是否是Fragment类型的page
     *
     * @return true 是 false 不是
     */
    public boolean isFragmentPage() {
        return fragmentRef != null && fragmentRef.get() != null;
    }

    public boolean isFinishing() {
        // Each host is checked only while its weak reference still resolves; a collected Activity
        // or Fragment adds nothing to the result.
        Activity activity = getActivity();
        Fragment fragment = getFragment();
        boolean isActivityFinishing = false;
        boolean isFragmentFinishing = false;
        if (activity != null) {
            isActivityFinishing = activity.isFinishing();
        }
        if (fragment != null) {
            // fragment正在被移除时视为结束
            isFragmentFinishing = fragment.isRemoving();
            // The host Activity is checked only when the fragment is not being removed. For
            // example, a fragment that is not removing, inside an Activity that is finishing,
            // still counts as finishing.
            if (!isFragmentFinishing && fragment.getActivity() != null) {
                // 比如在fragment的onResume中finish页面
                isFragmentFinishing = fragment.getActivity().isFinishing();
            }
        }
        // The externally set flag is ORed in last, so setFinishing(true) makes this true even when
        // neither the Activity nor the Fragment reports finishing.
        return (isActivityFinishing || isFragmentFinishing) || isFinishing;
    }

    public String getGroupRelatedId() {
        return this.groupRelatedId;
    }

    /**
     * group page中的某些page,不需要计算page load时长
     *
     * @return 是否需要计算page load
     */
    public boolean isNeedPageLoadCalculate() {
        // This is false unless setNeedPageLoadCalculate(true) has been called, because the field
        // has no initializer.
        return this.needPageLoadCalculate;
    }

}
