/* Stand-in for the IM SDK's login service (outside SDK, plain stand-in): signs the IM user in and out, the
   outcome going to the callback. The IM service is not part of this build, so no kit hands one out. */
package com.alibaba.mobileim;

import com.alibaba.mobileim.channel.event.IWxCallback;

public interface IYWLoginService {
    void login(YWLoginParam param, IWxCallback callback);

    void logout(IWxCallback callback);
}
