package com.telnenor.unwmsgsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.EtaoComponentManager;
import com.taobao.etao.R;
import com.taobao.login4android.Login;
import com.taobao.message.chat.component.expression.oldwangxin.Account;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.ExpressionPkg;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.datasource.dal.ExpressionPkgMainDal;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.expressionpkgmanage.ExpressionPkgsManagerActivity;
import com.taobao.message.chat.page.chat.ChatActivity;
import com.taobao.message.kit.util.Env;
import com.taobao.sns.Gateway;
import com.taobao.sns.StartScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.interfaces.IIM;

@RunWith(RobolectricTestRunner.class)
public class UNWMsgTest {

    @Before
    @After
    public void freshProcess() throws Exception {
        StartScreen.freshProcess();
    }

    /**
     * The IM service that the start registers (on the remote config's wx_config) starts the message SDK with the app key
     * the security guard holds (the configured unw.appkey), so the expression-package screens open on it without any
     * other set-up.
     */
    @Test
    public void theImServiceStartsTheMessageSdkWithTheConfiguredKey() throws Exception {
        try (Gateway gateway = Gateway.serve("etao-home")) {
            startSignedIn();
            assertEquals("etao", Env.getAppKey("im_bc"));

            Account account = new Account(Login.getUserId(), Login.getNick(), "cntaobao");
            ExpressionPkg cats = new ExpressionPkg();
            cats.setPid(5101L);
            cats.setName("Cats");
            cats.setRoamId("roam5101");
            cats.setModifyTime(System.currentTimeMillis());
            new ExpressionPkgMainDal().insertOrUpdateExpressionPkgList(account.getIdentity(), Collections.singletonList(cats));
            Activity shown = StartScreen.run(new Intent(RuntimeEnvironment.getApplication(), ExpressionPkgsManagerActivity.class)
                    .putExtra("EXTRA_USER_CONTEXT_KEY", account));
            RecyclerView list = shown.findViewById(R.id.bde);
            Gateway.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
            assertEquals(1, list.getAdapter().getItemCount());
        }
    }

    /**
     * "Contact the shop", signed in: the IM service that the start registered signs the message SDK in (on the native
     * engine's stand-in) and opens the shop's chat link, whose page builds its container.
     */
    @Test
    public void contactTheShopOpensTheShopsChatPage() throws Exception {
        try (Gateway gateway = Gateway.serve("etao-home")) {
            startSignedIn();

            EtaoComponentManager.getInstance().gotoChat("1001", null, null, null, "shop1", "Shop One");
            StartScreen.settle();
            Intent chat = StartScreen.nextStarted();

            assertEquals("cntaobaoshop1", chat.getData().getQueryParameter("targetId"));
            assertNotNull(((ChatActivity) StartScreen.run(chat)).getDynamicContainer());
        }
    }

    /** The start with its answers served, the terms accepted, then a sign-in. */
    private static void startSignedIn() throws Exception {
        StartScreen.run(StartScreen.launcherIntent());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StartScreen.settle();
        StartScreen.nextStarted(); // the home screen, not followed here
        Gateway.waitFor(() -> UNWManager.getInstance().getService(IIM.class) != null);
        assertTrue(UNWManager.getInstance().getService(IIM.class) instanceof UNWMsg);
        Login.login(false);
        StartScreen.settle();
    }
}
