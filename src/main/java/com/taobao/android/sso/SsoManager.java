/*
 * Stores shared-login accounts in one private SharedPreferences file: a newline-joined name list
 * under "names", the nickname under "nick.<name>", and each token under "token.<name>.<type>".
 * getAccounts and contains split that list. Adding appends a new name only once; removing rebuilds
 * the list and deletes the nickname and that account's token keys. Writes use apply, so disk
 * writes are queued while later reads in the process already see them. updateWhitelist keeps only
 * the newest version number and the signature count.
 */
package com.taobao.android.sso;

import android.accounts.Account;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.Signature;
import android.os.Bundle;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 共享登录账号的存取. 账号只存在本应用内 (不与其他应用共享), 开始时没有账号, 即未登录.
 * 每个账号: 名字 (username)、昵称、各类型的令牌.
 */
public class SsoManager {

    public static final String ACCOUNT_TYPE = "sso.shared";
    private static final String PREFS = "sso_accounts";
    private static final String KEY_NAMES = "names";

    public static Account[] getAccounts(Context context) {
        List<Account> accounts = new ArrayList<>();
        String names = prefs(context).getString(KEY_NAMES, "");
        // With no accounts the stored string is "", which splits into one empty string; the length
        // check skips it, so the result is an empty array.
        for (String name : names.split("\n")) {
            if (name.length() > 0) {
                accounts.add(new Account(name, ACCOUNT_TYPE));
            }
        }
        return accounts.toArray(new Account[0]);
    }

    public static Account addAccountWithToken(Context context, String nick, String userName, String tokenType, String token)
            throws UnauthorizedAccessException, AuthenticatorException, OperationCanceledException, IOException {
        SharedPreferences preferences = prefs(context);
        String names = preferences.getString(KEY_NAMES, "");
        // Adding a name that is already listed keeps one entry but overwrites its nickname and the
        // token of that type.
        if (!contains(names, userName)) {
            names = names.length() == 0 ? userName : names + "\n" + userName;
        }
        // Example: adding "bob" when the list is "alice" stores "alice\nbob".
        preferences.edit()
                .putString(KEY_NAMES, names)
                .putString("nick." + userName, nick)
                .putString("token." + userName + "." + tokenType, token)
                .apply();
        return new Account(userName, ACCOUNT_TYPE);
    }

    public static String peekToken(Context context, Account account, String tokenType)
            throws UnauthorizedAccessException, AuthenticatorException, OperationCanceledException, IOException {
        // Returns null when no token of that type is stored for the account name.
        return prefs(context).getString("token." + account.name + "." + tokenType, null);
    }

    public static void updateToken(Context context, Account account, String tokenType, String token)
            throws UnauthorizedAccessException, AuthenticatorException, OperationCanceledException, IOException {
        prefs(context).edit().putString("token." + account.name + "." + tokenType, token).apply();
    }

    public static boolean removeAccount(Context context, Account account)
            throws UnauthorizedAccessException, AuthenticatorException, OperationCanceledException, IOException {
        SharedPreferences preferences = prefs(context);
        String names = preferences.getString(KEY_NAMES, "");
        // Returns false for an unknown account and changes nothing.
        if (!contains(names, account.name)) {
            return false;
        }
        // Rebuilds the list without the account, joining with "\n": removing "bob" from
        // "alice\nbob\ncarol" leaves "alice\ncarol".
        StringBuilder rest = new StringBuilder();
        for (String name : names.split("\n")) {
            if (name.length() > 0 && !name.equals(account.name)) {
                rest.append(rest.length() == 0 ? "" : "\n").append(name);
            }
        }
        SharedPreferences.Editor editor = preferences.edit().putString(KEY_NAMES, rest.toString()).remove("nick." + account.name);
        // Token keys are matched by prefix, so removing "a" would also match "token.a.b.sid" of an
        // account "a.b". ownedByOther keeps such keys while "a.b" is still listed.
        for (String key : preferences.getAll().keySet()) {
            if (key.startsWith("token." + account.name + ".") && !ownedByOther(key, rest.toString(), account.name)) {
                editor.remove(key);
            }
        }
        editor.apply();
        return true;
    }

    /**
     * 账号名到昵称: Bundle 的键为账号名.
     */
    public static Bundle revealActualNames(Context context, Account[] accounts)
            throws UnauthorizedAccessException, AuthenticatorException, OperationCanceledException, IOException {
        Bundle bundle = new Bundle();
        if (accounts != null) {
            for (Account account : accounts) {
                if (account != null) {
                    bundle.putString(account.name, prefs(context).getString("nick." + account.name, null));
                }
            }
        }
        return bundle;
    }

    /**
     * 记下白名单版本; 比已有版本旧时不更新并返回 false.
     */
    public static boolean updateWhitelist(Context context, Signature[] signatures, long version)
            throws UnauthorizedAccessException, AuthenticatorException, OperationCanceledException, IOException {
        SharedPreferences preferences = prefs(context);
        // The Long.MIN_VALUE default means the first call always stores. An equal version is
        // written again and returns true; only an older one is refused.
        if (preferences.getLong("whitelist.version", Long.MIN_VALUE) > version) {
            return false;
        }
        preferences.edit().putLong("whitelist.version", version).putInt("whitelist.size", signatures == null ? 0 : signatures.length).apply();
        return true;
    }

    private static boolean contains(String names, String name) {
        for (String n : names.split("\n")) {
            if (n.equals(name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only a remaining name longer than the removed one can start with it, so shorter or equal
     * names are skipped.
     */
    private static boolean ownedByOther(String key, String names, String name) {
        for (String n : names.split("\n")) {
            if (n.length() > name.length() && key.startsWith("token." + n + ".")) {
                return true;
            }
        }
        return false;
    }

    private static SharedPreferences prefs(Context context) {
        // Every method reads and writes the same file, opened in MODE_PRIVATE.
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * 调用方不在白名单内.
     */
    public static class UnauthorizedAccessException extends Exception {

        public UnauthorizedAccessException(String message) {
            super(message);
        }
    }
}
