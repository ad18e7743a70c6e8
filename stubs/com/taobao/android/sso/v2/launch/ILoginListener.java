/* Stand-in for the single-sign-on kit's result listener (outside SDK): told the result that the sign-in app
   sent back. */
package com.taobao.android.sso.v2.launch;

import android.content.Intent;

import com.taobao.android.sso.v2.launch.exception.SSOException;

public interface ILoginListener {
    void onSuccess(Intent intent);

    void onFail(SSOException exception);
}
