/*
 * Checks that ApmHardWareInfo.getGpuInfo puts its OnlineGLSurfaceView probe on the activity's
 * decor view, and that the probe leaves it once the GPU strings are read. The callback ignores
 * every result, so the test follows only the probe's parent. A java.lang.reflect.Proxy implements
 * GL10: glGetString returns a renderer name for GL_RENDERER and a vendor name for any other
 * argument, and every other method returns null.
 */
package com.taobao.monitor.adapter.device;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.taobao.monitor.impl.common.Global;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The GPU's name and vendor are read from a hidden GL surface that the probe puts on a screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ApmHardWareInfoTest {

    @Test
    public void theProbeSurfaceLeavesTheScreenOnceTheGpuIsRead() {
        Global.instance().setContext(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ApmHardWareInfo info = new ApmHardWareInfo(new ApmDeviceInfoCallback() {
            @Override
            public void cpuInfo(String cpuName, String cpuBrand) {
            }

            @Override
            public void gpuInfo(String gpuName, String gpuBrand) {
            }

            @Override
            public void deviceScore(int score) {
            }
        });
        info.getGpuInfo(activity);
        ApmHardWareInfo.OnlineGLSurfaceView probe = info.mOnlineGLSurfaceView;
        assertSame(activity.getWindow().getDecorView(), probe.getParent());

        // the surface is created on its GL thread, whose GL answers the name and vendor
        GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class},
                (proxy, method, args) -> "glGetString".equals(method.getName())
                        ? ((Integer) args[0] == GL10.GL_RENDERER ? "Adreno (TM) 640" : "Qualcomm") : null);
        // The renderer is called directly on the test thread. Idling the main looper afterwards
        // runs whatever that call queued there, and only then is the parent expected to be gone.
        probe.mRenderer.onSurfaceCreated(gl, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(probe.getParent());
    }
}
