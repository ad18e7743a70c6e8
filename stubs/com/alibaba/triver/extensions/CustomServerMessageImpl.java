/* Stand-in for the mini-app kit's handler of server-pushed messages (outside SDK; push): registered for the
 * container's custom server message point; no push channel delivers messages here. */
package com.alibaba.triver.extensions;

import com.alibaba.ariver.app.extensions.CustomServerMsgExtension;

public class CustomServerMessageImpl implements CustomServerMsgExtension {

    @Override
    public void onInitialized() {
    }

    @Override
    public void onFinalized() {
    }
}
