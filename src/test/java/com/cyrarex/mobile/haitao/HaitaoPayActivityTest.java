package com.cyrarex.mobile.haitao;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.cyrarex.mobile.common.panel.PanelManager;
import com.taobao.etao.R;
import com.taobao.tao.TaoApplication;
import com.taobao.sns.Gateway;
import com.taobao.sns.StartScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Paying an unpaid overseas order from the order list asks mtop.daigou.mobilePayService.getMobilePayUrl for the
 * order's pay page and opens the served address. */
@RunWith(RobolectricTestRunner.class)
public class HaitaoPayActivityTest {

    @Test
    public void payOpensTheServedPayPage() throws Exception {
        try (Gateway gateway = Gateway.serve("oldapp-haitaopay")) {
            // the old screens' singletons outlive each test's application in this JVM: start afresh
            PanelManager.getInstance().getPanelpathlist().clear();
            TaoApplication.init(RuntimeEnvironment.getApplication());
            HaitaoPayActivity.haitaoBuy("778");
            HaitaoPayActivity pay = (HaitaoPayActivity) StartScreen.run(StartScreen.nextStarted());
            WebView page = pay.findViewById(R.id.webview);
            String served = "https://127.0.0.1/pay/wap?order=778";
            Gateway.waitFor(() -> served.equals(shadowOf(page).getLastLoadedUrl()));
            assertEquals(served, shadowOf(page).getLastLoadedUrl());
        }
    }
}
