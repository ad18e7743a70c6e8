/*
 * Holds the details of one page launch for PageHelper: how to reach the page (an Intent, or a URI
 * with extras), whether a result is expected, and which transition to play.
 */
package com.taobao.message.uikit.other;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.AnimRes;

public class PageInfo {

    public final static int TYPE_INTENT = 0;
    public final static int TYPE_URI = 1;
    public final static int TYPE_FIX_URI = 2;

    public int type;
    public Intent intent;
    public Uri uri;
    public boolean isRequest;
    public int requestCode;
    public Bundle bundle;
    @AnimRes
    public int enterAnimRes;
    @AnimRes
    public int exitAnimRes;
    public OnPageBackListener backListener;
    /**
     * Both flags default to true, so unless setAnim is called, PageHelper applies its default
     * animations.
     */
    public boolean isUseBaseAnim = true;
    public boolean isUseDefaultBaseAnim = true;
    public Object object;

    /**
     * Leaves type at 0 (TYPE_INTENT) with a null intent, so callers must set intent or type
     * themselves.
     */
    public PageInfo(){

    }

    public PageInfo(Intent intent){
        this.type = TYPE_INTENT;
        this.intent = intent;
    }

    public PageInfo(Uri uri, Bundle extras){
        this.type = TYPE_URI;
        this.uri = uri;
        this.bundle = extras;
    }

    public PageInfo(Uri uri, Bundle extras, int type){
        this.type = type;
        this.uri = uri;
        this.bundle = extras;
    }

    public void setAnim(@AnimRes int enterAnimRes,@AnimRes int exitAnimRes){
        this.enterAnimRes = enterAnimRes;
        this.exitAnimRes = exitAnimRes;
        // These custom ids replace the helper's defaults. A negative id in either one makes
        // PageHelper skip the override.
        this.isUseBaseAnim = true;
        this.isUseDefaultBaseAnim = false;
    }

    public void setRequest(int requestCode){
        this.requestCode = requestCode;
        this.isRequest = true;
    }

}
