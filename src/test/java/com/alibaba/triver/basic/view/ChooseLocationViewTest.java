/*
 * Checks that building a ChooseLocationView, which starts a location fetch, leaves the static
 * location protocol at HTTPS. The protocol is set before the view is built because it is state
 * shared across the process; the assertion compares it with the value the test itself put there.
 */
package com.alibaba.triver.basic.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.amap.api.location.AMapLocationClientOption;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The location picker's view: the location fetch it starts on creation. */
@RunWith(RobolectricTestRunner.class)
public class ChooseLocationViewTest {

    @Test
    public void locationFetchLeavesTheSharedProtocolOnHttps() {
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTPS);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        new ChooseLocationView(activity);

        assertEquals(AMapLocationClientOption.AMapLocationProtocol.HTTPS, AMapLocationClientOption.getLocationProtocol());
    }
}
