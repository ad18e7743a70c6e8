/*
 * Declares the group-specific hooks that a conversation-list adapter delegates to. init supplies
 * the IM kit, a support adapter, a context and a fragment. The remaining methods work on single
 * rows: system-message text, the latest author, the conversation name, head clicks and mention
 * notices on a CoDoubleLineItemView. Two methods refresh the list.
 */
package com.alibaba.mobileim.xplugin.tribe.interfacex;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.xplugin.support.interfacex.IXSupportConversationAdapter;
import com.alibaba.util.IKeepClassForProguard;
import com.taobao.qui.component.listitem.CoDoubleLineItemView;

public interface IXTribeConversationAdapter extends IKeepClassForProguard {
	void init(YWIMKit mIMKit, IXSupportConversationAdapter mIXSupportConversationAdapter,Context context,Fragment fragment);
	
	String handleTribeSystemMessageAndGetContent(YWConversation conversation, YWMessage ywMessage);

	/**
	 * Gets the row view, conversation type, body text, message and group display name, and returns
	 * a String for that row.
	 */
	String handleTribeConversationAndGetLatestAuthor(YWConversation conversation, CoDoubleLineItemView viewHolder, int conversationType,String bodyContent, YWMessage msg,String tribeDisplayName);


	String getTribeCvsName(YWConversation conversation, String autoHandlerName);
	
	void initTribeHeadOnClick(final YWConversation conversation);

	void handleAtMsgNotify(CoDoubleLineItemView viewHolder,YWConversation conversation);
	
	void notifyDataSetChangedWithAsyncLoad();
	
	void notifyDataSetChanged();
}
