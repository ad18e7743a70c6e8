/* Stand-in for the detail SDK's login gate (outside SDK; sign-in): runs an aim at once when the host's login
 * adapter has a valid session, otherwise asks the host to sign in (the buyer taps again once signed in). */
package com.taobao.android.detail.core.detail.kit.utils;

import android.content.Context;

import com.taobao.android.detail.protocol.adapter.core.ILoginAdapter;
import com.taobao.android.detail.protocol.utils.CommonUtils;

public class LoginChecker {

    /** What to do once signed in. */
    public interface IAim {
        void doEvent();
    }

    public static void execute(Context context, IAim aim) {
        ILoginAdapter login = CommonUtils.getLogin();
        if (login != null && login.checkSessionValid()) {
            aim.doEvent();
        } else if (login != null) {
            login.login(true);
        }
    }
}
