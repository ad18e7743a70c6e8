/*
 * Replaces the given ViewStub with a RelativeLayout at the stub's index and with its layout
 * params, then lets a RoomNumberController build the room number row in it. The new layout becomes
 * the frame's container, which getView returns.
 */
package com.taobao.taolive.room.ui.topbar;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.RelativeLayout;

import com.taobao.gardelix.aliliveframework.frame.BaseFrame;

/**
 * The top bar's room number, put in place of the stub it is given.
 */
public class RoomNumberFrame extends BaseFrame {
    private RoomNumberController mController;

    public RoomNumberFrame(Context context, boolean landscape) {
        super(context, landscape);
    }

    @Override
    public void onCreateView(ViewStub viewStub) {
        // A stub that was already inflated or replaced has no parent, so a second call does
        // nothing.
        if (viewStub == null || !(viewStub.getParent() instanceof ViewGroup)) {
            return;
        }
        ViewGroup parent = (ViewGroup) viewStub.getParent();
        RelativeLayout root = new RelativeLayout(mContext);
        int index = parent.indexOfChild(viewStub);
        ViewGroup.LayoutParams params = viewStub.getLayoutParams();
        // Removed without a layout request; the addView below requests one.
        parent.removeViewInLayout(viewStub);
        if (params != null) {
            parent.addView(root, index, params);
        } else {
            parent.addView(root, index);
        }
        mContainer = root;
        mController = new RoomNumberController(mContext, mLandscape);
        mController.initView(root);
    }

    public View getView() {
        return mContainer;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mController != null) {
            mController.destroy();
            mController = null;
        }
    }
}
