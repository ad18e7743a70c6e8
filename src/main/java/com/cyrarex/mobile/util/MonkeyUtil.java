/*
 * Short-circuits selected server API calls when the app runs with its monkey switch on against the
 * PREPARE environment mode, and offers a helper that logs in through the server. getMonkeyResult
 * returns a ready-made failure result for APIs in a fixed block list, or null so the caller goes
 * ahead with the real request. doMonkeyLogin calls LoginBizUtil.login with empty credentials and,
 * on success, hands the returned user id, nick, sid, ecode and cookies to LoginHandler.autoLogin.
 */
package com.cyrarex.mobile.util;

import com.cyrarex.mobile.login.LoginHandler;
import com.cyrarex.mobile.login.data.LoginData;
import com.cyrarex.mobile.login.util.LoginBizUtil;
import com.cyrarex.mobile.mtop.EtaoMtopRequest;
import com.cyrarex.mobile.mtop.EtaoMtopResult;
import com.taobao.tao.TaoApplication;

import java.util.HashSet;
import java.util.Set;

import mtopsdk.mtop.domain.EnvModeEnum;

public class MonkeyUtil {

    private static final String MONKEY_CODE = "ERROR_MONKEY_AVAILABLE";
    private static final String MONKEY_MESSAGE = "monkey测试禁用此功能";

    private static Set<String> disabledApis = new HashSet<String>();

    static {
        disabledApis.add("com.cyrarex.wanke.item.add");
        disabledApis.add("com.cyrarex.wanke.item.delete");
        disabledApis.add("com.cyrarex.wanke.comment.add");
        disabledApis.add("com.cyrarex.wanke.comment.delete");
    }

    public static boolean isMonkeyEnv() {
        return TaoApplication.monkeySwitch && TaoApplication.mtopEnvMode == EnvModeEnum.PREPARE;
    }

    public static EtaoMtopResult getMonkeyResult(EtaoMtopRequest mtopRequest) {
        EtaoMtopResult mtopResult = null;
        // Null means the request is not blocked; both conditions must hold, so outside the monkey
        // environment every API passes through.
        if (isMonkeyEnv() && disabledApis.contains(mtopRequest.getApiName())) {
            mtopResult = new EtaoMtopResult();
            mtopResult.setCode(MONKEY_CODE);
            mtopResult.setMessage(MONKEY_MESSAGE);
        }
        return mtopResult;
    }

    public static boolean doMonkeyLogin() {
        boolean result = false;
        //通过服务器登录。
        EtaoMtopResult<LoginData> mtopResult = LoginBizUtil.login("", "", null, null);
        // A failed or data-less result leaves the login state untouched and returns false.
        if (mtopResult.isSuccess() && mtopResult.getData() != null) {
            LoginData loginData = mtopResult.getData();
            LoginHandler.getInstance().autoLogin(loginData.getUserId() + "", loginData.getNick(),
                    loginData.getSid(), loginData.getEcode(), loginData.getCookies());
            result = true;
        }
        return result;
    }

}
