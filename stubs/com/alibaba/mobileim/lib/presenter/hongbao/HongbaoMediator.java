/* Stand-in for the older IM kit's red packet opener (outside SDK, plain stand-in: payment): red packets are a payment,
 * which is not part of this build, so a tap on a red packet card opens nothing and Back is never taken. */
package com.alibaba.mobileim.lib.presenter.hongbao;

import android.app.Activity;
import android.view.ViewGroup;

import com.alibaba.mobileim.utility.UserContext;

public class HongbaoMediator {

    public void handleHongbaoClick(ViewGroup root, String senderId, String hongbaoId, String note, int hongbaoType,
                                   Activity activity, UserContext userContext, String pageName) {
    }

    public boolean onBackPressed() {
        return false;
    }
}
