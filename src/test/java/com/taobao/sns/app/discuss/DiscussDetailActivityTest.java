package com.taobao.sns.app.discuss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.taobao.etao.EtaoInit;
import com.taobao.etao.R;
import com.taobao.sns.Gateway;
import com.taobao.sns.StartScreen;
import com.taobao.sns.activity.LaunchActivity;
import com.taobao.sns.views.base.ISLoadMoreFooterView;
import com.taobao.sns.views.base.ISLoadMoreListViewContainer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A post as a tap on a topic's row opens it (DiscussDetailActivity.start's intent): its head shows the writer
 * and text, its rows the comments; a failed answer shows its message in the footer.
 */
@RunWith(RobolectricTestRunner.class)
public class DiscussDetailActivityTest {

    @Test
    public void thePostShowsItsTextAndComments() throws Exception {
        try (Gateway gateway = Gateway.serve("sns-discuss")) {
            LaunchActivity.setReadPrivacy();
            EtaoInit.execInit(RuntimeEnvironment.getApplication());
            // what DiscussDetailActivity.start("9001") asks the router for
            Activity shown = StartScreen.run(open("9001"));
            assertEquals(DiscussDetailActivity.class, shown.getClass());

            ListView list = shown.findViewById(R.id.discuss_detail_load_more_list);
            // two headers (the post, the comment title), the comment, the footer
            Gateway.waitFor(() -> list.getAdapter().getCount() > 3);
            // the list's rows come in on the data model's thread; the header is filled when its event reaches the page
            Gateway.waitFor(() -> texts(list.getAdapter().getView(0, null, list)).contains("小林|"));
            String head = texts(list.getAdapter().getView(0, null, list));
            assertTrue(head, head.contains("小林|") && head.contains("早上倒的水到下午还是烫的|"));
            String comment = texts(list.getAdapter().getView(list.getHeaderViewsCount(), null, list));
            assertTrue(comment, comment.contains("阿青|") && comment.contains("哪个牌子的？|"));

            gateway.use("sns-discuss-fail");
            Activity failed = StartScreen.run(open("9002"));
            ISLoadMoreFooterView footer = ((ISLoadMoreListViewContainer) failed
                    .findViewById(R.id.discuss_detail_load_more_list_container)).getFooterView();
            // the footer also shows while the page loads, with the (empty) loading text, so the wait is for its message
            Gateway.waitFor(() -> footer.getVisibility() == View.VISIBLE && texts(footer).contains("服务竟然出错了"));
            assertEquals("服务竟然出错了|", texts(footer));
        }
    }

    private static Intent open(String id) {
        return new Intent(RuntimeEnvironment.getApplication(), DiscussDetailActivity.class).putExtra("id", id);
    }

    private static String texts(View view) {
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
