/* Stand-in for the share-password kit's judge listener (outside SDK): told whether a text is a share password,
   or why it could not be judged. */
package com.taobao.share.taopassword.busniess.mtop.listener;

public interface PasswordJudgeListener {

    void onJudgeSuccess(boolean isPassword);

    void onJudgeFailed(String code, String msg);
}
