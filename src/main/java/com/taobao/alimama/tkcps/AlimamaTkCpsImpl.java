package com.taobao.alimama.tkcps;

/**
 * The CPS ad channel of an ad account, made by TelnenorAdFactory.
 */
public class AlimamaTkCpsImpl implements IAlimamaTkCpsAd {
    private final String mAccountId;

    public AlimamaTkCpsImpl(String accountId) {
        mAccountId = accountId;
    }

    @Override
    public String getAccountId() {
        return mAccountId;
    }
}
