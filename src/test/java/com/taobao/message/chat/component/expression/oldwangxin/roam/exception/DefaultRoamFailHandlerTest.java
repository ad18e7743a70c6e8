/*
 * Checks that the DefaultRoamFailHandler singleton, before any failure is recorded, reports the
 * application string R.string.aax as its fail reason.
 */
package com.taobao.message.chat.component.expression.oldwangxin.roam.exception;

import static org.junit.Assert.assertEquals;

import com.taobao.etao.R;
import com.taobao.message.kit.util.Env;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DefaultRoamFailHandlerTest {

    @Test
    public void failReasonIsDefaultTextBeforeAnyFailure() {
        // Env gets the application context before the handler is first used, because the expected
        // reason is a string resource.
        Env.setGlobalAppContext(RuntimeEnvironment.getApplication());
        String defaultText = RuntimeEnvironment.getApplication().getString(R.string.aax);

        assertEquals(defaultText, DefaultRoamFailHandler.getInstance().getFailReason());
    }
}
