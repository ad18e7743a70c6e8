package com.taobao.etao.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.taobao.etao.EtaoInit;
import com.taobao.etao.R;
import com.taobao.etao.detail.fragment.EtaoDetailSimilarFragment;
import com.taobao.etao.detail.view.EtaoDetailDescFragment;
import com.taobao.etao.detail.view.EtaoDetailPropFragment;
import com.taobao.sns.Gateway;
import com.taobao.sns.StartScreen;
import com.taobao.sns.activity.CallUpActivity;
import com.taobao.sns.activity.LaunchActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The detail page's lower tabs: description (web page of the item's taobaoDescUrl), properties (the answer's
 * props) and similar goods (mtop.etao.fe.item.recommend 1.0, its recommend_item cells only). */
@RunWith(RobolectricTestRunner.class)
public class EtaoDetailTabsTest {
    /**
     * Opened in start and closed in close around each test; the second test swaps its answer set
     * with use.
     */
    private Gateway gateway;

    @Before
    public void start() throws Exception {
        // The answers are served before the app's init runs. The privacy acceptance is recorded
        // before EtaoInit.execInit, the order LaunchActivity keeps, and the settle comes last, so
        // each test begins from a settled start.
        gateway = Gateway.serve("etao-detail");
        LaunchActivity.setReadPrivacy();
        EtaoInit.execInit(RuntimeEnvironment.getApplication());
        StartScreen.settle();
    }

    @After
    public void close() {
        gateway.close();
    }

    @Test
    public void tabsShowTheDescriptionPagePropertiesAndSimilarGoods() throws Exception {
        EtaoDetailActivity page = (EtaoDetailActivity) StartScreen.run(new Intent(Intent.ACTION_VIEW,
                Uri.parse("etao://detail?id=3001")).setClass(RuntimeEnvironment.getApplication(), CallUpActivity.class));
        // The page counts as loaded once getNodeBundle is non-null; the tab fragments are only
        // looked up after that and a settle.
        Gateway.waitFor(() -> page.getNodeBundle() != null);
        StartScreen.settle();

        EtaoDetailDescFragment desc = find(page, EtaoDetailDescFragment.class);
        // The expected URL is the item's taobaoDescUrl from the served detail answer.
        assertEquals("https://127.0.0.1/desc/3001.html", shadowOf(desc.getWebView()).getLastLoadedUrl());
        EtaoDetailPropFragment props = find(page, EtaoDetailPropFragment.class);
        // row ends every text with '|', so a property row is its name then its value, for example
        // 容量 and 500ml giving 容量|500ml|.
        assertEquals("容量|500ml|", row(props.getRecyclerView(), 0));
        assertEquals("材质|304不锈钢|", row(props.getRecyclerView(), 1));

        ((ViewPager) page.findViewById(R.id.detail_viewpager)).setCurrentItem(2);
        // Index 2 of the view pager is the similar goods tab; the settle comes before the fragment
        // is looked up.
        StartScreen.settle();
        RecyclerView similar = find(page, EtaoDetailSimilarFragment.class).getRecyclerView();
        // A count above 1 marks the recommend answer's arrival past the footer, and the next line
        // then pins it at exactly 2.
        Gateway.waitFor(() -> similar.getAdapter().getItemCount() > 1);
        assertEquals(2, similar.getAdapter().getItemCount()); // the one goods row and the finished footer
        String texts = row(similar, 0);
        // contains rather than equals, so other texts in the goods cell besides the title, price
        // and rebate do not break the check.
        assertTrue(texts, texts.contains("真空保温杯 350ml|") && texts.contains("￥45.00|") && texts.contains("返4元|"));
    }

    @Test
    public void aFailedSimilarAnswerShowsTheStateInsteadOfGoods() throws Exception {
        EtaoDetailActivity page = (EtaoDetailActivity) StartScreen.run(new Intent(Intent.ACTION_VIEW,
                Uri.parse("etao://detail?id=3001")).setClass(RuntimeEnvironment.getApplication(), CallUpActivity.class));
        Gateway.waitFor(() -> page.getNodeBundle() != null);
        // Switched after the detail answer has arrived, so only the similar tab's later request
        // gets the fail answers.
        gateway.use("fail");
        ((ViewPager) page.findViewById(R.id.detail_viewpager)).setCurrentItem(2);
        StartScreen.settle();
        EtaoDetailSimilarFragment similar = find(page, EtaoDetailSimilarFragment.class);
        ViewGroup container = similar.getView().findViewById(R.id.etao_detail_similar_view_container);
        // Waits until the container's last child is a LinearLayout whose first child is gone, the
        // shape the test reads as the shown state view.
        Gateway.waitFor(() -> container.getChildAt(container.getChildCount() - 1) instanceof LinearLayout
                && ((ViewGroup) container.getChildAt(container.getChildCount() - 1)).getChildAt(0).getVisibility() == View.GONE);
        View state = container.getChildAt(container.getChildCount() - 1);
        assertEquals(View.VISIBLE, state.getVisibility());
        assertTrue(similar.getRecyclerView().getAdapter().getItemCount() <= 1); // no goods rows, at most the footer
    }

    /**
     * Returns the first fragment of the given type in the manager's order, and fails the test with
     * an AssertionError naming the type when none matches.
     */
    private static <T extends Fragment> T find(EtaoDetailActivity page, Class<T> type) {
        for (Fragment fragment : page.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " in the detail page");
    }

    /**
     * Creates a fresh holder under a throwaway FrameLayout parent and binds the given position, so
     * a row can be read without being laid out or scrolled into view; the holder is never attached
     * to the list.
     */
    private static String row(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(new FrameLayout(list.getContext()),
                adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return texts(holder.itemView);
    }

    /**
     * Depth-first join of every TextView text, each followed by '|', whatever its visibility;
     * views that are neither TextView nor ViewGroup add nothing, and an empty group gives an empty
     * string.
     */
    private static String texts(View view) {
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
