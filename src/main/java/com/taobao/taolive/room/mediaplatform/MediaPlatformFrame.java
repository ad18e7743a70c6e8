package com.taobao.taolive.room.mediaplatform;

import android.content.Context;
import android.view.ViewStub;

import com.taobao.gardelix.aliliveframework.frame.BaseFrame;
import com.taobao.taolive.room.mediaplatform.container.TBLiveContainerManager;
import com.taobao.taolive.room.mediaplatform.service.TBLiveServiceManager;

/**
 * The media platform of a live room frame: it has no view of its own, and runs the room's
 * platform services and dynamic containers along the frame's lifecycle.
 */
public class MediaPlatformFrame extends BaseFrame {

    public MediaPlatformFrame(Context context) {
        super(context);
    }

    @Override
    public void onCreateView(ViewStub viewStub) {
        TBLiveServiceManager.getInstance().onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        TBLiveServiceManager.getInstance().onResume();
        TBLiveContainerManager.getInstance().onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        TBLiveServiceManager.getInstance().onPause();
        TBLiveContainerManager.getInstance().onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TBLiveContainerManager.getInstance().onDestroy();
        TBLiveServiceManager.getInstance().onDestroy();
    }
}
