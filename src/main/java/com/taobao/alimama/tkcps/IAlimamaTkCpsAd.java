package com.taobao.alimama.tkcps;

/**
 * A CPS ad channel of one ad account.
 */
public interface IAlimamaTkCpsAd {

    String getAccountId();
}
