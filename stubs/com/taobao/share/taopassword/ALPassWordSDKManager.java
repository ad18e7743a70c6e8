/* Stand-in for the share-password kit (outside SDK): a share password is a short code in a shared text that
   the app turns back into the shared page. There is no password server here, so the codes are made and known
   locally: a created code (the title, the code and the url as share text) is remembered for this run, and
   recognising a text finds a code made here; any other text fails as unknown. */
package com.taobao.share.taopassword;

import android.content.Context;
import android.text.TextUtils;

import com.taobao.share.taopassword.busniess.callback.ALCreateCallBack;
import com.taobao.share.taopassword.busniess.callback.ALRecognizeCallBack;
import com.taobao.share.taopassword.busniess.model.ALCreatePassWordModel;
import com.taobao.share.taopassword.busniess.model.ALPassWordContentModel;
import com.taobao.share.taopassword.busniess.model.ALRecognizePassWordModel;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.CRC32;

public class ALPassWordSDKManager {
    private static final ALPassWordSDKManager sInstance = new ALPassWordSDKManager();
    private static final String MARK = "\uffe5";

    private final Map<String, ALPassWordContentModel> mCreated = new ConcurrentHashMap<String, ALPassWordContentModel>();

    public static ALPassWordSDKManager getInstance() {
        return sInstance;
    }

    public void createPassWord(Context context, ALCreatePassWordModel param, ALCreateCallBack callBack) {
        if (param == null || TextUtils.isEmpty(param.targetUrl)) {
            callBack.onFail("PARAM_ERROR", "no target url");
            return;
        }
        CRC32 crc = new CRC32();
        crc.update((param.bizId + "|" + param.targetUrl).getBytes());
        String code = Long.toString(crc.getValue(), 36).toUpperCase();
        ALPassWordContentModel model = new ALPassWordContentModel();
        model.password = MARK + code + MARK;
        model.url = param.targetUrl;
        model.longUrl = param.targetUrl;
        model.content = (TextUtils.isEmpty(param.title) ? "" : param.title + " ") + model.password + " " + param.targetUrl;
        model.createTime = String.valueOf(System.currentTimeMillis());
        model.switchNewWx = "false";
        mCreated.put(model.password, model);
        callBack.onSuccess(model);
    }

    public void recognizePassWord(Context context, ALRecognizePassWordModel param, ALRecognizeCallBack callBack) {
        String text = param == null ? null : param.text;
        if (TextUtils.isEmpty(text)) {
            callBack.onFail("PARAM_ERROR", "no text");
            return;
        }
        for (Map.Entry<String, ALPassWordContentModel> entry : mCreated.entrySet()) {
            if (text.contains(entry.getKey())) {
                callBack.onSuccess(entry.getValue(), null);
                return;
            }
        }
        callBack.onFail("PASSWORD_NOT_FOUND", "unknown password");
    }
}
