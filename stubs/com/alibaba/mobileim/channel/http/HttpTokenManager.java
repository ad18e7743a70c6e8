/* Stand-in for the IM SDK's HTTP token store (outside SDK): keeps, per IM account, the web token
 * and the signing key with its token that the IM server handed out, with the time they expire. */
package com.alibaba.mobileim.channel.http;

import com.alibaba.mobileim.channel.EgoAccount;

import java.util.HashMap;
import java.util.Map;

public class HttpTokenManager {

    private static final HttpTokenManager INSTANCE = new HttpTokenManager();

    private final Map<String, String[]> webTokens = new HashMap<String, String[]>();
    private final Map<String, String[]> signTokens = new HashMap<String, String[]>();

    public static HttpTokenManager getInstance() {
        return INSTANCE;
    }

    /** expire is the token's life in seconds. */
    public synchronized void setWxWebToken(EgoAccount account, String webToken, int expire) {
        webTokens.put(account.getID(), new String[]{webToken, String.valueOf(expiresAt(expire))});
    }

    /** expire is the token's life in seconds. */
    public synchronized void setSignKeyAndToken(EgoAccount account, String signKey, String token, int expire) {
        signTokens.put(account.getID(), new String[]{signKey, token, String.valueOf(expiresAt(expire))});
    }

    private static long expiresAt(int expireSeconds) {
        return System.currentTimeMillis() + expireSeconds * 1000L;
    }
}
