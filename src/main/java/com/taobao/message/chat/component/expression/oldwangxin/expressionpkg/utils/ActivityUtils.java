/*
 * Static helpers for the expression-package screens: a fragment add with null checks, two null
 * guards, and launchers that build an Intent for the store, manager or detail activity, put extras
 * under fixed string keys and start it. The detail launchers build the Intent with the application
 * context from Env. They skip the launch unless a user id and a positive shop id are given. The
 * static currentPage field is shared mutable state that callers may read or overwrite.
 */
package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.taobao.message.chat.component.expression.oldwangxin.Account;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.expressionpkgdetail.ExpressionPkgDetailActivity;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.expressionpkgmanage.ExpressionPkgsManagerActivity;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.expressionpkgstore.ExpressionPkgsStoreActivity;
import com.taobao.message.kit.util.Env;

public class ActivityUtils {
    /**
     * Starts as "ExpressionPkgsManager"; no method in this class reads or writes it, so its value
     * depends only on outside callers.
     */
    public static String currentPage = "ExpressionPkgsManager";

    /**
     * 将fragment添加到activity
     */
    public static void addFragmentToActivity(@NonNull FragmentManager fragmentManager,
                                             @NonNull Fragment fragment, int frameId) {
        ActivityUtils.checkNotNull(fragmentManager);
        ActivityUtils.checkNotNull(fragment);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(frameId, fragment);
        // With commitAllowingStateLoss, a call after the host has saved its state does not throw,
        // but the added fragment may be missing if the activity is later restored from that state.
        transaction.commitAllowingStateLoss();
    }

    public static <T> T checkNotNull(final T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }

    public static <T> T checkNotNull(T reference, String errorMessage) {
        if(reference == null) {
            // The message wraps the name in quotes, e.g. "pkg" gives "pkg" is null!.
            throw new NullPointerException("\"" + errorMessage + "\" is null!");
        } else {
            return reference;
        }
    }

    public static void startExpressionPkgsStoreActivity(Context context) {
        Intent intent = new Intent(context, ExpressionPkgsStoreActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets a non-Activity context, such as the application, start this
        // screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void startExpressionPkgsStoreActivity(Context context, String keyword) {
        Intent intent = new Intent(context, ExpressionPkgsStoreActivity.class);
        intent.putExtra("kl", keyword);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void startExpressionPkgsStoreActivityWithNick(Context context, String nick) {
        Intent intent = new Intent(context, ExpressionPkgsStoreActivity.class);
        intent.putExtra("kn", nick);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void startExpressionPkgsManagerActivity(Context context, Account account) {
        Intent intent = new Intent(context, ExpressionPkgsManagerActivity.class);
        intent.putExtra("EXTRA_USER_CONTEXT_KEY", account);
        // Unlike the store launchers, this sets no NEW_TASK flag, so the context passed should be
        // an Activity.
        context.startActivity(intent);
    }

    public static void startExpressionPkgDetailActivity(String userId, long shopId, Account account) {
        // Does nothing when userId is null or shopId is zero or negative; userId travels under
        // "kl", the same key the store launcher uses for its keyword.
        if (userId != null && shopId > 0) {
            Intent intent = new Intent(Env.getApplication(), ExpressionPkgDetailActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("kl", userId);
            intent.putExtra("kspi", shopId);
            intent.putExtra("EXTRA_USER_CONTEXT_KEY", account);
            Env.getApplication().startActivity(intent);
        }
    }

    public static void startExpressionPkgDetailActivityForResult(Activity activity, int requestCode,
                                                                 String userId, long shopId, Account account) {
        if (userId != null && shopId > 0) {
            Intent intent = new Intent(Env.getApplication(), ExpressionPkgDetailActivity.class);
            intent.putExtra("kl", userId);
            intent.putExtra("kspi", shopId);
            intent.putExtra("EXTRA_USER_CONTEXT_KEY", account);
            // The result comes back to this activity's onActivityResult with requestCode, even
            // though the Intent was built with the application context.
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
