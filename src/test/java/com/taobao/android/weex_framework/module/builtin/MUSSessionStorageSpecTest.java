/*
 * Stores a value under key k for an activity, then calls setItem and removeItem with a null key.
 * The value under k must survive both calls.
 */
package com.taobao.android.weex_framework.module.builtin;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MUSSessionStorageSpecTest {

    @Test
    public void aMissingKeyIsIgnored() {
        // The activity is only built, without running its lifecycle, since the storage calls need
        // just the instance.
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        MUSSessionStorageSpec.StorageHolder.setItem(activity, "k", "v");
        MUSSessionStorageSpec.StorageHolder.setItem(activity, null, "x");
        MUSSessionStorageSpec.StorageHolder.removeItem(activity, null);
        assertEquals("v", MUSSessionStorageSpec.StorageHolder.getItem(activity, "k"));
    }
}
