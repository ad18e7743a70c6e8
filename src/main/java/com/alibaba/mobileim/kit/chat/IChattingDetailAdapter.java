/*
 * Contract that a chat message list adapter offers on top of the async base adapter: its
 * conversation and fragment, translation and back-translation of the visible messages, the caches
 * and status map that translation uses with Long keys, smiley span rendering and URL detection for
 * a message.
 */
package com.alibaba.mobileim.kit.chat;

import androidx.collection.LruCache;

import com.alibaba.mobileim.aop.AspectChattingFragment;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.kit.chat.widget.translate.YWTranslateStatus;
import com.alibaba.mobileim.kit.common.IWwAsyncBaseAdapter;

import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * Chatting Adapter接口
 *
 */
public interface IChattingDetailAdapter extends IWwAsyncBaseAdapter {

	YWConversation getConversation();
	AspectChattingFragment getFragment();
	void doTranslate(final List<YWMessage> visibleMessages);
	void doBackTranslate(final List<YWMessage> visibleMessages);
	/**
	 * 展示已翻译的信息的原文
	 */
	LruCache<Long, String> getTranslateSrcTextCache();
	Map<Long,YWTranslateStatus> getTranslateMap();
	HashSet<YWMessage> getNeedTranslateCache();
	CharSequence getSmilySpan(String text);
	boolean containUrlMessage(YWMessage message);
}
