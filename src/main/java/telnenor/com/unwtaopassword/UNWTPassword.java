/*
 * Connects the app's ITPWord share interface to a password SDK. generate copies a ShareInfo into a
 * create model and turns the SDK's content model into a string map for the GenerateListener.
 * recognizePassWord passes the map's "text" entry to the SDK and relays its answer unchanged. Both
 * calls return at once and report later through anonymous callbacks that log each outcome with
 * UNWManager's logger. Every method first checks the static $ipChange field and, when it holds an
 * IpChange, hands its arguments to ipc$dispatch instead of running its own body.
 */
package telnenor.com.unwtaopassword;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.tools.UNWLog;
import telnenor.com.unwshare.dao.ShareInfo;
import telnenor.com.unwshare.interfaces.GenerateListener;
import telnenor.com.unwshare.interfaces.ITPWord;
import telnenor.com.unwshare.interfaces.RecognizeListener;

import android.content.Context;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.share.taopassword.ALPassWordSDKManager;
import com.taobao.share.taopassword.busniess.callback.ALCreateCallBack;
import com.taobao.share.taopassword.busniess.callback.ALRecognizeCallBack;
import com.taobao.share.taopassword.busniess.model.ALCreatePassWordModel;
import com.taobao.share.taopassword.busniess.model.ALPassWordContentModel;
import com.taobao.share.taopassword.busniess.model.ALRecognizePassWordModel;

import java.util.HashMap;
import java.util.Map;

/**
 * 淘口令 业务
 */

public class UNWTPassword implements ITPWord {

    /**
     * Stays null unless assigned from outside; each anonymous callback declares its own field of
     * the same name and checks it the same way.
     */
    public static transient volatile IpChange $ipChange;
    private static final String TAG = "UNWTPassword";
    /**
     * Of these map keys, only TEXT is read in this class, by recognizePassWord.
     */
    public static final String BIZID = "bizId";
    public static final String TITLE = "title";
    public static final String PICURL = "picUrl";
    public static final String TARGET = "target";
    public static final String TEXT = "text";
    public static final String TYPE = "type";
    public static final String TEMPLATEID = "templateId";

    /**
     * Delegates to the three-argument overload, using the Application held by UNWManager as the
     * context.
     */
    @Override
    public void generate(ShareInfo info, final GenerateListener listener) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("generate.(Lalimama/com/unwshare/dao/ShareInfo;Lalimama/com/unwshare/interfaces/GenerateListener;)V", new Object[]{this, info, listener});
        } else {
            generate(UNWManager.getInstance().application, info, listener);
        }
    }

    @Override
    public void generate(Context context, ShareInfo info, final GenerateListener listener) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("generate.(Landroid/content/Context;Lalimama/com/unwshare/dao/ShareInfo;Lalimama/com/unwshare/interfaces/GenerateListener;)V", new Object[]{this, context, info, listener});
            return;
        }
        try {
            // A null info is only logged, twice; the listener is not called, so a caller waiting
            // on it gets no reply.
            if (info == null) {
                UNWManager.getInstance().getLogger().error(TAG, "error", "map = null");
                UNWLog.error(TAG, "map = null");
                return;
            }
            ALCreatePassWordModel param = new ALCreatePassWordModel();
            param.bizId = info.bizId;
            param.title = info.title;
            param.targetUrl = info.targetUrl;
            param.setExtendInfo(info.extendInfo);
            param.picUrl = info.picUrl;
            // The callback runs whenever the SDK answers; listener is final so the anonymous class
            // can capture it.
            ALPassWordSDKManager.getInstance().createPassWord(context, param , new ALCreateCallBack() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void onSuccess(Object passwordContent) {
                    IpChange ipChange = $ipChange;
                    if (ipChange instanceof IpChange) {
                        ipChange.ipc$dispatch("onSuccess.(Ljava/lang/Object;)V", new Object[]{this, passwordContent});
                        return;
                    }
                    UNWManager.getInstance().getLogger().success(TAG,"createPassWord");
                    // Any other result type, or a null listener, ends the call silently after the
                    // success log.
                    if (passwordContent instanceof ALPassWordContentModel) {
                        ALPassWordContentModel alPassWordContentModel = (ALPassWordContentModel) passwordContent;
                        if (listener != null) {
                            // Six content-model fields are copied under fixed keys such as
                            // content, password and url, which callers use to read the result.
                            HashMap<String, String> result = new HashMap<>();
                            result.put("content", alPassWordContentModel.content);
                            result.put("password", alPassWordContentModel.password);
                            result.put("url", alPassWordContentModel.url);
                            result.put("longUrl", alPassWordContentModel.longUrl);
                            result.put("createTime", alPassWordContentModel.createTime);
                            result.put("switchNewWx", alPassWordContentModel.switchNewWx);
                            listener.onSuccess(result);
                        }
                    }
                }

                @Override
                public void onFail(String code, String msg) {
                    IpChange ipChange = $ipChange;
                    if (ipChange instanceof IpChange) {
                        ipChange.ipc$dispatch("onFail.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, code, msg});
                        return;
                    }
                    // Logged as code:msg, while recognizePassWord logs msg:code; the listener gets
                    // the SDK's code and message unchanged.
                    UNWManager.getInstance().getLogger().error(TAG,"createPassWord", code+":"+msg);
                    UNWLog.error(TAG, "error:" + code + "---" + msg);
                    if (listener != null) {
                        listener.onFail(code, msg);
                    }
                }
            });
        } catch (Exception e) {
            // Only exceptions thrown while building the model or starting createPassWord land
            // here; they reach the listener as code -1000 with the exception's message.
            UNWManager.getInstance().getLogger().error(TAG, "createPassWord", e.getLocalizedMessage());
            if (listener != null) {
                listener.onFail("-1000", e.getLocalizedMessage());
            }
            UNWLog.error(TAG, e.getMessage());
        }
    }

    @Override
    public void recognizePassWord(Map<String, String> map, final RecognizeListener callBack) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("recognizePassWord.(Ljava/util/Map;Lalimama/com/unwshare/interfaces/RecognizeListener;)V", new Object[]{this, map, callBack});
            return;
        }
        ALRecognizePassWordModel alPasswordModel = new ALRecognizePassWordModel();
        // Only the "text" entry is read; a null map throws NullPointerException before the SDK is
        // reached.
        alPasswordModel.text = map.get(TEXT);
        // Recognition always uses the Application from UNWManager as the context, not one from the
        // caller.
        ALPassWordSDKManager.getInstance().recognizePassWord(UNWManager.getInstance().application, alPasswordModel, new ALRecognizeCallBack() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void onSuccess(Object result, Object extra) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onSuccess.(Ljava/lang/Object;Ljava/lang/Object;)V", new Object[]{this, result, extra});
                    return;
                }
                if (callBack != null) {
                    // result and extra are forwarded exactly as the SDK delivered them.
                    callBack.onSuccess(result, extra);
                }
                // The success log comes after the callback, so an exception thrown by
                // callBack.onSuccess skips it.
                UNWManager.getInstance().getLogger().success(TAG, "recognizePassWord");
            }

            @Override
            public void onFail(String code, String msg) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onFail.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, code, msg});
                    return;
                }
                if (callBack != null) {
                    callBack.onFail(code, msg);
                }
                UNWManager.getInstance().getLogger().error(TAG,"recognizePassWord", msg+":"+code);
            }

            // A reCheck from the SDK is only logged; nothing is passed to callBack.
            @Override
            public void reCheck() {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("reCheck.()V", new Object[]{this});
                } else {
                    UNWManager.getInstance().getLogger().info(TAG,"reCheck","reCheck");
                }
            }
        });
    }

    /**
     * Has no body beyond the dispatch check, so nothing here has to run before generate or
     * recognizePassWord.
     */
    @Override
    public void init() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("init.()V", new Object[]{this});
        }
    }
}
