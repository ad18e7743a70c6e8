/*
 * Sets a count-down text to 65 seconds with a minutes-and-seconds pattern and checks the text
 * after one manual compute-and-render step.
 */
package com.taobao.taolive.room.ui.view;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CountDownTextTest {

    @Test
    public void minutesAndSecondsFormatShowsTheTimeLeft() {
        CountDownText countDown = new CountDownText(RuntimeEnvironment.getApplication());
        countDown.setDateFormat("mm分ss秒");
        countDown.setTime(65);
        // as each tick of the running timer does
        countDown.computeTime();
        countDown.setCountTimeText();

        // 65 seconds splits into 1 minute and 5 seconds, each padded to two digits.
        assertEquals("01分05秒", countDown.getView().getText().toString());
    }
}
