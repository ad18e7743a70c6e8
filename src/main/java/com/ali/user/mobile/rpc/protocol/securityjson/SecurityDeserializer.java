/*
 * Turns an encrypted RPC response into a typed object. The key is taken from a thread-local and
 * the body is decrypted with TriDes. The plaintext is then parsed as a JSON object, and its
 * resultStatus must equal 1000. After that the "result" field is converted to mType. Failures come
 * out as RpcException: JSON errors get code 10 with the body, and other unexpected errors get a
 * generic network message.
 */
package com.ali.user.mobile.rpc.protocol.securityjson;

import com.ali.user.mobile.log.AliUserLog;
import com.ali.user.mobile.rpc.exception.RpcException;
import com.ali.user.mobile.rpc.protocol.AbstractDeserializer;
import com.ali.user.mobile.rpc.safe.TriDes;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.lang.reflect.Type;

public class SecurityDeserializer extends AbstractDeserializer {

    private Object mExtParam;
    private int    mId;

    public static final String VERSION = "1.0.0";

    private static final String TAG    = "JsonSerializer";

    public SecurityDeserializer(Type type, String data) {
        super(type, data);
    }

    @Override
    public Object parser() throws RpcException {
        // 从线程变量中获得加密key
        String des = SecurityThreadLocal.get();
        try {
            // mData is overwritten with the plaintext, so the code-10 message below shows the
            // decrypted body.
            mData = TriDes.decrypt(des, mData);
            // 解密后的报文内容
            JSONObject map = JSON.parseObject(mData);
            if (map == null) {
                throw new RpcException("response data is not valid");
            }
            AliUserLog.i(TAG, "response value [" + map.toJSONString() + "]");

            // 错误信息提取并构造RpcException
            int resultStatus = map.getIntValue("resultStatus");
            String memo = map.getString("tips");
            if (resultStatus != 1000) {
                throw new RpcException(resultStatus, memo);
            }

            Object result;
            // A String target is read directly. Any other type is parsed from the result field's
            // JSON text into mType.
            if (mType == String.class) {
                result = map.getObject("result", String.class);
            } else {
                result = JSON.parseObject(map.getString("result"), mType);
            }

            return result;
        } catch (JSONException e) {
            throw new RpcException(10, "response  =" + mData + ":" + (e == null ? "" : e.getMessage()));
        } catch (RpcException e) {
            // Status errors are rethrown unchanged so the generic catch below does not hide their
            // code.
            throw e;
        } catch (Exception e) {
            throw new RpcException("net work error");
        }
    }
}
