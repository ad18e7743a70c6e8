/*
 * Sets the C and D parts of the page's SPM through the page-track provider, for the page of the
 * caller's open context.
 */
package com.taobao.message.message_open_api.api.component.container;

import com.alibaba.fastjson.JSONObject;
import com.taobao.message.container.annotation.annotaion.Call;
import com.taobao.message.container.common.custom.protocol.OpenContext;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.message_open_api.api.ICall;
import com.taobao.message.message_open_api.constant.ErrorCodes;
import com.taobao.message.message_open_api.core.CallException;
import com.taobao.message.message_open_api.core.IObserver;
import com.taobao.message.message_open_api.util.CUtil;

import java.util.Map;

@Call(name = "componentAPI.container.updateSPM")
public class UpdateSPMCall implements ICall<Void> {

    @Override
    public void call(String method, JSONObject params, Map<String, Object> context, IObserver<Void> result) {
        OpenContext openContext = CUtil.getOpenContextFromContext(context);
        // Both keys must be present; a lone spm_c or spm_d is rejected instead of updating only
        // one part.
        if(params.containsKey("spm_c") && params.containsKey("spm_d")){
            // The two leading SPM arguments are passed as null, so only the C and D values given
            // by the caller are supplied.
            ConfigManager.getInstance().getPageTrackProvider().updateCntSpm(openContext.getContext(),null,null,params.getString("spm_c"),params.getString("spm_d"));
            result.onComplete();
        }else{
            result.onError(new CallException(ErrorCodes.ERR_CODE_INVALID_PARAM,"spm param invalid!!!"));
        }
    }
}
