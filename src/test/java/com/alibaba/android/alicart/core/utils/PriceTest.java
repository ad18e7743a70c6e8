/*
 * Renders two prices into separate TextViews, one after the other, both with a null symbol.
 * "¥12.50" comes out as "¥12.5": the trailing zero is dropped and the symbol is kept. "35" must
 * come out with no symbol, so nothing from the first call carries over to the second.
 */
package com.alibaba.android.alicart.core.utils;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Real prices rendered one after another without a given currency symbol. */
@RunWith(RobolectricTestRunner.class)
public class PriceTest {

    @Test
    public void aSymbolTakenFromOnePriceIsNotUsedForTheNext() {
        // Separate views mean the second text depends only on its own call and not on text left in
        // a shared view.
        TextView first = new TextView(RuntimeEnvironment.getApplication());
        TextView second = new TextView(RuntimeEnvironment.getApplication());
        Price.renderRealPrice(first, "¥12.50", null);
        Price.renderRealPrice(second, "35", null);
        assertEquals("¥12.5", first.getText().toString());
        assertEquals("35", second.getText().toString());
    }
}
