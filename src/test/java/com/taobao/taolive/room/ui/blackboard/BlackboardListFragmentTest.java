package com.taobao.taolive.room.ui.blackboard;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taobao.etao.EtaoInit;
import com.taobao.sns.Gateway;
import com.taobao.sns.activity.LaunchActivity;
import com.taobao.taolive.sdk.core.TBLiveVideoEngine;
import com.taobao.taolive.sdk.model.common.VideoInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The live room's blackboard panel: once the app's start has given the live SDK its network, opening the panel
 * asks for the room's blackboard and lists the host's notes; a failed answer leaves the panel's built-in default,
 * which has no content.
 */
@RunWith(RobolectricTestRunner.class)
public class BlackboardListFragmentTest {

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static AdFrame open(Activity room) {
        // as the full-screen room frame does when its blackboard panel comes up
        AdFrame frame = new AdFrame(room);
        room.setContentView(frame.getView());
        frame.setEnterTime(System.currentTimeMillis());
        return frame;
    }

    @Test
    public void listsTheServedNotesAndFallsBackOnAFailedAnswer() throws Exception {
        LaunchActivity.setReadPrivacy();
        EtaoInit.execInit(RuntimeEnvironment.getApplication());
        VideoInfo videoInfo = new VideoInfo();
        videoInfo.liveId = "77";
        TBLiveVideoEngine.getInstance().getLiveDataModel().mVideoInfo = videoInfo;
        Activity room = Robolectric.buildActivity(Activity.class).setup().get();
        try (Gateway gateway = Gateway.serve("live-blackboard")) {
            AdFrame frame = open(room);
            Gateway.waitFor(() -> shows(frame.getView(), "New batch of green tea on the shelf"));
            assertFalse(frame.isNoContent());
            frame.onDestroy();

            gateway.use("fail");
            AdFrame failed = open(room);
            BlackboardListFragment list = failed.mBlackboardlistFrag;
            Gateway.waitFor(() -> list.getBusiness().getDataList().size() > 0);
            assertTrue(failed.isNoContent());
        }
    }
}
