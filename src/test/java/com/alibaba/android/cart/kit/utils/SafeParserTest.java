/*
 * Checks SafeParser's fallbacks: numbers that don't fit or are null give the caller's default;
 * colours keep only their hex digits; an image size is read from the last width-height pair in a
 * URL.
 */
package com.alibaba.android.cart.kit.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SafeParserTest {

    @Test
    public void numbersFallBackToTheDefault() {
        assertEquals(42, SafeParser.parseInt("42", 7));
        // 3000000000 is larger than Integer.MAX_VALUE (2147483647), so parseInt returns the
        // default 7. parseLong accepts the same text.
        assertEquals(7, SafeParser.parseInt("3000000000", 7));
        assertEquals(7, SafeParser.parseInt(null, 7));
        assertEquals(3000000000L, SafeParser.parseLong("3000000000", 1L));
    }

    @Test
    public void colorsKeepOnlyHexDigits() {
        assertEquals(Color.RED, SafeParser.parseColor("ff0000", Color.BLACK));
        // Removing every non-hex character turns "#FF-00-00" into "FF0000", which is red.
        assertEquals(Color.RED, SafeParser.parseColor("#FF-00-00", Color.BLACK));
        // "#fff" keeps only three digits, and that short form gives the default black instead of
        // white.
        assertEquals(Color.BLACK, SafeParser.parseColor("#fff", Color.BLACK));
    }

    @Test
    public void imageSizeIsTheLastPairInTheUrl() {
        // The URL holds two pairs, 100-200 and 300-400. The later pair is the one returned.
        assertArrayEquals(new int[] {300, 400}, SafeParser.parseImageDimenFromUrl("a_100-200_300-400.jpg"));
        // A URL with no pair gives null.
        assertNull(SafeParser.parseImageDimenFromUrl("plain.jpg"));
    }
}
