package com.cyrarex.mobile.haitao;

import static org.junit.Assert.assertTrue;

import android.view.View;

import com.cyrarex.mobile.common.panel.PanelManager;
import com.taobao.tao.TaoApplication;
import com.taobao.sns.Gateway;
import com.taobao.sns.StartScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Buying an overseas item confirms the order with the served item, its SKU and the default address
 * (mtop.daigou.orderService.queryOrderConfirmInfo and mtop.daigou.addressService.queryUserAddress), on screen. */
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
            Gateway.waitFor(() -> StartScreen.shown(root).contains("进口维生素C咀嚼片|"));
            // on screen: the address, the item with its SKU, the first fee rows with the count, and the bottom bar
            String shown = StartScreen.shown(root);
            assertTrue(shown, shown.contains("收货人: 张三 13800000000|默认地址：浙江省杭州市西湖区文三路1号|"));
            assertTrue(shown, shown.contains("进口维生素C咀嚼片|规格：100粒|海外单价：|￥88.5|购买数量：|-|2|+|"));
            assertTrue(shown, shown.endsWith("合计：|￥217|提交订单|"));
        }
    }
}
