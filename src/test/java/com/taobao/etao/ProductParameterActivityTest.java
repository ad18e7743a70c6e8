/*
 * Opens ProductParameterActivity with a "property" string of name:value pairs separated by
 * semicolons. It checks that the list holds one map row per valid pair, with "name" and "value"
 * keys.
 */
package com.taobao.etao;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.taobao.sns.StartScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/** The older item screen's parameter list (manifest entry, extra property "name:value;..."): one row a pair. */
@RunWith(RobolectricTestRunner.class)
public class ProductParameterActivityTest {

    @Test
    public void eachNameValuePairBecomesARowAndBrokenPairsAreDropped() throws Exception {
        ProductParameterActivity screen = (ProductParameterActivity) StartScreen.run(new Intent()
                .setClassName(RuntimeEnvironment.getApplication(), ProductParameterActivity.class.getName())
                .putExtra("property", "颜色:红色;尺码:M;重量:;a:b:c"));
        ListAdapter rows = ((ListView) screen.findViewById(R.id.product_parameter_listview)).getAdapter();
        assertEquals(2, rows.getCount());
        assertEquals("颜色", ((Map<?, ?>) rows.getItem(0)).get("name"));
        assertEquals("红色", ((Map<?, ?>) rows.getItem(0)).get("value"));
        assertEquals("M", ((Map<?, ?>) rows.getItem(1)).get("value"));
        // The row view is built with a FrameLayout parent, as a list would pass one, so the layout
        // can be inflated into it.
        View row = rows.getView(1, null, new FrameLayout(screen));
        assertEquals("尺码", ((TextView) row.findViewById(R.id.parameter_name)).getText().toString());
        assertEquals("M", ((TextView) row.findViewById(R.id.parameter_value)).getText().toString());
    }
}
