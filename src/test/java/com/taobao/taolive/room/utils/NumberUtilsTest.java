/*
 * Checks that 15,000,000 is written as 1.5 in units of ten million, keeping its fractional digit.
 */
package com.taobao.taolive.room.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NumberUtilsTest {

    @Test
    public void priceOfFifteenMillionKeepsItsFraction() {
        assertEquals("¥1.5千万", NumberUtils.formatPrice(15000000f));
    }
}
