/* Stand-in for the video player SDK's request listener (outside SDK): told of the gateway's answer. */
package com.taobao.avplayer.common;

import com.taobao.avplayer.core.model.DWResponse;

public interface IDWNetworkListener {

    void onSuccess(DWResponse response);

    void onError(DWResponse response);
}
