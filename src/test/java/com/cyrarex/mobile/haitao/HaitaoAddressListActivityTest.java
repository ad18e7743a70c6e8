package com.cyrarex.mobile.haitao;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrarex.mobile.common.panel.PanelForm;
import com.cyrarex.mobile.common.panel.PanelManager;
import com.taobao.etao.R;
import com.taobao.tao.TaoApplication;
import com.taobao.sns.Gateway;
import com.taobao.sns.StartScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The address picker lists the addresses mtop.daigou.addressService.queryUserAddress serves. */
@RunWith(RobolectricTestRunner.class)
public class HaitaoAddressListActivityTest {

    @Test
    public void listsTheServedAddresses() throws Exception {
        try (Gateway gateway = Gateway.serve("oldapp-haitaocheckout")) {
            // the old screens' singletons outlive each test's application in this JVM: start afresh
            PanelManager.getInstance().getPanelpathlist().clear();
            TaoApplication.init(RuntimeEnvironment.getApplication());
            PanelManager.getInstance().switchPanel(PanelForm.ID_HAITAO_ADDRESS_LIST, null, null);
            Activity list = StartScreen.run(StartScreen.nextStarted());
            ListView rows = list.findViewById(R.id.haitao_address_list_list_view);
            Gateway.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
            String row = texts(rows.getAdapter().getView(0, null, rows));
            assertTrue(row, texts(list.getWindow().getDecorView()).contains("选择收货地址|")
                    && row.contains("张三") && row.contains("文三路1号"));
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
