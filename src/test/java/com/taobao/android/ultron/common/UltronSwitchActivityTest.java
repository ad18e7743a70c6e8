/*
 * Opens the switch activity with a link whose reflectFields JSON names this test's own static
 * sValue. Without the debug tool, the page builds no container and the field keeps its value.
 */
package com.taobao.android.ultron.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.net.Uri;

import com.taobao.sns.StartScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The switch page changes static fields that its link names, but only where the ultron debug tool is present. */
@RunWith(RobolectricTestRunner.class)
public class UltronSwitchActivityTest {
    /**
     * Public and static so that the link can name it by class and field; the test expects it to
     * stay unchanged.
     */
    public static String sValue = "original";

    @Test
    public void withoutTheDebugToolTheLinkChangesNothing() throws Exception {
        String fields = "[{\"className\":\"" + UltronSwitchActivityTest.class.getName()
                + "\",\"fieldName\":\"sValue\",\"fieldValue\":\"changed\"}]";
        // The JSON list is URL-encoded into the single reflectFields query parameter.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("ultron://switch?reflectFields=" + Uri.encode(fields)))
                .setClass(RuntimeEnvironment.getApplication(), UltronSwitchActivity.class);
        UltronSwitchActivity activity = (UltronSwitchActivity) StartScreen.run(intent);
        assertNull(activity.container);
        assertEquals("original", sValue);
    }
}
