/* Stand-in for the share-password SDK's generator (outside SDK): there is no password server, so the password
   is made locally from the content the caller gives (by the share-password kit stand-in, ALPassWordSDKManager)
   and handed to the listener on the main thread; cancel() drops a result not yet delivered. */
package com.taobao.taopassword.generate;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.taobao.share.taopassword.ALPassWordSDKManager;
import com.taobao.share.taopassword.busniess.callback.ALCreateCallBack;
import com.taobao.share.taopassword.busniess.model.ALCreatePassWordModel;
import com.taobao.share.taopassword.busniess.model.ALPassWordContentModel;
import com.taobao.taopassword.data.TPShareContent;
import com.taobao.taopassword.listener.TPShareHandler;
import com.taobao.taopassword.listener.TPShareListener;
import com.taobao.taopassword.share_sdk.model.TPOutputData;
import com.taobao.taopassword.type.TPAction;
import com.taobao.taopassword.type.TPTargetType;

public class TaoPasswordGenerate {
    private static final TaoPasswordGenerate sInstance = new TaoPasswordGenerate();

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private int mGeneration;

    public static TaoPasswordGenerate instance() {
        return sInstance;
    }

    public void generateTaoPassword(Context context, TPShareContent content, TPAction action,
                                    final TPShareListener listener, String ttid) throws Exception {
        final TPOutputData output = new TPOutputData();
        ALCreatePassWordModel param = new ALCreatePassWordModel();
        param.bizId = content.bizId;
        param.title = content.title;
        param.targetUrl = content.url;
        param.picUrl = content.picUrl;
        ALPassWordSDKManager.getInstance().createPassWord(context, param, new ALCreateCallBack() {
            @Override
            public void onSuccess(Object result) {
                ALPassWordContentModel model = (ALPassWordContentModel) result;
                output.passwordKey = model.password;
                output.passwordUrl = model.url;
            }

            @Override
            public void onFail(String code, String msg) {
                output.errorCode = code;
                output.errorMsg = msg;
            }
        });
        final int generation;
        synchronized (this) {
            generation = mGeneration;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (TaoPasswordGenerate.this) {
                    if (generation != mGeneration) {
                        return;
                    }
                }
                if (listener != null) {
                    listener.didPasswordRequestFinished(new TPShareHandler(), output);
                }
            }
        });
    }

    public synchronized void cancel() {
        mGeneration++;
    }

    public boolean isInstallApp(Context context, TPTargetType target) {
        try {
            context.getPackageManager().getPackageInfo(target.packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
