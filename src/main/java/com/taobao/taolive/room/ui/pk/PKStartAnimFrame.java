/*
 * A frame wrapper that owns one PKStartAnimController. It hands the frame's ViewStub to the
 * controller, stores the inflated root as the frame container, and forwards data updates, start,
 * exit and destroy calls to the controller.
 */
package com.taobao.taolive.room.ui.pk;

import android.content.Context;
import android.view.ViewStub;

import com.taobao.gardelix.aliliveframework.frame.BaseFrame;
import com.taobao.taolive.sdk.model.common.VideoInfo;

public class PKStartAnimFrame extends BaseFrame {
    private PKStartAnimController pkStartAnimController;

    public PKStartAnimFrame(Context context) {
        super(context);
        pkStartAnimController = new PKStartAnimController(context);
    }

    @Override
    public void onCreateView(ViewStub viewStub) {
        // The controller inflates the stub, so mContainer is the controller's root view. The
        // controller's update and start calls need this to have run first.
        mContainer = pkStartAnimController.initView(viewStub);
    }

    @Override
    public void onDestroy() {
        // The base frame is torn down before the controller's own cleanup runs.
        super.onDestroy();

        if (pkStartAnimController != null) {
            pkStartAnimController.onDestroy();
        }
    }

    public void updateData(VideoInfo videoInfo, String duration) {
        if (pkStartAnimController != null) {
            pkStartAnimController.updatePkStyleViewData(videoInfo, duration);
        }
    }

    public void startAnimation() {
        if (pkStartAnimController != null) {
            pkStartAnimController.startPkStyleAnimation();
        }
    }

    public void exitAnimation() {
        if (pkStartAnimController != null) {
            pkStartAnimController.hidePkStyleAnimation();
        }
    }
}
