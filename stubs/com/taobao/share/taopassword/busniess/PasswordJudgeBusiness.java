/* Stand-in for the share-password kit's judge request (outside SDK): whether a text holds a share password.
   There is no password server here, so it asks the local kit (ALPassWordSDKManager): a password made in this
   run is one, any other text is not; a text the kit refuses is a failure. */
package com.taobao.share.taopassword.busniess;

import android.content.Context;

import com.taobao.share.taopassword.ALPassWordSDKManager;
import com.taobao.share.taopassword.busniess.callback.ALRecognizeCallBack;
import com.taobao.share.taopassword.busniess.model.ALRecognizePassWordModel;
import com.taobao.share.taopassword.busniess.mtop.listener.PasswordJudgeListener;

public class PasswordJudgeBusiness {
    private static final PasswordJudgeBusiness sInstance = new PasswordJudgeBusiness();

    public static PasswordJudgeBusiness getInstance() {
        return sInstance;
    }

    public void judgePassword(Context context, String text, final PasswordJudgeListener listener) {
        ALRecognizePassWordModel model = new ALRecognizePassWordModel();
        model.text = text;
        ALPassWordSDKManager.getInstance().recognizePassWord(context, model, new ALRecognizeCallBack() {
            @Override
            public void onSuccess(Object result, Object extra) {
                listener.onJudgeSuccess(true);
            }

            @Override
            public void onFail(String code, String msg) {
                if ("PASSWORD_NOT_FOUND".equals(code)) {
                    listener.onJudgeSuccess(false);
                } else {
                    listener.onJudgeFailed(code, msg);
                }
            }

            @Override
            public void reCheck() {
                listener.onJudgeSuccess(false);
            }
        });
    }
}
