package com.cyrarex.mobile.wanke;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.TextView;

import com.cyrarex.mobile.common.panel.PanelManager;
import com.cyrarex.mobile.common.uicomponent.dialog.LoadingDialog;
import com.taobao.etao.R;
import com.taobao.sns.Gateway;
import com.taobao.sns.StartScreen;
import com.taobao.tao.TaoApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * A site (小栈) heads its page with the name and member count com.cyrarex.wanke.zhan.info serves, on screen; an
 * answer without a site still closes the loading.
 */
@RunWith(RobolectricTestRunner.class)
public class WankeSiteActivityTest {

    @Test
    public void aSiteShowsItsServedHeader() throws Exception {
        try (Gateway gateway = Gateway.serve("oldapp-wankesite")) {
            // the old screens' singletons outlive each test's application in this JVM: start afresh
            PanelManager.getInstance().getPanelpathlist().clear();
            TaoApplication.init(RuntimeEnvironment.getApplication());
            // as a tavern cell of the square opens its site
            Bundle bundle = new Bundle();
            bundle.putString("site_id", "12");
            PanelManager.getInstance().switchPanel(52, bundle, null);
            Activity site = StartScreen.run(StartScreen.nextStarted());
            assertTrue(site instanceof WankeSiteActivity);
            TextView title = site.findViewById(R.id.title);
            Gateway.waitFor(() -> "保温杯小栈".equals(title.getText().toString()));
            StartScreen.settle();

            // the top bar with the site's name, the join and check-in buttons and the member count show; the filter
            // menu stays behind the page
            String shown = StartScreen.shown(site.getWindow().getDecorView());
            assertTrue(shown, shown.contains("返回|筛选|发表|保温杯小栈|加入|签到|成员|320|"));
            assertFalse(shown, shown.contains("签到规则"));
        }
    }

    @Test
    public void anAnswerWithoutASiteClosesTheLoading() throws Exception {
        try (Gateway gateway = Gateway.serve("oldapp-wankesite-empty")) {
            PanelManager.getInstance().getPanelpathlist().clear();
            TaoApplication.init(RuntimeEnvironment.getApplication());
            Bundle bundle = new Bundle();
            bundle.putString("site_id", "12");
            PanelManager.getInstance().switchPanel(52, bundle, null);
            StartScreen.run(StartScreen.nextStarted());
            Dialog loading = ShadowDialog.getLatestDialog();
            assertTrue(loading instanceof LoadingDialog);
            Gateway.waitFor(() -> !loading.isShowing());

            assertFalse(loading.isShowing());
        }
    }
}
