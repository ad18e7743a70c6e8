package com.cyrarex.mobile.jiukuaijiu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrarex.mobile.common.panel.PanelManager;
import com.taobao.etao.R;
import com.taobao.tao.TaoApplication;
import com.taobao.sns.Gateway;
import com.taobao.sns.StartScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The 9.9 list, opened as the scanner and the feed's top icons open panel 25, shows the served items two a row on screen. */
@RunWith(RobolectricTestRunner.class)
public class JiukuaijiuActivityTest {

    @Test
    public void listsServedItemsTwoARow() throws Exception {
        try (Gateway gateway = Gateway.serve("oldapp-nine")) {
            // the old screens' singletons outlive each test's application in this JVM: start afresh
            PanelManager.getInstance().getPanelpathlist().clear();
            TaoApplication.init(RuntimeEnvironment.getApplication());
            Bundle bundle = new Bundle();
            bundle.putString("src", "saomiao");
            PanelManager.getInstance().switchPanel(25, bundle, null);
            JiukuaijiuActivity activity = (JiukuaijiuActivity) StartScreen.run(StartScreen.nextStarted());
            ListView auctions = activity.findViewById(R.id.auctions);
            Gateway.waitFor(() -> auctions.getAdapter() != null && auctions.getAdapter().getCount() > auctions.getHeaderViewsCount());

            View row = auctions.getAdapter().getView(auctions.getHeaderViewsCount(), null, auctions);
            assertEquals("棉拖鞋", ((TextView) row.findViewById(R.id.auction_title_1)).getText().toString());
            assertEquals("保温水杯", ((TextView) row.findViewById(R.id.auction_title_2)).getText().toString());
            assertEquals("来自：天猫", ((TextView) row.findViewById(R.id.auction_source_2)).getText().toString());
            // on screen: the category filter over the two items of the first row; the pull hint stays out of sight
            StartScreen.settle();
            String shown = StartScreen.shown(activity.getWindow().getDecorView());
            assertTrue(shown, shown.startsWith("全部|棉拖鞋|￥9.9|￥29|来自：淘宝|销量120件|保温水杯|￥9.9|￥39|来自：天猫|月销量80件|"));
        }
    }
}
