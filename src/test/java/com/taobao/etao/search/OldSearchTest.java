/*
 * Runs the older search input and result pages against the etao-oldsearch answers. @Before repeats
 * the app's start and opens the gateway, and some tests switch answers with gateway.use before
 * starting the result page. The hot-word test taps a tag and checks the keyword both in the input
 * and in the intent for the result page. It then runs that intent, checks the result page's texts,
 * and draws the window to a bitmap to see that the back glyph is not one flat colour. @After
 * closes the gateway and rebuilds each search route's PageInfo from its own path and class.
 */
package com.taobao.etao.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.taobao.sns.StartScreen.shown;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taobao.etao.EtaoInit;
import com.taobao.etao.search.input.view.SearchCustomTagGroup;
import com.taobao.sns.Gateway;
import com.taobao.sns.activity.LaunchActivity;
import com.taobao.sns.StartScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.HashSet;
import java.util.Set;

import telnenor.com.unwrouter.PageInfo;

/**
 * The older search input: hot words from mtop.etao.fe.hotwords 2.0; a tapped one is searched on the result page, which
 * shows its back glyph on its title bar, its sort bar and the goods that mtop.etao.fe.search 4.0 finds, or a notice
 * when the search fails.
 */
@RunWith(RobolectricTestRunner.class)
public class OldSearchTest {
    /**
     * Opened in start() and closed in close(). Tests call use() on it to switch the answer set.
     */
    private Gateway gateway;

    @Before
    public void start() throws Exception {
        // the app's start once the privacy terms are accepted
        LaunchActivity.setReadPrivacy();
        EtaoInit.execInit(RuntimeEnvironment.getApplication());
        gateway = Gateway.serve("etao-oldsearch");
    }

    @After
    public void close() {
        gateway.close();
        // this screen's route names (its SearchPageInfo) outlive the test in this JVM: give them back to the app's pages
        for (PageInfo page : new PageInfo[] {com.taobao.etao.search.utils.SearchPageInfo.PAGE_SEARCH_RESULT,
                com.taobao.etao.search.utils.SearchPageInfo.PAGE_SEARCH_INPUT}) {
            // The new object is discarded, so only the constructor's effect matters here.
            new PageInfo(page.getPath(), page.getPageClass());
        }
    }

    private SearchInputActivity input() throws Exception {
        return (SearchInputActivity) StartScreen.run(new Intent()
                .setClassName(RuntimeEnvironment.getApplication(), SearchInputActivity.class.getName()));
    }

    /**
     * NATIVE graphics mode makes Canvas drawing produce real pixels, which coloursDrawn reads
     * back.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aHotWordSearchesItAndOpensTheResultPage() throws Exception {
        SearchInputActivity input = input();
        // Reads the activity's mTagGroup field directly instead of finding the view by id.
        SearchCustomTagGroup tags = input.mTagGroup;
        // The tags are added after the hot-word request answers, so this waits for at least two of
        // them.
        Gateway.waitFor(() -> tags.getChildCount() >= 2);
        for (int i = 0; i < tags.getChildCount(); i++) {
            // Matches a tag whose whole visible text is that word, with the pipe that texts()
            // appends. If no tag matches, nothing is clicked and the assertions below fail.
            if (texts(tags.getChildAt(i)).equals("双肩包|")) {
                tags.getChildAt(i).performClick();
            }
        }
        StartScreen.settle();
        assertEquals("双肩包", input.mSearchBarEditText.getText().toString());
        // The input page only records the start, and running this intent below is what opens the
        // result page.
        Intent started = StartScreen.nextStarted();
        assertEquals(SearchResultActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("双肩包", started.getStringExtra("keyword"));

        View result = StartScreen.run(started).getWindow().getDecorView();
        // Waits for the last row's sales text, which appears only once the rows are bound.
        Gateway.waitFor(() -> shown(result).contains("月销1800|"));
        String shown = shown(result);
        assertTrue(shown, shown.contains("人气|销量|价格|筛选|以下商品下单有返利，确认收货返利自动到账|"));
        assertTrue(shown, shown.contains("双肩包 男士商务电脑包|¥259.00|¥299.00|返40元|月销3200|"));
        assertTrue(shown, shown.contains("券10元|双肩包 女 大容量旅行|¥139.00|¥159.00|返20元|月销1800|"));
        // the white back glyph stands out from the bar under it: its place on the screen is not one colour
        View back = result.findViewById(com.taobao.etao.R.id.is_title_bar_return);
        // Starting with the glyph and then the keyword shows the title bar comes first in the view
        // tree.
        assertTrue(shown, shown.startsWith("‹|双肩包|"));
        assertTrue(coloursDrawn(result, back).size() > 1);
    }

    @Test
    public void aFailedSearchSaysSoOnTheResultPage() throws Exception {
        // Switching answers before the result page starts makes its first search read the failing
        // set.
        gateway.use("fail");
        View result = StartScreen.run(new Intent().setClassName(RuntimeEnvironment.getApplication(),
                SearchResultActivity.class.getName()).putExtra("keyword", "双肩包")).getWindow().getDecorView();
        Gateway.waitFor(() -> shown(result).contains("加载失败，请稍后重试|"));
        assertTrue(shown(result), shown(result).contains("加载失败，请稍后重试|"));
    }

    @Test
    public void aSearchWithNoGoodsSaysSo() throws Exception {
        gateway.use("etao-oldsearch-empty");
        View result = StartScreen.run(new Intent().setClassName(RuntimeEnvironment.getApplication(),
                SearchResultActivity.class.getName()).putExtra("keyword", "双肩包")).getWindow().getDecorView();
        Gateway.waitFor(() -> shown(result).contains("没有找到合适的商品|"));
        // endsWith shows the notice comes directly after the rebate banner, with no goods rows
        // between them.
        assertTrue(shown(result), shown(result).endsWith("以下商品下单有返利，确认收货返利自动到账|没有找到合适的商品|"));
    }

    /** The colours that the screen shows in the view's place. */
    private static Set<Integer> coloursDrawn(View root, View view) {
        // The bitmap has the root's size, so the root must already be laid out, because
        // createBitmap rejects a width or height of zero.
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        Rect place = new Rect();
        // Fills the view's visible area in window coordinates, which match the bitmap's because
        // the root drawn is the decor view.
        view.getGlobalVisibleRect(place);
        Set<Integer> colours = new HashSet<>();
        // Collects every pixel inside that rectangle. An empty rectangle gives an empty set, which
        // fails the size check.
        for (int x = place.left; x < place.right; x++) {
            for (int y = place.top; y < place.bottom; y++) {
                colours.add(screen.getPixel(x, y));
            }
        }
        return colours;
    }

    /**
     * A hidden view gives nothing, and each visible TextView gives its text and a pipe. Example: a
     * tag holding the visible text 双肩包 yields "双肩包|", which is the value compared against above.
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
