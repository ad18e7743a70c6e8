/* Stand-in for the mini-app kit's IUserInfoExtension (outside SDK): the signed-in user as a mini app sees it,
 * an extension point the host implements. */
package com.alibaba.triver.kit.api.proxy;

import com.alibaba.ariver.kernel.api.extension.Extension;

public interface IUserInfoExtension extends Extension {
    boolean isLogin();

    String getUserId();

    String getNick();

    String getSid();

    String getUserAvatar();
}
