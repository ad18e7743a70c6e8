package com.cyrarex.mobile.wanke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrarex.mobile.common.panel.PanelManager;
import com.taobao.etao.R;
import com.taobao.sns.Gateway;
import com.taobao.sns.StartScreen;
import com.taobao.tao.TaoApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A comment's replies: com.cyrarex.wanke.comment.getReply gives the comment on top and a reply button naming its writer, on screen. */
@RunWith(RobolectricTestRunner.class)
public class WankeReplyCommentActivityTest {

    @Test
    public void theRepliedCommentHeadsTheReplies() throws Exception {
        try (Gateway gateway = Gateway.serve("oldapp-wankereply")) {
            // the old screens' singletons outlive each test's application in this JVM: start afresh
            PanelManager.getInstance().getPanelpathlist().clear();
            TaoApplication.init(RuntimeEnvironment.getApplication());
            // as a comment's "all replies" opens it
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), WankeReplyCommentActivity.class);
            intent.putExtra("wanke_id", "7001");
            intent.putExtra("feed_id", "7001");
            intent.putExtra("pid", "9001");
            WankeReplyCommentActivity replies = (WankeReplyCommentActivity) StartScreen.run(intent);
            TextView replyButton = replies.findViewById(R.id.wanke_reply_comment_new_comment_btn);
            Gateway.waitFor(() -> "回复 @小红".equals(replyButton.getText().toString()));

            LinearLayout parent = replies.findViewById(R.id.wanke_reply_comment_parent_comment_container);
            assertEquals("杯子保温很久", ((TextView) parent.getChildAt(0).findViewById(R.id.content)).getText().toString());
            assertEquals(View.VISIBLE, replies.findViewById(R.id.wanke_reply_comment_list_arrow).getVisibility());

            // on screen: the replied comment (nick, digg count, time, content) over the reply, and the reply bar
            StartScreen.settle();
            String shown = StartScreen.shown(replies.getWindow().getDecorView());
            assertTrue(shown, shown.contains("回复 @小红|小红|赞|0|1小时前|杯子保温很久|小李|赞|0|10分钟前|同感|"));
        }
    }
}
