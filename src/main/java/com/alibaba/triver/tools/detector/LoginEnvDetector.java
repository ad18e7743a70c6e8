/*
 * Decides whether the login SDK holds a session. It first reads Login.session directly and, if
 * that is null or throws, reads a session field reflectively from the api Login class. A non-null
 * session from either path yields SUCCESS, a null reflective value yields FAIL_UNINIT, and a
 * reflective error yields FAIL_EXCEPTION.
 */
package com.alibaba.triver.tools.detector;

import android.content.Context;

import com.taobao.login4android.Login;
import com.taobao.login4android.session.ISession;

import java.lang.reflect.Field;

public class LoginEnvDetector implements Detector {
    private Result result = new Result();

    @Override
    public void detect(Context context) {
        try{
            if(Login.session != null){
                result.code = "SUCCESS";
                return;
            }
        }catch (Throwable throwable){
        }
        // Fall back to reading the session field reflectively
        try{
            // This class lives in a different package from the directly imported Login, and
            // setAccessible allows reading the field even if it is private.
            Class clz = Class.forName("com.taobao.login4android.api.Login");
            Field field = clz.getDeclaredField("session");
            field.setAccessible(true);
            // The Class object is passed as the receiver; a non-static field would make get throw,
            // as would a value that is not an ISession, and both cases are reported as
            // FAIL_EXCEPTION.
            ISession session = (ISession)field.get(clz);
            if(session == null){
                result.code = "FAIL_UNINIT";
                result.message = "统一登录sdk未正常初始化";
                return;
            }
        }catch (Throwable throwable){
            result.code = "FAIL_EXCEPTION";
            result.message = throwable.getMessage();
            return;
        }
        result.code = "SUCCESS";
    }

    @Override
    public Result getResult() {
        result.tag = "统一登录SDK";
        result.type = Type.COREENV;
        return result;
    }
}
