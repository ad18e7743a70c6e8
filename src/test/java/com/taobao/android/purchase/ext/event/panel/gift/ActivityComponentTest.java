/*
 * Builds a gift panel activity component from JSON that holds only a maximum of 2. It then checks
 * the message that isValidQuantity returns in the second slot of its pair.
 */
package com.taobao.android.purchase.ext.event.panel.gift;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.alibaba.fastjson.JSON;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The gift panel's activity: saving checks the picked gifts against the activity's maximum. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ActivityComponentTest {

    @Test
    public void savingAnActivityWithoutGiftsAsksForTheMissingPicks() {
        ActivityComponent activity = new ActivityComponent();
        activity.initOriginalData(JSON.parseObject("{\"maxGiftQuantity\":2}"));

        // With no gifts picked, all 2 of the maximum remain open, and the message carries that
        // number.
        assertEquals("还可以选择2件赠品", activity.isValidQuantity().second);
    }
}
