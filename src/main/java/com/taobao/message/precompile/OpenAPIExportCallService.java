/*
 * Fills the shared CallManager with a table that maps each open-API name string to the Call class
 * that serves it, so a handler can later be found by name. The single static register method is
 * the only entry point. It either hands the whole job to the $ipChange hook, or it makes 94
 * register calls in a fixed order. The only state kept here is that hook; every mapping made here
 * lives in the CallManager singleton and exists there only after register has run down the else
 * branch.
 */
package com.taobao.message.precompile;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.message_open_api.api.component.chatlayer.SetExpandStatusCall;
import com.taobao.message.message_open_api.api.component.chatlayer.SetFixedStatusCall;
import com.taobao.message.message_open_api.api.component.chatlayer.SetInitSpaceHeightCall;
import com.taobao.message.message_open_api.api.component.container.ContainerSubscribeCall;
import com.taobao.message.message_open_api.api.component.container.DispatchEventCall;
import com.taobao.message.message_open_api.api.component.container.UpdateHeightCall;
import com.taobao.message.message_open_api.api.component.container.UpdateNextPropertyCall;
import com.taobao.message.message_open_api.api.component.container.UpdateNextUTParamCall;
import com.taobao.message.message_open_api.api.component.container.UpdatePropertyCall;
import com.taobao.message.message_open_api.api.component.container.UpdateSPMCall;
import com.taobao.message.message_open_api.api.component.header.SetBackgroundColorCall;
import com.taobao.message.message_open_api.api.component.header.SetFontColorCall;
import com.taobao.message.message_open_api.api.component.header.SetLeftItemCall;
import com.taobao.message.message_open_api.api.component.header.SetMoreItemCall;
import com.taobao.message.message_open_api.api.component.header.SetRightItemCall;
import com.taobao.message.message_open_api.api.component.header.SetSubTitleCall;
import com.taobao.message.message_open_api.api.component.header.SetTitleCall;
import com.taobao.message.message_open_api.api.component.header.SetVisibleCall;
import com.taobao.message.message_open_api.api.component.input.AddChatInputToolCall;
import com.taobao.message.message_open_api.api.component.input.AddInputHeaderCall;
import com.taobao.message.message_open_api.api.component.input.ContainsChatInputItemCall;
import com.taobao.message.message_open_api.api.component.input.CoverEditInputCall;
import com.taobao.message.message_open_api.api.component.input.DeleteInputCharCall;
import com.taobao.message.message_open_api.api.component.input.GetInputTextCall;
import com.taobao.message.message_open_api.api.component.input.HideContentAndSoftInputCall;
import com.taobao.message.message_open_api.api.component.input.InputSubscribeCall;
import com.taobao.message.message_open_api.api.component.input.InsertTextAtCursorCall;
import com.taobao.message.message_open_api.api.component.input.RemoveChatInputToolCall;
import com.taobao.message.message_open_api.api.component.input.RemoveInputHeaderCall;
import com.taobao.message.message_open_api.api.component.input.ReplaceContentCall;
import com.taobao.message.message_open_api.api.component.input.SetInputTextCall;
import com.taobao.message.message_open_api.api.component.input.SetSelectionCall;
import com.taobao.message.message_open_api.api.component.input.ShowContentCall;
import com.taobao.message.message_open_api.api.component.input.ShowExtendPanelCall;
import com.taobao.message.message_open_api.api.component.input.ShowSoftInputCall;
import com.taobao.message.message_open_api.api.component.msgflow.ListRefreshCall;
import com.taobao.message.message_open_api.api.component.msgflow.LocationToMessageWithCodeCall;
import com.taobao.message.message_open_api.api.component.msgflow.MessageReplyCall;
import com.taobao.message.message_open_api.api.component.msgflow.MsgFlowSubscribeCall;
import com.taobao.message.message_open_api.api.component.msgflow.SendMemoryMessageCall;
import com.taobao.message.message_open_api.api.data.command.CommandSubscribeCall;
import com.taobao.message.message_open_api.api.data.conversation.ConversationSubscribeCall;
import com.taobao.message.message_open_api.api.data.conversation.DeleteConversationCall;
import com.taobao.message.message_open_api.api.data.conversation.EnterConversationCall;
import com.taobao.message.message_open_api.api.data.conversation.LeaveConversationCall;
import com.taobao.message.message_open_api.api.data.conversation.ListAllConversationCall;
import com.taobao.message.message_open_api.api.data.conversation.ListConversationByCidsCall;
import com.taobao.message.message_open_api.api.data.conversation.ListConversationByTargetsCall;
import com.taobao.message.message_open_api.api.data.conversation.MarkAllConversationReadCall;
import com.taobao.message.message_open_api.api.data.conversation.MarkConversationReadCall;
import com.taobao.message.message_open_api.api.data.conversation.ModifyConversationPositionCall;
import com.taobao.message.message_open_api.api.data.conversation.ModifyConversationRemindCall;
import com.taobao.message.message_open_api.api.data.dinamicx.WeexToDinamicXCardCall;
import com.taobao.message.message_open_api.api.data.goods.GetGoodsInfoCall;
import com.taobao.message.message_open_api.api.data.group.DisbandGroupCall;
import com.taobao.message.message_open_api.api.data.group.ExitFromGroupCall;
import com.taobao.message.message_open_api.api.data.group.GetGroupAllMemberCall;
import com.taobao.message.message_open_api.api.data.group.GetGroupMemberWithTargetsCall;
import com.taobao.message.message_open_api.api.data.group.GroupSubscribeCall;
import com.taobao.message.message_open_api.api.data.group.ListGroupListCall;
import com.taobao.message.message_open_api.api.data.group.UpdateGroupCall;
import com.taobao.message.message_open_api.api.data.group.UpdateGroupMemberCall;
import com.taobao.message.message_open_api.api.data.message.ClearConversationMessageCall;
import com.taobao.message.message_open_api.api.data.message.DeleteMessageWithIdCall;
import com.taobao.message.message_open_api.api.data.message.GetMessageListWithTypeCall;
import com.taobao.message.message_open_api.api.data.message.GetPageMessageListWithTypeCall;
import com.taobao.message.message_open_api.api.data.message.ListMessageByMsgCodeCall;
import com.taobao.message.message_open_api.api.data.message.MessageReceiverDetailListCall;
import com.taobao.message.message_open_api.api.data.message.MessageSubscribeCall;
import com.taobao.message.message_open_api.api.data.message.SendMessageCall;
import com.taobao.message.message_open_api.api.data.message.UpdateMessageCall;
import com.taobao.message.message_open_api.api.data.profile.GetSignalProfileCall;
import com.taobao.message.message_open_api.api.data.relation.RelationSubscribeCall;
import com.taobao.message.message_open_api.api.data.search.CancelSearchCall;
import com.taobao.message.message_open_api.api.data.search.SearchCall;
import com.taobao.message.message_open_api.api.data.search.SearchRangeConversationCall;
import com.taobao.message.message_open_api.api.data.topicsubscribe.CancelSubscribeCall;
import com.taobao.message.message_open_api.api.data.topicsubscribe.DoSubscribeCall;
import com.taobao.message.message_open_api.api.data.topicsubscribe.QuerySubscribeCall;
import com.taobao.message.message_open_api.api.inner.VersionCall;
import com.taobao.message.message_open_api.api.tools.CommitAlertCall;
import com.taobao.message.message_open_api.api.tools.CommitStatCall;
import com.taobao.message.message_open_api.api.tools.DialogCall;
import com.taobao.message.message_open_api.api.tools.GetABCall;
import com.taobao.message.message_open_api.api.tools.GetConfigCall;
import com.taobao.message.message_open_api.api.tools.GetInjectInfoCall;
import com.taobao.message.message_open_api.api.tools.LocalStorageReadCall;
import com.taobao.message.message_open_api.api.tools.LocalStorageWriteCall;
import com.taobao.message.message_open_api.api.tools.NavAppSettingsCall;
import com.taobao.message.message_open_api.api.tools.NavCall;
import com.taobao.message.message_open_api.api.tools.SelectPicCall;
import com.taobao.message.message_open_api.api.tools.UserSettingsReadCall;
import com.taobao.message.message_open_api.api.tools.UserSettingsWriteCall;
import com.taobao.message.message_open_api.api.tools.WangXTriggerCall;
import com.taobao.message.message_open_api.core.CallManager;

/**
 * Declares only static members, so there is no per-instance state; everything it sets up is stored
 * through CallManager.getInstance().
 */
public class OpenAPIExportCallService {

    /**
     * Optional hook read by register. While it is null the method does its own work; once any code
     * assigns it, register forwards to it and makes none of the registrations below. Because the
     * field is volatile, a value written by one thread is seen by the next read in another thread.
     */
    public static transient volatile IpChange $ipChange;

    /**
     * Registers the whole table in one pass. There is no flag or early return guarding against
     * repeats, so a second call issues all 94 register calls again.
     */
    public static void register() {
        // Reads the volatile field once into a local, so the check and the dispatch below act on
        // the same object even if another thread changes the field in between.
        IpChange ipChange = $ipChange;
        // The branch is decided by whether the hook is set: any non-null value sends control to
        // the dispatch call, and null falls through to the registrations.
        if (ipChange != null && (ipChange instanceof IpChange)) {
            // Passes the method's name-and-signature string and an empty argument array, since
            // register takes no parameters. The result is ignored because register returns void,
            // and the else branch is skipped entirely, so nothing is registered on this path.
            ipChange.ipc$dispatch("register.()V", new Object[0]);
        } else {
            // Each entry passes three things: a dotted name made of an API prefix, a feature group
            // and an action; an integer; and the Call class. The string is the key handed to
            // CallManager, so editing a string changes the name a handler answers to, while
            // renaming a class does not. The singleton is fetched again on every line rather than
            // held in a local.
            CallManager.getInstance().register("goodsAPI.goods.getGoodsInfo", 1, GetGoodsInfoCall.class);
            // updateMessage and sendMessage are the only two entries registered with 3 instead of
            // 1. The integer is passed through unchanged, so editing it here changes what
            // CallManager receives for that name.
            CallManager.getInstance().register("dataAPI.message.updateMessage", 3, UpdateMessageCall.class);
            CallManager.getInstance().register("dataAPI.message.sendMessage", 3, SendMessageCall.class);
            CallManager.getInstance().register("dataAPI.message.deleteMessageWithId", 1, DeleteMessageWithIdCall.class);
            CallManager.getInstance().register("dataAPI.message.getMessageListWithType", 1, GetMessageListWithTypeCall.class);
            // Several groups have their own subscribe entry: message, conversation, command,
            // group, relation, input, container and msgflow. The group part of the name keeps
            // these keys distinct, and each key is bound to a different Call class.
            CallManager.getInstance().register("dataAPI.message.subscribe", 1, MessageSubscribeCall.class);
            CallManager.getInstance().register("dataAPI.message.clearConversationMessage", 1, ClearConversationMessageCall.class);
            // The only entry registered with 2. The name reads getMessagePageWithType, while the
            // class is GetPageMessageListWithTypeCall; only the string acts as the key.
            CallManager.getInstance().register("dataAPI.message.getMessagePageWithType", 2, GetPageMessageListWithTypeCall.class);
            CallManager.getInstance().register("dataAPI.message.messageReceiverDetailList", 1, MessageReceiverDetailListCall.class);
            CallManager.getInstance().register("dataAPI.message.listMsgByMsgCode", 1, ListMessageByMsgCodeCall.class);
            // Conversation entries follow. Lines within a group are not in alphabetical order, and
            // nothing in this method depends on their order beyond the sequence of calls.
            CallManager.getInstance().register("dataAPI.conversation.leaveConversation", 1, LeaveConversationCall.class);
            CallManager.getInstance().register("dataAPI.conversation.modifyConversationPosition", 1, ModifyConversationPositionCall.class);
            CallManager.getInstance().register("dataAPI.conversation.markAllConversationRead", 1, MarkAllConversationReadCall.class);
            CallManager.getInstance().register("dataAPI.conversation.deleteConversation", 1, DeleteConversationCall.class);
            CallManager.getInstance().register("dataAPI.conversation.listConversationByTargets", 1, ListConversationByTargetsCall.class);
            CallManager.getInstance().register("dataAPI.conversation.listAllConversation", 1, ListAllConversationCall.class);
            CallManager.getInstance().register("dataAPI.conversation.markConversationRead", 1, MarkConversationReadCall.class);
            CallManager.getInstance().register("dataAPI.conversation.subscribe", 1, ConversationSubscribeCall.class);
            CallManager.getInstance().register("dataAPI.conversation.enterConversation", 1, EnterConversationCall.class);
            CallManager.getInstance().register("dataAPI.conversation.listConversationByCids", 1, ListConversationByCidsCall.class);
            CallManager.getInstance().register("dataAPI.conversation.modifyConversationRemind", 1, ModifyConversationRemindCall.class);
            CallManager.getInstance().register("dataAPI.command.subscribe", 1, CommandSubscribeCall.class);
            CallManager.getInstance().register("dataAPI.group.getGroupAllMember", 1, GetGroupAllMemberCall.class);
            CallManager.getInstance().register("dataAPI.group.listGroupList", 1, ListGroupListCall.class);
            CallManager.getInstance().register("dataAPI.group.updateGroup", 1, UpdateGroupCall.class);
            CallManager.getInstance().register("dataAPI.group.updateGroupMember", 1, UpdateGroupMemberCall.class);
            CallManager.getInstance().register("dataAPI.group.getGroupMemberWithTargets", 1, GetGroupMemberWithTargetsCall.class);
            CallManager.getInstance().register("dataAPI.group.disbandGroup", 1, DisbandGroupCall.class);
            CallManager.getInstance().register("dataAPI.group.subscribe", 1, GroupSubscribeCall.class);
            CallManager.getInstance().register("dataAPI.group.exitFromGroup", 1, ExitFromGroupCall.class);
            // Registered under the componentAPI prefix, even though it sits among the data entries
            // and its class comes from the data.dinamicx package. The name prefix and the class
            // package do not have to agree.
            CallManager.getInstance().register("componentAPI.dinamicx.callNative", 1, WeexToDinamicXCardCall.class);
            CallManager.getInstance().register("dataAPI.search.cancelSearch", 1, CancelSearchCall.class);
            CallManager.getInstance().register("dataAPI.search.searchRangeConversation", 1, SearchRangeConversationCall.class);
            CallManager.getInstance().register("dataAPI.search.search", 1, SearchCall.class);
            CallManager.getInstance().register("dataAPI.relation.subscribe", 1, RelationSubscribeCall.class);
            CallManager.getInstance().register("dataAPI.profile.getSignalProfile", 1, GetSignalProfileCall.class);
            // The tool entries interleave several subgroups: alert, userSettings, localStorage,
            // configUtils, navUtils, pic, monitor and wangx. When adding a tool name, search the
            // whole block for a duplicate rather than only the neighbouring lines.
            CallManager.getInstance().register("toolAPI.alert.dialog", 1, DialogCall.class);
            CallManager.getInstance().register("toolAPI.userSettings.read", 1, UserSettingsReadCall.class);
            CallManager.getInstance().register("toolAPI.localStorage.write", 1, LocalStorageWriteCall.class);
            // getEnvInfo is served by GetInjectInfoCall, and getABSolutionResult further down by
            // GetABCall. Because names and classes differ, check this table when tracing which
            // class handles a given name.
            CallManager.getInstance().register("toolAPI.configUtils.getEnvInfo", 1, GetInjectInfoCall.class);
            CallManager.getInstance().register("toolAPI.navUtils.appSettings", 1, NavAppSettingsCall.class);
            CallManager.getInstance().register("toolAPI.pic.select", 1, SelectPicCall.class);
            CallManager.getInstance().register("toolAPI.navUtils.nav", 1, NavCall.class);
            CallManager.getInstance().register("toolAPI.configUtils.getABSolutionResult", 1, GetABCall.class);
            CallManager.getInstance().register("toolAPI.userSettings.write", 1, UserSettingsWriteCall.class);
            CallManager.getInstance().register("toolAPI.configUtils.getConfig", 1, GetConfigCall.class);
            CallManager.getInstance().register("toolAPI.monitor.commitStat", 1, CommitStatCall.class);
            CallManager.getInstance().register("toolAPI.localStorage.read", 1, LocalStorageReadCall.class);
            CallManager.getInstance().register("toolAPI.monitor.commitAlert", 1, CommitAlertCall.class);
            // The wangx sendEvent name is bound to WangXTriggerCall; here too the action in the
            // key and the class name differ.
            CallManager.getInstance().register("toolAPI.wangx.sendEvent", 1, WangXTriggerCall.class);
            // The only name with the privateAPI prefix. It maps to VersionCall from the api.inner
            // package.
            CallManager.getInstance().register("privateAPI.injectDependencies.getVersions", 1, VersionCall.class);
            // Input component entries, seventeen in all, each registered with 1.
            CallManager.getInstance().register("componentAPI.input.insertTextAtCursor", 1, InsertTextAtCursorCall.class);
            CallManager.getInstance().register("componentAPI.input.coverEditInput", 1, CoverEditInputCall.class);
            CallManager.getInstance().register("componentAPI.input.getInputText", 1, GetInputTextCall.class);
            CallManager.getInstance().register("componentAPI.input.hideContentAndSoftInput", 1, HideContentAndSoftInputCall.class);
            CallManager.getInstance().register("componentAPI.input.showSoftInput", 1, ShowSoftInputCall.class);
            CallManager.getInstance().register("componentAPI.input.deleteInputChar", 1, DeleteInputCharCall.class);
            CallManager.getInstance().register("componentAPI.input.subscribe", 1, InputSubscribeCall.class);
            CallManager.getInstance().register("componentAPI.input.showContent", 1, ShowContentCall.class);
            CallManager.getInstance().register("componentAPI.input.addInputHeader", 1, AddInputHeaderCall.class);
            CallManager.getInstance().register("componentAPI.input.addChatInputTool", 1, AddChatInputToolCall.class);
            CallManager.getInstance().register("componentAPI.input.replaceContent", 1, ReplaceContentCall.class);
            CallManager.getInstance().register("componentAPI.input.setSelection", 1, SetSelectionCall.class);
            CallManager.getInstance().register("componentAPI.input.setInputText", 1, SetInputTextCall.class);
            CallManager.getInstance().register("componentAPI.input.removeInputHeader", 1, RemoveInputHeaderCall.class);
            CallManager.getInstance().register("componentAPI.input.containsChatInputItem", 1, ContainsChatInputItemCall.class);
            CallManager.getInstance().register("componentAPI.input.removeChatInputTool", 1, RemoveChatInputToolCall.class);
            CallManager.getInstance().register("componentAPI.input.showExtendPanel", 1, ShowExtendPanelCall.class);
            // Container entries. updateUtparam maps to UpdateNextUTParamCall and handleEvent to
            // DispatchEventCall, so names and classes in this group do not match one for one.
            CallManager.getInstance().register("componentAPI.container.subscribe", 1, ContainerSubscribeCall.class);
            CallManager.getInstance().register("componentAPI.container.updateUtparam", 1, UpdateNextUTParamCall.class);
            CallManager.getInstance().register("componentAPI.container.updateHeight", 1, UpdateHeightCall.class);
            CallManager.getInstance().register("componentAPI.container.updateProperty", 1, UpdatePropertyCall.class);
            CallManager.getInstance().register("componentAPI.container.updateSPM", 1, UpdateSPMCall.class);
            CallManager.getInstance().register("componentAPI.container.updateNextProperty", 1, UpdateNextPropertyCall.class);
            CallManager.getInstance().register("componentAPI.container.handleEvent", 1, DispatchEventCall.class);
            // setExtendStatus is the registered spelling, while the class is SetExpandStatusCall.
            // A caller has to use the string exactly as written here.
            CallManager.getInstance().register("componentAPI.chatlayer.setExtendStatus", 1, SetExpandStatusCall.class);
            CallManager.getInstance().register("componentAPI.chatlayer.setInitSpaceHeight", 1, SetInitSpaceHeightCall.class);
            CallManager.getInstance().register("componentAPI.chatlayer.setFixedStatus", 1, SetFixedStatusCall.class);
            // Message-flow entries, five in all, each registered with 1.
            CallManager.getInstance().register("componentAPI.msgflow.sendMemoryMessage", 1, SendMemoryMessageCall.class);
            CallManager.getInstance().register("componentAPI.msgflow.subscribe", 1, MsgFlowSubscribeCall.class);
            CallManager.getInstance().register("componentAPI.msgflow.messageReply", 1, MessageReplyCall.class);
            // locateToMessageWithCode is registered for LocationToMessageWithCodeCall; again it is
            // the key, not the class name, that a lookup by name depends on.
            CallManager.getInstance().register("componentAPI.msgflow.locateToMessageWithCode", 1, LocationToMessageWithCodeCall.class);
            CallManager.getInstance().register("componentAPI.msgflow.listRefresh", 1, ListRefreshCall.class);
            // Header entries, eight in all, each registered with 1.
            CallManager.getInstance().register("componentAPI.header.setSubTitle", 1, SetSubTitleCall.class);
            CallManager.getInstance().register("componentAPI.header.setLeftItem", 1, SetLeftItemCall.class);
            CallManager.getInstance().register("componentAPI.header.setMoreItem", 1, SetMoreItemCall.class);
            CallManager.getInstance().register("componentAPI.header.setFontColor", 1, SetFontColorCall.class);
            CallManager.getInstance().register("componentAPI.header.setBackgroundColor", 1, SetBackgroundColorCall.class);
            CallManager.getInstance().register("componentAPI.header.setRightItem", 1, SetRightItemCall.class);
            CallManager.getInstance().register("componentAPI.header.setVisible", 1, SetVisibleCall.class);
            CallManager.getInstance().register("componentAPI.header.setTitle", 1, SetTitleCall.class);
            // The topicSubscribe group comes last. The calls run strictly in sequence, so an
            // exception thrown by any earlier register call would leave this group and every later
            // name unregistered.
            CallManager.getInstance().register("dataAPI.topicSubscribe.querySubscribe", 1, QuerySubscribeCall.class);
            CallManager.getInstance().register("dataAPI.topicSubscribe.cancelSubscribe", 1, CancelSubscribeCall.class);
            // The last registration. Any new entry added after it still runs only when the hook is
            // null, because every call lives inside the else branch.
            CallManager.getInstance().register("dataAPI.topicSubscribe.doSubscribe", 1, DoSubscribeCall.class);
        }
    }
}
