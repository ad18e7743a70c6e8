package com.cyrarex.mobile.jiukuaijiu;

import static org.junit.Assert.assertEquals;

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

/** The 9.9 list, opened as the scanner and the feed's top icons open panel 25, shows the served items two a row. */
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
        }
    }
}
