/*
 * Renders a TextData with text "hello" and empty text and background colour strings through
 * TextLayout, and checks the result is still a TextBox, so empty colours neither throw nor change
 * the view type.
 */
package com.alibaba.ariver.zebra.layout;

import static org.junit.Assert.assertTrue;

import android.view.View;

import com.alibaba.ariver.zebra.data.TextData;
import com.alibaba.ariver.zebra.widget.TextBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A zebra text element rendered into its view. */
@RunWith(RobolectricTestRunner.class)
public class TextLayoutTest {

    @Test
    public void aTextWithAnEmptyColourStillRenders() {
        TextData data = new TextData();
        data.setText("hello");
        // Empty strings, not null, are the case under test.
        data.setColor("");
        data.setBackgroundColor("");

        View view = new TextLayout().render(RuntimeEnvironment.getApplication(), data);

        assertTrue(view instanceof TextBox);
    }
}
