package com.cyrarex.mobile.wanke;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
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

/** A post whose com.cyrarex.wanke.comment.get answer holds no comment invites the first one ("抢沙发") instead of a list. */
@RunWith(RobolectricTestRunner.class)
public class WankeCommentActivityTest {

    @Test
    public void noCommentsInvitesTheFirst() throws Exception {
        try (Gateway gateway = Gateway.serve("oldapp-wankecomment")) {
            // the old screens' singletons outlive each test's application in this JVM: start afresh
            PanelManager.getInstance().getPanelpathlist().clear();
            TaoApplication.init(RuntimeEnvironment.getApplication());
            // as a post of the wanke feed list opens its comments
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), WankeCommentActivity.class);
            intent.putExtra("wanke_id", "7001");
            WankeCommentActivity comments = (WankeCommentActivity) StartScreen.run(intent);
            TextView bottom = comments.findViewById(R.id.wanke_comment_bottom_btn);
            Gateway.waitFor(() -> "抢沙发".equals(bottom.getText().toString()));

            assertEquals(View.VISIBLE, comments.findViewById(R.id.wanke_comment_shafa_image).getVisibility());
            assertEquals(View.GONE, comments.findViewById(R.id.wanke_comment_list).getVisibility());
            assertEquals(View.GONE, comments.findViewById(R.id.error_area).getVisibility());
        }
    }
}
