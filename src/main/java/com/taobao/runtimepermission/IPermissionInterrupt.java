/*
 * Hook that receives the requested permissions along with callbacks for allowing or denying them.
 */
package com.taobao.runtimepermission;

import android.content.Context;

import java.util.ArrayList;

public interface IPermissionInterrupt {
    void requestInterrupt(Context context,ArrayList<String>permissions,Runnable allow,Runnable deny);
}
