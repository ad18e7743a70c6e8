/*
 * A pull-to-refresh handler that reloads the activity's current web page and uses the web view to
 * decide whether a pull may start.
 */
package com.taobao.sns.app.rebate;

import android.view.View;

import in.srain.cube.ptr.PtrDefaultHandler;
import in.srain.cube.ptr.PtrFrameLayout;

public class TransportPtrHandler extends PtrDefaultHandler{

    protected final TransportHeaderActivity activity;
    public TransportPtrHandler(TransportHeaderActivity activity){
        this.activity = activity;
    }
    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        activity.refreshWebView();
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // The web view is passed in place of the given content view, so the default scroll check
        // looks at the web view's position.
        return super.checkCanDoRefresh(frame, activity.mWebView, header);
    }
}
