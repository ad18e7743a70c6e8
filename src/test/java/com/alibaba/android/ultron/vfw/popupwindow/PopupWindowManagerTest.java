/*
 * Builds a set-up activity, a ViewEngine on it and an empty DataSource. It then calls show with a
 * null config and checks that the manager reports itself as showing.
 */
package com.alibaba.android.ultron.vfw.popupwindow;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alibaba.android.ultron.vfw.core.DataSource;
import com.alibaba.android.ultron.vfw.core.ViewEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The bottom panel of a trade page's popups. */
@RunWith(RobolectricTestRunner.class)
public class PopupWindowManagerTest {

    @Test
    public void showsWithoutAConfig() {
        // setup() takes the activity through create, start and resume, so it has a window for the
        // panel to show in.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PopupWindowManager manager = new PopupWindowManager(new ViewEngine(activity));
        // The data source is set before show, in the order the test uses.
        manager.setDataSource(new DataSource());

        manager.show(null);

        assertTrue(manager.isShowing());
    }
}
