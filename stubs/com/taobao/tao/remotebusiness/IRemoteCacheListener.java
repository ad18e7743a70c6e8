/* Stand-in for the remote-business layer's IRemoteCacheListener (outside SDK): told of a cached answer of a request
 * made with useCache() before the network answer comes; the gateway stand-in keeps no cache, so only the network
 * answer reaches the listener. */
package com.taobao.tao.remotebusiness;

import mtopsdk.mtop.common.MtopCacheEvent;
import mtopsdk.mtop.common.MtopListener;
import mtopsdk.mtop.domain.BaseOutDo;

public interface IRemoteCacheListener extends MtopListener {

    void onCached(MtopCacheEvent event, BaseOutDo pojo, Object context);
}
