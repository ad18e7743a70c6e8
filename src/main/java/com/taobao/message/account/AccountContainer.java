/*
 * Holds the process-wide account registry, reached through a lazily initialized holder singleton.
 * Each account is stored once in a list and under several keys in a map: the caller's key, its
 * user id as text, its long nick and its nick. A lookup by any of these keys returns the same
 * account. removeAccount clears every map entry for an account and drops it from the list. The
 * static helpers turn a lookup into user id text or an identity string.
 */
package com.taobao.message.account;

import android.text.TextUtils;

import com.taobao.message.kit.util.MessageLog;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class AccountContainer {
    private static String TAG = "AccountContainer";

    /**
     * getAllAccountList returns this list directly, so callers see later changes. Copy-on-write
     * lets them iterate while accounts are added or removed.
     */
    private List<IAccount> mIAccountList = new CopyOnWriteArrayList<>();
    /**
     * One account usually has several entries here, and a later put for a shared nick or id
     * overwrites the earlier account's entry.
     */
    private Map<String, IAccount> mAccountMap = new ConcurrentHashMap<>();

    private AccountContainer() {

    }

    /**
     * use for initializing
     */
    public static class SingletonHolder {
        public static final AccountContainer INSTANCE = new AccountContainer();

        private SingletonHolder() {

        }
    }

    public static final AccountContainer getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Returns null and logs an error when the key is empty or no account is stored under it.
     */
    public IAccount getAccount(String key) {

        if (TextUtils.isEmpty(key)) {
            MessageLog.e(TAG, " key is null ");
            return null;
        }
        IAccount iAccount = mAccountMap.get(key);
        if (iAccount == null) {
            MessageLog.e(TAG, " key is  " + key + " account is null ");
        }
        return iAccount;
    }

    /**
     * Does nothing for an empty key or a null account.
     */
    public void putAccount(String key, IAccount iAccount) {
        if (TextUtils.isEmpty(key) || iAccount == null) {
            return;
        }
        mAccountMap.put(key, iAccount);
        if(!mIAccountList.contains(iAccount)){
            mIAccountList.add(iAccount);
        }
        // Appending a long to "" always gives digits, so this entry is always added; a user id of
        // 0 is stored under "0".
        if (!TextUtils.isEmpty(iAccount.getUserId() + "")) {
            mAccountMap.put(iAccount.getUserId() + "", iAccount);
        }

        if (!TextUtils.isEmpty(iAccount.getLongNick())) {
            mAccountMap.put(iAccount.getLongNick(), iAccount);
        }

        if (!TextUtils.isEmpty(iAccount.nick())) {
            mAccountMap.put(iAccount.nick(), iAccount);
        }

    }

    public void removeAccount(String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        // Removes the given key and every other entry for the account, and drops the account
        // from the list.
        IAccount account = mAccountMap.get(key);
        if(account != null){
            mAccountMap.remove(account.nick());
            mAccountMap.remove(account.getUserId() + "");
            mAccountMap.remove(key);
            // Removing by value with a singleton set also deletes keys not removed above, such as
            // the long nick.
            mAccountMap.values().removeAll(Collections.singleton(account));
            mIAccountList.remove(account);
        }
    }

    public List<IAccount> getAllAccountList() {
        return mIAccountList;
    }

    /**
     * Returns "" when the nick is unknown, the user id is zero or negative, or any Throwable is
     * caught. For example, an account with id 0 yields "".
     */
    public static String getUserId(String nick) {
        try {
            IAccount iAccount = AccountContainer.getInstance().getAccount(nick);
            if (iAccount != null) {
                if (iAccount.getUserId() > 0) {
                    return String.valueOf(iAccount.getUserId());
                }
            }
        } catch (Throwable e) {
            MessageLog.e(TAG, e.toString());
        }
        return "";
    }

    /**
     * 根据account获取唯一标识符
     */
    public String getIdentifier(IAccount iAccount) {
        if (iAccount != null) {
            if (TextUtils.equals(iAccount.getUserId() + "", "-1")) {
                return "default_identity_no_login";
            }
            if (!TextUtils.isEmpty(iAccount.getUserId() + "")) {
                return iAccount.nick() + iAccount.getUserId();
            }
        }
        return "";
    }
    /**
     * Counts map keys, not accounts, so one account can count up to four times.
     */
    public int getSize(){
        return mAccountMap.size();
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        for(IAccount iAccount : mIAccountList){
            if(iAccount != null){
                stringBuilder.append(iAccount.getUserId() + iAccount.nick());
            }
        }
        return stringBuilder.toString();
    }
}
