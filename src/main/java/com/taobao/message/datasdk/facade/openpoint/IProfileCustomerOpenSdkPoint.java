package com.taobao.message.datasdk.facade.openpoint;

import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.Profile;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.ProfileParam;

import java.util.List;

/**
 * Supplies profiles of the biz types it names, in place of the SDK's own profile source.
 */
public interface IProfileCustomerOpenSdkPoint extends IBaseSdkPoint {
    List<String> supportBizTypes();

    void requestProfile(List<ProfileParam> profileParams, DataCallback<List<Profile>> callback);
}
