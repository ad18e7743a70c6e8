/*
 * Tests of the nine-rebate tab fragment inside its activity, built directly with Robolectric
 * controllers. Before each test, the same config setup as the activity test runs so that tabs
 * exist; each test then picks its list answers. firstTab finds the shown fragment view, state
 * finds its state view by shape, and texts collects visible text. The waits poll these until the
 * list has loaded or failed. The recreate test checks that a new activity instance loads the same
 * tab's items again.
 */
package com.taobao.sns.app.nine.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.taobao.etao.EtaoInit;
import com.taobao.etao.R;
import com.taobao.sns.Gateway;
import com.taobao.sns.activity.LaunchActivity;
import com.taobao.sns.app.nine.NineRebateActivity;
import com.taobao.sns.configCenter.ConfigCenter;
import com.taobao.sns.configCenter.ConfigEvent;
import com.taobao.sns.event.EventCenter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** The nine page's tab fragment (NineRebateFragment) inside NineRebateActivity: a failed list, and a recreated screen. */
@RunWith(RobolectricTestRunner.class)
public class NineRebateFragmentTest {
    /**
     * Shared by setup, the tests and close; each test switches its answers with use().
     */
    private Gateway gateway;

    /**
     * Event-bus subscriber whose flag setup polls; public so the event centre can call onEvent.
     */
    public static class Configs {
        public boolean received;

        public void onEvent(ConfigEvent event) {
            received = true;
        }
    }

    @Before
    public void start() throws Exception {
        LaunchActivity.setReadPrivacy();
        EtaoInit.execInit(RuntimeEnvironment.getApplication());
        gateway = Gateway.serve("sns-tabs");
        Configs configs = new Configs();
        EventCenter.getInstance().register(configs);
        ConfigCenter.getInstance().fetchConfigResult(ConfigCenter.ETAO_NINE_TAB);
        // Waiting here means the tab config has been answered before any activity is built.
        Gateway.waitFor(() -> configs.received);
        EventCenter.getInstance().unregister(configs);
    }

    @After
    public void close() {
        gateway.close();
    }

    /**
     * Returns the view of the first NineRebateFragment whose view is created and shown. Fragments
     * whose views are not shown are skipped, and the result is null until one is shown.
     */
    private static View firstTab(FragmentActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof NineRebateFragment && f.getView() != null && f.getView().isShown()) {
                return f.getView();
            }
        }
        return null;
    }

    /**
     * The last child of the list container counts as the state view only when it is a ViewGroup
     * whose first child is a ProgressBar; otherwise the result is null.
     */
    private static ViewGroup state(View tab) {
        ViewGroup container = tab.findViewById(R.id.super_rebate_info_layout);
        View last = container.getChildAt(container.getChildCount() - 1);
        return last instanceof ViewGroup && ((ViewGroup) last).getChildAt(0) instanceof ProgressBar ? (ViewGroup) last : null;
    }

    /** A failed first page shows the error state over the empty list. */
    @Test
    public void failedListShowsTheErrorState() throws Exception {
        gateway.use("sns-nine-fail");
        FragmentActivity nine = Robolectric.buildActivity(NineRebateActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NineRebateActivity.class)).setup().get();
        // Polls until the fragment shows, its state view has been added and the progress child is
        // GONE, meaning the failed request has answered.
        Gateway.waitFor(() -> firstTab(nine) != null && state(firstTab(nine)) != null
                && state(firstTab(nine)).getChildAt(0).getVisibility() == View.GONE);
        ViewGroup state = state(firstTab(nine));
        assertEquals(View.VISIBLE, state.getVisibility());
        // No item text shows alongside the error state.
        assertFalse(texts(firstTab(nine), new ArrayList<>()).contains("收纳盒"));
    }

    /** A recreated screen's fragment keeps its tab and asks again for that tab's items. */
    @Test
    public void recreatedScreenShowsItsTabAgain() throws Exception {
        gateway.use("sns-nine");
        // Kept as a controller so the same screen can be recreated later; get() then returns the
        // new instance.
        ActivityController<NineRebateActivity> controller = Robolectric.buildActivity(NineRebateActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NineRebateActivity.class)).setup();
        Gateway.waitFor(() -> firstTab(controller.get()) != null
                && texts(firstTab(controller.get()), new ArrayList<>()).contains("收纳盒"));
        // recreate() destroys the activity and builds a new one from its saved state, so firstTab
        // must look at controller.get() again.
        controller.recreate();
        Gateway.waitFor(() -> firstTab(controller.get()) != null
                && texts(firstTab(controller.get()), new ArrayList<>()).contains("收纳盒"));
        // 返2元 is a second text of the same list, checked once the wait has seen the first.
        assertTrue(texts(firstTab(controller.get()), new ArrayList<>()).contains("返2元"));
    }

    /**
     * The same collector as in NineRebateActivityTest, with the TextView class written out in
     * full.
     */
    static List<String> texts(View view, List<String> out) {
        if (view instanceof android.widget.TextView && view.isShown()) {
            out.add(((android.widget.TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }
}
