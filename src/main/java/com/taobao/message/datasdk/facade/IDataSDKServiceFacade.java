/*
 * Declares the entry point of the data SDK: one accessor for each domain service, plus lifecycle
 * and identifier support inherited from two other interfaces. In AMPDataSDKServiceFacade each
 * accessor returns an instance built once in its constructor.
 */
package com.taobao.message.datasdk.facade;

import com.taobao.message.datasdk.facade.inter.IConversationServiceFacade;
import com.taobao.message.datasdk.facade.inter.IGroupMemberServiceFacade;
import com.taobao.message.datasdk.facade.inter.IGroupServiceFacade;
import com.taobao.message.datasdk.facade.inter.IMessageServiceFacade;
import com.taobao.message.datasdk.facade.inter.IProfileServiceFacade;
import com.taobao.message.datasdk.facade.inter.IRelationServiceFacade;
import com.taobao.message.kit.tools.support.IdentifierSupport;

/**
 * 服务圈数据SDK对外Service
 *
 */
public interface IDataSDKServiceFacade extends IDataSDKLifecycle, IdentifierSupport {

    /**
     * 获取会话服务
     */
    public IConversationServiceFacade getConversationService();

    /**
     * 获取消息服务
     */
    public IMessageServiceFacade getMessageService();

    /**
     * 获取群信息服务
     */
    public IGroupServiceFacade getGroupService();

    /**
     * 群成员服务
     */
    public IGroupMemberServiceFacade getGroupMemberService();

    /**
     * Returns the profile facade, built with the same identifier and channel type as the other
     * services.
     */
    public IProfileServiceFacade getProfileService();

    /**
     * Returns the relation facade; in AMPDataSDKServiceFacade, init and unInit leave it alone.
     */
    public IRelationServiceFacade getRelationService();
}
