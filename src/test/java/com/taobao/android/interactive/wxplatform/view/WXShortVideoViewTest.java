package com.taobao.android.interactive.wxplatform.view;

import android.app.Activity;

import com.taobao.android.interactive.shortvideo.base.data.model.ShortVideoDetailInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WXShortVideoViewTest {

    @Test
    public void openNewVideoBeforeInitDoesNotCrash() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new WXShortVideoView(activity).onEvent("com.taobao.android.interactive.shortvideo.refreshOpenNewVideo",
                new ShortVideoDetailInfo());
    }
}
