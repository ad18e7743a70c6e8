/* Stand-in for the weex engine's JS engine loader hook (outside SDK, rendering engine): loads the JS engine's
   native library and tells whether it is there. */
package com.taobao.weex.adapter;

public interface IWXJSCLoader {

    Boolean isLoaded();

    Boolean isRemoteJscUsed();

    void doLoad();
}
