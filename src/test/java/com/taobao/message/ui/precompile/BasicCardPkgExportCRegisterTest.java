/*
 * Signs an account in and runs UI initialization before each test, then checks what that start
 * registered: the goods card view in the class pool and the chat features in the extension
 * manager. The second test gives the two goods-result features a recording proxy as their message
 * service. It then feeds them activity-result events as the chat container would, so each
 * sendMessages call lands in sent. Which feature sends, and in which form, follows the data source
 * set on both features.
 */
package com.taobao.message.ui.precompile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.taobao.message.MessageSdkSetup;
import com.taobao.message.chat.component.messageflow.view.extend.compat.ChatUTFeature;
import com.taobao.message.chat.component.messageflow.view.extend.goods.*;
import com.taobao.message.container.common.component.support.ComponentExtensionManager;
import com.taobao.message.container.common.event.NotifyEvent;
import com.taobao.message.container.dynamic.ClassPool;
import com.taobao.message.datasdk.facade.inter.IMessageServiceFacade;
import com.taobao.message.datasdk.facade.message.NewMessageExtUtil;
import com.taobao.message.launcher.TaoIdentifierProvider;
import com.taobao.message.ui.launcher.init.UIInitializer;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SendMessageModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BasicCardPkgExportCRegisterTest {

    /**
     * The manager instance that the start fills; the tests take features from it, not from new
     * objects.
     */
    private final ComponentExtensionManager features = ComponentExtensionManager.instance();
    /**
     * One entry per sendMessages call, each holding the list of messages sent in that call.
     */
    private final List<List<SendMessageModel>> sent = new ArrayList<>();

    @Before
    public void start() {
        MessageSdkSetup.signIn(3201L);
        // the SDK's init progress reaches this once the account's start is done
        UIInitializer.initialize(TaoIdentifierProvider.getIdentifier("3201"));
    }

    @Test
    public void theStartRegistersTheGoodsCardAndTheChatFeatures() {
        // After the start, the class pool maps the goods flow-item name to the goods card view.
        assertEquals(GoodsMessageView.class, ClassPool.instance().get("component.message.flowItem.goods"));
        assertTrue(features.getExtension(TextViewHandlerFeature.NAME) instanceof TextViewHandlerFeature);
        assertTrue(features.getExtension(ChatUTFeature.NAME) instanceof ChatUTFeature);
    }

    /** Picked goods (2001) go out as cards, in a shop chat (im_bc) as url texts; other codes, an empty list: nothing. */
    @Test
    public void pickedGoodsAreSentByTheChatsKind() {
        OnGoodsResultFeature cards = (OnGoodsResultFeature) features.getExtension(OnGoodsResultFeature.NAME);
        OnUrlGoodsResultFeature urls = (OnUrlGoodsResultFeature) features.getExtension(OnUrlGoodsResultFeature.NAME);
        // A dynamic proxy implements the facade: it records only sendMessages, and every method,
        // sendMessages included, returns null.
        cards.mMessageService = urls.mMessageService = (IMessageServiceFacade) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{IMessageServiceFacade.class}, (proxy, method, args) -> {
                    if (method.getName().equals("sendMessages")) {
                        sent.add((List<SendMessageModel>) args[0]);
                    }
                    return null;
                });
        String one = "{\"id\":\"11\",\"title\":\"Cup\",\"price\":\"9.90\",\"picUrl\":\"http://127.0.0.1/c.jpg\"}";
        // Both features get the same service and data source, and each event reaches both, so the
        // recorded calls show which feature acted.
        cards.mDataSource = urls.mDataSource = "im_cc";
        // A request code other than 2001 sends nothing.
        result(2002, "[" + one + "]", cards, urls);
        // An empty goods array sends nothing either, so sent is still empty after both events.
        result(2001, "[]", cards, urls);
        assertEquals(0, sent.size());
        // Two goods in one result go out in a single sendMessages call, as two messages in one
        // list.
        result(2001, "[" + one + "," + one.replace("11", "12") + "]", cards, urls);
        assertEquals(1, sent.size());
        // The messages keep the array's order: the first has type 111, the second the item id 12
        // from the edited copy.
        assertEquals(111, sent.get(0).get(0).getMsgType());
        assertEquals("12", sent.get(0).get(1).getOriginalData().get("itemId"));

        // In im_bc the same single result is sent again, now as a url goods message.
        cards.mDataSource = urls.mDataSource = "im_bc";
        result(2001, "[" + one + "]", cards, urls);
        assertEquals(1, sent.get(1).size());
        assertTrue(NewMessageExtUtil.isGoodsUrlMessage(sent.get(1).get(0)));
        // Exactly one more call in all, so only one of the two features sent for im_bc.
        assertEquals(2, sent.size());
    }

    /**
     * Builds one activity-result event and gives it to both features in turn.
     */
    private static void result(int requestCode, String goods, OnGoodsResultFeature cards, OnUrlGoodsResultFeature urls) {
        // as the chat's container hands an activity result to its features
        NotifyEvent<Intent> event = new NotifyEvent<>("event.base.container.onActivityResult");
        event.intArg0 = requestCode;
        // -1 is Activity.RESULT_OK.
        event.intArg1 = -1;
        // The picked goods travel as a JSON array string under this extra key.
        event.object = new Intent().putExtra("msg_return_share_good_card", goods);
        cards.onReceive(event);
        urls.onReceive(event);
    }
}
