/*
 * Builds the debug screen through Robolectric and lays its list out by hand so that rows get
 * bound. It then checks the first row's title and that a click on the second row raises a toast
 * reporting the downgrade.
 */
package com.taobao.sns.app.uc.debug;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.etao.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DebugActivityTest {

    /** The debug list shows its entries; the https entry turns the secure channel off and says so. */
    @Test
    public void listsEntriesAndDowngradesHttps() {
        DebugActivity activity = Robolectric.buildActivity(DebugActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.xo);
        // Measuring the list and laying it out at 1080 by 1920 makes it bind its rows, so that the
        // holders at positions 0 and 1 exist for the lookups below.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(0);
        assertEquals("切换环境", ((TextView) first.itemView.findViewById(R.id.xn)).getText().toString());

        // The second adapter position is the https entry; its click handler shows the toast that
        // the next line reads.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("已经降级", ShadowToast.getTextOfLatestToast());
    }
}
