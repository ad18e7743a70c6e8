/*
 * Serves a fixed answer for the share-picture API from a temporary folder, runs the app's init and
 * signs in. It then replaces the IShare service with one that records each ShareInfo it receives.
 * A live share is started with a cover url that has no scheme, and the test waits for the recorder
 * to fill. It checks that exactly one share arrived and that its picture is the cover with https
 * added.
 */
package com.taobao.sns.live;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.taobao.etao.EtaoInit;
import com.taobao.login4android.Login;
import com.taobao.login4android.broadcast.LoginAction;
import com.taobao.sns.Gateway;
import com.taobao.sns.activity.LaunchActivity;
import com.taobao.sns.user.UserDataModel;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.interfaces.IShare;
import telnenor.com.unwshare.dao.ShareInfo;

/**
 * Sharing a live room asks the share-picture API (mtop.etao.fe.picture.multi.share) for a card and opens the
 * share with the room's cover as its picture.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveShareImplTest {
    /**
     * JUnit creates a fresh folder for each test and deletes it afterwards; the gateway serves its
     * answers from it.
     */
    @Rule
    public TemporaryFolder answers = new TemporaryFolder();
    private Gateway gateway;

    @After
    public void close() {
        Login.logout();
        gateway.close();
    }

    @Test
    public void theShareShowsTheCoverImage() throws Exception {
        // The answer's path is the API name followed by its version, which is how the served
        // folder is matched to the request.
        File answer = new File(answers.getRoot(), "mtop.etao.fe.picture.multi.share/2.0");
        answer.getParentFile().mkdirs();
        Files.write(answer.toPath(), ("{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"url\":\"https://img.example.com/card.png\","
                + "\"width\":\"750\",\"height\":\"1334\"}}").getBytes(StandardCharsets.UTF_8));
        gateway = Gateway.serveFolder(answers.getRoot());
        LaunchActivity.setReadPrivacy();
        EtaoInit.execInit(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // sharing asks for a session: sign in, as the login's success broadcast tells the user model
        Login.login(false);
        // The login-success intent is handed straight to the user model's receiver, so the model
        // sees the session before the share runs.
        UserDataModel.getInstance().getLoginBroadcastReceiver()
                .onReceive(activity, new Intent(LoginAction.NOTIFY_LOGIN_SUCCESS.name()));
        List<ShareInfo> shared = new ArrayList<>();
        // This is registered after EtaoInit, so it is the IShare the share reaches. Both share
        // overloads record, whichever one LiveShareImpl calls.
        UNWManager.getInstance().registerService(IShare.class, new IShare<ShareInfo>() {
            @Override
            public void init() {
            }

            @Override
            public void registerShareView(String name, Object view) {
            }

            @Override
            public void share(android.content.Context context, String name, ShareInfo info) {
                shared.add(info);
            }

            @Override
            public void share(String name, ShareInfo info) {
                shared.add(info);
            }
        });

        // The cover is given as "//img.example.com/cover.jpg", so the final assertion shows the
        // share completes it with https.
        new LiveShareImpl().share(activity, null, "直播间", "https://market.m.taobao.com/live?id=7",
                "7", "//img.example.com/cover.jpg", false);
        // The share does not happen within the call but only after the picture request answers, so
        // the test waits until the recorder holds something.
        Gateway.waitFor(() -> !shared.isEmpty());

        assertEquals(1, shared.size());
        assertEquals("https://img.example.com/cover.jpg", shared.get(0).picUrl);
    }
}
