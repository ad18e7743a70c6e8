package com.alibaba.triver.tools.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.triver.appinfo.storage.AppxHotChangeStorage;
import com.taobao.etao.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The newer debug tool: the appx framework's resource proxy, for package 66666692 only. */
@RunWith(RobolectricTestRunner.class)
public class TriverDebugActivityTest {

    private TriverDebugActivity start(String appId, String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TriverDebugActivity.class)
                .putExtra("type", "hotChange").putExtra("appId", appId).putExtra("url", url);
        return Robolectric.buildActivity(TriverDebugActivity.class, intent).setup().get();
    }

    @Test
    public void proxyModeAsksForTheAddressAndCancelClearsIt() {
        AppxHotChangeStorage.getInstance().saveConfig("127.0.0.1", true);
        TriverDebugActivity activity = start("66666692", "https://127.0.0.1/?_use_proxy=true");
        assertFalse(activity.isFinishing());
        assertEquals("资源代理", ((TextView) activity.findViewById(R.id.bx5)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ao2).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ao1).getVisibility());

        activity.findViewById(R.id.ld).performClick();
        assertEquals("清除代理设置成功", ShadowToast.getTextOfLatestToast());
        assertFalse(AppxHotChangeStorage.getInstance().useAppxHotChange());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void otherAppsCloseTheTool() {
        assertTrue(start("3000000002140000", "https://127.0.0.1/").isFinishing());
        assertEquals("当前debug工具只支持appx热替换，其他appId暂不支持", ShadowToast.getTextOfLatestToast());
    }
}
