package com.telnenor.unwmsgsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.etao.EtaoInit;
import com.taobao.etao.R;
import com.taobao.login4android.Login;
import com.taobao.message.chat.component.expression.oldwangxin.Account;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.ExpressionPkg;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.datasource.dal.ExpressionPkgMainDal;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.expressionpkgmanage.ExpressionPkgsManagerActivity;
import com.taobao.message.chat.page.chat.ChatActivity;
import com.taobao.message.kit.util.Env;
import com.taobao.message.launcher.init.SdkInitManager;
import com.taobao.message.ui.launcher.init.MessageUIInitManager;
import com.taobao.sns.Gateway;
import com.taobao.sns.StartScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.HashMap;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.interfaces.IIM;

@RunWith(RobolectricTestRunner.class)
public class UNWMsgTest {

    /** The message SDK takes its set-up once a process; the tests of one run share it, so each starts it afresh. */
    @Before
    @After
    public void freshProcess() throws Exception {
        EtaoInit.isHasInited = false;
        Field injected = SdkInitManager.class.getDeclaredField("isInjectGlobalDependency");
        injected.setAccessible(true);
        injected.setBoolean(null, false);
        Field uiInjected = MessageUIInitManager.class.getDeclaredField("isInit");
        uiInjected.setAccessible(true);
        uiInjected.setBoolean(MessageUIInitManager.getInstance(), false);
    }

    /**
     * The IM service starts the message SDK with the app key the security guard holds (the configured unw.appkey), so
     * the expression-package screens open on it without any other set-up.
     */
    @Test
    public void theImServiceStartsTheMessageSdkWithTheConfiguredKey() throws Exception {
        startImSignedIn();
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

    /**
     * "Contact the shop" (gotoIm), signed in: the IM service signs the message SDK in (on the native engine's
     * stand-in) and opens the shop's chat link, whose page builds its container.
     */
    @Test
    public void gotoImOpensTheShopsChatPage() throws Exception {
        UNWMsg im = startImSignedIn();
        HashMap<String, String> info = new HashMap<>();
        info.put("shopNick", "shop1");

        im.gotoIm(info);
        StartScreen.settle();
        Intent chat = StartScreen.nextStarted();

        assertEquals("cntaobaoshop1", chat.getData().getQueryParameter("targetId"));
        assertNotNull(((ChatActivity) StartScreen.run(chat)).getDynamicContainer());
    }

    private static UNWMsg startImSignedIn() throws Exception {
        StartScreen.run(StartScreen.launcherIntent());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StartScreen.settle();
        StartScreen.nextStarted(); // the home screen, not followed here
        Login.login(false);
        // as EtaoInit.initWX does on the remote config's "wx_config" update: registering the IM service starts it
        UNWMsg im = new UNWMsg("YOUR_MSG_SDK_APP_KEY");
        UNWManager.getInstance().registerService(IIM.class, im);
        return im;
    }
}
