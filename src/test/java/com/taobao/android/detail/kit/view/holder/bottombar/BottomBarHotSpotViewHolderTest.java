/*
 * Checks how the hot-sale bottom bar reacts to where the current moment falls among the sale's
 * times, and what its buttons do. Each test calls bar, which places all four times relative to
 * now, so the offset alone chooses the state. setUp serves one gateway scenario and signs the
 * buyer in before building the host activity. tearDown destroys the holder that bar created and
 * closes the gateway. The sale tests click the spike button, whose question request is
 * asynchronous, so they poll for its outcome.
 */
package com.taobao.android.detail.kit.view.holder.bottombar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.detail.kit.R;
import com.taobao.android.detail.kit.activity.HotAnswerActivity;
import com.taobao.android.detail.kit.view.holder.bottombar.state.RemindState;
import com.taobao.android.detail.protocol.adapter.DetailAdapterManager;
import com.taobao.android.detail.sdk.model.node.NodeBundle;
import com.taobao.android.detail.sdk.vmodel.bottombar.BottomBarHotSpotViewModel;
import com.taobao.etao.detail.adapter.EtaoDetailLoginAdapter;
import com.taobao.login4android.Login;
import com.taobao.sns.Gateway;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The hot-sale bottom bar shows the bar of the sale's state at this moment, and its buttons act on it. */
@RunWith(RobolectricTestRunner.class)
public class BottomBarHotSpotViewHolderTest {
    /**
     * One hour in milliseconds, the unit of System.currentTimeMillis, so that it can be added
     * directly to the times in bar.
     */
    private static final long HOUR = 3600_000L;
    private Gateway gateway;
    private Activity detail;
    /**
     * Set only by bar; tearDown calls onDestroy on it, so every test here must build a bar before
     * it ends.
     */
    private BottomBarHotSpotViewHolder holder;

    @Before
    public void setUp() throws Exception {
        // Each test starts on this scenario; the failure test switches it with use before its bar
        // sends any request.
        gateway = Gateway.serve("trade-hot-question");
        // the detail page's host sets its login adapter; the buyer is signed in
        DetailAdapterManager.setLoginAdapter(new EtaoDetailLoginAdapter());
        Login.login(false);
        // Built after the login adapter is set and the buyer is signed in, so the holder sees a
        // signed-in buyer.
        detail = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        holder.onDestroy();
        gateway.close();
    }

    /** The bar for an item whose sale starts saleIn ms from now (remind from 3 h, warm-up from 1 h before). */
    private View bar(long saleIn, String tradeJson) {
        // Every time below is derived from this one reading. With saleIn = 2 h the remind time is
        // now − 1 h and the warm-up starts at now + 1 h, so now falls in the remind window.
        long now = System.currentTimeMillis();
        JSONObject hot = new JSONObject();
        hot.put("payAttentionTime", now + saleIn - 3 * HOUR);
        hot.put("activityStartTime", now + saleIn - HOUR);
        hot.put("saleStartTime", now + saleIn);
        hot.put("activityEndTime", now + saleIn + HOUR);
        // The question request goes to this path under the URL held in the mtop.base system
        // property.
        hot.put("questionApiUrl", System.getProperty("mtop.base") + "/question.jhtm");
        // tradeJson is pasted in raw, so each test's trade flags must form a valid JSON object.
        JSONObject data = JSONObject.parseObject("{\"item\":{\"itemId\":\"1001\",\"title\":\"t\"},"
                + "\"feature\":{\"showSku\":false},\"trade\":" + tradeJson + "}");
        JSONObject vertical = new JSONObject();
        vertical.put("hot", hot);
        data.put("vertical", vertical);
        BottomBarHotSpotViewModel model = new BottomBarHotSpotViewModel(new NodeBundle(data));
        holder = new BottomBarHotSpotViewHolder(detail);
        // makeView creates the view and bindData then fills it from the same model; the test needs
        // both calls, in this order.
        View view = holder.makeView(model);
        holder.bindData(model);
        return view;
    }

    @Test
    public void beforeTheRemindTimeTheBarSellsAsUsualWithItsDefaultTexts() {
        // With saleIn = 5 h the remind time is still 2 h away, so the bar keeps its default buy
        // and cart texts. isCartEnable false must disable the cart button.
        View view = bar(5 * HOUR, "{\"isBuyEnable\":true,\"isCartEnable\":false}");
        TextView buy = view.findViewById(R.id.buy);
        TextView cart = view.findViewById(R.id.cart);
        assertEquals("立即购买", buy.getText().toString());
        assertEquals("加入购物车", cart.getText().toString());
        assertFalse(cart.isEnabled());
    }

    @Test
    public void remindStateShowsTheSaleTimeAndSetsTheReminderOnce() {
        long now = System.currentTimeMillis();
        View view = bar(2 * HOUR, "{\"isBuyEnable\":true}");
        assertEquals(RemindState.getTimeTipInfo(now + 2 * HOUR),
                ((TextView) view.findViewById(R.id.time_tip)).getText().toString());
        TextView remind = view.findViewById(R.id.remind_settting);
        assertEquals("开售提醒", remind.getText().toString());
        // The click sets the reminder; the new text and the disabled button keep it from being set
        // a second time.
        remind.performClick();
        assertEquals("已设置提醒", remind.getText().toString());
        assertFalse(remind.isEnabled());
    }

    @Test
    public void duringTheSaleTheButtonOpensTheQuestion() throws Exception {
        // With saleIn = −30 min the sale began half an hour ago and the activity ends in 30 min,
        // so the bar is in its sale state.
        View view = bar(-HOUR / 2, "{\"isBuyEnable\":true}");
        TextView spike = view.findViewById(R.id.spike);
        assertEquals("马上抢", spike.getText().toString());
        spike.performClick();
        // The click only starts the question request, so the test polls until an activity start
        // has been recorded.
        Gateway.waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(HotAnswerActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aFailedQuestionRequestSaysSo() throws Exception {
        // Switching the scenario before the bar is built makes the question request fail, which
        // must surface as a toast.
        gateway.use("trade-none");
        View view = bar(-HOUR / 2, "{\"isBuyEnable\":true}");
        view.findViewById(R.id.spike).performClick();
        Gateway.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("获取抢购问题失败，请稍后再试", ShadowToast.getTextOfLatestToast());
    }
}
