/*
 * Implements the IRouter contract for PageInfo targets by delegating each call to
 * PageRouter.getInstance(). Lifecycle callbacks, back stack queries and navigation all pass
 * straight through, so the state they read and change lives in PageRouter. Two calls differ:
 * setCurrent does nothing, and gotoPage(target, uri) maps onto gotoPageWithUrl with fixed extra
 * arguments.
 */
package com.taobao.sns.router;

import telnenor.com.unwbase.interfaces.IRouter;
import telnenor.com.unwrouter.PageInfo;
import telnenor.com.unwrouter.interfaces.PageNeedLoginAction;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * IRouter adapter that forwards every call to the PageRouter singleton. Its only state is the
 * login action. PageRouter hands its calls on to the registered IRouter, so this adapter is never
 * the one registered (ISApplication registers UNWRouter).
 */
public class EtaoDefaultJumpCenter implements IRouter<PageInfo>{
    /**
     * Set by the constructor and read only by init(). Whatever the caller passes, null included,
     * reaches PageRouter unchanged.
     */
    private PageNeedLoginAction action;

    public EtaoDefaultJumpCenter(PageNeedLoginAction action) {
        this.action = action;
    }

    /**
     * Does nothing. getCurrentActivity reads PageRouter, so this call has no effect on it.
     */
    @Override
    public void setCurrent(Activity activity) {

    }

    @Override
    public void setHomeActivity(Class<?> cls) {
        PageRouter.getInstance().setHomeActivity(cls);
    }

    @Override
    public Class<?> getHomeClass() {
        return PageRouter.getInstance().getHomeClass();
    }

    @Override
    public Activity getCurrentActivity() {
        return PageRouter.getInstance().getCurrentActivity();
    }

    @Override
    public boolean isBackground() {
        return PageRouter.getInstance().isBackground();
    }

    @Override
    public boolean isFirstEnterHome() {
        return PageRouter.getInstance().isFirstEnterHome();
    }

    @Override
    public ArrayList<WeakReference<Activity>> getBackStack() {
        return PageRouter.getInstance().getBackStack();
    }

    @Override
    public boolean isLastPage() {
        return PageRouter.getInstance().isLastPage();
    }

    @Override
    public PageInfo getCurrentPageInfo() {
        return PageRouter.getInstance().getCurrentPageInfo();
    }

    @Override
    public void onCreate(Activity activity) {
        PageRouter.getInstance().onCreate(activity);
    }

    @Override
    public void onResume(Activity activity) {
        PageRouter.getInstance().onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        PageRouter.getInstance().onPause(activity);
    }

    @Override
    public void onStop(Activity activity) {
        PageRouter.getInstance().onStop(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        PageRouter.getInstance().onDestroy(activity);
    }

    @Override
    public void popUpLastActivity(Activity activity) {
        PageRouter.getInstance().popUpLastActivity(activity);
    }

    @Override
    public ArrayList<String> getOnResumeActiList() {
        // Maps to PageRouter's getmOnResumeActiList and returns its result as is, with no copy
        // made here.
        return PageRouter.getInstance().getmOnResumeActiList();
    }

    @Override
    public void finishAll() {
        PageRouter.getInstance().finishAll();
    }

    @Override
    public void gotoPage(PageInfo target) {
        PageRouter.getInstance().gotoPage(target);
    }

    @Override
    public void gotoPage(PageInfo target, Uri uri) {
        // The uri is forwarded along with the target. A null target is ignored, as in gotoPage(target).
        if (target != null) {
            // Fills in the remaining arguments with a new empty Bundle, request code 0 and
            // finishPage false.
            PageRouter.getInstance().gotoPageWithUrl(target, uri, new Bundle(), 0, false);
        }
    }

    @Override
    public void gotoPage(PageInfo target, int flags) {
        PageRouter.getInstance().gotoPage(target,flags);
    }

    @Override
    public void gotoPage(PageInfo target, Bundle bundle) {
        PageRouter.getInstance().gotoPage(target,bundle);
    }

    @Override
    public void gotoPage(PageInfo target, Bundle bundle, int flags) {
        PageRouter.getInstance().gotoPage(target,bundle,flags);
    }

    @Override
    public void gotoPage(String url, boolean isNeedSetCookie) {
         // Returns nothing, unlike the other url overloads, which pass on PageRouter's boolean.
         PageRouter.getInstance().gotoPage(url,isNeedSetCookie);
    }

    @Override
    public boolean gotoPage(@Nullable String url) {
        // The url may be null per the annotation, and PageRouter's result is returned unchanged.
        return PageRouter.getInstance().gotoPage(url);
    }

    @Override
    public boolean gotoPage(String url, Bundle bundle) {
        return PageRouter.getInstance().gotoPage(url,bundle);
    }

    @Override
    public boolean gotoPage(@Nullable String url, Bundle bundle, int flags) {
        return PageRouter.getInstance().gotoPage(url, bundle,flags);
    }

    @Override
    public void gotoPageWithUrl(PageInfo target, Uri uri, Bundle bundle, int requestCode, boolean finishPage) {
        // The full form: all five arguments go to PageRouter exactly as given.
        PageRouter.getInstance().gotoPageWithUrl(target,uri,bundle,requestCode,finishPage);
    }

    @Override
    public void turnToPage(PageInfo target, Uri uri, Bundle bundle, int flags) {
        PageRouter.getInstance().turnToPage(target,uri,bundle,flags);
    }

    @Override
    public void init() {
        // The constructor alone does not hand the login action to PageRouter. It reaches
        // PageRouter only once init() is called.
        PageRouter.getInstance().init(action);
    }
}
