/*
 * Handles the bridge call "dataAPI.profile.getSignalProfile". It parses the shared parameters plus
 * "bizType" and wraps the single target in one ProfileParam. It then looks up the data SDK facade
 * for the identifier and data source and asks that facade's profile service for the profile.
 * Results reach the caller through a ResultFirstDataObserver that wraps its observer.
 */
package com.taobao.message.message_open_api.api.data.profile;

import com.alibaba.fastjson.JSONObject;
import com.taobao.message.container.annotation.annotaion.Call;
import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.message_open_api.api.ICall;
import com.taobao.message.message_open_api.api.data.param.JSBaseParams;
import com.taobao.message.message_open_api.core.CallException;
import com.taobao.message.message_open_api.core.IObserver;
import com.taobao.message.message_open_api.core.observer.ResultFirstDataObserver;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.Profile;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.ProfileParam;

import java.util.Arrays;
import java.util.Map;

@Call(name = "dataAPI.profile.getSignalProfile")
public class GetSignalProfileCall implements ICall<Profile> {
    @Override
    public void call(String host, JSONObject paramMap, Map<String,Object> extras, IObserver<Profile> observer) {

        JSBaseParams jsBaseParams = JSBaseParams.obtain(paramMap);
        // bizType is read straight from the raw map because JSBaseParams does not carry it.
        String bizType = paramMap.getString("bizType");

        ProfileParam param = new ProfileParam(jsBaseParams.target);
        param.setBizType(bizType);

        IDataSDKServiceFacade profileService = GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, jsBaseParams.identifier, jsBaseParams.dataSource);
        // The request fails with code "-1" when either the facade or its profile service is
        // missing for this identifier and data source pair.
        if(profileService == null || profileService.getProfileService() == null){
            observer.onError(new CallException("-1", "service null "));
        } else {
            // listProfile takes a list, so the single param is wrapped in a one-element list.
            // fetchStrategy is null here when the caller gave none or an unrecognised string.
            profileService.getProfileService().listProfile(Arrays.asList(param), jsBaseParams.fetchStrategy, new ResultFirstDataObserver(observer));
        }
    }
}
