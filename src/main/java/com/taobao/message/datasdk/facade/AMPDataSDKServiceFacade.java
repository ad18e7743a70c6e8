/*
 * Groups six per-domain service facades (conversation, message, group, profile, group member and
 * relation) behind one object for a single identifier and channel type, and hands each one out
 * through a getter. All six are built once in the constructor, so each getter returns the same
 * instance for the life of this object. Only the message and conversation facades take part in the
 * lifecycle: init and unInit call them in that order, and the other four are never started or
 * stopped here.
 */
package com.taobao.message.datasdk.facade;

import com.taobao.message.datasdk.facade.inter.IConversationServiceFacade;
import com.taobao.message.datasdk.facade.inter.IGroupMemberServiceFacade;
import com.taobao.message.datasdk.facade.inter.IGroupServiceFacade;
import com.taobao.message.datasdk.facade.inter.IMessageServiceFacade;
import com.taobao.message.datasdk.facade.inter.IProfileServiceFacade;
import com.taobao.message.datasdk.facade.inter.IRelationServiceFacade;
import com.taobao.message.datasdk.facade.inter.impl.ConversationServiceFacade;
import com.taobao.message.datasdk.facade.inter.impl.GroupMemberServiceFacade;
import com.taobao.message.datasdk.facade.inter.impl.GroupServiceFacade;
import com.taobao.message.datasdk.facade.inter.impl.MessageServiceFacade;
import com.taobao.message.datasdk.facade.inter.impl.ProfileServiceFacade;
import com.taobao.message.datasdk.facade.inter.impl.RelationServiceFacade;
import com.taobao.message.kit.util.MessageLog;

public class AMPDataSDKServiceFacade implements IDataSDKServiceFacade {

    private IConversationServiceFacade mConversationServiceFacade;

    private IMessageServiceFacade mIMessageServiceFacade;

    private IGroupServiceFacade mIGroupServiceFacade;

    private IProfileServiceFacade mIProfileServiceFacade;

    private IGroupMemberServiceFacade mIGroupMemberServiceFacade;

    private IRelationServiceFacade mIRelationServiceFacade;

    private String identifier;

    private String channelType;

    /**
     * Builds every facade eagerly, passing identifier and channelType through unchanged and
     * without a null check, so the getters never return null.
     */
    public AMPDataSDKServiceFacade(String identifier,String channelType){
        this.identifier = identifier;
        this.channelType = channelType;
        this.mConversationServiceFacade = new ConversationServiceFacade(identifier,channelType);
        mIMessageServiceFacade = new MessageServiceFacade(identifier,channelType);
        mIGroupServiceFacade = new GroupServiceFacade(identifier,channelType);
        mIProfileServiceFacade = new ProfileServiceFacade(identifier,channelType);
        mIGroupMemberServiceFacade = new GroupMemberServiceFacade(identifier,channelType);
        mIRelationServiceFacade = new RelationServiceFacade(identifier,channelType);
    }

    @Override
    public IConversationServiceFacade getConversationService() {
        return mConversationServiceFacade;
    }

    @Override
    public IMessageServiceFacade getMessageService() {
        return mIMessageServiceFacade;
    }

    @Override
    public IGroupServiceFacade getGroupService() {
        return mIGroupServiceFacade;
    }

    @Override
    public IGroupMemberServiceFacade getGroupMemberService() {
        return mIGroupMemberServiceFacade;
    }

    @Override
    public IProfileServiceFacade getProfileService() {
        return mIProfileServiceFacade;
    }

    @Override
    public IRelationServiceFacade getRelationService() {
        return mIRelationServiceFacade;
    }

    @Override
    public void init() {
        mIMessageServiceFacade.init();
        mConversationServiceFacade.init();
    }

    @Override
    public void unInit() {
        // Logs at error level with the identifier and channel type, so each teardown can be traced
        // to its instance.
        MessageLog.e("AMPDataSDKServiceFacade","unInit(), identifier = "+identifier+",channelType = "+channelType);
        // Stops the facades in the same order init started them, not in reverse.
        mIMessageServiceFacade.unInit();
        mConversationServiceFacade.unInit();
    }

    @Override
    public String getIdentifier() {
        // Returns the identifier given to the constructor, which every owned facade was built
        // with.
        return identifier;
    }

    @Override
    public String getType() {
        // Returns the channel type given to the constructor.
        return channelType;
    }
}
