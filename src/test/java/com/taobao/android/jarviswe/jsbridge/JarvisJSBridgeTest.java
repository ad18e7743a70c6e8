/*
 * Checks that JarvisJSBridge.execute returns true for addAction when the JSON params carry only
 * pageName and eventName, with no input data, and the callback context is built from null.
 */
package com.taobao.android.jarviswe.jsbridge;

import static org.junit.Assert.assertTrue;

import android.taobao.windvane.jsbridge.WVCallBackContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JarvisJSBridgeTest {

    @Test
    public void addActionWithoutInputDataTriggersTheAction() {
        assertTrue(new JarvisJSBridge().execute("addAction", "{\"pageName\":\"p\",\"eventName\":\"e\"}",
                new WVCallBackContext(null)));
    }
}
