/*
 * Checks that a pop config parsed from JSON with originHeight "0" and no maxHeight falls back to
 * 0.9 for both its initial show height and its max height.
 */
package com.taobao.android.abilitykit.ability.pop.model;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AKPopConfigTest {

    @Test
    public void aZeroOriginHeightWithoutMaxHeightShowsTheDefaultHeight() {
        AKPopConfig config = AKPopConfig.initWithJson(JSONObject.parseObject("{\"originHeight\":\"0\"}"));
        // The 0.0001 delta absorbs float rounding in the stored fraction.
        assertEquals(0.9f, config.getInitShowHeight(), 0.0001f);
        assertEquals(0.9f, config.getMaxHeight(), 0.0001f);
    }
}
