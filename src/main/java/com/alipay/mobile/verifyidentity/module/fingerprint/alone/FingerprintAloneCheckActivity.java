/*
 * This Activity runs a standalone biometric check, by fingerprint or face, and reports the outcome
 * through DataHelper. onCreate parses the intent extras and chooses authenticator type 1 or 4.
 * startFingerprintAuth starts AuthenticatorManager, and its callback either handles a cancel or
 * builds request data and calls uploadCheckResult. uploadCheckResult sends a VERIFY_BIOMETRIC RPC
 * on a background executor and shows a progress dialog if there is no reply within one second.
 * Three atomic flags are shared by the callback, the RPC thread and the lifecycle: hasCancelled is
 * set on the first onStop, fpCheckPending is cleared when an upload starts, and rpcReturned is set
 * when the RPC answers or fails.
 */
package com.alipay.mobile.verifyidentity.module.fingerprint.alone;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.android.phone.seauthenticator.iotauth.authmanager.AuthenticatorManager;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.verifyidentity.data.DefaultModuleResult;
import com.alipay.mobile.verifyidentity.engine.MicroModuleContext;
import com.alipay.mobile.verifyidentity.log.VerifyLogCat;
import com.alipay.mobile.verifyidentity.module.utils.DataHelper;
import com.alipay.mobile.verifyidentity.rpc.biz.MICRpcServiceBiz;
import com.alipay.mobile.verifyidentity.ui.BaseVerifyActivity;
import com.alipay.mobile.verifyidentity.utils.task.AsyncTaskExecutor;
import com.alipay.mobileic.core.model.rpc.MICRpcRequest;
import com.alipay.mobileic.core.model.rpc.MICRpcResponse;
import com.alipay.security.mobile.auth.message.AuthenticatorMessage;
import com.alipay.security.mobile.auth.message.AuthenticatorResponse;

import java.util.concurrent.atomic.AtomicBoolean;

public class FingerprintAloneCheckActivity extends BaseVerifyActivity {
    public static final String TAG = FingerprintAloneCheckActivity.class.getSimpleName();
    DataHelper mDataHelper;
    //主线程
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    //该界面是否被取消
    public AtomicBoolean hasCancelled = new AtomicBoolean(false);
    //指纹rpc校验流程是否尚未开始
    private AtomicBoolean fpCheckPending = new AtomicBoolean(true);
    //本地指纹校验结果
    boolean localFpSuc = false;
    //rpc是否已返回
    public AtomicBoolean rpcReturned = new AtomicBoolean(false);
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        VerifyLogCat.i(TAG,"FingerprintCheckActivity is onCreate");
        super.onCreate(savedInstanceState);
        // DataHelper is created before the extras check because the empty-data branch also reports
        // through it.
        mDataHelper = new DataHelper(mModule);
        if (getIntent() == null || getIntent().getExtras() == null) {
            VerifyLogCat.w(TAG,"Empty data! It can't go on");
            // A null result is the same value the "use password" buttons send.
            mDataHelper.notifyResult(null);
            return;
        }
        Bundle bundle = getIntent().getExtras();
        // The flag defaults to false when the extra is absent, so without it only predata_type
        // "FP" starts a check.
        boolean independentFlag = bundle.getBoolean("VIIndependentFlag",false);
        String fpModuleDataJson = bundle.getString("fpModuleData");
        mDataHelper.parseInitData(fpModuleDataJson, independentFlag);
        //从predata_type来判断是指纹校验，还是其他唤起
        if ("FP".equalsIgnoreCase(mDataHelper.predata_type) ) {
            VerifyLogCat.i(TAG,"指纹校验");
            //1：指纹
            startFingerprintAuth(independentFlag,1);
            return;
        }
        //独立校验且不是指纹时，走面容校验
        else if (independentFlag)
        {
            //独立面容，4：FACEID
            VerifyLogCat.i(TAG,"面容校验");
            startFingerprintAuth(independentFlag,4);
            return;
        }
        else {
            VerifyLogCat.w(TAG,"Predata Type is not FP. Go to check pay pwd!");
            mDataHelper.notifyResult(null);
            return;
        }
    }

    private void startFingerprintAuth(final boolean independentFlag,final  int type)
    {
        // Stays false when newUiParamsObj is missing, which leads to uiType "0" below.
        boolean isIndependentBiometric = false;
        if (mDataHelper.newUiParamsObj != null)
        {
            isIndependentBiometric = mDataHelper.newUiParamsObj.getBooleanValue("INDEPENDENT_BIOMETRIC");
        }
        // The message carries the server challenge; its authenticator type is the 1 or 4 chosen in
        // onCreate.
        AuthenticatorMessage message = new AuthenticatorMessage(3, 2, mDataHelper.challenge);
        message.setAuthenticatorType(type);
        if (independentFlag)
        {
            //有其他校验方式时显示切换按钮
            message.setSwitchBtnType(mDataHelper.hasOthers ? 1 : 2);
            mDataHelper.logBehavior("singlefp","UC-MobileIC-190516-01",null);
        }

        final String preDataJsonStr;
        // Writes uiType into the DataHelper's preDataJson before serializing it; without
        // preDataJson an empty string is passed to startAuth.
        if (mDataHelper.preDataJson != null)
        {
            if (isIndependentBiometric)
            {
                mDataHelper.preDataJson.put("uiType","1");
            }
            else
            {
                mDataHelper.preDataJson.put("uiType","0");
            }
            preDataJsonStr = mDataHelper.preDataJson.toJSONString();
        }
        else
        {
            preDataJsonStr = "";
        }
        AuthenticatorManager.getInstance(FingerprintAloneCheckActivity.this).startAuth(FingerprintAloneCheckActivity.this, preDataJsonStr, new AuthenticatorManager.Callback() {
            @Override
            public void onResult(AuthenticatorResponse response) {
                // 100 is treated as success and 102 as cancel; every other code is a failure that
                // is still uploaded. The client log runs before the cancel check, so dropped
                // results are logged too.
                int result = response.getResult();
                mDataHelper.logFpResBehavior(String.valueOf(result), "client");
                // After onStop the result is ignored; onResume then decides what follows.
                if(hasCancelled.get())
                {
                    VerifyLogCat.i(TAG,"指纹校验已取消，不处理回调结果");
                    return;
                }
                if (100 == result)
                {
                    VerifyLogCat.i(TAG,"指纹校验【成功】");
                    localFpSuc = true;
                    mDataHelper.logBehavior("singlefpresult","UC-MobileIC-190516-02",null);
                }
                else if(102 == result)
                {
                    VerifyLogCat.i(TAG,"指纹校验【取消】");
                    // For fingerprint (type 1) a dialog offers a choice; for face (type 4) a
                    // cancel reports 1003 at once.
                    if(type == 1)
                    {
                        String pwdAlertText = mDataHelper.alertText;
                        //未设置提示信息时使用默认提示信息
                        if(TextUtils.isEmpty(pwdAlertText)) {
                            pwdAlertText = getResources().getString(2131821520);
                        }
                        String nextproduct = mDataHelper.nextproduct;
                        //没有其他校验方式时使用默认按钮文案
                        if (!mDataHelper.hasOthers) {
                            nextproduct = getResources().getString(2131821677);
                        } else if (TextUtils.isEmpty(nextproduct)) {
                            //如果用户还有其他校验方式，且未配置切换按钮名称，使用SDK默认值
                            nextproduct = getResources().getString(2131821680);
                        }
                        // The first button reports 1003 and the second reports null, for password.
                        alert(null, pwdAlertText, nextproduct,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        mDataHelper.notifyResult(new DefaultModuleResult("1003"));
                                    }
                                }, getResources().getString(2131823846), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        //使用密码
                                        mDataHelper.notifyResult(null);
                                    }
                                }, false);
                    }
                    else {
                        VerifyLogCat.i(TAG,"【用户选择放弃】");
                        mDataHelper.notifyResult(new DefaultModuleResult("1003"));
                        mDataHelper.logBehavior("singlefpresult","UC-MobileIC-190516-03",null);
                    }
                    // The cancel path returns here, so no RPC is sent for a cancelled check.
                    return;
                }
                else {
                    // A failure falls through to the upload with localFpSuc still false, so the
                    // server receives the failed local result.
                    VerifyLogCat.i(TAG, "指纹校验【失败】：" + result);
                    mDataHelper.logBehavior("singlefpresult","UC-MobileIC-190516-04",null);
                    mDataHelper.exceptionLogBehavior(String.valueOf(result));
                }

                //本地校验结果处理完毕要传给服务端
                mDataHelper.buildRequestData(mDataHelper.predata_type,localFpSuc, response);
                uploadCheckResult();
            }

        });
    }
    
    public void uploadCheckResult() {
        // Cleared first so that an onResume after a stop returns early instead of uploading again
        // or reporting 1003.
        fpCheckPending.set(false);
        VerifyLogCat.i(TAG,"upload fingerprint check result");
        mDataHelper.logBehavior("singlefprpc","UC-MobileIC-190516-05",null);
        // The RPC runs off the main thread; only the delayed progress check below runs on
        // mainHandler.
        AsyncTaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                MICRpcResponse res = null;
                try {
                    MICRpcRequest request = new MICRpcRequest();
                    request.module = mModule.getModuleName();
                    request.verifyId = mModule.getVerifyId();
                    request.action = "VERIFY_BIOMETRIC";
                    request.token = mModule.getToken();
                    VerifyLogCat.i(TAG, "fingerprint data json str：" + (mDataHelper.fingerprintResultData != null ? "[hidden]" : "null"));
                    request.data = mDataHelper.fingerprintResultData;

                    MICRpcServiceBiz rpcService = new MICRpcServiceBiz();
                    res = rpcService.dispatch(request);
                    // Set before the result is handled, as it is in the RpcException catch, so the
                    // one-second timer won't show the progress dialog after a reply.
                    rpcReturned.set(true);
                    if (res != null) {
                        //本地指纹校验成功但服务端校验失败，弹框提示
                        if (localFpSuc && !res.verifySuccess) {
                            mDataHelper.logFpResBehavior(res.verifyCode, "server");
                            String toastMessage = res.verifyMessage;
                            if (TextUtils.isEmpty(toastMessage)) {
                                toastMessage = getResources().getString(2131823847);
                            }
                            //唤起指纹校验失败提示框
                            final String alertText = toastMessage;
                            final MICRpcResponse resTemp = res;
                            MicroModuleContext.getInstance().alert("", alertText,
                                    getResources().getString(2131821810),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            mDataHelper.notifyResult(resTemp);
                                        }
                                    }, null, null);
                            return;
                        }
                        mDataHelper.notifyResult(res);
                    } else {
                        // A null response takes the same path as an RpcException.
                        handleServerException();
                    }
                } catch (RpcException e) {
                    rpcReturned.set(true);
                    VerifyLogCat.w(TAG,"upload fingerprint check result got rpc error");
                    handleServerException();
                }
            }
        }, "VERIFY_FINGERPRINT_ALONE");
        //启动定时器，一秒后如果rpc仍未返回，此时指纹弹框已经关闭，出菊花
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The isFinishing check keeps the progress dialog off an activity that is closing;
                // if the RPC returned within one second, only a log is written.
                if(!rpcReturned.get() && !isFinishing()){
                    VerifyLogCat.i(TAG,"1秒后，rpc仍未返回，此时指纹弹框已经关闭，出菊花");
                    showProgressDialog("");
                }
                else {
                    VerifyLogCat.i(TAG,"rpc已返回，不同再做处理");
                }
            }
        },1000);
    }

    //异常流程：本地校验成功时弹框提示，否则toast后结束模块
    private void handleServerException() {
        // With local success, a dialog offers finishing the module with 1003 or falling back to
        // password (null); otherwise a toast is shown and the module finishes with 2003.
        if (localFpSuc) {
            alert(null, getResources().getString(2131822377),
                    getResources().getString(2131822618),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            notifyCancelAndFinish();
                        }
                    }, getResources().getString(2131821692), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            //使用密码
                            mDataHelper.notifyResult(null);
                        }
                    },false);
            return;
        }
        toast(getResources().getString(2131822377), Toast.LENGTH_SHORT);
        MicroModuleContext.getInstance().notifyAndFinishModule(mModule.getVerifyId(), mModule.getToken(), mModule.getModuleName(), new DefaultModuleResult("2003"));
    }

    //以取消结果结束模块
    private void notifyCancelAndFinish() {
        // Finishes the whole module through MicroModuleContext with 1003, rather than through
        // DataHelper.notifyResult.
        MicroModuleContext.getInstance().notifyAndFinishModule(mModule.getVerifyId(), mModule.getToken(), mModule.getModuleName(), new DefaultModuleResult("1003"));
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        // getAndSet makes this block run only on the first onStop; isFP and isFACEID are checked
        // separately, and each stops its own authenticator type, 1 or 4.
        if (!hasCancelled.getAndSet(true))
        {
            if (mDataHelper.isFP())
            {
                AuthenticatorManager.getInstance(FingerprintAloneCheckActivity.this).stopAuth(FingerprintAloneCheckActivity.this, 1);
                VerifyLogCat.i(TAG,"取消指纹校验");
            }
            if (mDataHelper.isFACEID())
            {
                AuthenticatorManager.getInstance(FingerprintAloneCheckActivity.this).stopAuth(FingerprintAloneCheckActivity.this, 4);
                VerifyLogCat.i(TAG,"停止FACEID校验");
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only a return after a stop is handled; a normal first resume does nothing here.
        if (hasCancelled.get())
        {
            if (!fpCheckPending.get())
            {
                VerifyLogCat.i(TAG,"用户回来了，当前指纹已进入rpc校验流程，不转支付密码");
                return;
            }
            VerifyLogCat.i(TAG,"用户回来了，指纹校验已做取消处理。看情况跳转");
            // With other methods available, the check is still sent to the server;
            // uploadCheckResult clears fpCheckPending, so a later resume returns early.
            if (mDataHelper.hasOthers) {
                uploadCheckResult();
            } else{
                VerifyLogCat.i(TAG,"用户回来了，指纹校验做取消处理");
                mDataHelper.notifyResult(new DefaultModuleResult("1003"));
            }
        }
    }
}
