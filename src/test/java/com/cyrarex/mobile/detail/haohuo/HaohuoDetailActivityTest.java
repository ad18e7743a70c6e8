package com.cyrarex.mobile.detail.haohuo;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.cyrarex.mobile.jump.JumpModule;
import com.cyrarex.mobile.common.panel.PanelManager;
import com.taobao.etao.R;
import com.taobao.tao.TaoApplication;
import com.taobao.sns.Gateway;
import com.taobao.sns.StartScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** An etao://haohuoDetail link opens the good-item detail, which shows the served item (price from its auction). */
@RunWith(RobolectricTestRunner.class)
public class HaohuoDetailActivityTest {

    @Test
    public void linkOpensTheServedItem() throws Exception {
        // The "oldapp-haohuo" set supplies the item shown below, and the Gateway closes at the end
        // of the block.
        try (Gateway gateway = Gateway.serve("oldapp-haohuo")) {
            // the old screens' singletons outlive each test's application in this JVM: start afresh
            PanelManager.getInstance().getPanelpathlist().clear();
            TaoApplication.init(RuntimeEnvironment.getApplication());
            JumpModule.jumpToPageByEtaoSchema("etao://haohuoDetail?id=777");
            HaohuoDetailActivity activity = (HaohuoDetailActivity) StartScreen.run(StartScreen.nextStarted());
            TextView title = activity.findViewById(R.id.title);
            // A non-empty title shows that the item has been bound before the other texts are
            // read.
            Gateway.waitFor(() -> title.getText().length() > 0);

            assertEquals("保温杯", title.getText().toString());
            // The price is expected with two decimals after a fullwidth yen sign.
            assertEquals("\uffe559.00", ((TextView) activity.findViewById(R.id.price)).getText().toString());
            assertEquals("小淘", ((TextView) activity.findViewById(R.id.user_nick)).getText().toString());
        }
    }

    @Test
    public void theSellerTabOpensWhenTheItemFailedToLoad() throws Exception {
        // The "fail" set is served here, so the item does not load.
        try (Gateway gateway = Gateway.serve("fail")) {
            PanelManager.getInstance().getPanelpathlist().clear();
            TaoApplication.init(RuntimeEnvironment.getApplication());
            JumpModule.jumpToPageByEtaoSchema("etao://haohuoDetail?id=777");
            HaohuoDetailActivity activity = (HaohuoDetailActivity) StartScreen.run(StartScreen.nextStarted());
            // The screen is settled before the click, so the click lands on an activity whose
            // startup work has run.
            StartScreen.settle();

            activity.findViewById(R.id.all_seller_layout).performClick();
            // Page index 1 of the detail pager is the one the all-seller layout selects.
            assertEquals(1, ((ViewPager) activity.findViewById(R.id.detail_viewpager)).getCurrentItem());
        }
    }
}
