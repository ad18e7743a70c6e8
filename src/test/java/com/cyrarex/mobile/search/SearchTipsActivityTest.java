/*
 * Runs the search tips screen in Robolectric with nothing typed and checks what its list shows.
 * Each test clears the panel path list and re-inits the application before opening the tips panel,
 * since the panel singletons live across tests. The first test records a typed search through
 * SearchHub and then reads every row; the second seeds the history model's hot words directly and
 * reads only the last row. texts flattens a view tree into its visible texts, each followed by
 * "|", and the assertions search that string.
 */
package com.cyrarex.mobile.search;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrarex.mobile.common.panel.PanelForm;
import com.cyrarex.mobile.common.panel.PanelManager;
import com.cyrarex.mobile.search.tips.data.HistoryDataModel;
import com.cyrarex.mobile.search.tips.data.SearchHotWordDataModel;
import com.cyrarex.mobile.search.util.SearchHub;
import com.taobao.etao.R;
import com.taobao.sns.StartScreen;
import com.taobao.tao.TaoApplication;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** With nothing typed, the search tips list the words searched before. */
@RunWith(RobolectricTestRunner.class)
public class SearchTipsActivityTest {

    @Test
    public void theTipsListEarlierSearches() throws Exception {
        // the old screens' singletons outlive each test's application in this JVM: start afresh
        PanelManager.getInstance().getPanelpathlist().clear();
        TaoApplication.init(RuntimeEnvironment.getApplication());
        // an earlier typed search
        SearchHub.gotoSearchForUserInput("保温杯");
        // The search that gotoSearchForUserInput starts is taken off the started-intent queue and
        // never run, so the next nextStarted call returns the tips screen's intent.
        StartScreen.nextStarted();
        PanelManager.getInstance().switchPanel(PanelForm.ID_SEARCH_TIPS, null, null);
        Activity tips = StartScreen.run(StartScreen.nextStarted());
        assertTrue(tips instanceof SearchTipsActivity);

        ListView list = tips.findViewById(R.id.tips_list_view);
        ListAdapter rows = list.getAdapter();
        StringBuilder texts = new StringBuilder();
        // Each row is built fresh with a null convert view, so every adapter row is checked, not
        // only those laid out on screen.
        for (int i = 0; i < rows.getCount(); i++) {
            texts.append(texts(rows.getView(i, null, list)));
        }
        assertTrue(texts.toString(), texts.toString().contains("保温杯|"));
    }

    @Test
    public void aHotWordWithoutAWordIsLeftOut() throws Exception {
        PanelManager.getInstance().getPanelpathlist().clear();
        TaoApplication.init(RuntimeEnvironment.getApplication());
        // as an earlier fetch stored them: one word, and one element that is no word object
        List<SearchHotWordDataModel> hotWords = new ArrayList<SearchHotWordDataModel>();
        hotWords.add(new SearchHotWordDataModel(new JSONObject("{\"q\": {\"q\": \"电饭煲\"}}")));
        // A model built from null is an element that holds no word; only the first word is
        // expected among the shown hot words.
        hotWords.add(new SearchHotWordDataModel(null));
        HistoryDataModel.getInstance().setHotWordDataModels(hotWords);
        try {
            PanelManager.getInstance().switchPanel(PanelForm.ID_SEARCH_TIPS, null, null);
            Activity tips = StartScreen.run(StartScreen.nextStarted());

            // the hot words are the list's last footer
            ListView list = tips.findViewById(R.id.tips_list_view);
            ListAdapter rows = list.getAdapter();
            View hot = rows.getView(rows.getCount() - 1, null, list).findViewById(R.id.all_hot_word_layout);
            assertTrue(texts(hot), texts(hot).contains("电饭煲|"));
        } finally {
            HistoryDataModel.getInstance().setHotWordDataModels(null);
        }
    }

    /**
     * A view that is not VISIBLE returns "", so hidden subtrees add nothing. A TextView gives its
     * text plus "|", and a ViewGroup joins its children depth-first in child order.
     */
    private static String texts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "|";
        }
        StringBuilder out = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }
}
