package com.cyrarex.mobile.temai;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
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

/** A brand sale opened from the sale home lists the brand's served items with sale price and Jifenbao rebate. */
@RunWith(RobolectricTestRunner.class)
public class TMListActivityTest {

    @Test
    public void brandSaleListsServedItems() throws Exception {
        try (Gateway gateway = Gateway.serve("oldapp-tmlist")) {
            // the old screens' singletons outlive each test's application in this JVM: start afresh
            PanelManager.getInstance().getPanelpathlist().clear();
            TaoApplication.init(RuntimeEnvironment.getApplication());
            TMListActivity.start("3001", "耐克", new Bundle());
            TMListActivity activity = (TMListActivity) StartScreen.run(StartScreen.nextStarted());
            GridView grid = ((com.cyrarex.mobile.views.LoadMoreGridViewContainer)
                    activity.findViewById(R.id.tm_list_ptr_content)).getGridView();
            Gateway.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() >= 2);

            View second = grid.getAdapter().getView(1, null, grid);
            assertEquals("运动短裤", text(second, R.id.tm_list_item_title));
            assertEquals("\uFFE589", text(second, R.id.tm_list_list_item_price));
            assertEquals("送9个集分宝", text(second, R.id.tm_list_list_item_rebate));
        }
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
