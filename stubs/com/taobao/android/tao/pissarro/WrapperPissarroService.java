/* Stand-in for the app-side wrapper of the image editor SDK's service (outside SDK): the SDK's service as it is. */
package com.taobao.android.tao.pissarro;

import android.content.Context;

import com.taobao.android.pissarro.external.ServiceImpl;

public class WrapperPissarroService extends ServiceImpl {
    public WrapperPissarroService(Context context) {
        super(context);
    }
}
