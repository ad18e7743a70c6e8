/*
 * Drives TriverDebugActivity in its hot-change mode through intents built by start, which set the
 * type, appId and url extras. A proxy link asks for an address and can clear the stored proxy, and
 * a package link shows the stored refresh time in minutes. Any other app id closes the screen with
 * a toast. Confirming a link downloads the package from the test server, then either finishes or
 * stays open for a retry. Each test sets the storage or config it depends on before it starts the
 * screen.
 */
package com.alibaba.triver.tools.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.taobao.sns.StartScreen.shownTexts;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.triver.appinfo.core.AppInfoCenter;
import com.alibaba.triver.appinfo.storage.AppxHotChangeStorage;
import com.taobao.etao.EtaoInit;
import com.taobao.etao.R;
import com.taobao.sns.Gateway;
import com.taobao.sns.StartScreen;
import com.taobao.sns.activity.LaunchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The newer debug tool: the appx framework's resource proxy, for package 66666692 only. */
@RunWith(RobolectricTestRunner.class)
public class TriverDebugActivityTest {

    /**
     * Every test enters through here with type hotChange. setup() runs create, start and resume,
     * so the assertions see the laid-out screen at once.
     */
    private TriverDebugActivity start(String appId, String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TriverDebugActivity.class)
                .putExtra("type", "hotChange").putExtra("appId", appId).putExtra("url", url);
        return Robolectric.buildActivity(TriverDebugActivity.class, intent).setup().get();
    }

    @Test
    public void proxyModeAsksForTheAddressAndCancelClearsIt() throws Exception {
        // Stores an enabled proxy config first so the cancel button has something to clear. The
        // _use_proxy=true query in the url selects the proxy layout.
        AppxHotChangeStorage.getInstance().saveConfig("127.0.0.1", true);
        TriverDebugActivity activity = start("66666692", "https://127.0.0.1/?_use_proxy=true");
        assertFalse(activity.isFinishing());
        StartScreen.settle();
        List<String> shown = shownTexts(activity.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(List.of("资源代理", "根据IPAddress拉取对应资源文件", "66666692", "清除代理设置", "确定")));
        // In proxy mode the address row under R.id.ao2 is shown and measured, while R.id.ao1 stays
        // GONE.
        View address = activity.findViewById(R.id.ao2);
        assertTrue(address.isShown() && address.getHeight() > 0);
        assertEquals(View.GONE, activity.findViewById(R.id.ao1).getVisibility());

        // Clicking R.id.ld clears the stored setting, which turns useAppxHotChange false and
        // finishes the screen.
        activity.findViewById(R.id.ld).performClick();
        assertEquals("清除代理设置成功", ShadowToast.getTextOfLatestToast());
        assertFalse(AppxHotChangeStorage.getInstance().useAppxHotChange());
        assertTrue(activity.isFinishing());
    }

    /** The container's stored refresh time (kept in milliseconds) shows in minutes. */
    @Test
    public void hotChangeShowsTheStoredRefreshTimeInMinutes() {
        // Passing -1 for both values falls back to the defaults. The default of 1,800,000 ms
        // divided by 60,000 gives the 30 minutes the description must show.
        AppInfoCenter.setCommonConfig(-1, -1); // the defaults: 30 minutes
        TriverDebugActivity activity = start("66666692", "https://127.0.0.1/appx/66666692.tar");
        String desc = ((TextView) activity.findViewById(R.id.bwy)).getText().toString();
        assertTrue(desc, desc.contains("生效时间为30分钟"));
    }

    @Test
    public void otherAppsCloseTheTool() {
        // The screen checks this id during setup, so it is already finishing when start returns,
        // and the unsupported-app toast is the latest toast.
        assertTrue(start("3000000002140000", "https://127.0.0.1/").isFinishing());
        assertEquals("当前debug工具只支持appx热替换，其他appId暂不支持", ShadowToast.getTextOfLatestToast());
    }

    /** The debug link's package, served on this machine: confirm downloads and installs it, or says it failed. */
    @Test
    public void confirmReplacesThePackageFromTheLink() throws Exception {
        LaunchActivity.setReadPrivacy(); // the app's start, which starts the mini-app container
        EtaoInit.execInit(RuntimeEnvironment.getApplication());
        StartScreen.settle();
        try (Gateway gateway = Gateway.serve("triver-hotchange")) {
            // The mtop.base property holds the test server's address, so both links point at it.
            // 66666692.tar must install, and missing.tar must fail.
            String base = System.getProperty("mtop.base") + "/appx/";
            TriverDebugActivity replaced = confirm(base + "66666692.tar");
            assertEquals("热替换成功，请尽快测试", ShadowToast.getTextOfLatestToast());
            assertTrue(replaced.isFinishing());
            TriverDebugActivity failed = confirm(base + "missing.tar");
            assertEquals("热替换失败，请重试", ShadowToast.getTextOfLatestToast());
            assertFalse(failed.isFinishing()); // stays to try again
        }
    }

    /**
     * Fills the two version fields R.id.a4u and R.id.a4t, then clicks R.id.lg. It blocks until a
     * result toast shows and returns the screen so the caller can check whether it finished.
     */
    private TriverDebugActivity confirm(String url) throws Exception {
        TriverDebugActivity activity = start("66666692", url);
        ((TextView) activity.findViewById(R.id.a4u)).setText("0.1.2");
        ((TextView) activity.findViewById(R.id.a4t)).setText("0.1.3");
        // Clearing the toast record means the wait below ends only on this attempt's toast, not on
        // one left by the previous call.
        ShadowToast.reset();
        activity.findViewById(R.id.lg).performClick();
        Gateway.waitFor(() -> ShadowToast.shownToastCount() > 0);
        return activity;
    }
}
