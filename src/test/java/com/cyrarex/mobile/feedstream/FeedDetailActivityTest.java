package com.cyrarex.mobile.feedstream;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.taobao.etao.R;
import com.taobao.sns.Gateway;
import com.taobao.sns.StartScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A feed detail whose request fails shows the error panel with the busy-system text and a reload button. */
@RunWith(RobolectricTestRunner.class)
public class FeedDetailActivityTest {

    @Test
    public void failedRequestShowsTheErrorPanel() throws Exception {
        try (Gateway gateway = Gateway.serve("oldapp-feeddetail-fail")) {
            // As a comment reply opens a feed: feed_id and wanke_id in the extras.
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), FeedDetailActivity.class);
            intent.putExtra("feed_id", "1001");
            intent.putExtra("wanke_id", "2002");
            FeedDetailActivity activity = (FeedDetailActivity) StartScreen.run(intent);
            View errorArea = activity.findViewById(R.id.error_area);
            Gateway.waitFor(() -> errorArea.getVisibility() == View.VISIBLE);
            assertEquals(View.VISIBLE, errorArea.getVisibility());
            assertEquals("系统繁忙，请稍后再试",
                    ((TextView) activity.findViewById(R.id.error_text)).getText().toString());
            assertEquals(View.VISIBLE, activity.findViewById(R.id.reload_btn).getVisibility());
        }
    }
}
