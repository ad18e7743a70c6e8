package com.cyrarex.mobile.haitao;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.cyrarex.mobile.common.panel.PanelForm;
import com.cyrarex.mobile.common.panel.PanelManager;
import com.cyrarex.mobile.views.LoadMoreGridViewContainer;
import com.taobao.etao.R;
import com.taobao.tao.TaoApplication;
import com.taobao.sns.Gateway;
import com.taobao.sns.StartScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The overseas home grid shows mtop.daigou.itemService.querItemIndexInfo's items; a reference price of 0 reads "暂无". */
@RunWith(RobolectricTestRunner.class)
public class HaitaoHomeActivityTest {

    @Test
    public void gridShowsTheServedItems() throws Exception {
        try (Gateway gateway = Gateway.serve("oldapp-haitaohome")) {
            // the old screens' singletons outlive each test's application in this JVM: start afresh
            PanelManager.getInstance().getPanelpathlist().clear();
            TaoApplication.init(RuntimeEnvironment.getApplication());
            PanelManager.getInstance().switchPanel(PanelForm.ID_HAITAO_HOME, null, null);
            Activity home = StartScreen.run(StartScreen.nextStarted());
            assertTrue(home instanceof HaitaoHomeActivity);
            GridView grid = ((LoadMoreGridViewContainer) home.findViewById(R.id.haitao_home_ptr_content)).getGridView();
            Gateway.waitFor(() -> rows(grid).contains("日本保温杯|"));
            String rows = rows(grid);
            assertTrue(rows, rows.contains("澳洲进口奶粉|199.00|国内参考价：￥265|") && rows.contains("日本保温杯|128.00|国内参考价：暂无|"));
        }
    }

    private static String rows(GridView grid) {
        ListAdapter adapter = grid.getAdapter();
        StringBuilder out = new StringBuilder();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            out.append(texts(adapter.getView(i, null, grid)));
        }
        return out.toString();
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
