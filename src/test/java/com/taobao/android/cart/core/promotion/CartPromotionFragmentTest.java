/*
 * Checks the old cart core's shop promotion panel without a network. The fragment is attached to a
 * bare activity and shown for a shop component parsed from JSON. It is then fed two promotions,
 * and the main looper is drained so the list is laid out. The test reads the shop title and each
 * row's take button text, then marks the second promotion taken and reads its row again. Rows are
 * inflated straight from the list's adapter.
 */
package com.taobao.android.cart.core.promotion;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONObject;
import com.taobao.cart.protocol.model.CartShopComponent;
import com.taobao.etao.R;
import com.taobao.wireless.trade.mcart.sdk.co.biz.ShopComponent;
import com.taobao.wireless.trade.mcart.sdk.constant.CartFrom;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

import mtopclass.com.taobao.mtop.cart.querypromotion.PromotionInfo;

/**
 * The shop-promotion panel of the older cart core: shown for a shop, it lists the promotions and
 * marks as taken only those that can't apply and are owned; taking one marks it taken.
 */
@RunWith(RobolectricTestRunner.class)
public class CartPromotionFragmentTest {

    @Test
    public void listsPromotionsAndMarksTakenOnes() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CartPromotionFragment fragment = new CartPromotionFragment();
        // commitNow attaches the fragment synchronously, so its view exists before show and
        // setData run.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        // A minimal shop component that carries the title the panel shows in its header.
        JSONObject shop = JSONObject.parseObject("{\"tag\":\"shop\",\"fields\":{\"title\":\"易淘测试小店\",\"sellerId\":201}}");
        CartShopComponent shopComponent = new CartShopComponent();
        shopComponent.setShopComponent(new ShopComponent(shop, CartFrom.DEFAULT_CLIENT));
        fragment.show(shopComponent);
        // a1 cannot apply and owns one, so it shows as taken; a2 can apply and owns none, so it is
        // offered.
        fragment.setData(Arrays.asList(promotion("a1", false, "1"), promotion("a2", true, "0")));
        // Running the queued main-thread work lets posted updates land before the views are read.
        ShadowLooper.idleMainLooper();

        View page = fragment.getView();
        assertEquals(View.VISIBLE, page.getVisibility());
        assertEquals("易淘测试小店", ((TextView) page.findViewById(R.id.textview_cartpromotion_title)).getText().toString());
        ListView list = page.findViewById(R.id.listview_cart_promotion);
        assertEquals("已领取", takeText(list, 0));
        assertEquals("领取", takeText(list, 1));

        // Taking a2 marks it taken; reinflating row 1 picks up the new state.
        fragment.setHasTake("a2", false);
        assertEquals("已领取", takeText(list, 1));
    }

    /**
     * Builds a promotion with a fixed description and discount; only the id, canApply and ownNum
     * vary between rows.
     */
    private static PromotionInfo promotion(String activityId, boolean canApply, String ownNum) {
        PromotionInfo info = new PromotionInfo();
        info.setActivityId(activityId);
        info.setCanApply(canApply);
        info.setOwnNum(ownNum);
        info.setDesc("满100减10");
        info.setDiscountFee("10");
        return info;
    }

    /**
     * Inflates a fresh row for the position and returns its take button's text, so each call
     * reflects the adapter's current data.
     */
    private static String takeText(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.textview_getpromotion)).getText().toString();
    }
}
