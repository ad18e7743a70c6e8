/*
 * Checks that a listener added to the page lifecycle dispatch fragment gets one named hook for
 * each host event, in the host's order. The host is created before the fragment attaches, and each
 * hook records its name in a list compared once the host is destroyed.
 */
package com.taobao.message.container.common.custom.lifecycle;

import static org.junit.Assert.assertEquals;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A component listening to its page gets the hook named after each page event. */
@RunWith(RobolectricTestRunner.class)
public class PageLifecycleListenerTest {

    @Test
    public void eachPageEventRunsItsOwnHook() {
        // The host is already created when the fragment attaches, yet the create hook still runs,
        // as the expected list shows.
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).create();
        PageLifecycleDispatchFragment fragment = PageLifecycleDispatchFragment.attach(host.get().getSupportFragmentManager());
        final List<String> hooks = new ArrayList<>();
        fragment.addListener(new PageLifecycleListener() {
            @Override public void onCreate() { hooks.add("create"); }
            @Override public void onStart() { hooks.add("start"); }
            @Override public void onResume() { hooks.add("resume"); }
            @Override public void onPause() { hooks.add("pause"); }
            @Override public void onStop() { hooks.add("stop"); }
            @Override public void onDestroy() { hooks.add("destroy"); }
        });

        // Each remaining step drives one host transition, and each must add exactly one entry
        // after create.
        host.start().resume().pause().stop().destroy();

        assertEquals(Arrays.asList("create", "start", "resume", "pause", "stop", "destroy"), hooks);
    }
}
