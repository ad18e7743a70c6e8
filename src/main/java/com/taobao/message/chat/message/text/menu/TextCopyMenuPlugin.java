/*
 * Adds a copy entry to a chat message's long-press menu and copies the message content to the
 * system clipboard when that entry is clicked. The framework asks check() whether the entry
 * applies, and onBind() builds the entry with item id 0. handleEvent() then reacts to a menu-item
 * click whose intArg0 equals that id. Text messages yield their text and image messages their URL,
 * and after a copy attempt a menuCopy bubble event is dispatched.
 */
package com.taobao.message.chat.message.text.menu;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.taobao.message.chat.api.component.messageflow.BaseMenuPluginContract;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.chat.component.messageflow.menuitem.AbsMessageMenuPlugin;
import com.taobao.message.chat.component.messageflow.menuitem.MessageMenuItem;
import com.taobao.message.container.annotation.annotaion.ExportComponent;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.datasdk.facade.message.newmsgbody.NewImageMsgBody;
import com.taobao.message.datasdk.facade.message.newmsgbody.TextMsgBody;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

@ExportComponent(name = "component.message.menuitem.textcopy",register = true)
public class TextCopyMenuPlugin extends AbsMessageMenuPlugin {
    @Override
    public void componentWillMount(BaseMenuPluginContract.BaseMenuPluginProps props) {
        super.componentWillMount(props);
    }

    @Override
    public boolean check(Message message) {
        // 101: text message
        return message.getMsgType() == 101;
    }

    @Override
    public MessageMenuItem onBind(Message message) {
        MessageMenuItem itemVO = new MessageMenuItem();
        // Id 0 is what handleEvent compares against event.intArg0, so the two values must change
        // together.
        itemVO.itemId = 0;
        itemVO.itemName = "复制";
        return itemVO;
    }

    @Override
    public boolean handleEvent(BubbleEvent event) {
        // Any other event, or a click on a menu item with a different id, falls through to the
        // base class untouched.
        if ("event.message.msgflow.menuitem.click".equals(event.name) && event.intArg0 == 0) {
           Message message = (Message) ((MessageVO)event.object).originMessage;
            String copyContent = "";
           if (message.getMsgType() == 101) {
               TextMsgBody body = new TextMsgBody(message.getOriginalData(),message.getExt());
               copyContent = body.getText();
           } else if (message.getMsgType() == 102) {
              // 102: image message, the image url is copied
              NewImageMsgBody body = new NewImageMsgBody(message.getOriginalData(),message.getLocalExt());
               copyContent = body.getUrl();
           }
           // When there is nothing to copy, for example a text body whose text is empty, the click
           // is handed to the base class and no menuCopy event is sent.
           if (TextUtils.isEmpty(copyContent)) {
               return super.handleEvent(event);
           }
           ClipboardManager clipboard = (ClipboardManager) Env.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
           if (clipboard != null) {
               // A SecurityException from the clipboard is only logged; the click still counts as
               // handled and the menuCopy event below is still dispatched.
               try {
                   ClipData clip = ClipData.newPlainText("复制", copyContent);
                   clipboard.setPrimaryClip(clip);
               }catch (SecurityException e){
                   MessageLog.e("AbsComponent", e.toString());
               }
           }
           dispatch(new BubbleEvent("event.message.chat.menuCopy"));
           return true;
        }
        return super.handleEvent(event);
    }

    @Override
    @NonNull
    public String getName() {
        // Must stay equal to the name given in the ExportComponent annotation on the class.
        return "component.message.menuitem.textcopy";
    }

    @Override
    public int getVersion() {
        return 0;
    }
}
