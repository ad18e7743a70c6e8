/*
 * For the "im_cc" channel, keeps the view maps of the provider's listed messages in line with
 * relation, group member and profile updates. onStart registers one listener on each of the three
 * services, and onStop removes them; both depend on the facade looked up in the constructor by
 * identifier and channel type. Each listener builds a map from target id to the updated record,
 * then scans the provider's current list and matches each message by its sender's target id. It
 * edits matching view maps in place and posts one MESSAGE_UPDATE_EVENT_TYPE event holding the
 * changed messages. Both data hooks pass data through untouched.
 */
package com.taobao.message.chat.component.messageflow.dp.inner;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.chat.component.messageflow.dp.MessageDataProvider;
import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.kit.constant.MessageConstant;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.dataprovider.CallContext;
import com.taobao.message.kit.dataprovider.IDataProviderHook;
import com.taobao.message.kit.dataprovider.ListDataProvider;
import com.taobao.message.kit.tools.event.Event;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.messagesdkwrapper.messagesdk.group.GroupMemberService;
import com.taobao.messagesdkwrapper.messagesdk.group.model.GroupMember;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.profile.ProfileService;
import com.taobao.messagesdkwrapper.messagesdk.profile.RelationService;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.NtfProfileUpdateData;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.NtfRelationUpdateData;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.Profile;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.Relation;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.RelationParam;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the view map of listed messages (display name, remark name, avatar) in sync
 * with relation, group member and profile updates.
 */

public class MessageViewMapHook implements IDataProviderHook<Message> {

    /**
     * When set, each method and listener callback forwards its call to ipc$dispatch and returns
     * that result, skipping its own body.
     */
    public static transient volatile IpChange $ipChange;

    private static final String TAG = "MessageViewMapHook";
    /**
     * Looked up once per instance and possibly null; onStart and onStop do nothing when it is
     * null.
     */
    public IDataSDKServiceFacade mDataSDKServiceFacade;
    /**
     * The listeners read this provider's list each time and change its messages in place, so
     * updates apply only to messages listed at the moment an event arrives.
     */
    public ListDataProvider mProvider;

    private String mIdentifier;
    private String mChannelType;
    private Conversation mConversation;

    /**
     * Set after registration and cleared by onStop; it stops a second onStart from adding the same
     * listeners again.
     */
    private boolean isAddListener;

    public MessageViewMapHook(String identifier, String channelType, MessageDataProvider provider, Conversation conversation) {
        mIdentifier = identifier;
        mChannelType = channelType;
        mProvider = provider;
        mConversation = conversation;
        mDataSDKServiceFacade = GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, mIdentifier, mChannelType);
    }

    @Override
    public void onStart() {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("onStart.()V", new Object[]{this});
            return;
        }
        // Listeners are registered only for the "im_cc" channel, and only by the first onStart
        // that passes this check. After that, isAddListener stays true until onStop, so a repeated
        // onStart does not add them twice.
        if (TextUtils.equals(mChannelType, "im_cc") && mDataSDKServiceFacade != null && !isAddListener) {
            // Each service is checked on its own, so a missing service is skipped, but the flag is
            // still set and later calls will not retry it.
            if (mDataSDKServiceFacade.getRelationService() != null) {
                mDataSDKServiceFacade.getRelationService().addEventListener(relationEventListener);
            }
            if (mDataSDKServiceFacade.getGroupMemberService() != null) {
                mDataSDKServiceFacade.getGroupMemberService().addEventListener(groupMemberEventListener);
            }
            if (mDataSDKServiceFacade.getProfileService() != null) {
                mDataSDKServiceFacade.getProfileService().addEventListener(mProfileEventListener);
            }
            isAddListener = true;
        }

    }

    @Override
    public void onStop() {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("onStop.()V", new Object[]{this});
            return;
        }
        // Removal does not check isAddListener, so calling onStop twice only removes listeners
        // again. Clearing the flag lets a later onStart register them anew.
        if (TextUtils.equals(mChannelType, "im_cc") && mDataSDKServiceFacade != null) {
            if (mDataSDKServiceFacade.getRelationService() != null) {
                mDataSDKServiceFacade.getRelationService().removeEventListener(relationEventListener);
            }
            if (mDataSDKServiceFacade.getGroupMemberService() != null) {
                mDataSDKServiceFacade.getGroupMemberService().removeEventListener(groupMemberEventListener);
            }
            if (mDataSDKServiceFacade.getProfileService() != null) {
                mDataSDKServiceFacade.getProfileService().removeEventListener(mProfileEventListener);
            }
            isAddListener = false;
        }

    }

    @Override
    public List<Message> hookAfterDataHandle(ListDataProvider listDataProvider) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return  (List<Message>)ipChange.ipc$dispatch("hookAfterDataHandle.(Lcom/taobao/message/kit/dataprovider/ListDataProvider;)Ljava/util/List;", new Object[]{this, listDataProvider});
        }
        return null;
    }

    @Override
    public List<Message> hookBeforeDataHandle(List<Message> list, CallContext callContext) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return  (List<Message>)ipChange.ipc$dispatch("hookBeforeDataHandle.(Ljava/util/List;Lcom/taobao/message/kit/dataprovider/CallContext;)Ljava/util/List;", new Object[]{this, list, callContext});
        }
        // The list passes through unchanged; this hook only reacts to service events.
        return list;
    }

    /**
     * Keeps remark_name and displayName in step with relation updates; adds and deletes are
     * ignored.
     */
    private RelationService.EventListener relationEventListener = new RelationService.EventListener() {


        public static transient volatile IpChange $ipChange;

        @Override
        public void onRelationUpdate(List<NtfRelationUpdateData> relationUpdateData) {
            IpChange ipChange = $ipChange;
            if (ipChange != null) {
                ipChange.ipc$dispatch("onRelationUpdate.(Ljava/util/List;)V", new Object[]{this, relationUpdateData});
                return;
            }
            MessageLog.e(TAG, "onRelationUpdate " + relationUpdateData);
            List<Message> updateList = new ArrayList<>();

            // Keyed by the relation's target id; if two updates share a target id, the later one
            // wins.
            Map<String, Relation> relationMap = new HashMap<>();
            for (NtfRelationUpdateData item:relationUpdateData) {
                if (item != null && item.relation != null) {
                    relationMap.put(item.relation.getTarget().getTargetId(), item.relation);
                }
            }

            // Entries that are not Message objects are skipped.
            for (Object o : mProvider.getListData()) {
                if (o instanceof Message) {
                    Message msg = (Message)o;

                    Relation item = relationMap.get(msg.getSender().getTargetId());
                    if (item != null) {
                        // With remark "Boss", both remark_name and displayName become "Boss". With
                        // an empty remark, remark_name is removed and displayName takes group_nick
                        // if present; otherwise it keeps its old value.
                        if (!TextUtils.isEmpty(item.getTargetRemarkName())) {
                            msg.getViewMap().put("remark_name", item.getTargetRemarkName());
                            msg.getViewMap().put("displayName", item.getTargetRemarkName());
                        } else {
                            // without a remark name, fall back to the group nick
                            msg.getViewMap().remove("remark_name");
                            Object groupNick = msg.getViewMap().get("group_nick");
                            if (groupNick != null) {
                                msg.getViewMap().put("displayName", groupNick);
                            }

                        }
                        // A matched message is counted as updated on both branches, even when
                        // nothing changed.
                        updateList.add(msg);
                    }
                }
            }

            // Only one event is posted per callback, and only when at least one message matched.
            if (updateList.size() > 0) {
                Event event = Event.obtain(MessageConstant.Event.MESSAGE_UPDATE_EVENT_TYPE, null, updateList);
                mDataSDKServiceFacade.getMessageService().postEvent(event);
            }
        }

        @Override
        public void onRelationAdd(List<Relation> addList) {
            IpChange ipChange = $ipChange;
            if (ipChange != null) {
                ipChange.ipc$dispatch("onRelationAdd.(Ljava/util/List;)V", new Object[]{this, addList});
                return;
            }

        }

        @Override
        public void onRelationDel(List<RelationParam> delList) {
            IpChange ipChange = $ipChange;
            if (ipChange != null) {
                ipChange.ipc$dispatch("onRelationDel.(Ljava/util/List;)V", new Object[]{this, delList});
                return;
            }

        }
    };

    /**
     * Sets displayName from the group member's display name; member adds and deletes are ignored.
     */
    private GroupMemberService.EventListener groupMemberEventListener = new GroupMemberService.EventListener() {

        public static transient volatile IpChange $ipChange;

        @Override
        public void onGroupMemberUpdate(List<GroupMember> groupUpdateInfoMap) {
            IpChange ipChange = $ipChange;
            if (ipChange != null) {
                ipChange.ipc$dispatch("onGroupMemberUpdate.(Ljava/util/List;)V", new Object[]{this, groupUpdateInfoMap});
                return;
            }
            MessageLog.e(TAG, "onGroupMemberUpdate " + groupUpdateInfoMap);
            List<Message> updateList = new ArrayList<>();

            // Members are keyed by target id; a later duplicate replaces an earlier one.
            Map<String, GroupMember> groupUpdateInfoMap1 = new HashMap<>();
            for (GroupMember item: groupUpdateInfoMap) {
                if (item != null) {
                    groupUpdateInfoMap1.put(item.getTargetId(), item);
                }
            }

            for (Object o : mProvider.getListData()) {
                if (o instanceof Message) {
                    Message msg = (Message)o;
                    GroupMember item = groupUpdateInfoMap1.get(msg.getSender().getTargetId());
                    if (item != null) {
                        // a remark name takes precedence over the group display name
                        Object remarkName = msg.getViewMap().get("remark_name");
                        // A message that already has remark_name keeps its displayName and is left
                        // out of the update event.
                        if (remarkName != null) {
                            MessageLog.e(TAG, "remarkName is not null " + remarkName);
                        } else {
                            MessageLog.e(TAG, "remarkName is  null " + item.getDisplayName());
                            // For example, a member whose display name is "Ann" sets displayName
                            // to "Ann" on every listed message that this sender sent.
                            msg.getViewMap().put("displayName", item.getDisplayName());
                            updateList.add(msg);
                        }

                    }
                }
            }
            // The event is posted only if at least one message lacked a remark name and was
            // changed.
            if (updateList.size() > 0) {
                Event event = Event.obtain(MessageConstant.Event.MESSAGE_UPDATE_EVENT_TYPE, null, updateList);
                mDataSDKServiceFacade.getMessageService().postEvent(event);
            }

        }

        @Override
        public void onGroupMemberAdd(List<GroupMember> groupUpdateInfoMap) {
            IpChange ipChange = $ipChange;
            if (ipChange != null) {
                ipChange.ipc$dispatch("onGroupMemberAdd.(Ljava/util/List;)V", new Object[]{this, groupUpdateInfoMap});
                return;
            }
       }

        @Override
        public void onGroupMemberDelete(List<GroupMember> groupUpdateInfoMap) {
            IpChange ipChange = $ipChange;
            if (ipChange != null) {
                ipChange.ipc$dispatch("onGroupMemberDelete.(Ljava/util/List;)V", new Object[]{this, groupUpdateInfoMap});
                return;
            }

        }
    };

    /**
     * Keeps avatarURL in the view map in step with profile updates for the senders of listed
     * messages.
     */
    private ProfileService.EventListener mProfileEventListener = new ProfileService.EventListener() {

        public static transient volatile IpChange $ipChange;
        @Override
        public void onProfileUpdate(List<NtfProfileUpdateData> profileUpdateData) {
            IpChange ipChange = $ipChange;
            if (ipChange != null) {
                ipChange.ipc$dispatch("onProfileUpdate.(Ljava/util/List;)V", new Object[]{this, profileUpdateData});
                return;
            }
            MessageLog.e(TAG, "onProfileUpdate " + profileUpdateData);
            List<Message> updateList = new ArrayList<>();

            // Despite its name, this map holds profiles keyed by the profile target's id; a later
            // duplicate wins.
            Map<String, Profile> relationMap = new HashMap<>();
            for (NtfProfileUpdateData item:profileUpdateData) {
                if (item != null && item.profile != null) {
                    relationMap.put(item.profile.getTarget().getTargetId(), item.profile);
                }
            }

            for (Object o : mProvider.getListData()) {
                if (o instanceof Message) {
                    Message msg = (Message)o;

                    Profile item = relationMap.get(msg.getSender().getTargetId());
                    if (item != null) {
                        // A non-empty avatar URL is stored; an empty or null one removes the key
                        // instead of storing a blank value.
                        if (!TextUtils.isEmpty(item.getAvatarURL())) {
                            msg.getViewMap().put("avatarURL", item.getAvatarURL());
                        } else {
                            msg.getViewMap().remove("avatarURL");
                        }
                        // Every message whose sender has an updated profile joins the event,
                        // whether or not its avatar actually changed.
                        updateList.add(msg);
                    }
                }

            }
            // One event per callback, and only when there are matches.
            if (updateList.size() > 0) {
                Event event = Event.obtain(MessageConstant.Event.MESSAGE_UPDATE_EVENT_TYPE, null, updateList);
                mDataSDKServiceFacade.getMessageService().postEvent(event);
            }
        }
    };
}
