package com.cyrarex.mobile.search;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrarex.mobile.common.panel.PanelManager;
import com.cyrarex.mobile.jump.JumpModule;
import com.taobao.etao.R;
import com.taobao.sns.Gateway;
import com.taobao.sns.StartScreen;
import com.taobao.tao.TaoApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** An etao://wanke_search link lists the products that mtop.etao.wanke.api serves for its query. */
@RunWith(RobolectricTestRunner.class)
public class WankeResultActivityTest {

    @Test
    public void aWankeSearchListsTheServedProducts() throws Exception {
        try (Gateway gateway = Gateway.serve("oldapp-wankeresult")) {
            // the old screens' singletons outlive each test's application in this JVM: start afresh
            PanelManager.getInstance().getPanelpathlist().clear();
            TaoApplication.init(RuntimeEnvironment.getApplication());
            JumpModule.jumpToPageByEtaoSchema("etao://wanke_search?q=保温杯");
            Activity shown = StartScreen.run(StartScreen.nextStarted());
            assertTrue(shown instanceof WankeResultActivity);
            ListView list = shown.findViewById(R.id.wanke_list_view);
            Gateway.waitFor(() -> items(list).getCount() == 2);
            assertTrue(texts(items(list).getView(0, null, list)).startsWith("象印保温杯 480ml|￥189|"));
            assertTrue(texts(items(list).getView(1, null, list)).startsWith("膳魔师保温杯 500ml|"));
        }
    }

    private static ListAdapter items(ListView list) {
        ListAdapter adapter = list.getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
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
