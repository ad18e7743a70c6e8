/*
 * Calls MyDecoration.getItemOffsets in both orientations on a bare RecyclerView. A vertical list
 * must reserve the divider drawable's intrinsic height below the item, and a horizontal list must
 * reserve 10dp to its right.
 */
package com.taobao.android.interactive.timeline.recommend.view;

import static org.junit.Assert.assertEquals;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.avplayer.utils.DWViewUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The space kept beside each item matches where onDraw puts the divider. */
@RunWith(RobolectricTestRunner.class)
public class MyDecorationTest {

    @Test
    public void offsetsLieWhereTheDividerIsDrawn() {
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        list.setLayoutManager(new LinearLayoutManager(RuntimeEnvironment.getApplication()));
        View item = new View(RuntimeEnvironment.getApplication());
        // One Rect serves both calls, and each assertion compares all four sides.
        Rect out = new Rect();

        // a vertical list draws its lines under each row
        MyDecoration vertical = new MyDecoration(RuntimeEnvironment.getApplication(), MyDecoration.VERTICAL_LIST);
        vertical.getItemOffsets(out, item, list, new RecyclerView.State());
        // The expected height is read from the same ATRRS attributes that MyDecoration is given,
        // taking the drawable at index 0. The check therefore follows the theme's divider rather
        // than a fixed number.
        int lineHeight = RuntimeEnvironment.getApplication().obtainStyledAttributes(MyDecoration.ATRRS)
                .getDrawable(0).getIntrinsicHeight();
        assertEquals(new Rect(0, 0, 0, lineHeight), out);

        // a horizontal list draws its 10dp lines right of each column
        MyDecoration horizontal = new MyDecoration(RuntimeEnvironment.getApplication(), MyDecoration.HORIZONTAL_LIST);
        horizontal.getItemOffsets(out, item, list, new RecyclerView.State());
        // dip2px turns 10dp into pixels for the test display's density, for example 30 at density
        // 3.0.
        assertEquals(new Rect(0, 0, DWViewUtil.dip2px(RuntimeEnvironment.getApplication(), 10), 0), out);
    }
}
