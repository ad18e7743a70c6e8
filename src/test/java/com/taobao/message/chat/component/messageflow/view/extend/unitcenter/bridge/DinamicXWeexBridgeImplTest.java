package com.taobao.message.chat.component.messageflow.view.extend.unitcenter.bridge;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.taobao.message.kit.util.UIHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DinamicXWeexBridgeImplTest {

    /** A card bridge that is destroyed leaves the work that others posted to the main thread to run. */
    @Test
    public void destroyingABridgeKeepsOthersPosts() {
        List<String> ran = new ArrayList<>();
        UIHandler.post(() -> ran.add("refresh"));
        new DinamicXWeexBridgeImpl(null).onDestroyed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ran.size());
    }
}
