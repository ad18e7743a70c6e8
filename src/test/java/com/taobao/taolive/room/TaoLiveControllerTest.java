/*
 * Runs the app's start-up init and builds a live-room controller inside a bare Robolectric
 * activity. It then reports a loaded status whose data model has no video info. The test checks
 * that the controller's view ends up showing one specific error string from the resources.
 */
package com.taobao.taolive.room;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.taobao.etao.EtaoInit;
import com.taobao.etao.R;
import com.taobao.sns.StartScreen;
import com.taobao.sns.activity.LaunchActivity;
import com.taobao.taolive.sdk.model.TBLiveDataModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class TaoLiveControllerTest {

    @Test
    public void roomInfoWithoutVideoInfoShowsTheError() throws Exception {
        LaunchActivity.setReadPrivacy();
        EtaoInit.execInit(RuntimeEnvironment.getApplication());
        Activity room = Robolectric.buildActivity(Activity.class).setup().get();
        TaoLiveController controller = new TaoLiveController(room, "77", "88", "etao", new HashMap<>());
        room.setContentView(controller.getView());

        // as the live engine reports a loaded room whose answer carried no video info
        controller.onStatusChange(1, new TBLiveDataModel());
        StartScreen.settle();

        // Passes when any text shown under the controller's view equals that error string; the
        // wording itself is not checked here.
        assertTrue(StartScreen.shownTexts(controller.getView()).contains(room.getString(R.string.ag7)));
    }
}
