/*
 * Starts the text reader with title, content and selectable extras. It checks that the content
 * view shows the content extra verbatim and lets the user select it.
 */
package com.cyrarex.mobile.wode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.taobao.etao.R;
import com.taobao.sns.StartScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The text reader shows the text its intent carries, selectable when asked. */
@RunWith(RobolectricTestRunner.class)
public class TextReaderActivityTest {

    @Test
    public void showsTheTextOfItsIntent() throws Exception {
        // The cast holds because the intent names TextReaderActivity as its explicit class.
        TextReaderActivity activity = (TextReaderActivity) StartScreen.run(
                new Intent(RuntimeEnvironment.getApplication(), TextReaderActivity.class)
                        .putExtra("title", "Terms").putExtra("content", "Line one of the terms.")
                        .putExtra("selectable", true));
        TextView content = (TextView) activity.findViewById(R.id.content);
        assertEquals("Line one of the terms.", content.getText().toString());
        // Selectability follows the selectable extra, which is set to true above.
        assertTrue(content.isTextSelectable());
    }
}
