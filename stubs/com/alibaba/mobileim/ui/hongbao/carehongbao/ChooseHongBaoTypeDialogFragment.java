/* Stand-in for the older IM kit's red packet type chooser (outside SDK, plain stand-in: payment): red packets are a
 * payment, which is not part of this build, so the chooser offers no type and is never shown. */
package com.alibaba.mobileim.ui.hongbao.carehongbao;

import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.utility.UserContext;

public class ChooseHongBaoTypeDialogFragment extends DialogFragment {

    public void init(UserContext userContext, YWConversationType conversationType, String conversationId, Bundle extras) {
    }

    public void showDialogFragment(FragmentManager fragmentManager, String tag) {
    }
}
