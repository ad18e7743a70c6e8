/*
 * Evaluates the template ${item.price} against a fastjson object whose price is 0.5 and checks
 * that parseToBoolean returns true.
 */
package com.alibaba.android.ultron.engine.expr;

import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The parser evaluates a component's condition against its data.
 */
@RunWith(RobolectricTestRunner.class)
public class FastExpressionParserTest {

    @Test
    public void aFractionalPriceCountsAsTrue() {
        // 0.5 is below 1, so it is the case where cutting the number to an integer before the
        // truth test would give 0.
        assertTrue(FastExpressionParser.parseToBoolean("${item.price}", JSON.parseObject("{\"item\":{\"price\":0.5}}")));
    }
}
