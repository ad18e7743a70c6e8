/*
 * Opens NewSearchResultActivity on the query 羽绒服 and works its SearchBarView and
 * SearchResultFragment. The first test edits the bar's text and clicks it. It expects the search
 * input page to start with the edited words as its keyword extra, and the bar's left container
 * click to finish the result. The second test waits for the served results and switches the
 * gateway to its fail answers. It then fires a search_sort event into the fragment, waits until
 * the gateway records the fail request, and expects the earlier title still shown. Each test
 * serves its own answers and registers UNWMtop, and close shuts the gateway.
 */
package com.taobao.etao.newsearch.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.taobao.sns.StartScreen.shown;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.taobao.etao.R;
import com.taobao.etao.newsearch.NewSearchResultActivity;
import com.taobao.etao.newsearch.utils.SearchRouter;
import com.taobao.sns.Gateway;
import com.taobao.sns.StartScreen;
import com.taobao.etao.newsearch.view.widget.SearchBarView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.interfaces.IMtop;
import telnenor.com.unwbaseimpl.UNWMtop;

/** The result page's search bar (SearchResultFragment): a tap on the words opens the search input with the words as
 * they stand in the bar; its left "back" closes the result. A failed update leaves the results shown. */
@RunWith(RobolectricTestRunner.class)
public class SearchResultFragmentTest {
    private Gateway gateway;

    @After
    public void close() {
        gateway.close();
    }

    @Test
    public void theBarOpensTheInputWithItsWordsAndBackCloses() throws Exception {
        gateway = Gateway.serve("etao-newsearch");
        UNWManager.getInstance().registerService(IMtop.class, new UNWMtop());
        NewSearchResultActivity result = (NewSearchResultActivity) StartScreen.run(new Intent()
                .setClassName(RuntimeEnvironment.getApplication(), NewSearchResultActivity.class.getName())
                .putExtra("query", "羽绒服"));
        SearchBarView bar = result.findViewById(R.id.newsearch_bar);
        EditText words = bar.getEditText();
        // The bar starts with the query extra as its text.
        assertEquals("羽绒服", words.getText().toString());

        // The text is edited before the click, so the keyword extra shows that the input opens
        // with the bar's current words rather than the original query.
        words.setText("羽绒服 女");
        words.performClick();
        StartScreen.settle();
        Intent input = StartScreen.nextStarted();
        assertEquals(SearchRouter.PAGE_NEW_SEARCH_INPUT.getPageClass().getName(), input.getComponent().getClassName());
        assertEquals("羽绒服 女", input.getStringExtra("keyword"));

        bar.getLeftViewContainer().performClick();
        assertTrue(result.isFinishing());
    }

    @Test
    public void aFailedUpdateLeavesTheResultsShown() throws Exception {
        gateway = Gateway.serve("etao-newsearch");
        UNWManager.getInstance().registerService(IMtop.class, new UNWMtop());
        NewSearchResultActivity result = (NewSearchResultActivity) StartScreen.run(new Intent()
                .setClassName(RuntimeEnvironment.getApplication(), NewSearchResultActivity.class.getName())
                .putExtra("query", "羽绒服"));
        View root = result.getWindow().getDecorView();
        Gateway.waitFor(() -> shown(root).contains("加厚连帽羽绒服|"));

        gateway.use("etao-newsearch-fail");
        // The manager's first fragment is taken as the SearchResultFragment; the cast fails the
        // test if another one comes first.
        SearchResultFragment fragment = (SearchResultFragment) result.getSupportFragmentManager().getFragments().get(0);
        // The search_sort event with an empty parameter map sets off the update request that the
        // next line waits for.
        fragment.onEventExecuted("search_sort", new HashMap<>());
        // gateway.asked lists requested paths; this one is the fail set's ultron query, so the
        // wait ends once the update has reached the gateway.
        Gateway.waitFor(() -> gateway.asked.contains("/etao-newsearch-fail/mtop.etao.search.ultron.query/1.0"));
        // Settled so the failed answer has been handled before the results are read again.
        StartScreen.settle();
        assertTrue(shown(root), shown(root).contains("加厚连帽羽绒服|"));
    }
}
