/*
 * Launches and closes pages on behalf of one Activity, following a PageInfo request. open either
 * starts the request's Intent directly or routes its URI through Nav, then may override the
 * transition animation. close only finishes the Activity. The per-instance default animations are
 * copied from the static values, both -1, which overridePendingTransition treats as leaving the
 * transition alone.
 */
package com.taobao.message.uikit.other;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.AnimRes;

import com.taobao.android.nav.Nav;

public class PageHelper implements PageHandler {

    @AnimRes
    private static int enterAnimRes = -1;
    @AnimRes
    private static int exitAnimRes = -1;
    @AnimRes
    private int mEnterAnimRes = enterAnimRes;
    @AnimRes
    private int mExitAnimRes = exitAnimRes;
    private Activity mActivity;

    public PageHelper(Activity activity) {
        mActivity = activity;
    }

    @Override
    public void open(PageInfo pageInfo,String uri) {

        if (mActivity == null || pageInfo == null) { //pageInfo 会为null
            return;
        }
        // Type 0 (TYPE_INTENT) needs pageInfo.intent to be set. Every other type, including
        // TYPE_FIX_URI, takes the Nav branch below.
        if(pageInfo.type == 0){
            if(pageInfo.bundle != null){
                pageInfo.intent.putExtras(pageInfo.bundle);
            }
            if(pageInfo.isRequest){
                mActivity.startActivityForResult(pageInfo.intent, pageInfo.requestCode);
            }else{
                mActivity.startActivity(pageInfo.intent);
            }
        }else{
            if(pageInfo != null){
                if (pageInfo.bundle == null) {
                    pageInfo.bundle = new Bundle();
                }
                // Requests sent through Nav always carry __mp_source=chat, so a null bundle is
                // replaced with a fresh one first.
                pageInfo.bundle.putString("__mp_source", "chat");
            }
            Nav nav = Nav.from(mActivity)
                    .withExtras(pageInfo.bundle)
                    .disableTransition();
            if(pageInfo.isRequest){
                nav.forResult(pageInfo.requestCode);
            }
            nav.toUri(pageInfo.uri);
        }
        // Runs after either launch branch. With the defaults (-1, -1), nothing is overridden.
        if (pageInfo.isUseBaseAnim) {
            if (pageInfo.isUseDefaultBaseAnim) {
                overridePendingTransition(mEnterAnimRes, mExitAnimRes);
            } else {
                overridePendingTransition(pageInfo.enterAnimRes, pageInfo.exitAnimRes);
            }
        }
    }

    private void overridePendingTransition(@AnimRes int enterAnim, @AnimRes int exitAnim) {
        // A negative id in either argument means no animation was configured, so the Activity's
        // own transition is kept.
        if(enterAnim < 0 || exitAnim < 0){
            return;
        }
        enterAnim = enterAnim > 0 ? enterAnim : 0;
        exitAnim = exitAnim > 0 ? exitAnim : 0;
        mActivity.overridePendingTransition(enterAnim, exitAnim);
    }

    @Override
    public void close(String uri) {
        if (mActivity == null) {
            return;
        }
        mActivity.finish();
    }
}
