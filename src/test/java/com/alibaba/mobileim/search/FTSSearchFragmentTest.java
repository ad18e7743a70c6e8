/*
 * Hosts FTSSearchFragment in an activity with two NameTask search tasks, types a keyword and reads
 * back the adapter rows. NameTask matches names that contain the keyword, ignoring case, and shows
 * each hit as a plain TextView. The expected rows are a header for each task, up to three hits,
 * then a more row when a task has further hits.
 */
package com.alibaba.mobileim.search;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.search.task.BaseSearchTask;
import com.alibaba.wxlib.util.SysUtil;
import com.taobao.sns.Gateway;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The older IM kit's search page, hosted as its search screen hosts it, on one task that looks through names. */
@RunWith(RobolectricTestRunner.class)
public class FTSSearchFragmentTest {

    /** A task over a fixed list of names, as the kit's contact search is. */
    static class NameTask extends BaseSearchTask {
        private final List<String> names;

        /**
         * mark goes into every result the task makes; title heads its section.
         */
        NameTask(String mark, String title, String... names) {
            super(mark, title);
            this.names = Arrays.asList(names);
        }

        @Override
        protected List<SearchResultData> doSearch(String keyword) {
            List<SearchResultData> found = new ArrayList<>();
            for (String name : names) {
                // Both sides are lowered, so "an" matches Anna, Dan, Hannah and Joanne but not
                // Bob.
                if (name.toLowerCase().contains(keyword.toLowerCase())) {
                    found.add(new SearchResultData(getTaskMark(), name));
                }
            }
            return found;
        }

        @Override
        public View inflateView(View convertView, ViewGroup parent, int position, SearchResultData data) {
            TextView view = new TextView(parent.getContext());
            view.setText((String) data.getData());
            return view;
        }

        /**
         * Clicks do nothing; only the rows are read.
         */
        @Override
        public void onItemClick(SearchResultData data) {
        }
    }

    @Test
    public void aKeywordListsEachTaskUnderItsHeaderAndCutsALongSectionWithAMoreRow() throws Exception {
        // the IM start (UNWIMImpl) names the kit's application
        SysUtil.setApplication(RuntimeEnvironment.getApplication());
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FTSSearchFragment page = new FTSSearchFragment();
        page.init(null, YWAPI.getIMKitInstance("buyer1", "test-app").getIMCore().getUserContext());
        page.addSearchTask(new NameTask("contact", "Contacts", "Anna", "Dan", "Hannah", "Joanne", "Bob"));
        page.addSearchTask(new NameTask("group", "Groups", "Fans of Anna", "Runners"));
        // commitNow attaches the page at once, so mSearchText exists before the keyword is set.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();

        page.mSearchText.setText("an");
        // Waits until the search triggered by the text change has put rows in the adapter.
        Gateway.waitFor(() -> page.mSearchAdapter.getCount() > 0);

        // two tasks: each section shows three rows at most, then a "more" row for the rest
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < page.mSearchAdapter.getCount(); i++) {
            SearchResultData row = (SearchResultData) page.mSearchAdapter.getItem(i);
            // Type 1 rows are hits, shown by name; other rows show as type:extra, so a header
            // reads 2:Contacts and a more row reads 4 followed by the more text and the title.
            rows.add(row.getType() == 1 ? (String) row.getData() : row.getType() + ":" + row.getExtra());
        }
        String more = page.getString(com.taobao.etao.R.string.hu);
        // Contacts has four hits, so Joanne is cut and a more row follows; Groups has one hit and
        // no more row.
        assertEquals(Arrays.asList("2:Contacts", "Anna", "Dan", "Hannah", "4:" + more + "Contacts", "2:Groups", "Fans of Anna"), rows);
    }
}
