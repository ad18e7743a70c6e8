/*
 * Opens the super rebate page against a served gateway and checks what it shows. Before each test
 * the program starts, the tab config is fetched, and the test waits for the ConfigEvent, so the
 * tabs are known when the page opens. The test then switches the gateway to the item answers,
 * opens the page and waits for an item title. texts gathers the text of every shown TextView for
 * the checks.
 */
package com.taobao.sns.app.superrebate;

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
 * The super rebate page as its host opens it: the tabs come from the config item
 * etao_superhigh_tab (fetched through the config service before), each tab's page lists the items
 * of the rebate item API.
 */
@RunWith(RobolectricTestRunner.class)
public class SuperRebateActivityTest {
    private Gateway gateway;

    /**
     * Flags the ConfigEvent posted once the config fetch ends; the wait in start polls received.
     */
    public static class Configs {
        public boolean received;

        public void onEvent(ConfigEvent event) {
            received = true;
        }
    }

    /**
     * The listener is registered before the fetch so an early event is not missed, and taken off
     * afterwards so it stays out of later tests.
     */
    @Before
    public void start() throws Exception {
        LaunchActivity.setReadPrivacy();
        EtaoInit.execInit(RuntimeEnvironment.getApplication());
        gateway = Gateway.serve("sns-tabs");
        Configs configs = new Configs();
        EventCenter.getInstance().register(configs);
        ConfigCenter.getInstance().fetchConfigResult(ConfigCenter.ETAO_SUPER_HIGH_TAB);
        Gateway.waitFor(() -> configs.received);
        EventCenter.getInstance().unregister(configs);
    }

    @After
    public void close() {
        gateway.close();
    }

    /**
     * Walks depth-first in child order. isShown is false when any ancestor is hidden, so only
     * visible text is gathered.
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
        gateway.use("sns-superrebate");
        Activity activity = StartScreen.run(new Intent(RuntimeEnvironment.getApplication(), SuperRebateActivity.class));
        View root = activity.getWindow().getDecorView();
        Gateway.waitFor(() -> texts(root, new ArrayList<>()).contains("保温杯"));
        List<String> shown = texts(root, new ArrayList<>());
        assertTrue(shown.toString(), shown.containsAll(List.of("超高返", "精选", "女装", "保温杯", "59.00", "返40元", "棉拖鞋")));
        assertEquals(SuperRebateActivity.class, activity.getClass());
    }
}
