package com.taobao.taolive.double12.frame;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;

import com.taobao.etao.EtaoInit;
import com.taobao.sns.activity.LaunchActivity;
import com.taobao.taolive.sdk.core.TBLiveVideoEngine;
import com.taobao.taolive.sdk.model.common.VideoInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The live room's static Weex layer: it renders the page that the room's data names for the screen's orientation. */
@RunWith(RobolectricTestRunner.class)
public class WeexStaticFrameTest {

    @Test
    public void aLandscapeRoomWhoseDataNamesOnlyAnUprightPageOpensWithAnEmptyLayer() {
        LaunchActivity.setReadPrivacy();
        EtaoInit.execInit(RuntimeEnvironment.getApplication());
        VideoInfo videoInfo = new VideoInfo();
        videoInfo.liveId = "77";
        videoInfo.staticRender = new VideoInfo.StaticRender();
        videoInfo.staticRender.weexStaticRenderUrl = "https://market.m.taobao.com/live/static.js";
        TBLiveVideoEngine.getInstance().getLiveDataModel().mVideoInfo = videoInfo;
        Activity room = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout front = new FrameLayout(room);
        front.addView(new ViewStub(room));
        room.setContentView(front);

        new WeexStaticFrame(room, true).onCreateView((ViewStub) front.getChildAt(0));

        assertEquals(0, ((ViewGroup) front.getChildAt(0)).getChildCount());
    }
}
