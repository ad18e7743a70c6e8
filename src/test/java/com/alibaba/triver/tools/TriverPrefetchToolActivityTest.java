/*
 * Checks that a prefetch result passed to TriverPrefetchToolActivity.startActivity reaches the
 * tool screen it launches. The screen lays out one TextView per entry, with static entries under
 * R.id.b1q and dynamic ones under R.id.b1p.
 */
package com.alibaba.triver.tools;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.triver.tools.prefetch.PrefetchResult;
import com.taobao.etao.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The prefetch tool lists what a mini app prefetched, static and dynamic apart. */
@RunWith(RobolectricTestRunner.class)
public class TriverPrefetchToolActivityTest {

    @Test
    public void listsStaticAndDynamicPrefetches() {
        // One static entry and two dynamic ones, so the assertions can tell the two lists apart by
        // their child counts, 1 and 2.
        PrefetchResult result = new PrefetchResult();
        result.addStaticResult("mtop.taobao.shop.impression.intro.get");
        result.addDynamicResult("mtop.taobao.wireless.shop.fetch");
        result.addDynamicResult("mtop.taobao.detail.getdesc");
        // the tools extension starts it from the mini app's page
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // Robolectric does not launch the activity itself. The test takes the recorded intent back
        // from the application shadow and builds the tool from it, so the screen reads exactly the
        // extras startActivity packed.
        TriverPrefetchToolActivity.startActivity(page, result);

        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity tool = Robolectric.buildActivity(TriverPrefetchToolActivity.class, started).setup().get();
        LinearLayout statics = tool.findViewById(R.id.b1q);
        LinearLayout dynamics = tool.findViewById(R.id.b1p);
        assertEquals(1, statics.getChildCount());
        assertEquals("mtop.taobao.shop.impression.intro.get", ((TextView) statics.getChildAt(0)).getText().toString());
        assertEquals(2, dynamics.getChildCount());
        // Child index 1 is the second dynamic entry added, so the rows follow the order the
        // entries were added.
        assertEquals("mtop.taobao.detail.getdesc", ((TextView) dynamics.getChildAt(1)).getText().toString());
    }
}
