package com.alibaba.triver.center.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.taobao.etao.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The debug tool's package hot change: only for the framework package 66666692, with both versions given. */
@RunWith(RobolectricTestRunner.class)
public class TriverDebugActivityTest {

    private static final String URL = "https://127.0.0.1/appx/66666692.tar";

    private TriverDebugActivity start(String type, String appId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TriverDebugActivity.class)
                .putExtra("type", type).putExtra("appId", appId).putExtra("url", URL);
        return Robolectric.buildActivity(TriverDebugActivity.class, intent).setup().get();
    }

    @Test
    public void hotChangeShowsThePackageAndAsksForBothVersions() {
        TriverDebugActivity activity = start("hotChange", "66666692");
        assertFalse(activity.isFinishing());
        assertEquals("66666692", ((TextView) activity.findViewById(R.id.a3r)).getText().toString());
        String desc = ((TextView) activity.findViewById(R.id.bv3)).getText().toString();
        assertTrue(desc, desc.contains(URL) && desc.contains("生效时间为30分钟"));

        activity.findViewById(R.id.l5).performClick();
        assertEquals("developVersion不能为空", ShadowToast.getTextOfLatestToast());
        ((TextView) activity.findViewById(R.id.a3t)).setText("0.1.2");
        activity.findViewById(R.id.l5).performClick();
        assertEquals("deployVersion不能为空", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void otherAppsAndTypesCloseTheTool() {
        assertTrue(start("hotChange", "3000000002140000").isFinishing());
        assertTrue(start("clearCache", "66666692").isFinishing());
    }
}
