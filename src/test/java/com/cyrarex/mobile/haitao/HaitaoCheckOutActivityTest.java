package com.cyrarex.mobile.haitao;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyrarex.mobile.common.panel.PanelManager;
import com.taobao.tao.TaoApplication;
import com.taobao.sns.Gateway;
import com.taobao.sns.StartScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Buying an overseas item confirms the order with the served item, its SKU and the default address
 * (mtop.daigou.orderService.queryOrderConfirmInfo and mtop.daigou.addressService.queryUserAddress). */
@RunWith(RobolectricTestRunner.class)
public class HaitaoCheckOutActivityTest {

    @Test
    public void showsTheServedOrderAndAddress() throws Exception {
        try (Gateway gateway = Gateway.serve("oldapp-haitaocheckout")) {
            // the old screens' singletons outlive each test's application in this JVM: start afresh
            PanelManager.getInstance().getPanelpathlist().clear();
            TaoApplication.init(RuntimeEnvironment.getApplication());
            // as the overseas item page's buy button does
            HaitaoCheckOutActivity.start("6201", "33", 2);
            View root = StartScreen.run(StartScreen.nextStarted()).getWindow().getDecorView();
            Gateway.waitFor(() -> texts(root).contains("进口维生素C咀嚼片|"));
            String texts = texts(root);
            assertTrue(texts, texts.contains("规格：100粒|") && texts.contains("文三路1号"));
        }
    }

    private static String texts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "|";
        }
        StringBuilder out = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }
}
