/*
 * Sets up the aggregate "all" conversation service for one account identifier and publishes it in
 * GlobalContainer. init registers a login-state provider for the "im_cc" channel, copies the
 * channel list, and builds an AmpChainExecutor and an AllConversationServiceImpl that share that
 * copy. It then installs a rule on the identifier's ConversationCacheManager that decides which
 * conversations use local data. The cache manager listens to the service, and a view-map facade is
 * hooked to the "all" service. Only after the chain is configured with the account is the same
 * service also registered as IAllConversationServiceFacade.
 */
package com.taobao.message.launcher.init;

import com.taobao.message.account.AccountContainer;
import com.taobao.message.account.IChannelLoginStateProvider;
import com.taobao.message.datasdk.facade.inter.IConversationServiceFacade;
import com.taobao.message.datasdk.facade.inter.IConversationViewMapServiceFacde;
import com.taobao.message.datasdk.facade.inter.impl.all.AllConversationServiceImpl;
import com.taobao.message.datasdk.facade.inter.impl.all.AmpChainExecutor;
import com.taobao.message.datasdk.facade.inter.impl.all.ConversationCacheManager;
import com.taobao.message.datasdk.facade.inter.impl.all.ConversationViewMapServiceFacadeImpl;
import com.taobao.message.datasdk.facade.inter.impl.all.IAllConversationServiceFacade;
import com.taobao.message.datasdk.facade.inter.impl.all.ICheckConversation;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.tools.support.IdentifierSupport;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.launcher.login.AppLoginStateProviderImpl;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.ConversationIdentifier;

import java.util.ArrayList;
import java.util.List;

public class AllServiceInit {

    public static void init(final String identifier,List<String> list){
        GlobalContainer.getInstance().register(IChannelLoginStateProvider.class,identifier,"im_cc",
                new AppLoginStateProviderImpl(identifier,"im_cc"));
        // The executor and service get their own copy, so later changes to the caller's list do
        // not reach them; a null list fails here with a NullPointerException.
        List<String> newList=new ArrayList<>();
        for(String s: list){
            newList.add(s);
        }
        // The chain identifies itself by the account identifier with the fixed type "all".
        AmpChainExecutor chainExecutor=new AmpChainExecutor(new IdentifierSupport() {
            @Override
            public String getIdentifier() {
                return identifier;
            }

            @Override
            public String getType() {
                return "all";
            }
        },newList);
        AllConversationServiceImpl allConversationService=new AllConversationServiceImpl(identifier,"all",chainExecutor,newList);
        ConversationCacheManager.getInstance(identifier).setICheckConversationCallBack(new ICheckConversation(){

            @Override
            public boolean useLocalConversation(ConversationIdentifier conversationIdentifier) {
                // A missing identifier or an empty bizType means the conversation is not served
                // from local data.
                if(conversationIdentifier == null || TextUtils.isEmpty(conversationIdentifier.getBizType())){
                    return false;
                }
                // user conversations with bizType in [11000, 12000) follow the environment setting
                if(TextUtils.equals(conversationIdentifier.getEntityType(), "U") &&
                        Integer.parseInt(conversationIdentifier.getBizType()) >= 11000 &&
                        Integer.parseInt(conversationIdentifier.getBizType()) < 12000){
                    // For example, entity "U" with bizType "11500" lands here. With entity "U", a
                    // non-numeric bizType makes parseInt throw NumberFormatException out of this
                    // callback.
                    return Env.isUseLocalConversation();
                }
                // Everything else uses local data, e.g. entity "U" with bizType "12000", or any
                // non-"U" entity whatever its bizType.
                return true;
            }
        });
        // The cache manager for this identifier receives the service's conversation events.
        allConversationService.addEventListener(ConversationCacheManager.getInstance(identifier));
        GlobalContainer.getInstance().register(IConversationServiceFacade.class, identifier,"all",allConversationService);
        ConversationViewMapServiceFacadeImpl conversationViewMapServiceFacade=new ConversationViewMapServiceFacadeImpl(identifier);
        conversationViewMapServiceFacade.addConversationServiceListener("all");
        // The view-map facade is keyed with an empty type string, so lookups must use the same
        // key.
        GlobalContainer.getInstance().register(IConversationViewMapServiceFacde.class,identifier,"",conversationViewMapServiceFacade);

        // The chain is configured with the account stored for this identifier in AccountContainer.
        chainExecutor.configChain(AccountContainer.getInstance().getAccount(identifier));
        // The same instance is published under a second interface, only after its chain has been
        // configured.
        GlobalContainer.getInstance().register(IAllConversationServiceFacade.class, identifier,"all",allConversationService);
    }

}
