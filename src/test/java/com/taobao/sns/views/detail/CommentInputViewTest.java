package com.taobao.sns.views.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.taobao.etao.EtaoInit;
import com.taobao.etao.R;
import com.taobao.login4android.Login;
import com.taobao.login4android.broadcast.LoginAction;
import com.taobao.sns.Gateway;
import com.taobao.sns.activity.LaunchActivity;
import com.taobao.sns.user.UserDataModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The post page's comment input sends a comment through CommentDataModel (the community's
 * add-comment API) and follows the answer: a taken comment clears the input, a refused one shows
 * the gateway's message.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentInputViewTest {
    private Gateway gateway;
    private CommentInputView input;
    private EditText text;

    @Before
    public void setUp() throws Exception {
        // the app's init (request proxy) as it runs once the terms are accepted
        LaunchActivity.setReadPrivacy();
        EtaoInit.execInit(RuntimeEnvironment.getApplication());
        gateway = Gateway.serve("sns-wanke-comment");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Posting asks for a session first: sign in, and hand the input's user model the
        // login's success broadcast, as the login sends it.
        Login.login(false);
        UserDataModel.getInstance().getLoginBroadcastReceiver()
                .onReceive(activity, new Intent(LoginAction.NOTIFY_LOGIN_SUCCESS.name()));
        input = new CommentInputView(activity).setDiscussData("9", "101").show();
        text = input.findViewById(R.id.comment_input_edit_text);
    }

    @After
    public void tearDown() {
        gateway.close();
    }

    private void send(String comment) {
        text.setText(comment);
        input.findViewById(R.id.comment_input_commit_button_view).performClick();
    }

    @Test
    public void takenCommentClearsTheInput() throws Exception {
        send("好用");
        Gateway.waitFor(() -> text.getText().length() == 0);
        assertEquals("", text.getText().toString());
    }

    @Test
    public void refusedCommentShowsTheGatewaysMessage() throws Exception {
        gateway.use("sns-wanke-comment-fail");
        send("好用");
        Gateway.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()),
                String.valueOf(ShadowToast.getTextOfLatestToast()).contains("评论服务繁忙"));
        assertEquals("好用", text.getText().toString());
    }
}
