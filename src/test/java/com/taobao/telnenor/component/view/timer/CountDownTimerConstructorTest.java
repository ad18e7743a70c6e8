/*
 * Builds a count-down timer view and applies the default attributes. It then applies an attribute
 * map with a white background and black text, and checks the text color of two of its digit views.
 */
package com.taobao.telnenor.component.view.timer;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

/** The count-down's attributes: the colors given for the digits are applied over the defaults. */
@RunWith(RobolectricTestRunner.class)
public class CountDownTimerConstructorTest {

    @Test
    public void blackDigitsReplaceTheWhiteDefault() {
        CountDownTimerView timer = new CountDownTimerView(RuntimeEnvironment.getApplication());
        CountDownTimerConstructor.applyDefaultProperty(timer);
        // The defaults leave the digits white, so the black read later shows that the map
        // overrides them.
        assertEquals(Color.WHITE, timer.getHour().getCurrentTextColor());

        Map<String, Object> attrs = new HashMap<>();
        attrs.put(CountDownTimerConstructor.CV_TIMER_BACKGROUND_COLOR, "#FFFFFF");
        attrs.put(CountDownTimerConstructor.CV_TIMER_TEXT_COLOR, "#000000");
        CountDownTimerConstructor.setAttributes(timer, attrs);

        assertEquals(Color.BLACK, timer.getHour().getCurrentTextColor());
        // The text color from the map reaches more than the hour view.
        assertEquals(Color.BLACK, timer.getMS().getCurrentTextColor());
    }
}
