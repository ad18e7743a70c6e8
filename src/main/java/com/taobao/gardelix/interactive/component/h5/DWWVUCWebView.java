/*
 * A WindVane UC web view that keeps the DWComponent it was built for and skips registering
 * JavaScript interfaces under two accessibility names, passing every other name to the base view.
 */
package com.taobao.gardelix.interactive.component.h5;

import android.content.Context;
import android.taobao.windvane.extra.uc.WVUCWebView;

import com.taobao.gardelix.interactive.component.DWComponent;

public class DWWVUCWebView extends WVUCWebView {
    private DWComponent mComponent;

    public DWWVUCWebView(Context context, DWComponent component) {
        super(context);
        mComponent = component;
    }

    public DWComponent getComponent() {
        return mComponent;
    }

    @Override
    public void addJavascriptInterface(Object object, String name) {
        // The comparison is exact and case-sensitive, and a null name fails both checks, so it is
        // passed on to the base view.
        if (!"accessibility".equals(name) && !"accessibilityTraversal".equals(name)) {
            super.addJavascriptInterface(object, name);
        }
    }

}
