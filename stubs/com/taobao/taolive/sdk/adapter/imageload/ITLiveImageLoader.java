/* Stand-in for the live SDK's image-loader interface (outside SDK): starts a load by URL. */
package com.taobao.taolive.sdk.adapter.imageload;

public interface ITLiveImageLoader {

    ITLiveImageCreator load(String url);
}
