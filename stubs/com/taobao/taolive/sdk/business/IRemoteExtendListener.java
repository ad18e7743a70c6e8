/* Stand-in for the live SDK's request-progress listener (outside SDK): told when the answer's parsing begins. */
package com.taobao.taolive.sdk.business;

public interface IRemoteExtendListener {

    void dataParseBegin(long requestTime);
}
