package com.taobao.message.datasdk.facade.bc;

import com.taobao.message.datasdk.ext.model.Goods;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

import java.util.List;

/**
 * Keeps the goods that messages mention: looks them up for received messages and writes them into
 * a message.
 */
public interface NewMessageSaveGoodsOpenPoint {

    void saveMessageGoodsInfo(List<Message> receivedMessages);

    void updateMessageGoodsInfo(Message message, List<Goods> goodsList, List<String> goodIds);
}
