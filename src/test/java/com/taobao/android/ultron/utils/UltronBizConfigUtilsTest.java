/*
 * Calls isEnableOfBiz with a null first argument and a true default, and expects true back.
 */
package com.taobao.android.ultron.utils;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UltronBizConfigUtilsTest {

    @Test
    public void aTrueDefaultComesBackTrue() {
        assertTrue(UltronBizConfigUtils.isEnableOfBiz(null, "enableSomething", true));
    }
}
