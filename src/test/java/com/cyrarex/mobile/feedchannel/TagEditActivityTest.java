package com.cyrarex.mobile.feedchannel;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.cyrarex.mobile.feedstream.FeedStreamActivity;
import com.cyrarex.mobile.common.panel.PanelManager;
import com.taobao.etao.R;
import com.taobao.tao.TaoApplication;
import com.taobao.sns.Gateway;
import com.taobao.sns.StartScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The feed stream asks for the channel list; its edit button opens the tag editor, which shows the subscribed
 * channels in one grid and the others in the second.
 */
@RunWith(RobolectricTestRunner.class)
public class TagEditActivityTest {

    @Test
    public void feedStreamEditButtonOpensTheServedTags() throws Exception {
        try (Gateway gateway = Gateway.serve("oldapp-feedtags")) {
            // the old screens' singletons outlive each test's application in this JVM: start afresh
            PanelManager.getInstance().getPanelpathlist().clear();
            TaoApplication.init(RuntimeEnvironment.getApplication());
            FeedStreamActivity feed = (FeedStreamActivity) StartScreen.run(
                    new Intent(RuntimeEnvironment.getApplication(), FeedStreamActivity.class));
            Gateway.waitFor(() -> {
                feed.findViewById(R.id.tag_edit_btn).performClick();
                return org.robolectric.Shadows.shadowOf(feed).peekNextStartedActivityForResult() != null;
            });
            Intent edit = org.robolectric.Shadows.shadowOf(feed).getNextStartedActivityForResult().intent;
            TagEditActivity tags = (TagEditActivity) StartScreen.run(edit);

            GridView subscribed = tags.findViewById(R.id.userGridView);
            GridView others = tags.findViewById(R.id.subGridView);
            assertEquals(2, subscribed.getAdapter().getCount());
            assertEquals("数码", text(subscribed, 1));
            assertEquals("美食", text(others, 0));
        }
    }

    private static String text(GridView grid, int position) {
        return ((TextView) grid.getAdapter().getView(position, null, grid).findViewById(R.id.text_item))
                .getText().toString();
    }
}
