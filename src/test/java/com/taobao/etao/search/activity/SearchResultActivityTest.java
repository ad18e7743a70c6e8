/*
 * Checks the search result page in two ways. In the first, it is reached from a hot word tapped on
 * the search input, and its rows are compared through both texts() and StartScreen.shownTexts. In
 * the second, it is started directly with a query extra against the failing answers and must show
 * a network error. start() opens the etao-search answers and registers UNWMtop as the IMtop
 * service. search() builds the page's intent with the query extra and returns the window's decor
 * view.
 */
package com.taobao.etao.search.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.taobao.sns.StartScreen.shownTexts;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taobao.etao.R;
import com.taobao.sns.Gateway;
import com.taobao.sns.StartScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.interfaces.IMtop;
import telnenor.com.unwbaseimpl.UNWMtop;

/** The search result list (route searchresult, opened from the search input with extra query): its goods come from
 * mtop.etao.fe.search 4.0, each row with its price, rebate, original price and monthly sales. */
@RunWith(RobolectricTestRunner.class)
public class SearchResultActivityTest {
    private Gateway gateway;

    @Before
    public void start() throws Exception {
        gateway = Gateway.serve("etao-search");
        // the gateway service as EtaoInit.initMtop registers it
        UNWManager.getInstance().registerService(IMtop.class, new UNWMtop());
    }

    @After
    public void close() {
        gateway.close();
    }

    /**
     * Used only for the failure test. The hot-word test instead runs the intent that the input
     * page produced.
     */
    private View search(String query) throws Exception {
        return StartScreen.run(new Intent()
                .setClassName(RuntimeEnvironment.getApplication(), SearchResultActivity.class.getName())
                .putExtra("query", query)).getWindow().getDecorView();
    }

    @Test
    public void aHotWordOfTheInputShowsTheServedGoodsUnderTheKeyword() throws Exception {
        SearchInputActivity input = (SearchInputActivity) StartScreen.run(new Intent()
                .setClassName(RuntimeEnvironment.getApplication(), SearchInputActivity.class.getName()));
        ViewGroup hotWords = input.findViewById(R.id.b_1);
        Gateway.waitFor(() -> hotWords.getChildCount() == 3);
        for (int i = 0; i < hotWords.getChildCount(); i++) {
            if (texts(hotWords.getChildAt(i)).contains("羽绒服")) {
                // Clicks the inner view b_d of the hot word that contains the text, not the hot
                // word's own view.
                hotWords.getChildAt(i).findViewById(R.id.b_d).performClick();
            }
        }
        Intent started = StartScreen.nextStarted();
        // Checking the class before running the intent shows the tap was aimed at the result page.
        assertEquals(SearchResultActivity.class.getName(), started.getComponent().getClassName());
        View root = StartScreen.run(started).getWindow().getDecorView();
        // Waits on one served title, which appears only after the search answer is bound.
        Gateway.waitFor(() -> texts(root).contains("加厚连帽羽绒服男"));
        String texts = texts(root);
        // "|羽绒服|", with pipes on both sides, matches a TextView whose whole text is the keyword,
        // not just a title that contains it.
        assertTrue(texts, texts.contains("|羽绒服|") && texts.contains("轻薄羽绒服女短款"));
        List<String> shown = shownTexts(root);
        // shownTexts gives single texts, so containsAll matches each value exactly as displayed:
        // the price with its currency sign and the original price without it.
        assertTrue(shown.toString(), shown.containsAll(List.of("羽绒服", "轻薄羽绒服女短款", "￥359.00", "返40元", "399.00", "月销1200")));
    }

    @Test
    public void aFailedSearchShowsTheNetworkError() throws Exception {
        // Switches the answers before the page sends its request.
        gateway.use("fail");
        View root = search("羽绒服");
        Gateway.waitFor(() -> texts(root).contains("网络异常"));
        assertTrue(texts(root), texts(root).contains("网络异常，请稍后重试"));
    }

    /**
     * Hidden views give nothing, so text inside a hidden error or empty layout cannot satisfy the
     * waits above.
     */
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
