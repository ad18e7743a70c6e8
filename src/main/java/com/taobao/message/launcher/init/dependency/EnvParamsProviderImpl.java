/*
 * Implements EnvParamsProvider by reading a GlobalConfigInfo supplied once at construction. The
 * constructor also pushes several of that config's providers into shared singletons: the channel
 * helper, SysUtil, GlobalContainer, TaoIdentifierProvider and ConfigManager. Those globals
 * therefore reflect this config only after an instance has been built. Most getters delegate
 * directly to the config, while the MTOP credential lookups choose between two sub-configs by
 * business type.
 */
package com.taobao.message.launcher.init.dependency;

import android.app.Application;

import com.taobao.message.datasdk.ext.wx.utils.SysUtil;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.provider.EnvParamsProvider;
import com.taobao.message.kit.provider.IAppBackGroundProvider;
import com.taobao.message.kit.provider.IAppLoginStateProvider;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.launcher.TaoIdentifierProvider;
import com.taobao.message.launcher.init.GlobalConfigInfo;
import com.taobao.message.launcher.utils.ChannelHelper;

public class EnvParamsProviderImpl implements EnvParamsProvider{
    private Application mApplication;
    private GlobalConfigInfo mGlobalConfigInfo;
    private IAppBackGroundProvider mIAppBackGroundProvider;
    /**
     * The background provider is captured once here. isAppBackGround keeps using this object even
     * if the config later returns a different one.
     */
    public EnvParamsProviderImpl(Application application , GlobalConfigInfo globalConfigInfo) {
        this.mApplication = application;
        this.mGlobalConfigInfo = globalConfigInfo;
        ChannelHelper.getInstance().init(globalConfigInfo.getInitChannelTypeList());
        SysUtil.setApplication(application);
        this.mIAppBackGroundProvider = globalConfigInfo.getAppBackGroundProvider();
        GlobalContainer.getInstance().register(IAppLoginStateProvider.class,globalConfigInfo.getAppLoginStateProvider());
        TaoIdentifierProvider.setIdentifierProvider(globalConfigInfo.getIdentifierProvider());
        ConfigManager.getInstance().setIPaasAppkeyProvider(globalConfigInfo.getIPaasAppkeyProvider());
        ConfigManager.getInstance().setIMtopDomainProvider(globalConfigInfo.getIMtopDomainProvider());
    }

    @Override
    public Application getApplication() {
        return mApplication;
    }

    @Override
    public String getDingPaasAppKey() {
        return mGlobalConfigInfo.getPaasConfig().getPaasAppKey();
    }

    @Override
    public boolean isSellerApp() {
        return mGlobalConfigInfo.isSellerApp();
    }

    @Override
    public String getMtopAccessKey(String bizType) {
        return getMtopAccessKey(mGlobalConfigInfo, bizType);
    }

    @Override
    public String getMtopAccessToken(String bizType) {
        return getMtopAccessToken(mGlobalConfigInfo, bizType);
    }

    @Override
    public String getAppKey(String bizType) {
        // The bizType argument is ignored, so every business type gets the config's single app
        // key.
        return mGlobalConfigInfo.getAppKey();
    }

    @Override
    public String getTTID() {
        return mGlobalConfigInfo.getTtid();
    }

    @Override
    public int getEnvType() {
        return mGlobalConfigInfo.getEnvType();
    }

    @Override
    public boolean isDebug() {
        return mGlobalConfigInfo.isSdkIsDebug();
    }

    @Override
    public boolean isAppBackGround() {
        return mIAppBackGroundProvider.isAppBackGround();
    }

    @Override
    public int getYwAppId() {
        // Without a PaaS config, the id falls back to -1, and getYwAppKey likewise falls back to
        // an empty string.
        if(mGlobalConfigInfo.getPaasConfig() != null){
            return mGlobalConfigInfo.getPaasConfig().getYwAppId();
        }
        return -1;
    }

    @Override
    public String getYwAppKey(){
        if(mGlobalConfigInfo.getPaasConfig() != null){
            return mGlobalConfigInfo.getPaasConfig().getYwAppKey();
        }
        return "";
    }

    @Override
    public boolean isMessageSDKCombineDatabase() {
        return mGlobalConfigInfo.isMessageSDKCombineDatabase();
    }

    @Override
    public boolean useLocalConversation() {
        return mGlobalConfigInfo.isUseLocalConversation();
    }

    @Override
    public String getSyncDataFolderName() {
        return mGlobalConfigInfo.getSyncDataFolderName();
    }

    @Override
    public int listAllConversationMaxSize() {
        return mGlobalConfigInfo.getGetMaxSizeOnListAllConversation();
    }

    /**
     * Both "im_cc" and any unmatched bizType use the AMP config. Only "imba" tries the IMBA config
     * first and falls back to AMP when it is null, so "imba" with no IMBA config returns the AMP
     * key.
     */
    private String getMtopAccessKey(GlobalConfigInfo configInfo, String bizType) {
        if (TextUtils.equals(bizType, "im_cc")) {
            return configInfo.getAmpConfig().getMtopAccessKey();
        } else if (TextUtils.equals(bizType, "imba")) {
            if (configInfo.getImbaConfig() != null) {
                return configInfo.getImbaConfig().getMtopAccessKey();
            } else {
                return configInfo.getAmpConfig().getMtopAccessKey();
            }
        } else {
            return configInfo.getAmpConfig().getMtopAccessKey();
        }
    }

    /**
     * Uses the same selection rules as getMtopAccessKey, so for an unchanged config the key and
     * token for a bizType come from the same sub-config.
     */
    private String getMtopAccessToken(GlobalConfigInfo configInfo, String bizType) {
        if (TextUtils.equals(bizType, "im_cc")) {
            return configInfo.getAmpConfig().getMtopAccessToken();
        } else if (TextUtils.equals(bizType, "imba")) {
            if (configInfo.getImbaConfig() != null) {
                return configInfo.getImbaConfig().getMtopAccessToken();
            } else {
                return configInfo.getAmpConfig().getMtopAccessToken();
            }
        } else {
            return configInfo.getAmpConfig().getMtopAccessToken();
        }
    }

    @Override
    public boolean isMainProcess() {
        // Reports the main process unconditionally; no process check is made here.
        return true;
    }
}
