/*
 * Creates OrangeApiService through Robolectric and binds it twice, expecting the same IBinder both
 * times. Cast to IOrangeApiService, that binder returns the given default "3" for
 * etao_switch/retry.
 */
package com.taobao.orange.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Intent;
import android.os.IBinder;

import com.taobao.orange.aidl.IOrangeApiService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The config service gives every client one binder, which answers from the app's config (its default here). */
@RunWith(RobolectricTestRunner.class)
public class OrangeApiServiceTest {

    @Test
    public void bindGivesOneBinderThatAnswersConfig() throws Exception {
        OrangeApiService service = Robolectric.buildService(OrangeApiService.class).create().get();
        IBinder first = service.onBind(new Intent());
        // A second bind with a new Intent must return the binder made by the first one.
        assertSame(first, service.onBind(new Intent()));
        assertEquals("3", ((IOrangeApiService) first).getConfig("etao_switch", "retry", "3"));
    }
}
