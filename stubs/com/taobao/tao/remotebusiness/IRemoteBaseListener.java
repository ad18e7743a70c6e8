/* Stand-in for the remote-business layer's IRemoteBaseListener (outside SDK): an IRemoteListener that is told of
 * system failures (network, invalid session, server system errors) apart from business errors. */
package com.taobao.tao.remotebusiness;

import mtopsdk.mtop.domain.MtopResponse;

public interface IRemoteBaseListener extends IRemoteListener {

    void onSystemError(int requestType, MtopResponse response, Object context);
}
