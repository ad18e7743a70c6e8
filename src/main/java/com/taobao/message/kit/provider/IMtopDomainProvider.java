package com.taobao.message.kit.provider;

import com.taobao.tao.remotebusiness.RemoteBusiness;

/**
 * Lets the app choose the server of a request before it is sent.
 */
public interface IMtopDomainProvider {

    void onSetDomain(String api, RemoteBusiness business);
}
