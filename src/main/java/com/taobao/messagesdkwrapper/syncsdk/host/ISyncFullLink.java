package com.taobao.messagesdkwrapper.syncsdk.host;

import androidx.annotation.Keep;

import com.taobao.messagesdkwrapper.messagesdk.host.model.FullLinkRelationPoint;

/**
 * Full link trace of the sync SDK: each trace point goes to the host's monitor.
 */
@Keep
public interface ISyncFullLink {

    void commitFullLinkCommonData(FullLinkRelationPoint point);
}
