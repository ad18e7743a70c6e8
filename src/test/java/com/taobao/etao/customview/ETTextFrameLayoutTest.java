/*
 * Lays out an ETTextFrameLayout of 100 by 100 inside a parent and gives it one text to draw. It
 * then draws the parent into a Canvas whose drawText records each text, and expects exactly that
 * one text.
 */
package com.taobao.etao.customview;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import unnamed.TextDrawInfo;

/** The layout draws the texts set on it, with no background of its own. */
@RunWith(RobolectricTestRunner.class)
public class ETTextFrameLayoutTest {

    @Test
    public void drawsItsTextsWhenDrawnByItsParent() {
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        ETTextFrameLayout layout = new ETTextFrameLayout(RuntimeEnvironment.getApplication());
        parent.addView(layout, 100, 100);
        // Raw 100 decodes as MeasureSpec mode UNSPECIFIED with size 100; layout then places the
        // parent at 100 by 100.
        parent.measure(100, 100);
        parent.layout(0, 0, 100, 100);
        TextDrawInfo info = new TextDrawInfo();
        info.text = "hello";
        info.textSize = 12;
        // Bounds from 10,20 to 50,40 lie inside the 100 by 100 layout.
        info.bounds.set(10, 20, 50, 40);
        Vector<TextDrawInfo> texts = new Vector<>();
        texts.add(info);
        layout.setTextInfo(texts);

        final List<String> drawn = new ArrayList<>();
        // Only the four-argument String drawText is overridden; text drawn through another
        // overload would not be recorded.
        parent.draw(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                drawn.add(text);
            }
        });
        // Exactly one recorded text: nothing drawn twice and nothing else drawn through that
        // overload.
        assertEquals("[hello]", drawn.toString());
    }
}
