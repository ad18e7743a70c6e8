/*
 * Runs the older list and detail screens against canned server answers. Gateway.serve(name)
 * chooses an answer set for the length of a try block, and gateway.use switches to another set
 * mid-test. StartScreen.run opens a screen. StartScreen.nextStarted returns the intent a click
 * fired without launching it, so each test builds that next activity itself. Loading is
 * asynchronous, so checks first wait with Gateway.waitFor for the expected text or row count.
 */
package com.taobao.etao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.taobao.sns.StartScreen.shown;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.maps.MapView;
import com.taobao.etao.mainsub.CouponDetail;
import com.taobao.etao.mainsub.TaoMapView;
import com.taobao.sns.Gateway;
import com.taobao.sns.StartScreen;

import java.util.HashMap;

import unnamed.ErrorDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The older list screens of the panel layer, on answers of the older servers (coupon, search, auction). */
@RunWith(RobolectricTestRunner.class)
public class OldListScreensTest {

    /**
     * An explicit intent naming the screen's class in the application context, as the panel layer
     * builds it.
     */
    private static Intent open(Class<? extends Activity> type) {
        return new Intent().setClassName(RuntimeEnvironment.getApplication(), type.getName());
    }

    /**
     * Reads a TextView's current text as a plain String.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Waits until the list's adapter holds at least the given number of rows, then returns that
     * adapter. The list must already have its adapter when this is called; only the row count is
     * waited for.
     */
    private static ListAdapter rowsOf(Activity screen, int list, int rows) throws Exception {
        ListAdapter adapter = ((ListView) screen.findViewById(list)).getAdapter();
        // Waiting for at least the given count, not an exact count, lets a caller that needs only
        // the first row still pass if more rows arrive.
        Gateway.waitFor(() -> adapter.getCount() >= rows);
        return adapter;
    }

    /** Drawn as the start draws (real text measures): a footer whose height followed its text laid the list out without end. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void couponScreenFromTheMainScreenShowsTheCouponsAndSaysWhenLoadingFailed() throws Exception {
        // Try-with-resources closes the gateway, so the canned answers stop at the end of each
        // test.
        try (Gateway gateway = Gateway.serve("etao-coupon")) {
            // The coupon screen is opened from the main screen's button, as at start.
            MainActivity main = (MainActivity) StartScreen.run(open(MainActivity.class));
            main.findViewById(R.id.tuan).performClick();
            // The intent is only recorded, so CouponActivity is built from it on the next line.
            Intent next = StartScreen.nextStarted();
            assertEquals(CouponActivity.class.getName(), next.getComponent().getClassName());
            // setup() takes the activity to resume, so its first load starts here.
            CouponActivity coupons = Robolectric.buildActivity(CouponActivity.class, next).setup().get();
            View screen = coupons.getWindow().getDecorView();
            // The tip line is the last text to fill, so waiting for it means the whole screen has
            // loaded.
            Gateway.waitFor(() -> shown(screen).contains("约2.3km 1/1|"));
            // the switch to the map, the category bar, the coupon's row and the tip line (brought to the front)
            assertEquals("地图|全部|双人火锅套餐|￥58|120|约2.3km|约2.3km 1/1|", shown(screen));

            // From here the server answers with no coupons.
            gateway.use("etao-coupon-none");
            // Clicking the "all" tag in the category bar loads the list again, this time from the
            // empty answer.
            coupons.findViewById(R.id.cateinlist).findViewWithTag("all").performClick();
            Gateway.waitFor(() -> shown(screen).contains(coupons.getString(R.string.couponloaderr) + "|"));
            // After a failed load, the row area shows couponneterr and the tip line shows
            // couponloaderr. The map switch and category bar stay.
            assertEquals("地图|全部|" + coupons.getString(R.string.couponneterr) + "|" + coupons.getString(R.string.couponloaderr) + "|",
                    shown(screen));
        }
    }

    @Test
    public void couponRowOpensTheCouponWithItsDiscountAndShop() throws Exception {
        try (Gateway gateway = Gateway.serve("etao-coupon")) {
            CouponActivity coupons = (CouponActivity) StartScreen.run(open(CouponActivity.class));
            ListView list = coupons.findViewById(R.id.couponlist);
            // The test waits for two rows but opens only the first one.
            ListAdapter rows = rowsOf(coupons, R.id.couponlist, 2);
            // performItemClick needs the row view, its position and its item id, as a real tap
            // would pass them.
            list.performItemClick(rows.getView(0, null, list), 0, rows.getItemId(0));
            CouponDetail detail = Robolectric.buildActivity(CouponDetail.class, StartScreen.nextStarted()).setup().get();
            // The discount and seller come from the first coupon in the "etao-coupon" answer.
            assertEquals("5.9折", text(detail, R.id.couponDiscount));
            assertEquals("[团购网]双人火锅套餐", text(detail, R.id.couponItemDesp));
            assertEquals("小肥羊", text(detail, R.id.coupon_seller_name));
        }
    }

    @Test
    public void couponMapFromTheSwitchPutsTheCouponsWithAPlaceOnTheMap() throws Exception {
        try (Gateway gateway = Gateway.serve("etao-coupon")) {
            CouponActivity coupons = (CouponActivity) StartScreen.run(open(CouponActivity.class));
            // The switch button leaves the list for the map screen.
            coupons.findViewById(R.id.switch_btn).performClick();
            TaoMapView map = Robolectric.buildActivity(TaoMapView.class, StartScreen.nextStarted()).setup().get();
            // The markers load after the map screen starts, so the test waits until the tip has
            // text.
            Gateway.waitFor(() -> text(map, R.id.couponmapview_tip).length() > 0);
            assertEquals("1/1", text(map, R.id.couponmapview_tip));
            // One overlay on the map, matching the "1/1" tip.
            assertEquals(1, ((MapView) map.findViewById(R.id.couponmapview)).getOverlays().size());
        }
    }

    @Test
    public void searchListShowsTheFoundRowsAndAnItemRowOpensItsDetail() throws Exception {
        try (Gateway gateway = Gateway.serve("etao-oldlist")) {
            // The "q" extra is the search keyword the screen sends.
            SearchListActivity screen = (SearchListActivity) StartScreen.run(open(SearchListActivity.class).putExtra("q", "手机"));
            ListView list = screen.findViewById(R.id.searchgoodsList);
            ListAdapter rows = rowsOf(screen, R.id.searchgoodsList, 3);
            View row = rows.getView(0, null, list);
            assertEquals("华为手机", ((TextView) row.findViewById(R.id.item_title)).getText().toString());
            list.performItemClick(row, 0, rows.getItemId(0));
            Intent next = StartScreen.nextStarted();
            assertEquals(GoodsDetailActivity.class.getName(), next.getComponent().getClassName());
            // The detail screen receives the whole row as a HashMap extra "auction"; its "nid" is
            // the first row's id.
            assertEquals("81", ((HashMap) next.getSerializableExtra("auction")).get("nid"));
        }
    }

    /** The filter page of an answer without filters: the loading dialog went up and never came down. */
    @Test
    public void searchFilterPageWithoutFiltersClosesItsLoadingDialog() throws Exception {
        try (Gateway gateway = Gateway.serve("etao-oldlist")) {
            SearchListActivity screen = (SearchListActivity) StartScreen.run(open(SearchListActivity.class).putExtra("q", "手机"));
            // The rows must be loaded first, since the filter page is built from the same answer.
            rowsOf(screen, R.id.searchgoodsList, 3);
            // Switching to screen 1 opens the filter page, which shows a loading dialog while it
            // works.
            screen.onScreenSwitched(1);
            // The loading dialog is the one most recently shown.
            AlertDialog loading = (AlertDialog) ShadowDialog.getLatestDialog();
            Gateway.waitFor(() -> !loading.isShowing());
            assertTrue(!loading.isShowing());
        }
    }

    @Test
    public void itemDetailShowsTheSellerAndTheProductItBelongsTo() throws Exception {
        try (Gateway gateway = Gateway.serve("etao-olddetail")) {
            // The same keys the search list puts in its "auction" extra.
            HashMap<String, String> auction = new HashMap<>();
            auction.put("nid", "81");
            auction.put("title", "矿泉水");
            auction.put("price", "1.90");
            auction.put("auc_pro", "auction");
            GoodsDetailActivity screen = (GoodsDetailActivity) StartScreen.run(open(GoodsDetailActivity.class)
                    .putExtra("auction", auction));
            // The seller and product fields arrive in a later answer; a non-empty product number
            // means it has been applied.
            Gateway.waitFor(() -> text(screen, R.id.product_number).length() > 0);
            assertEquals("矿泉水", text(screen, R.id.goodstitle));
            assertEquals("七天无理由退换", text(screen, R.id.shangjia_spDesc));
            assertEquals(View.VISIBLE, screen.findViewById(R.id.shangjia_alipay).getVisibility());
            assertEquals("2", text(screen, R.id.product_number));
            // The price shown is the product's price from the server (2.00), not the 1.90 passed
            // in the extra.
            assertEquals("2.00", text(screen, R.id.product_price));
        }
    }

    @Test
    public void productDetailShowsTheProductAndItsOffers() throws Exception {
        try (Gateway gateway = Gateway.serve("etao-olddetail")) {
            ProductDetailActivity screen = (ProductDetailActivity) StartScreen.run(open(ProductDetailActivity.class)
                    .putExtra("pid", "3015").putExtra("keyword", "矿泉水"));
            // The test waits for four rows before reading any row.
            ListAdapter rows = rowsOf(screen, R.id.productContrastList, 4);
            assertEquals("矿泉水 550ml", text(screen, R.id.productTitle));
            // Title text plus the offer count (2) plus the second title text, joined with nothing
            // between them.
            assertEquals(screen.getString(R.string.compare_price_title1) + 2 + screen.getString(R.string.compare_price_title2),
                    text(screen, R.id.compareTitle));
            // Row 1 is an offer row, built so its price can be read.
            View offer = rows.getView(1, null, screen.findViewById(R.id.productContrastList));
            assertTrue(((TextView) offer.findViewById(R.id.auction_price)).getText().toString().contains("1.90"));
        }
    }

    @Test
    public void productDetailWithoutAnAnswerOffersToTryAgain() throws Exception {
        // The "none" answer set makes the first load fail.
        try (Gateway gateway = Gateway.serve("etao-olddetail-none")) {
            ProductDetailActivity screen = (ProductDetailActivity) StartScreen.run(open(ProductDetailActivity.class)
                    .putExtra("pid", "3015"));
            // The failure shows an ErrorDialog, so the test waits until that dialog is the latest
            // one shown.
            Gateway.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ErrorDialog);
            AlertDialog retry = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(retry.isShowing());
            // The good answers are put in place before retrying, so the retry click loads them.
            gateway.use("etao-olddetail");
            retry.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // After the retry, the same rows appear as in a first successful load.
            rowsOf(screen, R.id.productContrastList, 4);
            assertEquals("矿泉水 550ml", text(screen, R.id.productTitle));
        }
    }
}
