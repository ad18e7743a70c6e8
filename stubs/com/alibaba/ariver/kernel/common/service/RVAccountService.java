/* Stand-in for the mini-program container's RVAccountService (outside SDK): the signed-in user as
 * the container asks for it. */
package com.alibaba.ariver.kernel.common.service;

import com.alibaba.ariver.kernel.api.node.Node;
import com.alibaba.ariver.kernel.common.Proxiable;

public interface RVAccountService extends Proxiable {
    String getUserId(Node node);

    String getUserId();

    String getNick(Node node);

    String getUserAvatar(Node node);

    boolean isLogin(Node node);
}
