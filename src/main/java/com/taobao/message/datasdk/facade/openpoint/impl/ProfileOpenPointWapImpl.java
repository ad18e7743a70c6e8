/*
 * Adapts an IProfileCustomerOpenSdkPoint to IProfileHost. Each getProfileOpenPoint call returns a
 * new anonymous open point. That open point adds the custom point's biz types to the SDK's list
 * and forwards remote profile listing to the custom point. Remote updates are declined with false,
 * and no relation open point is offered. Profiles arriving through the custom point's DataCallback
 * are collected into a set and handed to the SDK callback, together with a new ResultCode, on
 * completion or error.
 */
package com.taobao.message.datasdk.facade.openpoint.impl;

import com.taobao.message.datasdk.facade.openpoint.IProfileCustomerOpenSdkPoint;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.model.ICallbackResultCode;
import com.taobao.messagesdkwrapper.messagesdk.model.ResultCode;
import com.taobao.messagesdkwrapper.messagesdk.profile.host.IProfileHost;
import com.taobao.messagesdkwrapper.messagesdk.profile.host.IProfileOpenPoint;
import com.taobao.messagesdkwrapper.messagesdk.profile.host.IRelationOpenPoint;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.NtfProfileUpdateData;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.Profile;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.ProfileParam;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.ProfileUpdateData;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ProfileOpenPointWapImpl implements IProfileHost{

    private static final String TAG = "ProfileOpenPointWapImpl";
    public IProfileCustomerOpenSdkPoint mIProfileCustomerOpenSdkPoint;

    public ProfileOpenPointWapImpl(IProfileCustomerOpenSdkPoint point){
        mIProfileCustomerOpenSdkPoint = point;
    }


    @Override
    public IProfileOpenPoint getProfileOpenPoint() {
        return new IProfileOpenPoint() {
            @Override
            public boolean supportSpecalBizypes(List<String> bizTypes) {
                // supportBizTypes is called up to three times here. The types are appended to the
                // caller's list, and true is returned even when nothing was added.
                if(mIProfileCustomerOpenSdkPoint.supportBizTypes() != null && mIProfileCustomerOpenSdkPoint.supportBizTypes().size() >0 ){
                    bizTypes.addAll(mIProfileCustomerOpenSdkPoint.supportBizTypes());
                }
                return true;
            }

            @Override
            public boolean updateProfileRemoteWithSpecalBizType(List<ProfileUpdateData> profileUpdateDatas, ICallbackResultCode<List<NtfProfileUpdateData>> iCallbackResultCode) {
                return false;
            }

            @Override
            public boolean listProfileRemoteWithSpecalBizType(List<ProfileParam> profileParams, final ICallbackResultCode<List<Profile>> iCallbackResultCode) {
                // onData may deliver several batches. Each batch goes into the per-request set, so
                // profiles equal under Profile.equals collapse and arrival order is not kept.
                mIProfileCustomerOpenSdkPoint.requestProfile(profileParams, new DataCallback<List<Profile>>() {
                    private Set<Profile> mProfileList = new HashSet<>();
                    @Override
                    public void onData(List<Profile> data) {
                        if( data != null && data.size() > 0){
                            mProfileList.addAll(data);
                        }
                    }

                    @Override
                    public void onError(String errorCode, String s1, Object s2) {
                        // On error the SDK callback still gets a new ResultCode and whatever
                        // profiles arrived so far, the same shape as on completion. The error is
                        // logged only when there is no callback.
                        if(iCallbackResultCode != null){
                            iCallbackResultCode.run(new ResultCode(), new ArrayList<Profile>(mProfileList));
                        } else {
                            MessageLog.e(TAG, " error " + errorCode + " " + s1);
                        }
                    }

                    @Override
                    public void onComplete() {
                        if(iCallbackResultCode != null){
                            iCallbackResultCode.run(new ResultCode(), new ArrayList<Profile>(mProfileList));
                        } else {
                            MessageLog.e(TAG, " iCallbackResultCode is null ");
                        }
                    }
                });
                // true is returned at once, before any profile arrives, and results come later
                // through iCallbackResultCode.
                return true;
            }
        };
    }

    /**
     * Returns null, so this host offers no relation open point.
     */
    @Override
    public IRelationOpenPoint getRelationOpenPoint() {
        return null;
    }
}
