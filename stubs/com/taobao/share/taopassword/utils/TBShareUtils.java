/* Stand-in for the share kit's password store (outside SDK): the same store as the share-password SDK's TBShareUtils (the last password the app copied, in the app's shared preferences). */
package com.taobao.share.taopassword.utils;

import android.content.Context;

public class TBShareUtils {

    public static void put(Context context, String password) {
        com.taobao.taopassword.utils.TBShareUtils.put(context, password);
    }
}
