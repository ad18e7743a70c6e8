/*
 * Gives one process-wide entry point to the message SDK. The lifecycle calls (injecting global
 * dependencies, initialising, and un-initialising for an identifier) are forwarded to the
 * SdkInitManager instance bound in the constructor. The service getters look up login, data and
 * conversation facades in GlobalContainer by interface, identifier and type, and get the search
 * service from SearchEngineAPI. Every method first checks $ipChange; when it holds an IpChange,
 * the call goes to ipc$dispatch with a signature string, the receiver and the arguments, and the
 * method's own body is skipped.
 */
package com.taobao.message.launcher.api;

import android.app.Application;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.datasdk.facade.inter.impl.all.IAllConversationServiceFacade;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.launcher.UserParam;
import com.taobao.message.launcher.init.GlobalConfigInfo;
import com.taobao.message.launcher.init.IMessageSdkInit;
import com.taobao.message.launcher.init.SdkInitManager;
import com.taobao.message.launcher.login.ILoginService;
import com.taobao.message.search.api.ISearchService;
import com.taobao.message.search.api.SearchEngineAPI;

public class MsgSdkAPI {
    /**
     * When non-null, every method of this class routes through this object instead of running its
     * own body. A null value means the code below runs as written.
     */
    public static transient volatile IpChange $ipChange;

    /**
     * volatile so that a thread reading a non-null value in the unsynchronised first check also
     * sees the fully constructed object.
     */
    private static volatile MsgSdkAPI instance;

    private IMessageSdkInit mIMessageSdkInit;

    private MsgSdkAPI() {
        mIMessageSdkInit = SdkInitManager.getInstance();
    }

    /**
     * Double-checked locking: the outer null test avoids taking the class lock once the instance
     * exists, and the inner test stops two threads that both saw null from creating two instances.
     */
    public static MsgSdkAPI getInstance(){
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (MsgSdkAPI) ipChange.ipc$dispatch("getInstance.()Lcom/taobao/message/launcher/api/MsgSdkAPI;", new Object[0]);
        }
        if(instance == null){
            synchronized (MsgSdkAPI.class){
                if(instance == null){
                    instance = new MsgSdkAPI();
                }
            }
        }
        return instance;
    }


    /**
     * 注入全局参数
     * @param application
     * @param globalConfigInfo
     */
    public void injectGlobalDependency(Application application, GlobalConfigInfo globalConfigInfo) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("injectGlobalDependency.(Landroid/app/Application;Lcom/taobao/message/launcher/init/GlobalConfigInfo;)V", new Object[]{this, application, globalConfigInfo});
            return;
        }
        // Pure delegation; nothing is stored here, so any state these calls keep lives in the init
        // manager.
        mIMessageSdkInit.injectGlobalDependency(application, globalConfigInfo);
    }

    /**
     * im消息服务初始化sdk
     * @param userParam
     */
    public void initSDK(UserParam userParam) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("initSDK.(Lcom/taobao/message/launcher/UserParam;)V", new Object[]{this, userParam});
            return;
        }
        mIMessageSdkInit.initSDK(userParam);
    }

    /**
     * im消息服务退出了后, 需要unInit sdk
     * @param id
     */
    public void unInit(String id) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("unInit.(Ljava/lang/String;)V", new Object[]{this, id});
            return;
        }
        mIMessageSdkInit.unInit(id);
    }

    public ILoginService getLoginService(String identifier, String type) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (ILoginService) ipChange.ipc$dispatch("getLoginService.(Ljava/lang/String;Ljava/lang/String;)Lcom/taobao/message/launcher/login/ILoginService;", new Object[]{this, identifier, type});
        }
        // The key is the pair (identifier, type) under the ILoginService class; whatever
        // GlobalContainer yields for an unregistered pair is returned unchanged.
        return GlobalContainer.getInstance().get(ILoginService.class, identifier, type);
    }

    public IDataSDKServiceFacade getDataService(String identifier, String type) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (IDataSDKServiceFacade) ipChange.ipc$dispatch("getDataService.(Ljava/lang/String;Ljava/lang/String;)Lcom/taobao/message/datasdk/facade/IDataSDKServiceFacade;", new Object[]{this, identifier, type});
        }
        return GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, identifier, type);
    }

    public ISearchService getSearchService(String identifier) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (ISearchService) ipChange.ipc$dispatch("getSearchService.(Ljava/lang/String;)Lcom/taobao/message/search/api/ISearchService;", new Object[]{this, identifier});
        }
        // Unlike the other getters, this one does not use GlobalContainer; it asks
        // SearchEngineAPI, keyed by identifier alone.
        return SearchEngineAPI.getInstance(identifier);
    }

    public IAllConversationServiceFacade getAllConversationService(String identifier) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (IAllConversationServiceFacade) ipChange.ipc$dispatch("getAllConversationService.(Ljava/lang/String;)Lcom/taobao/message/datasdk/facade/inter/impl/all/IAllConversationServiceFacade;", new Object[]{this, identifier});
        }
        // The type is fixed to "all", so callers choose only the identifier.
        return GlobalContainer.getInstance().get(IAllConversationServiceFacade.class, identifier, "all");
    }
}
