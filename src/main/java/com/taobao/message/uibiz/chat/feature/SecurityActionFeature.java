/*
 * Shows a toast when a send event arrives while the account's ext map holds "loginErrorCode" equal
 * to "1000". The message comes from "loginErrorMsg" when that value is non-empty, and from a stock
 * resource string otherwise. The event is passed to the superclass whether or not a toast is
 * shown.
 */
package com.taobao.message.uibiz.chat.feature;

import androidx.annotation.NonNull;

import com.taobao.etao.R;
import com.taobao.message.chat.component.chat.ChatBizFeature;
import com.taobao.message.container.annotation.annotaion.ExportExtension;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.uikit.extend.component.unify.Toast.TBToast;

@ExportExtension
public class SecurityActionFeature extends ChatBizFeature {
  public final static String NAME = "extension.message.chat.securityAction";


  public SecurityActionFeature() {
  }

  @Override
  public boolean handleEvent(BubbleEvent<?> event) {
    if (equalsEvent(event, "send")){
      // getExtMap() is dereferenced without a null check once the account exists.
      if (mIAccount != null && mIAccount.getExtMap().containsKey("loginErrorCode")){
        // Both values are cast to String, so a non-String entry throws ClassCastException.
        String errorCode = (String) mIAccount.getExtMap().get("loginErrorCode");
        String loginErrorMsg = (String)mIAccount.getExtMap().get("loginErrorMsg");
        if (TextUtils.equals(errorCode,"1000")){
          // A missing or empty message falls back to the resource text.
          if (TextUtils.isEmpty(loginErrorMsg)){
            TBToast.makeText(mContext, mContext.getString(R.string.alimp_send_msg_alter_for_security))
                .show();
          }else {
            TBToast.makeText(mContext, loginErrorMsg)
                .show();
          }
        }
      }
    }
    return super.handleEvent(event);
  }

  @NonNull
  @Override
  public String getName() {
    return NAME;
  }

  @Override
  public long delayInitTime() {
    return 300;
  }
}
