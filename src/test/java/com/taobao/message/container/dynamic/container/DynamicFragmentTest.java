/*
 * Checks that a DynamicFragment added to a set-up host has its dynamic container and takes an
 * activity result and a permission result without a crash.
 */
package com.taobao.message.container.dynamic.container;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DynamicFragmentTest {

    /** An added fragment has its container, and results reach it without a crash. */
    @Test
    public void anAddedFragmentHandsResultsToItsContainer() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DynamicFragment fragment = new DynamicFragment();
        // The fragment is added by tag only, with no container view, and commitNow applies it at
        // once so the container is readable on the next line.
        host.getSupportFragmentManager().beginTransaction().add(fragment, "dynamic").commitNow();
        assertNotNull(fragment.getDynamicContainer());
        fragment.onActivityResult(1, Activity.RESULT_OK, null);
        fragment.onRequestPermissionsResult(2, new String[] {"android.permission.CAMERA"}, new int[] {0});
    }
}
