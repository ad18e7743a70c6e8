/* Stand-in for the privacy-permission SDK's request callback (outside SDK): status 3 means the request
 * dialog came up and was answered; authStatus is the permission's state afterwards. */
package com.alibaba.wireless.aliprivacy;

public interface AuthRequestListener {

    void onResult(int status, AuthType authType, AuthStatus authStatus);
}
