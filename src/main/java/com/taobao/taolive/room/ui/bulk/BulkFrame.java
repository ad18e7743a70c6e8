/*
 * Hosts BulkController inside the frame lifecycle. Each constructor builds the controller from the
 * frame's context and landscape flag. onCreateView lets the controller inflate the stub and keeps
 * the result as the frame's container, and hide, destroy and playback end are forwarded to the
 * controller.
 */
package com.taobao.taolive.room.ui.bulk;

import android.content.Context;
import android.view.ViewStub;

import com.taobao.gardelix.aliliveframework.frame.BaseFrame;

public class BulkFrame extends BaseFrame {
    private BulkController mBulkController;

    public BulkFrame(Context context) {
        super(context);
        init();
    }

    public BulkFrame(Context context, boolean landscape) {
        super(context, landscape);
        init();
    }

    private void init() {
        mBulkController = new BulkController(mContext, mLandscape);
    }

    @Override
    public void onCreateView(ViewStub stub) {
        if (stub != null && mBulkController != null) {
            mContainer = mBulkController.initView(stub);
        }
    }

    @Override
    public void hide() {
        super.hide();
        if (mBulkController != null) {
            mBulkController.hide();
        }
    }

    @Override
    public void onDestroy() {
        if (mBulkController != null) {
            mBulkController.destroy();
        }
    }

    @Override
    public void onVideoStatusChanged(int status) {
        super.onVideoStatusChanged(status);
        // 5: playback ended
        if (status == 5) {
            // Goes through this class's hide, so both the frame and the card are hidden.
            hide();
        }
    }
}
