/* Stand-in for the video SDK's caching proxy (player device side, outside SDK): no cache is kept;
 * a video URL is played as it is. */
package com.taobao.taobaoavsdk.cache.library;

public class HttpProxyCacheServer {
}
