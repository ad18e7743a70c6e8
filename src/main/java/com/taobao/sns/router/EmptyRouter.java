package com.taobao.sns.router;

import telnenor.com.unwbase.interfaces.IRouter;
import telnenor.com.unwrouter.PageInfo;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * The router handed out while no IRouter is registered: it opens no page, follows no activity
 * and answers with empty values, so that callers need not check for null.
 */
public class EmptyRouter implements IRouter<PageInfo> {

    @Override
    public void init() {
    }

    @Override
    public void setCurrent(Activity activity) {
    }

    @Override
    public void setHomeActivity(Class<?> cls) {
    }

    @Override
    public Class<?> getHomeClass() {
        return null;
    }

    @Override
    public Activity getCurrentActivity() {
        return null;
    }

    @Override
    public boolean isBackground() {
        return false;
    }

    @Override
    public boolean isFirstEnterHome() {
        return false;
    }

    @Override
    public ArrayList<WeakReference<Activity>> getBackStack() {
        return new ArrayList<>();
    }

    @Override
    public boolean isLastPage() {
        return false;
    }

    @Override
    public PageInfo getCurrentPageInfo() {
        return null;
    }

    @Override
    public void onCreate(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onStop(Activity activity) {
    }

    @Override
    public void onDestroy(Activity activity) {
    }

    @Override
    public void popUpLastActivity(Activity activity) {
    }

    @Override
    public ArrayList<String> getOnResumeActiList() {
        return new ArrayList<>();
    }

    @Override
    public void finishAll() {
    }

    @Override
    public void gotoPage(PageInfo target) {
    }

    @Override
    public void gotoPage(PageInfo target, Uri uri) {
    }

    @Override
    public void gotoPage(PageInfo target, int requestCode) {
    }

    @Override
    public void gotoPage(PageInfo target, Bundle bundle) {
    }

    @Override
    public void gotoPage(PageInfo target, Bundle bundle, int requestCode) {
    }

    @Override
    public void gotoPage(String url, boolean needLogin) {
    }

    @Override
    public boolean gotoPage(String url) {
        return false;
    }

    @Override
    public boolean gotoPage(String url, Bundle bundle) {
        return false;
    }

    @Override
    public boolean gotoPage(String url, Bundle bundle, int requestCode) {
        return false;
    }

    @Override
    public void gotoPageWithUrl(PageInfo target, Uri uri, Bundle bundle, int requestCode, boolean needLogin) {
    }

    @Override
    public void turnToPage(PageInfo target, Uri uri, Bundle bundle, int requestCode) {
    }
}
