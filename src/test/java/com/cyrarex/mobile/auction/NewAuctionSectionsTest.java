/*
 * Opens the new auction activity with a fixed nid and src and, once its loading dialog is no
 * longer showing, checks what the screen holds. The first test collects the simple class names of
 * the activity's fragments and requires the expected sections among them. It then flattens every
 * visible text with texts() and looks for expected runs of text. open() repeats that start for the
 * other two tests. One of them checks the title and first shop score, and the other reads the last
 * row of the rates list.
 */
package com.cyrarex.mobile.auction;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.cyrarex.mobile.auction.fragment.AuctionRatesFragment;
import com.taobao.etao.R;
import com.taobao.sns.Gateway;
import com.taobao.sns.StartScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowViewGroup;

import java.util.Arrays;
import java.util.Set;
import java.util.TreeSet;

/**
 * The item detail's sections (big picture, price, curves, top, bottom, shop, quotes, online, tabs with compare,
 * rates and pictures) show the item that mtop.etaojcy.purdecision.detail serves.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {NewAuctionSectionsTest.RealTabHost.class, NewAuctionSectionsTest.RealTabSpec.class})
public class NewAuctionSectionsTest {

    /** Robolectric's own TabHost shadow keeps tabs out of the TabWidget, where the tab section looks for them: run the framework's code. */
    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {
    }

    // A shadow with no methods that is registered for TabSpec alongside RealTabHost, so
    // Robolectric's own TabSpec shadow does not replace the framework code for tab specs either.
    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }

    @Test
    public void theServedItemFillsTheSections() throws Exception {
        // The try-with-resources block closes the Gateway when the test ends, even when an
        // assertion throws.
        try (Gateway gateway = Gateway.serve("oldapp-auction")) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewAuctionActivity.class);
            intent.putExtra("nid", "5201314");
            intent.putExtra("src", "huanqi");
            // The cast throws ClassCastException if StartScreen.run returns an activity of another
            // class.
            NewAuctionActivity activity = (NewAuctionActivity) StartScreen.run(intent);
            // This is read straight after the start, so it must be the activity's loading dialog;
            // if no dialog was shown it is null, and the condition given to waitFor throws
            // NullPointerException.
            Dialog loading = ShadowDialog.getLatestDialog();
            Gateway.waitFor(() -> !loading.isShowing());
            // every section is there: the layout's sections and the tab pages (pictures, rates, compare, recommended)
            Set<String> sections = new TreeSet<>();
            for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
                // Only simple names are kept. The TreeSet drops duplicates and sorts them, so the
                // failure message lists the names in alphabetical order.
                sections.add(fragment.getClass().getSimpleName());
            }
            // containsAll lets extra fragments pass. Only a missing name fails, and the message is
            // the collected set.
            assertTrue(sections.toString(), sections.containsAll(Arrays.asList("NewAuctionBigPicFragment",
                    "NewAuctionPriceFragment", "NewAuctionCurvesFragment", "NewAuctionTabFragment", "NewAuctionTopFragment",
                    "NewAuctionBottomFragment", "NewAuctionShopFragment", "NewAuctionQuoteFragment", "AuctionCompareFragment",
                    "NewAuctionOnlineFragment", "AuctionErrorFragment", "AuctionPicsFragment", "AuctionRatesFragment",
                    "AuctionRecommendFragment")));
            // Flattens the whole decor view, so texts from every visible section end up in one
            // string.
            String texts = texts(activity.getWindow().getDecorView());
            // title, price with sales, price curve, quotes, shop with its scores, tabs, favourites
            for (String shown : new String[] {"九阳豆浆机 DJ13B|", "￥299|", "月销量：860件|", "价格下降|最低:￥289|均价:￥320|",
                    "同款2件|", "309|305|319|315|", "九阳官方旗舰店|4.8|4.7|4.9|", "图文详情||评价||同款比价||看了又看|", "|35|"}) {
                // Each expected piece must appear as consecutive visible TextViews in depth-first
                // order. For example, "309|305|319|315|" needs four TextViews in that order with
                // no visible text between them.
                assertTrue(texts, texts.contains(shown));
            }
        }
    }

    @Test
    public void aShopWithoutAServiceScoreStillShowsTheItem() throws Exception {
        try (Gateway gateway = Gateway.serve("oldapp-auction-noscore")) {
            // open() does the same start and dialog wait as the first test.
            NewAuctionActivity activity = open();
            String texts = texts(activity.getWindow().getDecorView());
            // Only the first score after the shop name is required here.
            assertTrue(texts, texts.contains("九阳豆浆机 DJ13B|") && texts.contains("九阳官方旗舰店|4.8|"));
        }
    }

    @Test
    public void ratesWithoutDataOfferAReload() throws Exception {
        try (Gateway gateway = Gateway.serve("oldapp-auction-norates")) {
            NewAuctionActivity activity = open();
            // This stays null if no AuctionRatesFragment is present, and the condition below then
            // throws NullPointerException. If several are present, the last one wins.
            ListView rates = null;
            for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof AuctionRatesFragment) {
                    rates = fragment.getView().findViewById(R.id.auction_rates_view);
                }
            }
            // The value is copied because a lambda can capture only effectively final locals, and
            // rates is reassigned inside the loop.
            ListView list = rates;
            // the list's footer carries its hint
            Gateway.waitFor(() -> texts(list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list))
                    .contains("商品评价加载失败"));
            // The footer is the adapter's last position, count - 1. A null convertView makes the
            // adapter build a fresh row.
            String footer = texts(list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list));
            // After the wait, the full hint with its trailing separator is asserted.
            assertTrue(footer, footer.contains("商品评价加载失败，点击重新加载|"));
        }
    }

    // Starts the activity with the same extras as the first test and returns it once the loading
    // dialog has closed.
    private static NewAuctionActivity open() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewAuctionActivity.class);
        intent.putExtra("nid", "5201314");
        intent.putExtra("src", "huanqi");
        NewAuctionActivity activity = (NewAuctionActivity) StartScreen.run(intent);
        Dialog loading = ShadowDialog.getLatestDialog();
        Gateway.waitFor(() -> !loading.isShowing());
        return activity;
    }

    // Concatenates visible texts depth first. A view that is not VISIBLE contributes nothing, and
    // neither does its subtree. A TextView contributes its text plus "|" without descending
    // further, and other ViewGroups join their children in index order. A visible layout holding
    // TextViews "a" and "b" gives "a|b|". An empty TextView gives just "|", so "||" marks an empty
    // visible text.
    private static String texts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "|";
        }
        StringBuilder out = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }
}
