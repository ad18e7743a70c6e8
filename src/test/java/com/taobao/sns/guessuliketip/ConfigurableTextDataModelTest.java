/*
 * Binds a text template holding a placeholder twice, restoring the template between binds as the
 * banner holder does. It checks that the second bind shows only the new amount, not the first one
 * as well.
 */
package com.taobao.sns.guessuliketip;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.ixvanor.base.safejson.SafeJSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The cart banner's rebate line: CartHeaderBannerViewHolder fills the template and puts it back after each bind. */
@RunWith(RobolectricTestRunner.class)
public class ConfigurableTextDataModelTest {

    @Test
    public void aTemplateBoundAgainShowsTheAmountOnce() throws Exception {
        ConfigurableTextDataModel line = new ConfigurableTextDataModel(new SafeJSONObject("{\"text\":\"a${placeholder}b\"}"));
        TextView view = new TextView(RuntimeEnvironment.getApplication());
        // makeUp replaces the placeholder in mText. Without saving the template and writing it
        // back before the second bind, that bind would start from "a3.5b", which no longer holds
        // the placeholder.
        String template = line.mText;
        line.makeUp(view, "${placeholder}", "3.5");
        line.mText = template;
        line.makeUp(view, "${placeholder}", "4");
        assertEquals("a4b", view.getText().toString());
    }
}
