package com.taobao.android.sso.internal;

import java.util.HashMap;
import java.util.Map;

/**
 * 一个进程报上来的令牌: 进程 id、uid, 以及每个令牌的失效时间 (毫秒).
 */
public class TokenInfo {

    public int mPid;
    public int mUid;
    public Map<Integer, Long> mTokens = new HashMap<>();
}
