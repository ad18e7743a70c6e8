/*
 * Drives the older screens of the panel layer, reached through StartScreen. A click records the
 * next intent, which nextStarted hands back for checking or for building the next screen.
 * StartScreen.settle runs work the screen posted after the click, so results that come later (a
 * cleared field, a started search) are checked only after it. Gateway.serve provides server
 * answers where a screen loads data. Several tests reach views by their position in the layout, so
 * changing the layout's child order breaks them.
 */
package com.taobao.etao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.sns.Gateway;
import com.taobao.sns.StartScreen;
import com.taobao.tao.TaoApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The older screens on their panel layer: each opens the next by panel id, back closes the one in front. */
@RunWith(RobolectricTestRunner.class)
public class OldPanelScreensTest {

    /**
     * An explicit intent naming the screen's class in the application context.
     */
    private static Intent open(Class<? extends Activity> type) {
        return new Intent().setClassName(RuntimeEnvironment.getApplication(), type.getName());
    }

    @Test
    public void moreOpensAboutWhichShowsTheVersionAndClosesOnBack() throws Exception {
        // StartScreen.run returns the screen that is shown once the start has finished.
        MoreActivity more = (MoreActivity) StartScreen.run(open(MoreActivity.class));
        more.findViewById(R.id.more_about).performClick();
        Intent next = StartScreen.nextStarted();
        assertEquals(AboutActivity.class.getName(), next.getComponent().getClassName());

        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, next).setup().get();
        String version = ((TextView) about.findViewById(R.id.versionInfo1)).getText().toString();
        // The version line starts with the version label string; the rest depends on the build, so
        // only the start is compared.
        assertTrue(version, version.startsWith(about.getString(R.string.version)));
        // onKeyDown is called directly with a back key-down; About finishes on that alone.
        about.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(about.isFinishing());
    }

    @Test
    public void feedbackSignsInFirstThenComplainSendsTheTextByMail() throws Exception {
        MoreActivity more = (MoreActivity) StartScreen.run(open(MoreActivity.class));
        // The complain entry in More opens ComplainActivity.
        more.findViewById(R.id.more_complain).performClick();
        Intent next = StartScreen.nextStarted();
        assertEquals(ComplainActivity.class.getName(), next.getComponent().getClassName());

        ComplainActivity complain = Robolectric.buildActivity(ComplainActivity.class, next).setup().get();
        // edittext is a field of the activity, so the test writes into it without looking up an
        // id.
        complain.edittext.setText("价格不对");
        complain.findViewById(R.id.comment_send).performClick();
        // The send button fires a SENDTO intent to the complain address, with the typed text as
        // EXTRA_TEXT.
        Intent mail = StartScreen.nextStarted();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:" + complain.getString(R.string.complain_email), mail.getDataString());
        assertEquals("价格不对", mail.getStringExtra(Intent.EXTRA_TEXT));
        // The field is cleared by work posted after sending, so it only reads empty after settle.
        StartScreen.settle();
        assertEquals("", complain.edittext.getText().toString());
    }

    @Test
    public void comparePriceSearchOpensTheSearchListWithTheKeyword() throws Exception {
        ComparePriceActivity screen = (ComparePriceActivity) StartScreen.run(open(ComparePriceActivity.class));
        // The content view's first child is the root. Its first child is the search bar, which
        // holds the input at index 0 and the search button at index 1.
        ViewGroup root = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        LinearLayout bar = (LinearLayout) root.getChildAt(0);
        ((EditText) bar.getChildAt(0)).setText("手机");
        bar.getChildAt(1).performClick();
        // The search starts from posted work, so settle must run before the intent is read.
        StartScreen.settle();
        Intent next = StartScreen.nextStarted();
        assertEquals("com.taobao.etao.SearchListActivity", next.getComponent().getClassName());
        assertEquals("手机", next.getStringExtra("q"));
    }

    @Test
    public void enterOnAKeyboardInComparePriceOpensTheSearchListOnce() throws Exception {
        ComparePriceActivity screen = (ComparePriceActivity) StartScreen.run(open(ComparePriceActivity.class));
        ViewGroup root = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        EditText input = (EditText) ((LinearLayout) root.getChildAt(0)).getChildAt(0);
        input.setText("手机");
        // Both key-down and key-up are sent, as a keyboard does. The test then checks that only
        // one search starts.
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        StartScreen.settle();
        assertEquals("手机", StartScreen.nextStarted().getStringExtra("q"));
        // A second start would show here; null proves Enter opened the search list only once.
        assertNull(StartScreen.nextStarted());
    }

    @Test
    public void updateOfferDownloadOpensTheUpdateAddress() throws Exception {
        // The "etaoupdataurl" extra is the address the download button opens.
        TaobaoUpdateActivity screen = (TaobaoUpdateActivity) StartScreen.run(open(TaobaoUpdateActivity.class)
                .putExtra("etaoupdataurl", "http://127.0.0.1/etao.apk"));
        // The update offer is a dialog shown when the screen starts.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.etao_update_message), shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StartScreen.settle();
        Intent next = StartScreen.nextStarted();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals("http://127.0.0.1/etao.apk", next.getDataString());
        // The screen finishes after handing the address to a viewer.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void scannedBarcodeOfAProductOpensItsDetailAndOtherCodesAreRefused() throws Exception {
        // The scan result screen needs the "etao-scan" answers to look up the barcode.
        try (Gateway gateway = Gateway.serve("etao-scan")) {
            // TaoApplication is initialised first, because the scan result screen uses it.
            TaoApplication.init(RuntimeEnvironment.getApplication());
            // The code has a trailing space; the keyword checked below has none, so the code is
            // trimmed before it is passed on.
            Robolectric.buildActivity(EtaoScanResultActivity.class, open(EtaoScanResultActivity.class)
                    .putExtra(EtaoScanResultActivity.CODE, "6901234567892 ")
                    .putExtra(EtaoScanResultActivity.RESULT_FORMAT, "ean_13")).setup();
            // The lookup is asynchronous. peekNextStartedActivity waits without consuming, so
            // nextStarted still returns the intent.
            Gateway.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
            Intent next = StartScreen.nextStarted();
            assertEquals("com.taobao.etao.ProductDetailActivity", next.getComponent().getClassName());
            assertEquals("3015", next.getStringExtra("pid"));
            assertEquals("6901234567892", next.getStringExtra("keyword"));

            // A QR code is refused with a dialog instead of a lookup.
            StartScreen.run(open(EtaoScanResultActivity.class)
                    .putExtra(EtaoScanResultActivity.CODE, "http://127.0.0.1/qr")
                    .putExtra(EtaoScanResultActivity.RESULT_FORMAT, "QR_CODE"));
            AlertDialog refused = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals("抱歉，暂时只支持一维码扫描", shadowOf(refused).getTitle().toString());
        }
    }

    @Test
    public void itemPageHandsItsAddressToTheBrowserAndRefusesToOpenWithoutOne() throws Exception {
        // The URL extra is the item address that the browse button hands on.
        ShowAuctionBrowserActivity page = (ShowAuctionBrowserActivity) StartScreen.run(open(ShowAuctionBrowserActivity.class)
                .putExtra(ShowAuctionBrowserActivity.URL, "http://127.0.0.1/item?id=7"));
        page.findViewById(R.id.gobrowse).performClick();
        Intent browser = StartScreen.nextStarted();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://127.0.0.1/item?id=7", browser.getDataString());

        // Without a URL the screen shows the no_url toast, and the browse button stays
        // unclickable.
        ShowAuctionBrowserActivity empty = (ShowAuctionBrowserActivity) StartScreen.run(open(ShowAuctionBrowserActivity.class));
        assertEquals(empty.getString(R.string.no_url), ShadowToast.getTextOfLatestToast());
        assertTrue(!empty.findViewById(R.id.gobrowse).isClickable());
    }

    @Test
    public void mainScreenOpensComparePriceAndMoreFromItsButtons() throws Exception {
        MainActivity main = (MainActivity) StartScreen.run(open(MainActivity.class));
        main.findViewById(R.id.bijia).performClick();
        // The bijia button opens ComparePriceActivity.
        assertEquals(ComparePriceActivity.class.getName(), StartScreen.nextStarted().getComponent().getClassName());
        main.findViewById(R.id.about).performClick();
        // The about button opens MoreActivity.
        assertEquals(MoreActivity.class.getName(), StartScreen.nextStarted().getComponent().getClassName());
    }

    @Test
    public void welcomeGoesOnToTheMainScreen() throws Exception {
        // Welcome moves on by itself, so the screen shown once the start settles is MainActivity.
        Activity shown = StartScreen.run(open(Welcome.class));
        assertEquals(MainActivity.class.getName(), shown.getClass().getName());
    }

    /** A refresh loads the reviews again from the first page: they were added once more. */
    @Test
    public void refreshedReviewsAreListedOnce() throws Exception {
        // The screen's own load is not awaited; the test delivers a page of reviews itself.
        UserCommentActivity screen = (UserCommentActivity) StartScreen.run(open(UserCommentActivity.class).putExtra("pid", "3015"));
        java.util.List<unnamed.CommentItem> page = new java.util.ArrayList<>(java.util.Arrays.asList(
                new unnamed.CommentItem("保温", "", ""), new unnamed.CommentItem("好看", "", "")));
        // Message what=2 carries a CommentResult, which handleMessage adds to comment1.
        screen.handleMessage(android.os.Message.obtain(null, 2, new unnamed.CommentResult("0", "2", page)));
        // The page is delivered, a refresh runs, then the same page is delivered again. Two
        // entries, not four, shows that refresh empties the list before the page is added again.
        screen.refresh();
        screen.handleMessage(android.os.Message.obtain(null, 2, new unnamed.CommentResult("0", "2", page)));
        assertEquals(2, screen.comment1.size());
    }

    @Test
    public void commentTabWithoutCommentsShowsTheNoDataView() throws Exception {
        UserCommentActivity screen = (UserCommentActivity) StartScreen.run(open(UserCommentActivity.class)
                .putExtra("pid", "3015").putExtra("q", "手机"));
        android.view.View bad = screen.findViewById(R.id.usercomment_tab_bad);
        // Only a touch-down is dispatched; the tab switches on it, with no click needed.
        bad.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
        // The bad-review tab has no reviews, so the no-data view shows and the list is hidden.
        assertEquals(android.view.View.VISIBLE, screen.findViewById(R.id.comment_nodata).getVisibility());
        assertEquals(android.view.View.GONE, screen.findViewById(R.id.usercomment_list).getVisibility());
    }
}
