/*
 * Adds a menu entry labelled 转文字 with item id 9 to audio message bubbles, and when it is tapped,
 * marks the message so its recognized text is shown. componentWillMount records the runtime
 * identifier and data source that handleEvent later uses to look up the data SDK service, so it
 * must run before any click is handled. check decides for each message whether the entry appears,
 * and onBind builds the item. handleEvent writes the flag into the message's localExt and persists
 * it.
 */
package com.taobao.message.chat.message.audio.menu;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.taobao.message.chat.api.component.messageflow.BaseMenuPluginContract;
import com.taobao.message.chat.component.chat.ChatConstants;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.chat.component.messageflow.menuitem.AbsMessageMenuPlugin;
import com.taobao.message.chat.component.messageflow.menuitem.MessageMenuItem;
import com.taobao.message.chat.message.audio.Audio;
import com.taobao.message.container.annotation.annotaion.ExportComponent;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageUpdateData;

import java.util.Collections;
import java.util.List;
import java.util.Map;

@ExportComponent(name = "component.message.menuitem.audioturntext", register = true)
public class AudioTurnTextMenuPlugin extends AbsMessageMenuPlugin {
    private String mIdentify;
    private String mDataSource;

    @Override
    public void componentWillMount(BaseMenuPluginContract.BaseMenuPluginProps props) {
        super.componentWillMount(props);
        mIdentify = getRuntimeContext().getIdentifier();
        mDataSource = ChatConstants.getDataSourceType(getRuntimeContext().getParam());
    }

    @Override
    public boolean check(MessageVO vo) {
        // Shows the entry only for message type 104 whose audio content passes isAudioTurnText;
        // the cast assumes originMessage is a Message.
        if (((Message) vo.originMessage).getMsgType() == 104 && isAudioTurnText(vo)) {
            return true;
        }
        return false;
    }

    private boolean isAudioTurnText(MessageVO vo) {
        // Both switches must be the string "1". One is a local default config; the other is a
        // business config whose fallback is another local default. Each falls back to "0", which
        // leaves the feature off.
        String audioToText = Env.getDefaultConfig("audio_message_menu_audio2text","0");
        boolean isEnableAudio2Text = "1".equals(ConfigManager.getInstance().getConfigCenter().getBusinessConfig("enable_audio2text", Env.getDefaultConfig("audio_enable_audio2text","0")));
        if(isEnableAudio2Text && "1".equals(audioToText)) {
            if(vo.content instanceof Audio){
                Audio audio = (Audio) vo.content;
                // Offered only when recognized text exists and is not yet displayed, so the entry
                // disappears once showText is set.
                if(!TextUtils.isEmpty(audio.audioText) && !audio.showText) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public MessageMenuItem onBind(Message data) {
        MessageMenuItem menuItemDo = new MessageMenuItem();
        menuItemDo.itemId = 9;
        menuItemDo.itemName = "转文字";
        return menuItemDo;
    }

    @Override
    public boolean handleEvent(BubbleEvent event) {
        // Reacts only to menu clicks carrying item id 9, matching the id set in onBind; all other
        // events go to the superclass.
        if ("event.message.msgflow.menuitem.click".equals(event.name) && 9 == event.intArg0) {
            Message app = (Message) ((MessageVO) event.object).originMessage;
            //localExt中标记展示文字
            Map<String, Object> localExt = app.getLocalExt();
            localExt.put("audio_show_text", "1");
            //更新消息扩展
            MessageUpdateData updateData = new MessageUpdateData();
            updateData.setCode(app.getCode());
            updateData.setConversationCode(app.getConversationCode());
            // The whole localExt map is sent as the update value, with the code and the
            // conversation code identifying which message to update.
            updateData.setUpdateValue("localExt", localExt);

            GlobalContainer.getInstance().get(IDataSDKServiceFacade.class,mIdentify,mDataSource)
                    .getMessageService().updateMessage(Collections.singletonList(updateData), null, new DataCallback<List<MessageUpdateData>>() {
                @Override
                public void onData(List<MessageUpdateData> data) {
                    MessageLog.e("MessageMenuItemService", "MENU_AUDIO_TURN_TEXT success");
                }
                @Override
                public void onError(String code, String msg, Object data) {
                    MessageLog.e("MessageMenuItemService", "MENU_AUDIO_TURN_TEXT onError");
                }
                @Override
                public void onComplete() {}
            });
            return true;
        }
        return super.handleEvent(event);
    }

    @Override
    public int getVersion() {
        return 0;
    }
    @NonNull
    @Override
    public String getName() {
        return "component.message.menuitem.audioturntext";
    }
}
