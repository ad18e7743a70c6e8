/*
 * Declares the group-chat hooks that a chat input bar calls. They build text messages carrying
 * mentions, track mention spans while text is typed or deleted, handle the member-picker result,
 * and control the keyboard, list scrolling and the recording window. The nested AtTarget class
 * carries the mentioned members and an all-members flag. The interface extends
 * IKeepClassForProguard.
 */
package com.alibaba.mobileim.xplugin.tribe.interfacex;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.widget.EditText;

import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.kit.chat.widget.ChattingReplayBar;
import com.alibaba.mobileim.utility.UserContext;
import com.alibaba.mobileim.xplugin.tribe.TribeAtMember;
import com.alibaba.util.IKeepClassForProguard;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public interface IXTribeChattingReplyBar extends IKeepClassForProguard{

	void handleAtMsg(UserContext userContext, String text, HashMap<String, String> property);

	YWMessage createTribeTextMessage(String content);

	void handleAtMembers(UserContext userContext, Map<String, String> atMemberMap, boolean hasAtAll);

	/**
	 * Result type of prepareAtTarget. atMembers starts as an empty list and the getter returns
	 * that same list, so callers add to it directly; atAll is a plain public flag.
	 */
	class AtTarget {
		private List<TribeAtMember> atMembers = new ArrayList<TribeAtMember>();
		public List<TribeAtMember> getAtMembers() {
			return atMembers;
		}

		public boolean atAll;
	}

	AtTarget prepareAtTarget(String content);

	void listScrollToBottom();

	void clearTribeAtDatas();

	void handleTribeDeleteCaseAtText(Editable editable, int start, String back,boolean preButtonDelete);

	EditText getCurrentEditText();

    /**
     * AT_ALL_KEY and AT_ALL_VALUE are both the string "all".
     */
    String AT_MEMBER_MAP = "atMemberMap";
    String AT_ALL_KEY = "all";
    String AT_ALL_VALUE = "all";

	void handleMemberSelectRequestCode(UserContext userContext, Intent data);

	void handleTribeAtSpan(UserContext userContext, SpannableStringBuilder builder, int i, int length, int end);

	void showKeyboard();

	void hideRecordWindow();

    /**
     * Receives the chat bar, the group code, the host activity and the user context that the other
     * methods work with.
     */
    void init(ChattingReplayBar chatBar, String tribeCode,Activity activity,UserContext userContext);

    /**
     * 处理atAll的情况
     */
    boolean checkSelectPeople(String content, boolean atAll);

    /**
     * 设置内容
     */
    void setContentText();
}
