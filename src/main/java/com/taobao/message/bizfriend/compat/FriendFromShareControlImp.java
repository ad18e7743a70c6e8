/*
 * Shows a yes/no dialog over the current activity and, on yes, asks the signed-in user's friend
 * service to create the relation. The positive button hands the contact id, the shown name and an
 * optional remark to addFriend. addFriend's callback sends the local broadcast only when the
 * service answers true.
 */
package com.taobao.message.bizfriend.compat;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.taobao.message.chat.compat.data.TaoFriendServiceImpl;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.launcher.TaoIdentifierProvider;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;

/**
 * Asks the user whether to add a contact (met in a shared page or a group) as a friend, sends the
 * request on yes and tells the pages through the local "FriendsOperation" broadcast (type 100).
 */
public class FriendFromShareControlImp {

    private static final String TAG = "FriendFromShareControlImp";
    private static final FriendFromShareControlImp sInstance = new FriendFromShareControlImp();

    public static FriendFromShareControlImp instance() {
        return sInstance;
    }

    /**
     * @param fromGroup when true the request carries the user's nick in the group, so the contact
     *                  sees who asks
     */
    public void showAddTaoFriendDialog(final String contactId, final String nick, final String selfGroupNick, final boolean fromGroup) {
        final Activity activity = Env.getCurrentActivity();
        // Without a live activity there is nothing to show the dialog on, and without an id there
        // is no one to add; either case only logs.
        if (activity == null || activity.isFinishing() || TextUtils.isEmpty(contactId)) {
            MessageLog.e(TAG, "showAddTaoFriendDialog no page or id " + contactId);
            return;
        }
        // A null or empty nick falls back to the contact id, so nick "" with id "u1" shows "u1".
        String name = TextUtils.isEmpty(nick) ? contactId : nick;
        new AlertDialog.Builder(activity)
                .setMessage("加 " + name + " 为好友？")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (dialog, which) -> addFriend(contactId, name, fromGroup ? selfGroupNick : null))
                .show();
    }

    private void addFriend(final String contactId, String name, String requestRemark) {
        // The service is built for the identifier that is current when the button is pressed, not
        // when the dialog opened.
        new TaoFriendServiceImpl(TaoIdentifierProvider.getIdentifier())
                .createRelation(Target.obtain("3", contactId), name, requestRemark, new DataCallback<Boolean>() {
                    @Override
                    public void onData(Boolean data) {
                        // An answer of false or null sends no broadcast and logs nothing.
                        if (Boolean.TRUE.equals(data)) {
                            Intent intent = new Intent("FriendsOperation");
                            intent.putExtra("type", 100);
                            intent.putExtra("contactId", contactId);
                            // A local broadcast reaches only receivers in this app process that
                            // are registered for "FriendsOperation"; they get type 100 and the
                            // contact id.
                            LocalBroadcastManager.getInstance(Env.getApplication()).sendBroadcast(intent);
                        }
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(String errCode, String errMsg, Object extra) {
                        // Failures are only logged; pages get no broadcast.
                        MessageLog.e(TAG, "addFriend " + contactId + " " + errCode + " " + errMsg);
                    }
                });
    }
}
