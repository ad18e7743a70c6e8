/*
 * Checks that the picture history page, opened by its link for one conversation, lists that
 * conversation's media messages from the local message store. The test signs an account in,
 * registers the chat screens' components and a message-only data service for the im_bc channel,
 * then sends one text and two url-carrying messages to the conversation and waits until the send
 * reports. It then resolves the link to its activity, starts it, waits for the list to fill and
 * counts the rows whose holder is an image holder.
 */
package com.taobao.message.chat.page.picturehistory;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.message.MessageSdkSetup;
import com.taobao.message.chat.component.gallery.ImageViewHolder;
import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.datasdk.facade.inter.impl.MessageServiceFacade;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.launcher.TaoIdentifierProvider;
import com.taobao.message.ui.launcher.init.UIInitializer;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SendMessageModel;
import com.taobao.sns.Gateway;
import com.taobao.sns.StartScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PictureHistoryActivityTest {

    /**
     * The chat's "pictures" entry opens the picture history by its link (as InteractiveDetailActivity builds it):
     * the page shows the conversation's pictures and videos from the store, not its texts.
     */
    @Test
    public void theLinkShowsTheConversationsPicturesAndVideos() throws Exception {
        MessageSdkSetup.signIn(3101L);
        String identifier = TaoIdentifierProvider.getIdentifier("3101");
        // what the SDK's init progress does once the account's start is done: the message screens' components register
        UIInitializer.initialize(identifier);
        // the im_bc channel's data service, as BCNewChannelInitialize registers it on a signed-in start; its group and
        // profile parts are native, so only its message part (on the local store) stands here
        MessageServiceFacade messages = new MessageServiceFacade(identifier, "im_bc");
        messages.init();
        // The proxy answers getMessageService with the real facade and every other method with
        // null, so a caller asking this service for anything else gets null.
        GlobalContainer.getInstance().register(IDataSDKServiceFacade.class, identifier, "im_bc", (IDataSDKServiceFacade) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{IDataSDKServiceFacade.class},
                (proxy, method, args) -> method.getName().equals("getMessageService") ? messages : null));
        // The same conversation code is both sent to and passed as the link's conversationId; it
        // carries the target id 3102 and the account 3101 that the link's query and the sign-in
        // also use.
        String ccode = "0_U#3#3102#0#3101";
        Map<String, Object> picture = new HashMap<>();
        picture.put("url", "http://127.0.0.1/p.jpg");
        Map<String, Object> video = new HashMap<>();
        video.put("url", "http://127.0.0.1/v.mp4");
        // This list takes either the sent messages or the error code, so any outcome ends the wait
        // below and a failed send does not hang the test.
        final List<Object> sent = new ArrayList<>();
        messages.sendMessages(Arrays.asList(
                new SendMessageModel(ccode, 101, new HashMap<String, Object>(), "hi", null, null, null),
                new SendMessageModel(ccode, 102, picture, "[picture]", null, null, null),
                new SendMessageModel(ccode, 105, video, "[video]", null, null, null)), null, new DataCallback<List<Message>>() {
            @Override
            public void onData(List<Message> data) {
                sent.add(data);
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onError(String errorCode, String errorMsg, Object errorData) {
                sent.add(errorCode);
            }
        });
        // Waiting here puts the stored messages in place before the page opens; without it the
        // page could read a conversation that is still empty.
        Gateway.waitFor(() -> !sent.isEmpty());

        // The link carries the target type and id, the biz type and the conversation code as query
        // parameters; setPackage keeps the match inside the app.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://tb.cn/n/im/dynamic/pictureHistory.html").buildUpon()
                .appendQueryParameter("targetType", "3").appendQueryParameter("targetId", "3102")
                .appendQueryParameter("bizType", "11001").appendQueryParameter("conversationId", ccode).build())
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // resolveActivity picks the app's activity registered for this link; if nothing matched it
        // would return null and this line would throw.
        intent.setComponent(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0)
                .getComponentInfo().getComponentName());
        Activity shown = StartScreen.run(intent);
        assertEquals(PictureHistoryActivity.class, shown.getClass());

        View root = shown.getWindow().getDecorView();
        // The list and its adapter fill after the page starts, so the wait polls until a
        // RecyclerView exists with an adapter holding at least one item.
        Gateway.waitFor(() -> StartScreen.find(root, RecyclerView.class) != null
                && StartScreen.find(root, RecyclerView.class).getAdapter() != null
                && StartScreen.find(root, RecyclerView.class).getAdapter().getItemCount() > 0);
        RecyclerView list = StartScreen.find(root, RecyclerView.class);
        int pictures = 0;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // A holder created from the item's view type, without binding, is enough to tell which
            // kind of row it is.
            RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(i));
            if (holder instanceof ImageViewHolder) {
                pictures++;
            }
        }
        // Two image rows are expected: one for each url-carrying message, while the text message
        // adds none.
        assertEquals(2, pictures);
    }
}
