/*
 * Checks that a set-up DynamicActivity has its dynamic container from creation on and takes a
 * result, a permission result and a back press, finishing on back.
 */
package com.taobao.message.container.dynamic.container;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class DynamicActivityTest {

    /** The page has its container from creation on; results and back reach it, and the page closes, without a crash. */
    @Test
    public void aCreatedPageHandsResultsAndBackToItsContainer() {
        ActivityController<DynamicActivity> controller = Robolectric.buildActivity(DynamicActivity.class).setup();
        DynamicActivity page = controller.get();
        assertNotNull(page.getDynamicContainer());
        page.onActivityResult(1, Activity.RESULT_OK, null);
        // The grant code 0 is PackageManager.PERMISSION_GRANTED, so the camera permission arrives
        // granted.
        page.onRequestPermissionsResult(2, new String[] {"android.permission.CAMERA"}, new int[] {0});
        page.onBackPressed();
        assertTrue(page.isFinishing());
        // The remaining lifecycle steps run after finishing, so teardown with the container is
        // exercised too.
        controller.pause().stop().destroy();
    }
}
