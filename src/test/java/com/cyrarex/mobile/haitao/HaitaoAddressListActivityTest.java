package com.cyrarex.mobile.haitao;

import static org.junit.Assert.assertEquals;
import static com.taobao.sns.StartScreen.shown;

import android.app.Activity;
import android.view.View;

import com.cyrarex.mobile.common.panel.PanelManager;
import com.cyrarex.mobile.jump.JumpModule;
import com.taobao.tao.TaoApplication;
import com.taobao.sns.Gateway;
import com.taobao.sns.StartScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The address picker, opened by its etao://haitaoAddressList link: under the title bar the addresses that
 * mtop.daigou.addressService.queryUserAddress serves, in the pull-to-refresh frame, and the add-address button below.
 */
@RunWith(RobolectricTestRunner.class)
public class HaitaoAddressListActivityTest {

    @Test
    public void listsTheServedAddresses() throws Exception {
        try (Gateway gateway = Gateway.serve("oldapp-haitaocheckout")) {
            // the old screens' singletons outlive each test's application in this JVM: start afresh
            PanelManager.getInstance().getPanelpathlist().clear();
            TaoApplication.init(RuntimeEnvironment.getApplication());
            JumpModule.jumpToPageByEtaoSchema("etao://haitaoAddressList");
            Activity list = StartScreen.run(StartScreen.nextStarted());
            View root = list.getWindow().getDecorView();
            Gateway.waitFor(() -> shown(root).contains("张三"));
            assertEquals("返回|管理|选择收货地址|收货人: 张三 13800000000|默认地址：浙江省杭州市西湖区文三路1号|"
                    + "身份证信息：未上传|新增收货地址|", shown(root));
        }
    }
}
