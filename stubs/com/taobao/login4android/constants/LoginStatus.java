/* Stand-in for the sign-in SDK's LoginStatus (outside SDK): the local sign-in finishes within Login.login, so no sign-in is ever in progress. */
package com.taobao.login4android.constants;

import android.content.Context;

public class LoginStatus {

    public static void init(Context context) {
    }

    public static boolean isLogining() {
        return false;
    }
}
