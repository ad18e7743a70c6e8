/*
 * The test runs the init, serves "sns-tabs" and fetches the ETAO_HOME_TAB config, waiting for a
 * ConfigEvent through Configs. Only then does it switch the answers to "sns-oldhome" and open
 * HomeActivity, so the tabs are in place before the feed loads. It finds the card by climbing from
 * the title view to the first ancestor holding the rebate text, then checks each text and the
 * strike-through flag.
 */
package com.taobao.sns.app.home.viewholder;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import com.taobao.etao.EtaoInit;
import com.taobao.etao.R;
import com.taobao.sns.Gateway;
import com.taobao.sns.StartScreen;
import com.taobao.sns.activity.LaunchActivity;
import com.taobao.sns.app.home.HomeActivity;
import com.taobao.sns.configCenter.ConfigCenter;
import com.taobao.sns.configCenter.ConfigEvent;
import com.taobao.sns.event.EventCenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A rebate activity card in the older home's tab list (its views bound by ViewForRebateActivity$$ViewBinder):
 * name and time limit, the goods text, the price with the struck-through original price, and the rebate.
 */
@RunWith(RobolectricTestRunner.class)
public class ViewForRebateActivityTest {
    /**
     * An EventCenter listener that sets received on any ConfigEvent, without checking which config
     * it reports.
     */
    public static class Configs {
        public boolean received;

        public void onEvent(ConfigEvent event) {
            received = true;
        }
    }

    @Test
    public void theTabListShowsTheActivityCard() throws Exception {
        LaunchActivity.setReadPrivacy();
        EtaoInit.execInit(RuntimeEnvironment.getApplication());
        try (Gateway gateway = Gateway.serve("sns-tabs")) {
            Configs configs = new Configs();
            EventCenter.getInstance().register(configs);
            ConfigCenter.getInstance().fetchConfigResult(ConfigCenter.ETAO_HOME_TAB); // the tabs, as in HomeActivityTest
            // The wait blocks until the config answer arrives; the listener is unregistered right
            // after, so it does not stay on the bus.
            Gateway.waitFor(() -> configs.received);
            EventCenter.getInstance().unregister(configs);
            // The switch comes after the config has arrived, so the config request was answered
            // from the tab set and not from the feed's.
            gateway.use("sns-oldhome");
            HomeActivity home = (HomeActivity) StartScreen.run(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
            Gateway.waitFor(() -> home.findViewById(R.id.home_views_rebate_activity_title) != null);
            // The climb starts at the title's parent and stops at the first ancestor containing
            // more_info, the view that holds all five texts.
            View card = (View) home.findViewById(R.id.home_views_rebate_activity_title).getParent();
            while (card.findViewById(R.id.home_views_rebate_activity_more_info) == null) {
                card = (View) card.getParent();
            }
            assertEquals("母婴专场仅剩2天", text(card, R.id.home_views_rebate_activity_title));
            assertEquals("奶粉满199减20", text(card, R.id.home_views_rebate_activity_des));
            assertEquals("￥89.00", text(card, R.id.home_views_rebate_activity_current_price));
            TextView origin = card.findViewById(R.id.home_views_rebate_activity_origin_price);
            assertEquals("￥99.00", origin.getText().toString());
            // Masking leaves only the strike-through bit, so other paint flags on the view do not
            // affect the check.
            assertEquals(Paint.STRIKE_THRU_TEXT_FLAG, origin.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG);
            assertEquals("返10元", text(card, R.id.home_views_rebate_activity_more_info));
        }
    }

    private static String text(View card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }
}
