/*
 * Exposes profile-page actions for the messaging SDK to Weex JavaScript. These actions forward
 * friend-operation local broadcasts as a global Weex event, navigate with typed extras, open an
 * add-friend dialog, and delete a relation. They also change a group member's identity or block
 * state, show an avatar image, and read or toggle a conversation's remind switch. Every SDK call
 * goes through MsgSdkAPI's data service for the module's identifier and "im_cc", and results
 * return asynchronously as plain strings through JSCallback. The receiver field links
 * registerReceiverOnCreated with unRegisterReceiverOnDestroyed, which unregisters whatever the
 * former stored.
 */
package com.taobao.message.message_open_api_adapter.weexcompat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.taobao.android.nav.Nav;
import com.taobao.message.bizfriend.compat.FriendFromShareControlImp;
import com.taobao.message.bizfriend.compat.FriendOpCenter;
import com.taobao.message.kit.util.AmpUtil;
import com.taobao.message.kit.util.CollectionUtil;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.launcher.api.MsgSdkAPI;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.group.model.GroupMember;
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategy;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.ConversationIdentifier;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.Profile;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.ProfileParam;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MsgWeexProfileModule extends MessageBaseWXModule {
    private static final String TAG = "msgcenter:MsgWeexProfileModule";
    /**
     * Stays null until registerReceiverOnCreated runs; a later registration replaces the
     * reference, and unRegisterReceiverOnDestroyed unregisters only the receiver held here at that
     * moment.
     */
    private BroadcastReceiver mReceiver;

    @JSMethod(uiThread = true)
    public void registerReceiverOnCreated(final int state) {
        // The receiver captures state, and only state 2 makes a type-101 broadcast navigate and
        // report "updateNameFinish"; other types ignore state.
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if("FriendsOperation".equals(intent.getAction())){
                    // A broadcast without the type extra reads as 0, falls to the default branch
                    // and still fires the event below with an empty map.
                    int type = intent.getIntExtra("type", 0);
                    MessageLog.i(TAG, "FriendsOperation " + type);
                    Map<String, Object> param = new HashMap<>();
                    switch (type) {
                        // Types 103 and 100 produce the same "add" payload.
                        case 103:
                            param.put("type", "add");
                            break;
                        case 100:
                            param.put("type", "add");
                            break;
                        // With any state other than 2, type 101 leaves param empty, yet the event
                        // is still fired.
                        case 101:
                            if (state == 2) {
                                Nav.from(mWXSDKInstance.getContext()).toUri(Uri.parse("http://m.market.example/go/msgcentercategory"));
                                param.put("type", "updateNameFinish");
                            }
                            break;
                        default:
                            break;
                    }
                    // Skips the event once the Weex instance is destroyed, so a broadcast arriving
                    // after teardown is dropped.
                    if(mWXSDKInstance != null && !mWXSDKInstance.isDestroy()){
                        mWXSDKInstance.fireGlobalEventCallback("MsgExtendProfile.addFriendSuccess", param);
                    }
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("FriendsOperation");
        // LocalBroadcastManager delivers only broadcasts sent within this app process; the filter
        // admits just "FriendsOperation", matching the action check in onReceive.
        LocalBroadcastManager.getInstance(mWXSDKInstance.getContext()).registerReceiver(mReceiver, filter);
    }

    @JSMethod(uiThread = true)
    public void unRegisterReceiverOnDestroyed() {
        // Guards against unregistering when registration never ran; the field is not cleared, so
        // the old reference remains afterwards.
        if (mReceiver != null) {
            LocalBroadcastManager.getInstance(mWXSDKInstance.getContext()).unregisterReceiver(mReceiver);
        }
        MessageLog.d(TAG, "unRegister receiver");
    }

    @JSMethod(uiThread = true)
    public void nav(String url, Map<String, String> params) {
        Bundle bundle = new Bundle();
        // One try wraps the whole loop, so the first bad value, such as "I_abc" raising
        // NumberFormatException, stops conversion of the remaining entries while navigation below
        // still proceeds.
        try {
            if (params != null) {
                // A type prefix (B_, I_, L_, S_, D_, F_) selects the extra's type; anything else is a string
                for (Map.Entry<String, String> e : params.entrySet()) {
                    String key = e.getKey();
                    String value = e.getValue();
                    // Example: "I_42" becomes int 42 and "L_7" becomes long 7. "B_yes" becomes
                    // false, because Boolean.valueOf is true only for "true" in any case. "hello"
                    // stays a string. A null value throws here and ends the loop.
                    if (value.startsWith("B_")) {
                        bundle.putBoolean(key, Boolean.valueOf(value.substring(2)));
                    } else if (value.startsWith("I_")) {
                        bundle.putInt(key, Integer.valueOf(value.substring(2)));
                    } else if (value.startsWith("L_")) {
                        bundle.putLong(key, Long.valueOf(value.substring(2)));
                    } else if (value.startsWith("S_")) {
                        bundle.putShort(key, Short.valueOf(value.substring(2)));
                    } else if (value.startsWith("D_")) {
                        bundle.putDouble(key, Double.valueOf(value.substring(2)));
                    } else if (value.startsWith("F_")) {
                        bundle.putFloat(key, Float.valueOf(value.substring(2)));
                    } else {
                        bundle.putString(key, String.valueOf(value));
                    }
                }
            }
        } catch (Exception ex) {
            MessageLog.d(TAG, ex.toString());
        }
        // Runs even when params is null or conversion failed, so the target page may get an empty
        // or partial bundle.
        Nav.from(mWXSDKInstance.getContext()).withExtras(bundle).toUri(url);
    }

    @JSMethod(uiThread = true)
    public void addFriend(final String contactId, final String nickName, final String selfGroupNick) {
        // A null or empty contactId logs an error and returns without any lookup or dialog.
        if (TextUtils.isEmpty(contactId)) {
            MessageLog.e(TAG, "addFriend err contactId is empty");
            return;
        }
        // Asks for the same contact under four biz types; onData uses the first returned profile
        // whose target id matches the contact, whichever biz type it came from.
        List<ProfileParam> profileParams = new ArrayList<>();
        ProfileParam profileParam = new ProfileParam(Target.obtain("3", String.valueOf(contactId)));
        profileParam.setBizType("10001");
        profileParams.add(profileParam);
        profileParam = new ProfileParam(Target.obtain("3", String.valueOf(contactId)));
        profileParam.setBizType("10005");
        profileParams.add(profileParam);
        profileParam = new ProfileParam(Target.obtain("3", String.valueOf(contactId)));
        profileParam.setBizType("10004");
        profileParams.add(profileParam);
        profileParam = new ProfileParam(Target.obtain("3", String.valueOf(contactId)));
        profileParam.setBizType("10003");
        profileParams.add(profileParam);
        // A caller-supplied nickName skips the profile lookup and opens the dialog at once.
        if(TextUtils.isEmpty(nickName)){
            // REMOTE_WHILE_INVALID_LOCAL is passed so the profile service decides between local
            // and remote data; the dialog opens only inside onData.
            MsgSdkAPI.getInstance().getDataService(getIdentifer(), "im_cc").getProfileService().
                    listProfile(profileParams, FetchStrategy.REMOTE_WHILE_INVALID_LOCAL, new DataCallback<List<Profile>>() {
                        @Override
                        public void onData(List<Profile> data) {
                            if(data != null){
                                // The break limits this to one dialog even when several biz types
                                // return a matching profile.
                                for(Profile profile : data){
                                    if(profile.getTarget().getTargetId().equals(String.valueOf(contactId))){
                                        String nick1 = profile.getDisplayName();
                                        String nick2 = profile.getNick();
                                        // The display name wins, and the nick is used only when
                                        // the display name is empty and the nick is not. Example:
                                        // display name "" with nick "Ann" shows "Ann". If both are
                                        // empty, the empty display name is passed through.
                                        String nick = nick1;
                                        if (TextUtils.isEmpty(nick1) && !TextUtils.isEmpty(nick2)) {
                                            nick = nick2;
                                        }
                                        FriendFromShareControlImp.instance().showAddTaoFriendDialog(String.valueOf(contactId), nick, selfGroupNick, true);
                                        break;
                                    }
                                }
                            }
                        }

                        // Errors are ignored, so a failed lookup opens no dialog and nothing is
                        // reported to the page.
                        @Override
                        public void onError(String errCode, String errMsg, Object extra) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }else{
            FriendFromShareControlImp.instance().showAddTaoFriendDialog(String.valueOf(contactId), nickName, selfGroupNick, true);
        }
    }

    @JSMethod(uiThread = true)
    public void removeFriend(long contactId, final JSCallback callback) {
        // The numeric contact id is turned into a string for FriendOpCenter.
        FriendOpCenter.deleteRelation(String.valueOf(contactId));
    }

    //groupBlock，群黑名单状态
    @JSMethod(uiThread = true)
    public void updateGroupUserInfo(String identity, int groupBlock, String groupId, long contactId, final JSCallback callback) {
        // Only the exact string "-1" means "leave the identity alone"; any other value, including
        // "", skips the block logic entirely. Example: ("-1", 0) unblocks, ("-1", 2) blocks,
        // ("-1", -1) sets neither, and ("x", 1) updates identity only.
        boolean isIdentity = identity.equals("-1");
        Boolean isBlock = null;
        String identityString = null;
        if (isIdentity) {//不对群身份进行操作
            if (groupBlock != -1) {//是否需要对进度拉黑做操作
                // Any positive groupBlock blocks; zero and negatives other than -1 unblock.
                isBlock = groupBlock > 0;
            }
        } else {
            identityString = identity;
        }
        // Identity updates take priority, and the two branches exclude each other, so one call
        // never changes both role and block state. When neither is set, for example identity "" or
        // ("-1", -1), no SDK call is made and the callback is never invoked.
        if (!TextUtils.isEmpty(identityString)) {
            Map<String, Object> updateData = new HashMap<>();
            updateData.put("identity", identity);
            MsgSdkAPI.getInstance().getDataService(getIdentifer(), "im_cc").getGroupMemberService().
                    updateGroupMember(Target.obtain(groupId), Target.obtain("3", String.valueOf(contactId)), updateData, new DataCallback<GroupMember>() {
                        @Override
                        public void onData(GroupMember data) {
                            // Success answers "true" and failure "false_manager", so the page can
                            // tell an identity failure from a block failure ("false_black").
                            callback.invoke("true");
                        }

                        @Override
                        public void onError(String errCode, String errMsg, Object extra) {
                            callback.invoke("false_manager");
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        } else if (isBlock != null) {
            // Blocks or unblocks one member as a single-element list. The per-target result map in
            // onData is not inspected, so any delivered result counts as "true".
            MsgSdkAPI.getInstance().getDataService(getIdentifer(), "im_cc").getGroupMemberService().
                    blackGroupMember(Target.obtain(groupId), Collections.singletonList(Target.obtain("3", String.valueOf(contactId))), isBlock, new DataCallback<Map<Target, Boolean>>() {

                        @Override
                        public void onData(Map<Target, Boolean> data) {
                            callback.invoke("true");
                        }

                        @Override
                        public void onError(String errCode, String errMsg, Object extra) {
                            callback.invoke("false_black");
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    @JSMethod(uiThread = false)
    public void showUserImage(String url){
        // The URL and the "Page_Profile" name travel as extras under PageChatImageDetailConstant
        // keys; ShowHeadIconActivity must read the same keys.
        Context ctx = mWXSDKInstance.getContext();
        Bundle bundle = new Bundle();
        bundle.putString(PageChatImageDetailConstant.KEY_COMMON_PIC_URL, url);
        bundle.putString(PageChatImageDetailConstant.KEY_SWIPE_PAGENAME, "Page_Profile");
        Intent intent = new Intent(ctx, ShowHeadIconActivity.class);
        intent.putExtras(bundle);
        ctx.startActivity(intent);
    }

    @JSMethod(uiThread = false)
    public void getRemindWithSessionId(String sessionId, final JSCallback callback){
        String bizType;
        String targetId;
        String type;
        // Private-chat codes become a contact target with biz type "10001" and type "U"; any other
        // code is parsed as a group code into a "G" identifier with biz type "0".
        // setRemindWithSessionId repeats this same mapping.
        if(AmpUtil.isPrivateCcode(sessionId)){
            targetId = AmpUtil.getContactIdFromOldPrivateCcode(sessionId);
            bizType = "10001";
            type = "U";
        } else {
            targetId = AmpUtil.getGroupIdFromOldGroupCcode(sessionId, "3");
            bizType = "0";
            type = "G";
        }
        Target target = Target.obtain("3", targetId);
        final ConversationIdentifier identifier = new ConversationIdentifier(target, bizType, type);
        // A null second argument is passed alongside the single identifier; the result arrives
        // only through the callback below.
        MsgSdkAPI.getInstance().getDataService(getIdentifer(), "im_cc").getConversationService().listConversationByIdentifiers(
                Collections.singletonList(identifier),
                null,
                new DataCallback<List<Conversation>>() {
                    @Override
                    public void onData(List<Conversation> conversationList) {
                        String remindStatus = "fail";
                        // Only exactly one returned conversation counts; null, empty or several
                        // results answer "fail".
                        if (conversationList != null && conversationList.size() == 1) {
                            // Only bit 0 of remindType matters: a remind type of 3 gives "1", and
                            // 2 gives "0".
                            remindStatus = (conversationList.get(0).getRemindType() & 1) == 1 ? "1" : "0";
                        }
                        callback.invoke(remindStatus);
                    }

                    @Override
                    public void onError(String errCode, String errMsg, Object extra) {
                        callback.invoke("fail");
                    }

                    @Override
                    public void onComplete() {
                    }
                }
        );
    }

    @JSMethod(uiThread = false)
    public void setRemindWithSessionId(String sessionId, boolean isRemind, final JSCallback callback){
        String bizType;
        String targetId;
        String type;
        if(AmpUtil.isPrivateCcode(sessionId)){
            targetId = AmpUtil.getContactIdFromOldPrivateCcode(sessionId);
            bizType = "10001";
            type = "U";
        }else{
            targetId = AmpUtil.getGroupIdFromOldGroupCcode(sessionId, "3");
            bizType = "0";
            type = "G";
        }
        Target target = Target.obtain("3", targetId);
        final ConversationIdentifier identifier = new ConversationIdentifier(target, bizType, type);
        // The encoding is inverted: isRemind true writes 0 and false writes 1. This is the same
        // low bit getRemindWithSessionId reports, so "1" there corresponds to isRemind false here.
        final int remindType = isRemind ? 0 : 1;
        // The conversation is looked up first because the modify call needs its conversation code,
        // not the identifier.
        MsgSdkAPI.getInstance().getDataService(getIdentifer(), "im_cc").getConversationService().listConversationByIdentifiers(
                Collections.singletonList(identifier),
                null,
                new DataCallback<List<Conversation>>() {
                    @Override
                    public void onData(List<Conversation> data) {
                        // Zero or several matches answer "fail" without attempting any
                        // modification.
                        if(!CollectionUtil.isEmpty(data) && data.size() == 1){
                            MsgSdkAPI.getInstance().getDataService(getIdentifer(), "im_cc").getConversationService().modifyConversationRemindSwtByCcode(
                                    data.get(0).getConversationCode(),
                                    remindType,
                                    new DataCallback<Boolean>() {
                                        @Override
                                        public void onData(Boolean data) {
                                            // A null or false result counts as failure, so
                                            // "success" is reported only on an explicit true.
                                            if(data != null && data) {
                                                callback.invoke("success");
                                            }else{
                                                callback.invoke("fail");
                                            }
                                        }

                                        @Override
                                        public void onError(String errCode, String errMsg, Object extra) {
                                            callback.invoke("fail");
                                        }

                                        @Override
                                        public void onComplete() {

                                        }
                                    }
                            );
                        }else{
                            callback.invoke("fail");
                        }
                    }

                    @Override
                    public void onError(String errCode, String errMsg, Object extra) {
                        callback.invoke("fail");
                    }

                    @Override
                    public void onComplete() {

                    }
                }
        );
    }
}
