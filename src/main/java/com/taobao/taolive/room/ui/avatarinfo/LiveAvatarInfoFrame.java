/*
 * Wraps a LiveAvatarController whose inflated view becomes this frame's container and whose
 * destroy runs when the frame is destroyed.
 */
package com.taobao.taolive.room.ui.avatarinfo;

import android.content.Context;
import android.view.ViewStub;

import com.taobao.gardelix.aliliveframework.frame.BaseFrame;

public class LiveAvatarInfoFrame extends BaseFrame {
    private LiveAvatarController mLiveAvatarController;

    public LiveAvatarInfoFrame(Context context) {
        super(context);
        // Created in the constructor so it exists before onCreateView asks it for the view.
        this.mLiveAvatarController = new LiveAvatarController(context);
    }

    public void onCreateView(ViewStub viewStub) {
        this.mContainer = this.mLiveAvatarController.initView(viewStub);
    }

    public void onDestroy() {
        super.onDestroy();
        LiveAvatarController liveAvatarController = this.mLiveAvatarController;
        if (liveAvatarController != null) {
            liveAvatarController.destroy();
        }
    }
}
