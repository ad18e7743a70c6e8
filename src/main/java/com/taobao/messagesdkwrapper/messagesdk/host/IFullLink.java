package com.taobao.messagesdkwrapper.messagesdk.host;

import androidx.annotation.Keep;

import com.taobao.messagesdkwrapper.messagesdk.host.model.FullLinkConvPoint;
import com.taobao.messagesdkwrapper.messagesdk.host.model.FullLinkLoginPoint;
import com.taobao.messagesdkwrapper.messagesdk.host.model.FullLinkMsgPoint;
import com.taobao.messagesdkwrapper.messagesdk.host.model.FullLinkRelationPoint;

/**
 * Host side of the full link trace: the SDK hands each trace point (message, relation,
 * conversation, login) to the host's monitor.
 */
@Keep
public interface IFullLink {

    void commitFullLinkMsgData(FullLinkMsgPoint data);

    void commitFullLinkRelationData(FullLinkRelationPoint data);

    void commitFullLinkConvData(FullLinkConvPoint data);

    void commitFullLinkLoginData(FullLinkLoginPoint data);
}
