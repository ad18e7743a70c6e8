/*
 * Stores a user's avatar URL from a broadcast in the "history_user_avatar" preferences, keyed by
 * account name; the login fragment reads those entries to show an avatar for the typed account.
 */
package com.taobao.sns.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class UserInfoUpdateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            String account = intent.getStringExtra("user_name");
            String avatar = intent.getStringExtra("avatar");
            // Writes only when both extras are non-empty; a repeated account overwrites its
            // earlier avatar.
            if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(avatar)) {
                SharedPreferences sp = context.getSharedPreferences(
                        "history_user_avatar", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.putString(account, avatar);
                editor.apply();
            }
        }
    }
}
