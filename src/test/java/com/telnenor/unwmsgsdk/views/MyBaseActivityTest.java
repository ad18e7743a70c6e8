/*
 * Checks that a message page built on MyBaseActivity reports its time to whatever IRTMonitor the
 * UNWManager holds. A recording monitor is registered, and Robolectric drives ShowHeadIconActivity
 * through its lifecycle. The recorded marks then show one start at create and one end at destroy,
 * both under the task key chat_new.
 */
package com.telnenor.unwmsgsdk.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.taobao.message.message_open_api_adapter.weexcompat.ShowHeadIconActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.interfaces.IRTMonitor;

/** The message pages' base: a page's time is taken from create to destroy under one key. */
@RunWith(RobolectricTestRunner.class)
public class MyBaseActivityTest {

    @Test
    public void aMessagePageIsTimedFromCreateToDestroy() {
        List<String> marks = new ArrayList<>();
        // The monitor is registered before the page is built because the start mark is taken
        // during create; registering it later would miss that mark.
        UNWManager.getInstance().registerService(IRTMonitor.class, new IRTMonitor() {
            @Override
            public void start(String task, long time) {
                marks.add("start " + task);
            }

            @Override
            public void end(String task, long time) {
                marks.add("end " + task);
            }
        });
        ActivityController<ShowHeadIconActivity> page = Robolectric.buildActivity(ShowHeadIconActivity.class).setup();
        assertTrue(page.get() instanceof MyBaseActivity);
        // After setup only the start has been recorded, so the list holds exactly one entry until
        // destroy adds the end.
        assertEquals(1, marks.size());
        assertEquals("start chat_new", marks.get(0));
        page.pause().stop().destroy();
        assertEquals("end chat_new", marks.get(1));
    }
}
