/*
 * Supplies chat input items for one conversation by reading them from InputConfigManager by
 * business type and sub type, then splitting them by position into input-bar items and
 * extend-panel items. For group conversations, the asynchronous getChatInputItemList first looks
 * up the current user's membership in the group. It stores the member's role as mSubType, or "-2"
 * when the status is 2, and only then builds the lists and passes them to the listener. Both
 * synchronous getters share one cached item list, so the sub type in force at the first load
 * decides which items are seen until that list is empty again.
 */
package com.taobao.message.chat.component.composeinput.dynamic;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.account.AccountContainer;
import com.taobao.message.chat.component.chatinput.model.ChatInputItemVO;
import com.taobao.message.chat.component.chatinput.view.IChatInputView;
import com.taobao.message.chat.component.composeinput.config.ChatInputProvider;
import com.taobao.message.datasdk.facade.inter.IGroupMemberServiceFacade;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.group.model.GroupMember;
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategy;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class DynamicChatInputProviderImpl implements ChatInputProvider {
    public static transient volatile IpChange $ipChange;
    private static final String TAG = "DynamicChatInputProvide";
    /**
     * Conversation status given at construction; a value of 2 makes the group path override the
     * role-based sub type with "-2".
     */
    public int mStatus;
    private int mBizType;
    private String mIdentity;
    /**
     * Starts null; within this class only the group membership lookup assigns it.
     */
    public String mSubType;
    private String mEntityType;
    private Target mTarget;
    private IGroupMemberServiceFacade groupMemberServiceFacade;
    /**
     * Cache shared by both getters and refilled only when null or empty, so both returned lists
     * come from the same load.
     */
    private List<ChatInputItemVO> allChatInputItemVO;

    public DynamicChatInputProviderImpl(int mBizType, String mIdentity, int status, String mEntityType, Target mTarget, IGroupMemberServiceFacade groupMemberServiceFacade){
        this.mBizType = mBizType;
        this.mStatus = status;
        this.mIdentity = mIdentity;
        this.mEntityType = mEntityType;
        this.mTarget = mTarget;
        this.groupMemberServiceFacade = groupMemberServiceFacade;

    }

    @Override
    public List<ChatInputItemVO> getChatInputItemList() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (List) ipChange.ipc$dispatch("getChatInputItemList.()Ljava/util/List;", new Object[]{this});
        } else {
            // Loads lazily: the first call, or any call after the configuration returned an empty
            // list, queries InputConfigManager with the current mBizType and mSubType.
            if (allChatInputItemVO == null || allChatInputItemVO.size() == 0) {
                allChatInputItemVO = InputConfigManager.get(mBizType, mSubType);
            }
            List<ChatInputItemVO> allItemList = allChatInputItemVO;
            List<ChatInputItemVO> resultList = new ArrayList<>();
            // Keeps every item not placed in the PANEL position, in configuration order; for
            // example, a config of [bar A, panel B, bar C] yields [A, C].
            for (ChatInputItemVO itemVO : allItemList) {
                if (itemVO.position != IChatInputView.ChatInputPosition.PANEL) {
                    resultList.add(itemVO);
                }
            }

            return resultList;
        }
    }

    @Override
    public List<ChatInputItemVO> getChatExtendPanelItemList() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (List)ipChange.ipc$dispatch("getChatExtendPanelItemList.()Ljava/util/List;", new Object[]{this});
        } else {
            if (allChatInputItemVO == null || allChatInputItemVO.size() == 0) {
                allChatInputItemVO = InputConfigManager.get(mBizType, mSubType);
            }

            List<ChatInputItemVO> allItemList = allChatInputItemVO;
            List<ChatInputItemVO> resultList = new ArrayList<>();
            Iterator<ChatInputItemVO> iterator = allItemList.iterator();

            while(iterator.hasNext()) {
                ChatInputItemVO itemVO = iterator.next();
                // Exact complement of the filter in getChatInputItemList, so each configured item
                // lands in exactly one of the two lists; [bar A, panel B, bar C] yields [B].
                if (itemVO.position == IChatInputView.ChatInputPosition.PANEL) {
                    resultList.add(itemVO);
                }
            }

            return resultList;
        }
    }

    @Override
    public void getChatInputItemList(final IChatInputProviderListener iChatInputProviderListener) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("getChatInputItemList.(Lcom/taobao/message/chat/component/composeinput/config/ChatInputProvider$IChatInputProviderListener;)V", new Object[]{this, iChatInputProviderListener});
        } else {
            // Only group conversations with an available member service take the asynchronous
            // path; every other case answers the listener synchronously at the end.
            if (this.groupMemberServiceFacade != null && TextUtils.equals(this.mEntityType, "G")) {
                String userId = AccountContainer.getUserId(this.mIdentity);
                // Asks for a single member: the user behind mIdentity, wrapped as a Target of type
                // "3".
                List<Target> targetList = Arrays.asList(new Target[]{Target.obtain("3", userId)});
                this.groupMemberServiceFacade.listGroupMembersWithMemberIds(this.mTarget, targetList, FetchStrategy.REMOTE_WHILE_INVALID_LOCAL, new DataCallback<List<GroupMember>>() {
                    public static transient volatile IpChange $ipChange;

                    @Override
                    public void onComplete() {
                        IpChange ipChange = $ipChange;
                        if (ipChange != null && ipChange instanceof IpChange) {
                            ipChange.ipc$dispatch("onComplete.()V", new Object[]{this});
                        } else {
                            MessageLog.d("DynamicChatInputProvide", "listGroupMembersWithTargets onComplete  ");
                        }
                    }

                    @Override
                    public void onError(String errorCode, String errorInfo, Object postData) {
                        IpChange ipChange = $ipChange;
                        if (ipChange != null && ipChange instanceof IpChange) {
                            ipChange.ipc$dispatch("onError.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/Object;)V", new Object[]{this, errorCode, errorInfo, postData});
                        } else {
                            // Falls back to the lists for the current mSubType, so the listener
                            // still gets an answer when the membership lookup fails.
                            iChatInputProviderListener.onLoad(getChatInputItemList(), getChatExtendPanelItemList());
                            MessageLog.e("DynamicChatInputProvide", "listGroupMembersWithTargets onError  ");
                        }
                    }

                    @Override
                    public void onData(List<GroupMember> groupMembers) {
                        IpChange ipChange = $ipChange;
                        if (ipChange != null && ipChange instanceof IpChange) {
                            ipChange.ipc$dispatch("onData.(Ljava/util/List;)V", new Object[]{this, groupMembers});
                        } else if (groupMembers != null && !groupMembers.isEmpty()) {
                            GroupMember groupMember = groupMembers.get(0);
                            if (groupMember == null) {
                                onError("0", "groupMember == null", (Object)null);
                            } else {
                                mSubType = groupMember.getGroupRole();
                                // Status 2 takes precedence over the group role: whatever role was
                                // read, mSubType ends as "-2".
                                if (mStatus == 2) {
                                    mSubType = "-2";
                                }

                                // If the cache was already filled by an earlier load, the new
                                // mSubType does not change the items returned here.
                                iChatInputProviderListener.onLoad(getChatInputItemList(), getChatExtendPanelItemList());
                            }
                        } else {
                            onError("0", "groupMembers == null || groupMembers.isEmpty()", (Object)null);
                        }
                    }
                });
            } else {
                iChatInputProviderListener.onLoad(this.getChatInputItemList(), this.getChatExtendPanelItemList());
            }

        }
    }
}
