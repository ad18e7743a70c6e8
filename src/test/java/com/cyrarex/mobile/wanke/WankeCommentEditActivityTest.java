/*
 * Drives the reply editor the way its opener does, then checks what a send produces. openReplyTo
 * resets the old screens' state, signs a user in, switches to panel 78 with the reply extras and
 * launches the started screen; each test then types or leaves the field empty and taps send. A
 * sent reply is judged by the editor finishing and by its result intent. An empty one is judged by
 * the toast and by the editor staying open. signOut clears the session after every test so none
 * carries over.
 */
package com.cyrarex.mobile.wanke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.cyrarex.mobile.common.panel.PanelManager;
import com.cyrarex.mobile.login.data.LoginInfo;
import com.taobao.etao.R;
import com.taobao.sns.Gateway;
import com.taobao.sns.StartScreen;
import com.taobao.tao.TaoApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The reply editor (panel 78, opened as a comment's reply button opens it) sends the reply, with its
 * "回复@nick: " lead, through com.cyrarex.wanke.comment.add and hands the new comment back; an empty reply is not sent.
 */
@RunWith(RobolectricTestRunner.class)
public class WankeCommentEditActivityTest {

    /**
     * Shared by both tests; the reset and init come before the login and the switch, so the panel
     * opens on an empty path with a fresh application.
     */
    private static Activity openReplyTo(String nick) throws Exception {
        // the old screens' singletons outlive each test's application in this JVM: start afresh
        PanelManager.getInstance().getPanelpathlist().clear();
        TaoApplication.init(RuntimeEnvironment.getApplication());
        // The session is set before the switch so the editor opens signed in; signOut undoes it.
        LoginInfo.getInstance().setUserInfo("1001", "tester", "sid-1", "ecode-1", new String[0]);
        // the extras WankeModel.gotoNewComment gives
        Bundle args = new Bundle();
        args.putString("wankeId", "12");
        args.putString("feedId", "9001");
        // pid goes in as a long, and the sent test expects the same 55 back as a long extra of the
        // result.
        args.putLong("pid", 55L);
        // replyNick is the nick that the "回复@nick: " lead is built from.
        args.putString("replyNick", nick);
        args.putBoolean("forReply", true);
        PanelManager.getInstance().switchPanel(78, args, null);
        // The switch fires a start intent; nextStarted returns it and run brings the screen up.
        Activity edit = StartScreen.run(StartScreen.nextStarted());
        assertTrue(edit instanceof WankeCommentEditActivity);
        return edit;
    }

    @After
    public void signOut() {
        LoginInfo.clear();
    }

    @Test
    public void aReplyIsSentAndHandedBack() throws Exception {
        try (Gateway gateway = Gateway.serve("oldapp-wankecommentadd")) {
            Activity edit = openReplyTo("小明");
            ((EditText) edit.findViewById(R.id.edit_comment_content)).setText("同款，确实保温");
            edit.findViewById(R.id.edit_send).performClick();
            // Sending completes asynchronously, so the test polls until the editor is finishing;
            // its result is set by then.
            Gateway.waitFor(edit::isFinishing);

            assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
            Intent back = shadowOf(edit).getResultIntent();
            // "777" is the new comment's id taken from the served answer, not from the editor.
            assertEquals("777", back.getStringExtra("commentId"));
            // Worked example: nick 小明 and text 同款，确实保温 give 回复@小明: 同款，确实保温, which is the lead, a
            // colon and a space, then the typed text.
            assertEquals("回复@小明: 同款，确实保温", back.getStringExtra("commentContent"));
            assertEquals(55L, back.getLongExtra("pid", 0));
        }
    }

    @Test
    public void anEmptyReplyIsNotSent() throws Exception {
        // No gateway is opened here: the editor is expected to refuse the empty reply by itself,
        // toast, and stay open.
        Activity edit = openReplyTo("小明");
        edit.findViewById(R.id.edit_send).performClick();
        assertEquals("请填写内容或添加图片", ShadowToast.getTextOfLatestToast());
        assertTrue(!edit.isFinishing());
    }
}
