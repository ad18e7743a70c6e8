/*
 * Drives the debug activity through intents carrying type, appId and url extras. It checks when
 * the tool stays open, what a hot change shows, and how the two version fields are validated. It
 * also runs a full replace against a package served by a local Gateway. That last test first runs
 * the app's init, so that the mini-app service exists, and then opens the app while the gateway
 * answers app-info requests with a failure.
 */
package com.alibaba.triver.center.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.taobao.sns.StartScreen.shownTexts;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.triver.center.AppInfoCenter;
import com.alibaba.triver.container.TriverMainActivity;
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

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.interfaces.ITriver;

/** The debug tool's package hot change: only for the framework package 66666692, with both versions given. */
@RunWith(RobolectricTestRunner.class)
public class TriverDebugActivityTest {

    /**
     * A loopback link that the display tests only check for in the text; the confirm test builds
     * its own link from the gateway's base instead.
     */
    private static final String URL = "https://127.0.0.1/appx/66666692.tar";

    private TriverDebugActivity start(String type, String appId) {
        return start(type, appId, URL);
    }

    private TriverDebugActivity start(String type, String appId, String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TriverDebugActivity.class)
                .putExtra("type", type).putExtra("appId", appId).putExtra("url", url);
        // setup runs the activity through create, start and resume, so a tool that rejects its
        // extras is already finishing when it is returned.
        return Robolectric.buildActivity(TriverDebugActivity.class, intent).setup().get();
    }

    @Test
    public void hotChangeShowsThePackageAndAsksForBothVersions() throws Exception {
        TriverDebugActivity activity = start("hotChange", "66666692");
        assertFalse(activity.isFinishing());
        StartScreen.settle();
        List<String> shown = shownTexts(activity.getWindow().getDecorView());
        // Exactly five visible texts, in this order: two fixed labels and the app id, then the
        // description, which must carry both the link and the refresh-time note, then the confirm
        // label.
        assertEquals(5, shown.size());
        assertEquals(List.of("返回", "资源包热替换", "66666692"), shown.subList(0, 3));
        assertTrue(shown.get(3), shown.get(3).contains(URL) && shown.get(3).contains("生效时间为30分钟"));
        assertEquals("确认替换", shown.get(4));

        // l5 is the confirm button. With both version fields empty, the toast names
        // developVersion; once a3t has a value, the toast names deployVersion. So a3t is checked
        // first.
        activity.findViewById(R.id.l5).performClick();
        assertEquals("developVersion不能为空", ShadowToast.getTextOfLatestToast());
        ((TextView) activity.findViewById(R.id.a3t)).setText("0.1.2");
        activity.findViewById(R.id.l5).performClick();
        assertEquals("deployVersion不能为空", ShadowToast.getTextOfLatestToast());
    }

    /** The container's stored refresh time (kept in milliseconds) shows in minutes. */
    @Test
    public void hotChangeShowsTheStoredRefreshTimeInMinutes() {
        // The two -1 values restore the defaults, and the refresh time is stored in milliseconds.
        // The screen must therefore show 1,800,000 ms divided by 60,000, which is 30 minutes.
        AppInfoCenter.setCommonConfig(-1, -1); // the defaults: 30 minutes
        TriverDebugActivity activity = start("hotChange", "66666692");
        String desc = ((TextView) activity.findViewById(R.id.bv3)).getText().toString();
        assertTrue(desc, desc.contains("生效时间为30分钟"));
    }

    /**
     * Confirm downloads the link's package (served on this machine) and installs it; the app info it wrote is kept, and
     * the next open of the package's app runs on it while no info can be had from the server.
     */
    @Test
    public void confirmReplacesThePackageFromTheLink() throws Exception {
        // The privacy flag has to be set before init runs; otherwise the ITriver service that the
        // later open call needs would not be registered.
        LaunchActivity.setReadPrivacy(); // the app's start, which starts the mini-app container
        EtaoInit.execInit(RuntimeEnvironment.getApplication());
        StartScreen.settle();
        try (Gateway gateway = Gateway.serve("triver-hotchange")) {
            // The link points at the base the gateway answers on, read from the mtop.base
            // property, so the download is served by this test.
            String link = System.getProperty("mtop.base") + "/appx/66666692.tar";
            TriverDebugActivity activity = start("hotChange", "66666692", link);
            ((TextView) activity.findViewById(R.id.a3t)).setText("0.1.2");
            ((TextView) activity.findViewById(R.id.a3s)).setText("0.1.3");
            // Clearing earlier toasts lets the wait below react only to the toast from this click.
            ShadowToast.reset();
            activity.findViewById(R.id.l5).performClick();
            // The download and install finish off the test thread, so this polls until a toast
            // appears instead of asserting at once.
            Gateway.waitFor(() -> ShadowToast.shownToastCount() > 0);
            assertEquals("热替换成功，请尽快测试", ShadowToast.getTextOfLatestToast());
            assertTrue(activity.isFinishing());

            // From here on, app-info requests fail, so the next open can only run on the info that
            // the replace stored.
            gateway.use("miniapp-app-fail");
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            assertTrue(UNWManager.getInstance().getService(ITriver.class).open(host, "https://m.duanqu.com/?_ariver_appid=66666692", null));
            // nextStarted takes the intent that the open call launched, and run builds the
            // container activity from it.
            TriverMainActivity next = (TriverMainActivity) StartScreen.run(StartScreen.nextStarted());
            Gateway.waitFor(() -> next.getApp().getActivePage() != null);
            // its page, not the failed request's error screen
            assertNotNull(next.getApp().getActivePage());
            AppModel kept = next.getApp().getData(AppModel.class);
            // a3s became the app version 0.1.3, a3t became the developer version 0.1.2, and the
            // package url is the served link.
            assertEquals("0.1.3", kept.getAppVersion());
            assertEquals("0.1.2", kept.getAppInfoModel().getDeveloperVersion());
            assertEquals(link, kept.getAppInfoModel().getPackageUrl());
        }
    }

    @Test
    public void otherAppsAndTypesCloseTheTool() {
        // Either an appId other than 66666692 or a type other than hotChange makes the tool finish
        // during setup.
        assertTrue(start("hotChange", "3000000002140000").isFinishing());
        assertTrue(start("clearCache", "66666692").isFinishing());
    }
}
