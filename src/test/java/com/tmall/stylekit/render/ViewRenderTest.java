/*
 * Gives a centred LinearLayout row a style map that holds only a background colour and renders it
 * through ViewRender. The row's gravity must still be CENTER, so keys missing from the map do not
 * reset what the layout set.
 */
package com.tmall.stylekit.render;

import static org.junit.Assert.assertEquals;

import android.view.Gravity;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

/** A view's style: keys that are not given leave what the layout set. */
@RunWith(RobolectricTestRunner.class)
public class ViewRenderTest {

    @Test
    public void aBackgroundAloneKeepsTheLayoutsGravity() {
        LinearLayout parent = new LinearLayout(RuntimeEnvironment.getApplication());
        LinearLayout row = new LinearLayout(RuntimeEnvironment.getApplication());
        row.setGravity(Gravity.CENTER);
        parent.addView(row);

        HashMap<String, Object> style = new HashMap<>();
        style.put("backgroundColor", "#FF0000");
        // The map has no gravity key, so nothing in this call should touch the row's gravity; the
        // third argument is passed as null.
        new ViewRender().renderSpecilObject(row, style, null);

        assertEquals(Gravity.CENTER, row.getGravity());
    }
}
