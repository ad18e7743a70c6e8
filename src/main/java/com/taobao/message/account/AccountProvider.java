/*
 * An IAccount implementation that holds a nick, a prefix, a user id, a target type, an avatar URL
 * and an extension map. The long nick is built once in the constructor and changes only through
 * setLongNick. Login and kick-off state are not stored here. Each call looks them up in
 * GlobalContainer by bizType and identifier, and returns false when no provider is registered.
 */
package com.taobao.message.account;

import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.util.MessageLog;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AccountProvider implements IAccount {
    private String nick;
    private String mPrefix;
    private String longNick;
    private long userId;
    private int targetType;
    private Map<String, Object> mExtMap;
    private String mAvatorUrl;

    public AccountProvider(String nick, long userId, int targetType, String prefix) {
        this.nick = nick;
        this.userId = userId;
        this.targetType = targetType;
        this.mPrefix = prefix;
        // Prefix "p_" and nick "bob" give "p_bob"; a null prefix gives "nullbob". Later setters
        // don't rebuild this value.
        this.longNick = mPrefix + this.nick;
        mExtMap = new ConcurrentHashMap<String, Object>();
    }

    @Override
    public String nick() {
        return nick;
    }

    @Override
    public String prefix() {
        return mPrefix;
    }

    @Override
    public String getLongNick() {
        return longNick;
    }

    @Override
    public long getUserId() {
        return userId;
    }

    @Override
    public int getTargetType() {
        return targetType;
    }

    @Override
    public Map<String, Object> getExtMap() {

        // The constructor already creates the map, so this only guards against a null field and
        // keeps the returned map non-null.
        if (mExtMap == null) {
            mExtMap = new ConcurrentHashMap<String, Object>();
        }

        return mExtMap;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setLongNick(String longNick) {
        this.longNick = longNick;
    }

    public void setTargetType(int targetType) {
        this.targetType = targetType;
    }

    /**
     * The map created in the constructor is a ConcurrentHashMap, which throws NullPointerException
     * for a null key or value.
     */
    public void addExtMap(String key, Object param) {
        if (mExtMap == null) {
            mExtMap = new HashMap<>();
        }
        mExtMap.put(key, param);
    }

    @Override
    public boolean isLogin(String bizType, String identifier) {
        IChannelLoginStateProvider channelLoginStateProvider = GlobalContainer.getInstance().get(IChannelLoginStateProvider.class, bizType, identifier);
        if(channelLoginStateProvider != null){
            return channelLoginStateProvider.isLogin();
        }
        // No state provider is registered for this bizType and identifier, so the account counts
        // as not logged in.
        MessageLog.e("AccountProvider"," isLogin channelLoginStateProvider is null");
        return false;
    }

    @Override
    public boolean checkKickOff(String bizType, String identifier) {
        IChannelLoginStateProvider channelLoginStateProvider = GlobalContainer.getInstance().get(IChannelLoginStateProvider.class, bizType, identifier);
        if(channelLoginStateProvider != null){
            return channelLoginStateProvider.isKickOff();
        }
        return false;
    }

    public String getAvatorUrl() {
        return mAvatorUrl;
    }

    public void setAvatorUrl(String mAvatorUrl) {
        this.mAvatorUrl = mAvatorUrl;
    }

    /**
     * The interface getter always returns null. The value from setAvatorUrl can be read only
     * through getAvatorUrl.
     */
    @Override
    public String getAvtorUrl() {
        return null;
    }


}
