/*
 * Checks that preloading a name makes the class pool bind the app's service with that name as
 * action and keep the class the service returns. Hub answers every name with StringBuilder, and
 * after each test removeAll empties the shared pool so no entry outlives the test.
 */
package com.taobao.message.container.dynamic;

import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;

import com.taobao.message.container.common.custom.protocol.IDynamicService;
import com.taobao.sns.Gateway;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ClassPoolTest {

    static class Hub extends Binder implements IDynamicService<Object> {
        @Override
        public Class<?> getTarget(String name) {
            return StringBuilder.class;
        }
    }

    @After
    public void clear() {
        ClassPool.instance().removeAll();
    }

    /** A preloaded name is looked up through the app's service and its class is then held in the pool. */
    @Test
    public void preloadPutsTheServedClassInThePool() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent("component.test.preload").setPackage(app.getPackageName());
        // Robolectric hands this Hub as the binder for any bind with this intent, so the preload
        // reaches it in process.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                intent, new ComponentName(app, "Hub"), new Hub());
        ClassPool.instance().preload(app, "component.test.preload");
        // The preload fills the pool asynchronously, so the test polls until the entry appears.
        Gateway.waitFor(() -> ClassPool.instance().get("component.test.preload") != null);
        assertSame(StringBuilder.class, ClassPool.instance().get("component.test.preload"));
    }
}
