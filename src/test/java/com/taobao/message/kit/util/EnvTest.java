/*
 * Checks Env.isMessageModuleDebug in two states. With no app and no EnvParamsProvider it throws
 * NullPointerException. Once sGlobalApp is set, it returns the flag stored in the "message_kit_sp"
 * preferences. The field initialisers capture the app and provider before the test changes them,
 * and restore puts both back after each test.
 */
package com.taobao.message.kit.util;

import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.provider.EnvParamsProvider;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class EnvTest {

    /**
     * JUnit creates a fresh instance for each test, so these values are taken before that test
     * changes anything.
     */
    private final Application heldApp = Env.sGlobalApp;
    private final EnvParamsProvider heldProvider = ConfigManager.getInstance().getEnvParamsProvider();

    @After
    public void restore() {
        Env.sGlobalApp = heldApp;
        ConfigManager.getInstance().setEnvParamsProvider(heldProvider);
    }

    /** A call made before the app is known fails; a call once it is known reads the stored flag. */
    @Test
    public void messageModuleDebugIsReadOnceTheAppIsKnown() throws Exception {
        // The field is set through reflection because the test cannot reach it directly; the test
        // needs it to start at false.
        Field init = Env.class.getDeclaredField("isPrivateTestInit");
        init.setAccessible(true);
        init.set(null, false);
        ConfigManager.getInstance().setEnvParamsProvider(null);
        Env.sGlobalApp = null;
        assertThrows(NullPointerException.class, Env::isMessageModuleDebug);
        Env.sGlobalApp = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the flag is stored before the read below.
        Env.sGlobalApp.getSharedPreferences("message_kit_sp", Context.MODE_PRIVATE).edit()
                .putBoolean("msg_private_test_flag", true).commit();
        assertTrue(Env.isMessageModuleDebug());
    }
}
