package com.taobao.messagesdkwrapper.messagesdk.profile.host;

import androidx.annotation.Keep;

import com.taobao.messagesdkwrapper.messagesdk.model.ICallbackResultCode;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.NtfProfileUpdateData;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.Profile;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.ProfileParam;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.ProfileUpdateData;

import java.util.List;

/**
 * Lets the host serve profiles of biz types the SDK cannot fetch itself.
 */
@Keep
public interface IProfileOpenPoint {

    /** Adds the biz types the host serves to bizTypes. */
    boolean supportSpecalBizypes(List<String> bizTypes);

    boolean updateProfileRemoteWithSpecalBizType(List<ProfileUpdateData> profileUpdateDatas, ICallbackResultCode<List<NtfProfileUpdateData>> callback);

    boolean listProfileRemoteWithSpecalBizType(List<ProfileParam> profileParams, ICallbackResultCode<List<Profile>> callback);
}
