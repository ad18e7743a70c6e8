/*
 * Starts a first-page reload when the user pulls, and allows the pull only when the activity's
 * RecyclerView cannot scroll further up.
 */
package com.taobao.sns.footprint;

import android.view.View;

import in.srain.cube.ptr.PtrDefaultHandler;
import in.srain.cube.ptr.PtrFrameLayout;

public class FootprintPtrHandler extends PtrDefaultHandler {
    private final FootprintActivity activity;

    public FootprintPtrHandler(FootprintActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // The result comes back to FootprintActivity as an event, where refreshComplete closes the
        // header.
        FootprintDataModel.getInstance().queryFirstPage();
    }


    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View a, View b) {
        // Checks the RecyclerView instead of the frame's own content view.
        return super.checkCanDoRefresh(frame, activity.mRecyclerView, b);
    }
}
