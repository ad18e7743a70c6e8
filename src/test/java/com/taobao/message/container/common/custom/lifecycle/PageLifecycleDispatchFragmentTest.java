package com.taobao.message.container.common.custom.lifecycle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A message container's page events come from the headless fragment it attaches to its host, once per host. */
@RunWith(RobolectricTestRunner.class)
public class PageLifecycleDispatchFragmentTest {

    @Test
    public void theHostsLifecycleReachesTheContainerOnce() {
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).create();
        PageLifecycleDispatchFragment fragment = PageLifecycleDispatchFragment.attach(host.get().getSupportFragmentManager());
        List<PageLifecycle> seen = new ArrayList<>();
        fragment.addConsumer(seen::add);
        host.start().resume();
        // a second container on the same page shares the attached fragment
        assertSame(fragment, PageLifecycleDispatchFragment.attach(host.get().getSupportFragmentManager()));

        host.pause();
        assertEquals(Arrays.asList(PageLifecycle.PAGE_CREATE, PageLifecycle.PAGE_ACTIVITY_CREATED, PageLifecycle.PAGE_START,
                PageLifecycle.PAGE_RESUME, PageLifecycle.PAGE_PAUSE), seen);
    }
}
