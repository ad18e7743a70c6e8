package com.taobao.avplayer.interactivelifecycle.display.logo;

import com.taobao.avplayer.DWContext;
import com.taobao.avplayer.interactivelifecycle.display.DWInteractiveView;

/*
 * Plain stand-in for the logo puzzle's Weex reward view (rendering engine): it keeps the bundle,
 * its data and how long to show it, and renders nothing.
 */
public class DWLogoWeexController {

    public final String mBundleUrl;
    public final String mJsData;
    public final String mDuration;
    public boolean mRendered;
    public boolean mShown;

    public DWLogoWeexController(DWContext dwContext, DWInteractiveView parent, String bundleUrl, String jsData, String duration) {
        mBundleUrl = bundleUrl;
        mJsData = jsData;
        mDuration = duration;
    }

    public void renderWeex() {
        mRendered = true;
    }

    public void showWeex() {
        mShown = true;
    }

    public void timeTick(int progress) {
    }

    public void onVideoComplete() {
        mShown = false;
    }

    public void onVideoClose() {
        mShown = false;
    }
}
