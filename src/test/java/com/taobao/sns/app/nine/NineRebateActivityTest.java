/*
 * Starts the nine-rebate screen against canned answers and checks that the tab titles and the
 * first tab's item fields appear. Before each test the gateway serves the tab answers and the
 * nine-tab config item is fetched. A Configs subscriber on the event centre sets received when a
 * ConfigEvent arrives, and setup waits for that so the tabs are ready before the activity is
 * created. The test then switches to the list answers.
 */
package com.taobao.sns.app.nine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taobao.etao.EtaoInit;
import com.taobao.sns.Gateway;
import com.taobao.sns.StartScreen;
import com.taobao.sns.activity.LaunchActivity;
import com.taobao.sns.configCenter.ConfigCenter;
import com.taobao.sns.configCenter.ConfigEvent;
import com.taobao.sns.event.EventCenter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The nine page as its host opens it: the tabs come from the config item etao_nine_tab (fetched
 * through the config service before), each tab's page lists the items of the nine list API.
 */
@RunWith(RobolectricTestRunner.class)
public class NineRebateActivityTest {
    private Gateway gateway;

    /**
     * Public, with a public onEvent, for the event centre's registration; any ConfigEvent sets the
     * flag, not only the nine-tab one.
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
        // Served after init but before the config fetch that needs it.
        gateway = Gateway.serve("sns-tabs");
        Configs configs = new Configs();
        EventCenter.getInstance().register(configs);
        ConfigCenter.getInstance().fetchConfigResult(ConfigCenter.ETAO_NINE_TAB);
        Gateway.waitFor(() -> configs.received);
        // Unregistered so the subscriber does not outlive this setup.
        EventCenter.getInstance().unregister(configs);
    }

    @After
    public void close() {
        gateway.close();
    }

    /**
     * Adds the text of every TextView that isShown (itself and every ancestor visible, and
     * attached) to out in depth-first order, and returns out so it can be used inline.
     */
    static List<String> texts(View view, List<String> out) {
        if (view instanceof TextView && view.isShown()) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    @Test
    public void showsTheTabsAndTheFirstTabsItems() throws Exception {
        // The tab config is already held, so only the list answers are needed from here on.
        gateway.use("sns-nine");
        Activity activity = StartScreen.run(new Intent(RuntimeEnvironment.getApplication(), NineRebateActivity.class));
        View root = activity.getWindow().getDecorView();
        // 收纳盒 is one of the texts the first tab's list shows, so waiting for it means that list
        // has answered.
        Gateway.waitFor(() -> texts(root, new ArrayList<>()).contains("收纳盒"));
        List<String> shown = texts(root, new ArrayList<>());
        // shown.toString() is the failure message, listing every visible text.
        assertTrue(shown.toString(), shown.containsAll(List.of("九块九", "全部", "居家", "收纳盒", "9.90", "返2元", "月销800")));
        assertEquals(NineRebateActivity.class, activity.getClass());
    }
}
