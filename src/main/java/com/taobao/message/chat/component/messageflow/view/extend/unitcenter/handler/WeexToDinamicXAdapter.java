package com.taobao.message.chat.component.messageflow.view.extend.unitcenter.handler;

import com.alibaba.fastjson.JSONObject;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.kit.ConfigManager;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

import java.util.Map;

/**
 * Draws the unit center's cards, once drawn by weex, with DinamicX templates: whether that is on (remote switch
 * "enableDinamicX", on unless set to "0") and the data a card's template binds, which is the message's original
 * data as the weex card received it.
 */
public class WeexToDinamicXAdapter {

    private static final WeexToDinamicXAdapter INSTANCE = new WeexToDinamicXAdapter();

    public static WeexToDinamicXAdapter getInstance() {
        return INSTANCE;
    }

    public boolean isEnableDinamicX() {
        return !"0".equals(ConfigManager.getInstance().getConfigCenter().getBusinessConfig("enableDinamicX", "1"));
    }

    public JSONObject optuUiData(Message message, MessageVO messageVO) {
        JSONObject data = new JSONObject();
        Map<String, Object> originalData = message == null ? null : message.getOriginalData();
        if (originalData != null) {
            data.putAll(originalData);
        }
        return data;
    }
}
