/* Stand-in for the IM kit's plugin interface of the conversation list adapter (outside SDK): the
 * adapter handed to the tribe plugin; the plugin calls nothing on it here. */
package com.alibaba.mobileim.xplugin.support.interfacex;

import com.alibaba.util.IKeepClassForProguard;

public interface IXSupportConversationAdapter extends IKeepClassForProguard {
}
