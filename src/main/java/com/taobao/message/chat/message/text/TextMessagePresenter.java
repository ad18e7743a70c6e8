/*
 * Presents text message bubbles in the message flow. start gives the view model the parent
 * component's message list and registers this presenter as its event handler. setProps supplies
 * the context, identifier and data source type that the double-click handler needs later. A
 * double-click on a bubble whose content is a Text opens a text detail page showing that text, and
 * range-change and removal notices are forwarded to the parent component.
 */
package com.taobao.message.chat.message.text;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.taobao.android.nav.Nav;
import com.taobao.etao.R;
import com.taobao.message.chat.api.component.messageflow.MessageFlowContract;
import com.taobao.message.chat.component.chat.ChatConstants;
import com.taobao.message.chat.component.messageflow.IMessageView;
import com.taobao.message.chat.component.messageflow.IMessageViewModel;
import com.taobao.message.chat.component.messageflow.IMessageViewPresenter;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.container.common.custom.protocol.OpenContext;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.mvp.BaseReactPresenter;
import com.taobao.message.container.common.mvp.BaseState;

import java.util.List;

public class TextMessagePresenter extends BaseReactPresenter<BaseState> implements IMessageViewPresenter{
    private static final String TAG = "TextMessagePresenter";
    private IMessageView textMessageView;
    private IMessageViewModel textMessageViewModel;
    /**
     * These are assigned only in setProps and read by onContentDoubleClick. If setProps has not
     * run before a double-click, they are still null.
     */
    private Context context;
    private String identifier;
    private String identifierType;
    private String entityType;

    public TextMessagePresenter(IMessageView textMessageView, IMessageViewModel textMessageViewModel) {
        this.textMessageView = textMessageView;
        this.textMessageViewModel = textMessageViewModel;
    }

    public void setProps(MessageFlowContract.Props props, OpenContext openContext) {
        context = openContext.getContext();
        this.identifier = openContext.getIdentifier();
        this.identifierType = ChatConstants.getDataSourceType(openContext.getParam());
        this.entityType = props.getEntityType();
        textMessageViewModel.setDataSource(identifierType);
        textMessageViewModel.setIdentifier(openContext.getIdentifier());
    }

    @Override
    public boolean handleEvent(BubbleEvent<?> bubbleEvent) {
       // Only the double-click event whose data holds a MessageVO with Text content is consumed;
       // every other event returns false.
       if(TextUtils.equals(bubbleEvent.name,"MPMMIEventBubbleDoubleClicked")) {
           if(bubbleEvent.data!=null) {
               Object objMessageVO = bubbleEvent.data.get("MPMMLMessageVO");
               if(objMessageVO instanceof MessageVO) {
                   MessageVO messageVO = (MessageVO)objMessageVO;
                   if(messageVO.content instanceof Text) {
                       return onContentDoubleClick(messageVO);
                    }
               }
           }
       }
        return false;
    }

    @Override
    public void notifyItemRangeChanged(int position, int itemCount, List changeType) {
        textMessageView.getParentComponent().notifyItemRangeChanged(position,itemCount,changeType);
    }

    @Override
    public void notifyItemRangeRemoved(int position, int itemCount) {
        textMessageView.getParentComponent().notifyItemRangeRemoved(position,itemCount);
    }

    /**
     * Passes the text, the conversation identifier and the data source type as extras. When the
     * context is an Activity, it then uses R.anim.dm as the enter animation with no exit
     * animation. It always returns true to mark the event handled.
     */
    private boolean onContentDoubleClick(MessageVO messageVO) {
        Bundle bundle=new Bundle();
        bundle.putString("key_text_detail_content", ((Text)messageVO.content).text);
        bundle.putString("key_identifier", this.identifier);
        bundle.putString("key_biz_type", this.identifierType);
        Nav.from(context).withExtras(bundle).toUri("https://tb.cn/n/im/chat_text_detail.html");
        if(context instanceof Activity){
            Activity activity = (Activity)context;
            activity.overridePendingTransition(R.anim.dm,0);
        }
        return true;
    }

    @Override
    public void start() {
        textMessageViewModel.setMessageVOList(textMessageView.getParentComponent().getMessageVOList());
        textMessageViewModel.setViewEventHandler(this);
    }
}
