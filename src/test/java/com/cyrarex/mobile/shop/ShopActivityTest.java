/*
 * Opens a favourite shop through panel 67 with the extras the favourites list passes, against the
 * "oldapp-shop" answers, and checks its tab fragments. The new-goods fragment loads at once. The
 * promotion and hot fragments start unloaded, and turning the pager to page 1 loads promotion
 * only. find picks a fragment by type, pager searches the view tree for the first ViewPager, and
 * adapter unwraps a fragment list's header adapter.
 */
package com.cyrarex.mobile.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.cyrarex.mobile.common.panel.PanelManager;
import com.cyrarex.mobile.common.view.pull.CommonListView;
import com.cyrarex.mobile.shop.fragment.ShopAuctionBaseFragment;
import com.cyrarex.mobile.shop.fragment.ShopHotAuctionFragment;
import com.cyrarex.mobile.shop.fragment.ShopNewAuctionFragment;
import com.cyrarex.mobile.shop.fragment.ShopPromotionAuctionFragment;
import com.taobao.etao.R;
import com.taobao.sns.Gateway;
import com.taobao.sns.StartScreen;
import com.taobao.tao.TaoApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A favourite shop (panel 67, as the favourites list opens it) lists its new goods from
 * com.cyrarex.favorite.shop.item.query grouped by listing time, leaving out goods not listed yet; the
 * promotion and hot tabs load as they are turned to.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopActivityTest {

    @Test
    public void theTabsListTheShopsServedGoods() throws Exception {
        try (Gateway gateway = Gateway.serve("oldapp-shop")) {
            // the old screens' singletons outlive each test's application in this JVM: start afresh
            PanelManager.getInstance().getPanelpathlist().clear();
            TaoApplication.init(RuntimeEnvironment.getApplication());
            // the extras FavoriteViewUtil.viewShop gives
            Bundle bundle = new Bundle();
            bundle.putLong("sellerId", 77L);
            bundle.putString("shopName", "九阳官方旗舰店");
            bundle.putLong("shopId", 88L);
            bundle.putInt("defaultSort", 0);
            PanelManager.getInstance().switchPanel(67, bundle, null);
            FragmentActivity shop = (FragmentActivity) StartScreen.run(StartScreen.nextStarted());
            assertTrue(shop instanceof ShopActivity);

            ShopAuctionBaseFragment fresh = find(shop, ShopNewAuctionFragment.class);
            // adapter returns null until the fragment's list has an adapter, so this waits for the
            // first load to set one.
            Gateway.waitFor(() -> adapter(fresh) != null);
            // the one listed in 2100 is left out
            assertEquals(1, adapter(fresh).getCount());
            // With a null convert view and parent, row 0 comes back as a TextView holding the
            // group label.
            assertEquals("30天内上新", ((TextView) adapter(fresh).getView(0, null, null)).getText().toString());

            ViewPager pager = pager(shop.getWindow().getDecorView());
            ShopAuctionBaseFragment promotion = find(shop, ShopPromotionAuctionFragment.class);
            ShopAuctionBaseFragment hot = find(shop, ShopHotAuctionFragment.class);
            // Both are unloaded before the pager moves, so tabs other than the first do not load
            // on open.
            assertTrue(!promotion.isDataLoaded() && !hot.isDataLoaded());
            // Page 1 is the promotion tab; only its fragment should load, and the hot tab stays
            // unloaded.
            pager.setCurrentItem(1);
            Gateway.waitFor(() -> adapter(promotion) != null);
            assertEquals(1, adapter(promotion).getCount());
            assertTrue(!hot.isDataLoaded());
        }
    }

    /**
     * Returns the first support fragment that is an instance of type. If none matches it throws
     * AssertionError naming the type, so a missing tab fails the test clearly.
     */
    private static ShopAuctionBaseFragment find(FragmentActivity activity, Class<? extends ShopAuctionBaseFragment> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return (ShopAuctionBaseFragment) fragment;
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * Depth-first search that returns the first ViewPager, the given view included. A view with no
     * match, or one that is not a group, yields null, and null results from children are skipped.
     */
    private static ViewPager pager(View view) {
        if (view instanceof ViewPager) {
            return (ViewPager) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ViewPager found = pager(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Unwraps HeaderViewListAdapter so counts and positions address the fragment's own rows, not
     * headers or footers. While the list has no adapter, this returns null.
     */
    private static ListAdapter adapter(ShopAuctionBaseFragment fragment) {
        CommonListView list = fragment.getView().findViewById(R.id.listview);
        ListAdapter adapter = list.getRefreshableView().getAdapter();
        if (adapter instanceof android.widget.HeaderViewListAdapter) {
            adapter = ((android.widget.HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        return adapter;
    }
}
