/*
 * Sends an explicit broadcast to DAILaunchedReceiver and lets StartScreen.settle run the queued
 * work. It then checks that the JarvisEngine instance holds the application itself as its context,
 * and that JarvisCoreManager's init checker is a JarvisInitChecker.
 */
package com.taobao.android.jarviswe.receiver;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.taobao.android.jarviswe.JarvisCoreManager;
import com.taobao.android.jarviswe.JarvisEngine;
import com.taobao.android.jarviswe.config.JarvisInitChecker;
import com.taobao.sns.StartScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The compute SDK's launched broadcast starts the jarvis engine with the application's context. */
@RunWith(RobolectricTestRunner.class)
public class DAILaunchedReceiverTest {

    @Test
    public void launchedBroadcastStartsTheEngine() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // setClass makes the intent explicit, so only this receiver gets it.
        app.sendBroadcast(new Intent().setClass(app, DAILaunchedReceiver.class));
        StartScreen.settle();
        // assertSame checks identity: the engine must hold the Application object itself, not
        // another context.
        assertSame(app, JarvisEngine.getInstance().getContext());
        assertTrue(JarvisCoreManager.getInstance().getInitChecker() instanceof JarvisInitChecker);
    }
}
