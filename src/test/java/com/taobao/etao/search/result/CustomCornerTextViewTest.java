/*
 * Builds CustomCornerTextView through its six-argument constructor with the text 包邮 and checks
 * that the view shows exactly that text.
 */
package com.taobao.etao.search.result;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CustomCornerTextViewTest {

    @Test
    public void theSixArgumentConstructorShowsItsText() {
        CustomCornerTextView view = new CustomCornerTextView(RuntimeEnvironment.getApplication(), 0, "包邮", 1f, 10f, 2f);
        assertEquals("包邮", view.getText().toString());
    }
}
