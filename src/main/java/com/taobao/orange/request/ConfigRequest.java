/*
 * Asks the MTOP gateway, via a synchronous GET, for one namespace's configuration identified by
 * name and version. The response is converted to NameSpaceMtopResponse, and its data string is
 * parsed as ConfigDO JSON. On any failure it returns null with mErrorCode and mErrorMsg describing
 * the cause.
 */
package com.taobao.orange.request;

import com.alibaba.fastjson.JSON;
import com.taobao.orange.GlobalOrange;
import com.taobao.orange.model.ConfigDO;
import com.taobao.orange.model.NameSpaceInputDO;
import com.taobao.orange.model.NameSpaceMtopResponse;
import com.taobao.orange.util.OLog;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.util.MtopConvert;

/**
 * 配置获取接口
 *
 */
public class ConfigRequest extends ORequest<ConfigDO> {
    private static final String TAG = "ConfigRequest";

    public String mName;
    public String mVersion;

    public ConfigRequest(String name, String version) {
        this.mName = name;
        this.mVersion = version;
    }

    @Override
    public ConfigDO syncRequest() {

        NameSpaceInputDO nameSpaceInputDO = new NameSpaceInputDO();
        nameSpaceInputDO.name = mName;
        nameSpaceInputDO.version = mVersion;
        MtopResponse response = Mtop.instance(GlobalOrange.getContext())
                .build(nameSpaceInputDO,
                        null
                ).reqMethod(MethodEnum.GET).syncRequest();
        // mIsSucess is set true as soon as the API call succeeds, before parsing. It is reset to
        // false only if conversion or parsing throws; when outputDo is null it stays true with
        // code 8000.
        if (response.isApiSuccess()) {
            mIsSucess = true;
            try {
                BaseOutDo outputDo = MtopConvert.mtopResponseToOutputDO(response, NameSpaceMtopResponse.class);
                if (outputDo != null) {
                    // The data is cast to String. A non-string payload throws ClassCastException,
                    // which the catch turns into 8001.
                    String content = (String) outputDo.getData();
                    ConfigDO configDO = JSON.parseObject(content, ConfigDO.class);
                    if (OLog.isPrintLog(OLog.Level.D)) {
                        OLog.d(TAG, "[syncRequest]", "configDO", configDO.toString());
                    }
                    return configDO;
                } else {
                    mErrorCode = 8000;
                    OLog.i(TAG, "[syncRequest] outputDo is empty");
                }
            } catch (Exception e) {
                mIsSucess = false;
                mErrorCode = 8001;
                mErrorMsg = e.toString();
                OLog.e(TAG, "[syncRequest] String value to ConfigDO failed", e);
            }
        } else {
            // mErrorCode takes the MTOP response code. The message joins the fields without
            // separators, as in "mtopResCode=" followed by the code, then "retCode=" and
            // "retMsg=".
            mErrorCode = response.getResponseCode();
            StringBuffer errorMsg = new StringBuffer();
            errorMsg.append("mtopResCode=").append(mErrorCode).append("retCode=").append(response.getRetCode()).append("retMsg=")
                    .append(response.getRetMsg());
            mErrorMsg = errorMsg.toString();
            OLog.i(TAG, "[syncRequest] MtopResponse api do not success", "error", mErrorMsg);
        }
        return null;
    }
}
