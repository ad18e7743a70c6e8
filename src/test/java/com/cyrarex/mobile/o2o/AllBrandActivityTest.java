package com.cyrarex.mobile.o2o;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.cyrarex.mobile.o2o.ui.IosStyleListView;
import com.cyrarex.mobile.common.otto.BusProvider;
import com.taobao.etao.R;
import com.taobao.sns.Gateway;
import com.taobao.sns.StartScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The car brand list shows the served brands through its bus subscriber, a letter header before each run of
 * brands that share a first letter (upper-cased), on screen beside the letter index.
 */
@RunWith(RobolectricTestRunner.class)
public class AllBrandActivityTest {

    @Test
    public void listsServedBrandsUnderLetterHeaders() throws Exception {
        try (Gateway gateway = Gateway.serve("oldapp-carbrands")) {
            AllBrandActivity activity = (AllBrandActivity) StartScreen.run(
                    new Intent(RuntimeEnvironment.getApplication(), AllBrandActivity.class));
            IosStyleListView list = find(activity.getWindow().getDecorView());
            Gateway.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 5);
            ListAdapter rows = list.getAdapter();
            assertEquals("A", text(rows.getView(0, null, list), R.id.first_letter));
            assertEquals("阿斯顿·马丁", text(rows.getView(2, null, list), R.id.car_name));
            assertEquals("B", text(rows.getView(3, null, list), R.id.first_letter));
            assertEquals("宝马", text(rows.getView(4, null, list), R.id.car_name));
            // on screen: the brands under their letters beside the letter index
            StartScreen.settle();
            String shown = StartScreen.shown(activity.getWindow().getDecorView());
            assertTrue(shown, shown.contains("奥迪|阿斯顿·马丁|B|宝马|"));
            assertTrue(shown, shown.contains("#|A|B|C|"));
            // leaving the screen unregisters it from the bus (BaseActivity.onPause); the bus outlives this test
            BusProvider.getInstance().unregister(activity);
        }
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static IosStyleListView find(View view) {
        if (view instanceof IosStyleListView) {
            return (IosStyleListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                IosStyleListView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
