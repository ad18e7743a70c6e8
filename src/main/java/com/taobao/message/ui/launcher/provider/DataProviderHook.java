/*
 * Filters a message list before a list data provider handles it. Dynamic card messages whose card
 * body reports the op type "update" are removed from the caller's list in place, and every other
 * message passes through untouched. The after-handle step supplies nothing and onStart/onStop do
 * no work, so the class acts only at the before-handle stage.
 */
package com.taobao.message.ui.launcher.provider;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.account.AccountContainer;
import com.taobao.message.datasdk.facade.message.newmsgbody.DefaultDynamicCardMsgBody;
import com.taobao.message.kit.dataprovider.CallContext;
import com.taobao.message.kit.dataprovider.IDataProviderHook;
import com.taobao.message.kit.dataprovider.ListDataProvider;
import com.taobao.message.kit.link.MessageLinkGuardian;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据处理钩子
 */
public class DataProviderHook implements IDataProviderHook<Message> {

    /**
     * When this field is set, each method hands its call and arguments to this object and returns
     * its result, skipping the body below.
     */
    public static transient volatile IpChange $ipChange;

    private String mIdentifier;

    public DataProviderHook(String identifier) {
        this.mIdentifier = identifier;
    }

    @Override
    public List<Message> hookBeforeDataHandle(List<Message> dataList, CallContext context) {
        if($ipChange != null && $ipChange instanceof IpChange){
            return (List<Message>)$ipChange.ipc$dispatch("hookBeforeDataHandle.(Ljava/util/List;Lcom/taobao/message/kit/dataprovider/CallContext;)Ljava/util/List;",new Object[]{this, dataList, context});
        }
        // A null or empty list is returned as the same reference, untouched.
        if (dataList == null||dataList.isEmpty()) {
            return dataList;
        }
        // dynamic card messages (type 129) with op type "update" are dropped from the list
        List<Message> removeList = new ArrayList<>();
        for (Message message:dataList){
            if(message!=null){
                // Null messages, messages of other types and type-129 messages without original
                // data are kept without being parsed.
                if(message.getMsgType() == 129&&message.getOriginalData()!=null){
                    DefaultDynamicCardMsgBody body = new DefaultDynamicCardMsgBody(message.getOriginalData());
                    try {
                        // Any op type other than "update", null included, keeps the message,
                        // because TextUtils.equals treats null as unequal to a non-null string.
                        if(!TextUtils.equals(body.getOpType(),"update")){
                            continue;
                        }
                        removeList.add(message);
                    } catch (Throwable throwable) {
                        // A failure while reading the op type is reported along with the long nick
                        // of the account for the call context's identifier, and the message is
                        // kept.
                        MessageLinkGuardian.msgConvertMonitor("msg_vo_model_exception", AccountContainer.getInstance().getAccount(context.getIdentifier()).getLongNick(), "ErrorTemplateContent");
                    }
                }
            }
        }
        if (removeList.isEmpty()){
            return dataList;
        }
        // Removes the matches from the passed list itself, so the caller sees the change. For
        // example, [A: 129/update, B: 129/other, C: type 1] becomes [B, C].
        dataList.removeAll(removeList);
        return dataList;
    }

    @Override
    public List<Message> hookAfterDataHandle(ListDataProvider dataProvider) {
        if($ipChange != null && $ipChange instanceof IpChange){
            return (List<Message>)$ipChange.ipc$dispatch("hookAfterDataHandle.(Lcom/taobao/message/kit/dataprovider/ListDataProvider;)Ljava/util/List;",new Object[]{this, dataProvider});
        }
        // No post-handle list is supplied.
        return null;
    }

    @Override
    public void onStart() {
        if($ipChange != null && $ipChange instanceof IpChange){
            $ipChange.ipc$dispatch("onStart.()V",new Object[]{this});
            return;
        }
    }

    @Override
    public void onStop() {
        if($ipChange != null && $ipChange instanceof IpChange){
            $ipChange.ipc$dispatch("onStop.()V",new Object[]{this});
            return;
        }
    }
}
