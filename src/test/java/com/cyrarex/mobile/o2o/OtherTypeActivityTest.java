package com.cyrarex.mobile.o2o;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrarex.mobile.views.header.TitleHeaderBar;
import com.cyrarex.mobile.common.otto.BusProvider;
import com.cyrarex.mobile.common.panel.PanelManager;
import com.taobao.etao.R;
import com.taobao.tao.TaoApplication;
import com.taobao.sns.Gateway;
import com.taobao.sns.StartScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A tapped car series opens its model years (type 2), listing the served values under the "年款" title. */
@RunWith(RobolectricTestRunner.class)
public class OtherTypeActivityTest {

    @Test
    public void seriesOpensItsYearList() throws Exception {
        try (Gateway gateway = Gateway.serve("oldapp-carbrands")) {
            // the old screens' singletons outlive each test's application in this JVM: start afresh
            PanelManager.getInstance().getPanelpathlist().clear();
            TaoApplication.init(RuntimeEnvironment.getApplication());
            // As CarSeriesListView opens it for a tapped series.
            OtherTypeActivity.start(2, "20000", "201", "宝马");
            OtherTypeActivity activity = (OtherTypeActivity) StartScreen.run(StartScreen.nextStarted());
            ListView list = activity.findViewById(R.id.car_other_type_list);
            Gateway.waitFor(() -> list.getAdapter().getCount() == 3);

            assertEquals("年款", headerTitle(activity.getWindow().getDecorView()));
            assertEquals("奥迪", ((TextView) list.getAdapter().getView(0, null, list)
                    .findViewById(R.id.car_o2o_item)).getText().toString());
        }
    }

    @Test
    public void anotherSeriesReplacesTheEarlierSeriesAndYear() throws Exception {
        try (Gateway gateway = Gateway.serve("oldapp-carbrands")) {
            PanelManager.getInstance().getPanelpathlist().clear();
            TaoApplication.init(RuntimeEnvironment.getApplication());
            // a brand, its series and a year of that series, as the screens record them
            CarSeriesActivity.start("1", "20000", "201", "宝马");
            StartScreen.nextStarted();
            OtherTypeActivity.start(2, "20000", "301", "3系");
            Activity series = StartScreen.run(StartScreen.nextStarted());
            OtherTypeActivity.start(3, "20001", "401", "2014款");
            Activity year = StartScreen.run(StartScreen.nextStarted());
            // back on the series list, the user picks another series of the same brand
            OtherTypeActivity.start(2, "20000", "302", "5系");
            Activity otherSeries = StartScreen.run(StartScreen.nextStarted());

            assertEquals(2, OtherTypeActivity.carInfoItems.size());
            assertEquals("宝马", OtherTypeActivity.carInfoItems.get(0).name);
            assertEquals("5系", OtherTypeActivity.carInfoItems.get(1).name);
            // the bus outlives this test
            BusProvider.getInstance().unregister(series);
            BusProvider.getInstance().unregister(year);
            BusProvider.getInstance().unregister(otherSeries);
        }
    }

    private static String headerTitle(View view) {
        if (view instanceof TitleHeaderBar) {
            return ((TitleHeaderBar) view).getTitleTextView().getText().toString();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String found = headerTitle(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
