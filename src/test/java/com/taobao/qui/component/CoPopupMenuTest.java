package com.taobao.qui.component;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The drop-down menu hands the item a user taps to its listener. */
@RunWith(RobolectricTestRunner.class)
public class CoPopupMenuTest {

    /** An item shown with a bubble (a count mark) is selected when tapped, as a plain one is. */
    @Test
    public void tappingAnItemWithABubbleSelectsIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final String[] selected = {null};
        CoPopupMenu menu = new CoPopupMenu(activity, CoPopupMenu.DIR_RIGHT_DOWN, (id, title) -> selected[0] = id + " " + title);
        menu.addMenu(7, "消息");
        menu.showBubble(7, true);
        View anchor = new View(activity);
        activity.setContentView(anchor);
        menu.show(anchor);
        ((ViewGroup) menu.getContentView()).getChildAt(0).performClick();
        assertEquals("7 消息", selected[0]);
    }
}
