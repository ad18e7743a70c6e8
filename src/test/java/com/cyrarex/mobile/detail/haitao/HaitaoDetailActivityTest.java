package com.cyrarex.mobile.detail.haitao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.cyrarex.mobile.common.panel.PanelManager;
import com.cyrarex.mobile.jump.JumpModule;
import com.taobao.etao.R;
import com.taobao.tao.TaoApplication;
import com.taobao.sns.Gateway;
import com.taobao.sns.StartScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * An etao://agencyDetail link shows the served item (title, prices, discount, then the shipping facts further down);
 * one whose item request fails swaps the detail for the network-failure panel.
 */
@RunWith(RobolectricTestRunner.class)
public class HaitaoDetailActivityTest {

    @Test
    public void servedItemShowsItsPricesAndShippingFacts() throws Exception {
        try (Gateway gateway = Gateway.serve("oldapp-haitaodetail")) {
            // the old screens' singletons outlive each test's application in this JVM: start afresh
            PanelManager.getInstance().getPanelpathlist().clear();
            TaoApplication.init(RuntimeEnvironment.getApplication());
            JumpModule.jumpToPageByEtaoSchema("etao://agencyDetail?itemId=4455&skuId=1");
            HaitaoDetailActivity activity = (HaitaoDetailActivity) StartScreen.run(StartScreen.nextStarted());
            TextView title = activity.findViewById(R.id.title);
            Gateway.waitFor(() -> title.getText().length() > 0);
            StartScreen.settle();
            View root = activity.getWindow().getDecorView();
            String shown = StartScreen.shown(root);
            assertTrue(shown, shown.startsWith("分享|立即购买|日本象印保温杯|￥199|($29)|国内参考价：|￥299|6.7折|"));
            assertTrue(shown, shown.endsWith("|返回|"));

            // the shipping facts sit below the pictures: scrolled into sight
            View page = activity.findViewById(R.id.haitao_detail);
            page.scrollTo(0, 10000);
            StartScreen.settle();
            shown = StartScreen.shown(root);
            assertTrue(shown, shown.contains("重量：|0.5kg|国际运费：|￥20|运送时效：|7天|汇率：|6.9|卖家：|东京小店|"));
        }
    }

    @Test
    public void aSoldOutItemsCountStaysAtOne() throws Exception {
        try (Gateway gateway = Gateway.serve("oldapp-haitaodetail-nostock")) {
            // the old screens' singletons outlive each test's application in this JVM: start afresh
            PanelManager.getInstance().getPanelpathlist().clear();
            TaoApplication.init(RuntimeEnvironment.getApplication());
            JumpModule.jumpToPageByEtaoSchema("etao://agencyDetail?itemId=4455&skuId=1");
            HaitaoDetailActivity activity = (HaitaoDetailActivity) StartScreen.run(StartScreen.nextStarted());
            TextView title = activity.findViewById(R.id.title);
            Gateway.waitFor(() -> title.getText().length() > 0);
            View count = activity.findViewById(R.id.count_choose);
            count.findViewById(R.id.plus).performClick();
            assertEquals("1", ((TextView) count.findViewById(R.id.input_num)).getText().toString());
        }
    }

    @Test
    public void failedItemShowsTheFailurePanel() throws Exception {
        try (Gateway gateway = Gateway.serve("oldapp-haitao-fail")) {
            // the old screens' singletons outlive each test's application in this JVM: start afresh
            PanelManager.getInstance().getPanelpathlist().clear();
            TaoApplication.init(RuntimeEnvironment.getApplication());
            JumpModule.jumpToPageByEtaoSchema("etao://agencyDetail?itemId=4455&skuId=1");
            HaitaoDetailActivity activity = (HaitaoDetailActivity) StartScreen.run(StartScreen.nextStarted());
            View error = activity.findViewById(R.id.error_info_layout);
            Gateway.waitFor(() -> error.getVisibility() == View.VISIBLE);

            assertEquals(View.VISIBLE, error.getVisibility());
            assertEquals(View.INVISIBLE, activity.findViewById(R.id.haitao_detail).getVisibility());
            assertEquals("网络故障，请稍后重试", ((TextView) activity.findViewById(R.id.error)).getText().toString());
        }
    }
}
