/* Stand-in for the weex container's user-module adapter interface (outside SDK): the page asks for the
   sign-in state, signs in and out. */
package com.alibaba.aliweex.adapter;

import android.content.Context;

import com.taobao.weex.bridge.JSCallback;

public interface IUserModuleAdapter {
    void getUserInfo(Context context, JSCallback callback);

    void login(Context context, JSCallback callback);

    void logout(Context context, JSCallback callback);
}
