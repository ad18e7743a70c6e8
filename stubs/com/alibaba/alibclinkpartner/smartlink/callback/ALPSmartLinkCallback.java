/* Stand-in for the partner-app link SDK's ALPSmartLinkCallback (outside SDK): told whether the link opened
   the partner app, for which target, and the URL to fall back to. */
package com.alibaba.alibclinkpartner.smartlink.callback;

public abstract class ALPSmartLinkCallback {
    public abstract void getLinkUrl(boolean success, String target, String linkUrl);
}
