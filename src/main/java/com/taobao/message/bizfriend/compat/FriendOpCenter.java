package com.taobao.message.bizfriend.compat;

import com.taobao.message.chat.compat.data.TaoFriendServiceImpl;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.launcher.TaoIdentifierProvider;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;

/**
 * Friend operations that pages start by contact id alone, done through the signed-in user's friend
 * service.
 */
public class FriendOpCenter {

    private static final String TAG = "FriendOpCenter";

    /** Ends the friend relation with the user of this id (target type "3", a user). */
    public static void deleteRelation(String contactId) {
        new TaoFriendServiceImpl(TaoIdentifierProvider.getIdentifier())
                .deleteRelation(Target.obtain("3", contactId), new DataCallback<Boolean>() {
                    @Override
                    public void onData(Boolean data) {
                        MessageLog.i(TAG, "deleteRelation " + contactId + " " + data);
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(String errCode, String errMsg, Object extra) {
                        MessageLog.e(TAG, "deleteRelation " + contactId + " " + errCode + " " + errMsg);
                    }
                });
    }
}
