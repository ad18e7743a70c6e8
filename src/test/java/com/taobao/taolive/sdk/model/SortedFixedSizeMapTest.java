/*
 * Fills a sorted map sized for ten entries with four keys in order. It reads the same page twice
 * to check that reading neither removes nor changes entries.
 */
package com.taobao.taolive.sdk.model;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SortedFixedSizeMapTest {

    @Test
    public void readingAPageAfterAKeyKeepsTheEntries() {
        SortedFixedSizeMap<Integer, String> map = new SortedFixedSizeMap<>(10, null);
        map.putInOrder(1, "a");
        map.putInOrder(2, "b");
        map.putInOrder(3, "c");
        map.putInOrder(4, "d");

        assertEquals(Arrays.asList("b", "c"), map.getFromOrder(1, 2));
        assertEquals(Arrays.asList("b", "c"), map.getFromOrder(1, 2));
        assertEquals(4, map.size());
    }
}
