/*
 * Holds the global settings for the messaging launcher: app key, ttid, environment type,
 * per-channel configs, provider objects and feature flags. The nested Builder is the only way to
 * create one, because the constructor is private. The Builder fills a single GlobalConfigInfo as
 * its chained setters are called. It keeps its own list of enabled channel types and registers
 * open points with the DataOpenPointManager singleton as soon as they are passed in. build()
 * attaches the channel list, checks required values in a fixed order, throws RuntimeException at
 * the first one missing, and otherwise returns that same instance. Every method first checks the
 * static $ipChange hook; when it is set, the call goes to ipc$dispatch and its result replaces the
 * method body.
 */
package com.taobao.message.launcher.init;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.datasdk.facade.openpoint.DataOpenPointManager;
import com.taobao.message.datasdk.facade.openpoint.IBaseSdkPoint;
import com.taobao.message.datasdk.facade.openpoint.IInitProgressOpenPoint;
import com.taobao.message.kit.provider.IAppBackGroundProvider;
import com.taobao.message.kit.provider.IAppLoginStateProvider;
import com.taobao.message.kit.provider.IMtopDomainProvider;
import com.taobao.message.kit.provider.IPaasAppkeyProvider;
import com.taobao.message.launcher.provider.IdentifierProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Every setter is public, so a built instance stays mutable: values checked by Builder.build() can
 * later be set to null or empty through these setters without any new check.
 */
public class GlobalConfigInfo {
    /**
     * Static and volatile, so one hook value is shared by all instances and seen by all threads;
     * while it is null every method runs its own body. Each dispatch passes a string naming the
     * method with its JVM descriptor, plus an Object array whose first element is the receiver.
     */
    public transient static volatile IpChange $ipChange;
    /**
     * Filled only by Builder.enableBcChannel or setPaasConfig; build() requires it to be non-null
     * whenever "im_bc" is among the enabled channels.
     */
    private PaasConfig mPaasConfig;
    /**
     * build() rejects both null and the empty string here, because it tests with
     * TextUtils.isEmpty.
     */
    private String appKey;
    /**
     * Stays 0 unless Builder.setEnvType is called; no range check is applied anywhere in this
     * class.
     */
    private int envType = 0;
    /**
     * Config for the "im_cc" channel. When it is non-null, build() requires a non-empty mtop
     * access key and token from it.
     */
    private AmpConfig mAmpConfig;
    /**
     * Config for the "imba" channel, checked by build() the same way as mAmpConfig, with its own
     * error messages.
     */
    private AmpConfig mImbaConfig;
    private boolean sdkIsDebug;//sdk是否在开发环境
    private boolean isSellerApp;//区分是卖家还是买家，false时为买家
    /**
     * build() requires a non-empty value.
     */
    private String ttid;
    /**
     * Null until build() stores the Builder's list here by reference. An enable*Channel call made
     * on the Builder after build() therefore still appends to this same list.
     */
    private List<String> initChannelTypeList;
    /**
     * build() throws if this is still null.
     */
    private IAppLoginStateProvider mAppLoginStateProvider;
    /**
     * build() throws if this is still null.
     */
    private IAppBackGroundProvider mAppBackGroundProvider;
    //是否合并消息SDK的数据库
    private boolean mIsMessageSDKCombineDatabase = false;
    /**
     * Defaults to true when the Builder never calls useLocalConversation.
     */
    private boolean useLocalConversation = true;

    /**
     * Optional: build() does not check it, so it is null when never set.
     */
    private IdentifierProvider mIdentifierProvider;
    /**
     * Optional: build() does not check it, so it is null when never set.
     */
    private IPaasAppkeyProvider mIPaasAppkeyProvider;

    /**
     * Optional: build() does not check it, so it is null when never set.
     */
    private IMtopDomainProvider mIMtopDomainProvider;
    /**
     * Stays 0 when never set; neither the setter nor build() checks the value.
     */
    private int getMaxSizeOnListAllConversation;//所有会话列表最大的size

    /**
     * Public, so it can be read and written directly as well as through its getter and setter;
     * Builder.setSyncDataFolderName writes it directly.
     */
    public String syncDataFolderName;//自定义的同步数据目录名

    /**
     * Private, so only the nested Builder can create instances; each Builder makes exactly one in
     * its constructor.
     */
    private GlobalConfigInfo() {
    }

    /**
     * May be null after build() when "im_bc" was never enabled.
     */
    public PaasConfig getPaasConfig() {
        // When the hook is set, the dispatch result is cast and returned and the field is not read
        // at all.
        if ($ipChange != null && ($ipChange instanceof IpChange)) {
            return (PaasConfig) $ipChange.ipc$dispatch("getPaasConfig.()Lcom/taobao/message/launcher/init/PaasConfig;", new Object[]{this});
        }
        return mPaasConfig;
    }

    /**
     * With the hook set, the value goes only to ipc$dispatch and the field keeps its previous
     * value.
     */
    public void setPaasConfig(PaasConfig mPaasConfig) {
        if ($ipChange != null && ($ipChange instanceof IpChange)) {
            $ipChange.ipc$dispatch("setPaasConfig.(Lcom/taobao/message/launcher/init/PaasConfig;)V", new Object[]{this, mPaasConfig});
        } else {
            this.mPaasConfig = mPaasConfig;
        }
    }

    /**
     * After a successful build() this is non-empty, unless setAppKey has changed it since.
     */
    public String getAppKey() {
        if ($ipChange != null && ($ipChange instanceof IpChange)) {
            return (String) $ipChange.ipc$dispatch("getAppKey.()Ljava/lang/String;", new Object[]{this});
        }
        return appKey;
    }

    public void setAppKey(String appKey) {
        if ($ipChange != null && ($ipChange instanceof IpChange)) {
            $ipChange.ipc$dispatch("setAppKey.(Ljava/lang/String;)V", new Object[]{this, appKey});
        } else {
            this.appKey = appKey;
        }
    }

    /**
     * Returns 0 unless a value was set.
     */
    public int getEnvType() {
        if ($ipChange != null && ($ipChange instanceof IpChange)) {
            // Unboxes through Number rather than Integer, so any numeric box the dispatch returns
            // is accepted and narrowed with intValue.
            return ((Number) $ipChange.ipc$dispatch("getEnvType.()I", new Object[]{this})).intValue();
        }
        return envType;
    }

    public void setEnvType(int envType) {
        if ($ipChange != null && ($ipChange instanceof IpChange)) {
            // The primitive is boxed so it can travel in the Object array.
            $ipChange.ipc$dispatch("setEnvType.(I)V", new Object[]{this, new Integer(envType)});
        } else {
            this.envType = envType;
        }
    }

    /**
     * Stores the CC config only; the channel list is left alone. Builder.enableCCChannel is what
     * also adds "im_cc".
     */
    public void setAmpConfig(AmpConfig AmpConfig) {
        if ($ipChange != null && ($ipChange instanceof IpChange)) {
            $ipChange.ipc$dispatch("setAmpConfig.(Lcom/taobao/message/launcher/init/AmpConfig;)V", new Object[]{this, AmpConfig});
        } else {
            mAmpConfig = AmpConfig;
        }
    }

    /**
     * Stores the Imba config only; Builder.enableImbaChannel is what also adds "imba".
     */
    public void setImbaConfig(AmpConfig AmpConfig) {
        if ($ipChange != null && ($ipChange instanceof IpChange)) {
            $ipChange.ipc$dispatch("setImbaConfig.(Lcom/taobao/message/launcher/init/AmpConfig;)V", new Object[]{this, AmpConfig});
        } else {
            mImbaConfig = AmpConfig;
        }
    }


    public boolean isSdkIsDebug() {
        if ($ipChange != null && ($ipChange instanceof IpChange)) {
            // If a hook's dispatch returned null here, unboxing would throw NullPointerException.
            return ((Boolean) $ipChange.ipc$dispatch("isSdkIsDebug.()Z", new Object[]{this})).booleanValue();
        }
        return sdkIsDebug;
    }

    public void setSdkIsDebug(boolean sdkIsDebug) {
        if ($ipChange != null && ($ipChange instanceof IpChange)) {
            $ipChange.ipc$dispatch("setSdkIsDebug.(Z)V", new Object[]{this, new Boolean(sdkIsDebug)});
        } else {
            this.sdkIsDebug = sdkIsDebug;
        }
    }

    /**
     * Returns false when the Builder never called setSellerApp.
     */
    public boolean isSellerApp() {
        if ($ipChange != null && ($ipChange instanceof IpChange)) {
            return ((Boolean) $ipChange.ipc$dispatch("isSellerApp.()Z", new Object[]{this})).booleanValue();
        }
        return isSellerApp;
    }

    public void setSellerApp(boolean sellerApp) {
        if ($ipChange != null && ($ipChange instanceof IpChange)) {
            $ipChange.ipc$dispatch("setSellerApp.(Z)V", new Object[]{this, new Boolean(sellerApp)});
        } else {
            isSellerApp = sellerApp;
        }
    }

    /**
     * Null unless enableCCChannel was given a config; build() reads this twice when validating the
     * key and token.
     */
    public AmpConfig getAmpConfig() {
        if ($ipChange != null && ($ipChange instanceof IpChange)) {
            return (AmpConfig) $ipChange.ipc$dispatch("getAmpConfig.()Lcom/taobao/message/launcher/init/AmpConfig;", new Object[]{this});
        }
        return mAmpConfig;
    }

    /**
     * Null unless enableImbaChannel was given a config.
     */
    public AmpConfig getImbaConfig() {
        if ($ipChange != null && ($ipChange instanceof IpChange)) {
            return (AmpConfig) $ipChange.ipc$dispatch("getImbaConfig.()Lcom/taobao/message/launcher/init/AmpConfig;", new Object[]{this});
        }
        return mImbaConfig;
    }

    public String getTtid() {
        if ($ipChange != null && ($ipChange instanceof IpChange)) {
            return (String) $ipChange.ipc$dispatch("getTtid.()Ljava/lang/String;", new Object[]{this});
        }
        return ttid;
    }

    /**
     * True by default.
     */
    public boolean isUseLocalConversation() {
        if ($ipChange != null && ($ipChange instanceof IpChange)) {
            return ((Boolean) $ipChange.ipc$dispatch("isUseLocalConversation.()Z", new Object[]{this})).booleanValue();
        }
        return useLocalConversation;
    }

    public void setUseLocalConversation(boolean useLocalConversation) {
        if ($ipChange != null && ($ipChange instanceof IpChange)) {
            $ipChange.ipc$dispatch("setUseLocalConversation.(Z)V", new Object[]{this, new Boolean(useLocalConversation)});
        } else {
            this.useLocalConversation = useLocalConversation;
        }
    }

    public void setTtid(String ttid) {
        if ($ipChange != null && ($ipChange instanceof IpChange)) {
            $ipChange.ipc$dispatch("setTtid.(Ljava/lang/String;)V", new Object[]{this, ttid});
        } else {
            this.ttid = ttid;
        }
    }

    /**
     * Null before build(); after build() it holds at least one entry, in the order the channels
     * were first enabled.
     */
    public List<String> getInitChannelTypeList() {
        if ($ipChange != null && ($ipChange instanceof IpChange)) {
            return (List<String>) $ipChange.ipc$dispatch("getInitChannelTypeList.()Ljava/util/List;", new Object[]{this});
        }
        return initChannelTypeList;
    }

    /**
     * Keeps the caller's list reference; it is not copied.
     */
    public void setInitChannelTypeList(List<String> initChannelTypeList) {
        if ($ipChange != null && ($ipChange instanceof IpChange)) {
            $ipChange.ipc$dispatch("setInitChannelTypeList.(Ljava/util/List;)V", new Object[]{this, initChannelTypeList});
        } else {
            this.initChannelTypeList = initChannelTypeList;
        }
    }

    /**
     * Non-null after a successful build(), because build() throws otherwise.
     */
    public IAppLoginStateProvider getAppLoginStateProvider() {
        if ($ipChange != null && ($ipChange instanceof IpChange)) {
            return (IAppLoginStateProvider) $ipChange.ipc$dispatch("getAppLoginStateProvider.()Lcom/taobao/message/kit/provider/IAppLoginStateProvider;", new Object[]{this});
        }
        return mAppLoginStateProvider;
    }

    public void setAppLoginStateProvider(IAppLoginStateProvider mAppLoginStateProvider) {
        if ($ipChange != null && ($ipChange instanceof IpChange)) {
            $ipChange.ipc$dispatch("setAppLoginStateProvider.(Lcom/taobao/message/kit/provider/IAppLoginStateProvider;)V", new Object[]{this, mAppLoginStateProvider});
        } else {
            this.mAppLoginStateProvider = mAppLoginStateProvider;
        }
    }

    /**
     * Non-null after a successful build(), because build() throws otherwise.
     */
    public IAppBackGroundProvider getAppBackGroundProvider() {
        if ($ipChange != null && ($ipChange instanceof IpChange)) {
            return (IAppBackGroundProvider) $ipChange.ipc$dispatch("getAppBackGroundProvider.()Lcom/taobao/message/kit/provider/IAppBackGroundProvider;", new Object[]{this});
        }
        return mAppBackGroundProvider;
    }

    public void setAppBackGroundProvider(IAppBackGroundProvider mAppBackGroundProvider) {
        if ($ipChange != null && ($ipChange instanceof IpChange)) {
            $ipChange.ipc$dispatch("setAppBackGroundProvider.(Lcom/taobao/message/kit/provider/IAppBackGroundProvider;)V", new Object[]{this, mAppBackGroundProvider});
        } else {
            this.mAppBackGroundProvider = mAppBackGroundProvider;
        }
    }

    /**
     * False unless the Builder's isMessageSDKCombineDatabase(true) was called.
     */
    public boolean isMessageSDKCombineDatabase() {
        if ($ipChange != null && ($ipChange instanceof IpChange)) {
            return ((Boolean) $ipChange.ipc$dispatch("isMessageSDKCombineDatabase.()Z", new Object[]{this})).booleanValue();
        }
        return mIsMessageSDKCombineDatabase;
    }

    public void setMessageSDKCombineDatabase(boolean messageSDKCombineDatabase) {
        if ($ipChange != null && ($ipChange instanceof IpChange)) {
            $ipChange.ipc$dispatch("setMessageSDKCombineDatabase.(Z)V", new Object[]{this, new Boolean(messageSDKCombineDatabase)});
        } else {
            this.mIsMessageSDKCombineDatabase = messageSDKCombineDatabase;
        }
    }

    /**
     * Returns the public field, which the Builder writes directly rather than through
     * setSyncDataFolderName.
     */
    public String getSyncDataFolderName() {
        if ($ipChange != null && ($ipChange instanceof IpChange)) {
            return (String) $ipChange.ipc$dispatch("getSyncDataFolderName.()Ljava/lang/String;", new Object[]{this});
        }
        return syncDataFolderName;
    }

    public void setSyncDataFolderName(String syncDataFolderName) {
        if ($ipChange != null && ($ipChange instanceof IpChange)) {
            $ipChange.ipc$dispatch("setSyncDataFolderName.(Ljava/lang/String;)V", new Object[]{this, syncDataFolderName});
        } else {
            this.syncDataFolderName = syncDataFolderName;
        }
    }

    /**
     * No null check; build() does not require this provider.
     */
    public void setIdentifierProvider(IdentifierProvider provider) {
        if ($ipChange != null && ($ipChange instanceof IpChange)) {
            $ipChange.ipc$dispatch("setIdentifierProvider.(Lcom/taobao/message/launcher/provider/IdentifierProvider;)V", new Object[]{this, provider});
        } else {
            this.mIdentifierProvider = provider;
        }
    }

    public IdentifierProvider getIdentifierProvider() {
        if ($ipChange != null && ($ipChange instanceof IpChange)) {
            return (IdentifierProvider) $ipChange.ipc$dispatch("getIdentifierProvider.()Lcom/taobao/message/launcher/provider/IdentifierProvider;", new Object[]{this});
        }
        return mIdentifierProvider;
    }

    /**
     * No null check; build() does not require this provider.
     */
    public void setIPaasAppkeyProvider(IPaasAppkeyProvider provider) {
        if ($ipChange != null && ($ipChange instanceof IpChange)) {
            $ipChange.ipc$dispatch("setIPaasAppkeyProvider.(Lcom/taobao/message/kit/provider/IPaasAppkeyProvider;)V", new Object[]{this, provider});
        } else {
            this.mIPaasAppkeyProvider = provider;
        }
    }

    public IPaasAppkeyProvider getIPaasAppkeyProvider() {
        if ($ipChange != null && ($ipChange instanceof IpChange)) {
            return (IPaasAppkeyProvider) $ipChange.ipc$dispatch("getIPaasAppkeyProvider.()Lcom/taobao/message/kit/provider/IPaasAppkeyProvider;", new Object[]{this});
        }
        return mIPaasAppkeyProvider;
    }

    /**
     * Null when the Builder's setMtopDomainProvider was never called.
     */
    public IMtopDomainProvider getIMtopDomainProvider() {
        if ($ipChange != null && ($ipChange instanceof IpChange)) {
            return (IMtopDomainProvider) $ipChange.ipc$dispatch("getIMtopDomainProvider.()Lcom/taobao/message/kit/provider/IMtopDomainProvider;", new Object[]{this});
        }
        return mIMtopDomainProvider;
    }

    public void setIMtopDomainProvider(IMtopDomainProvider mIMtopDomainProvider) {
        if ($ipChange != null && ($ipChange instanceof IpChange)) {
            $ipChange.ipc$dispatch("setIMtopDomainProvider.(Lcom/taobao/message/kit/provider/IMtopDomainProvider;)V", new Object[]{this, mIMtopDomainProvider});
        } else {
            this.mIMtopDomainProvider = mIMtopDomainProvider;
        }
    }

    /**
     * Returns 0 when never set.
     */
    public int getGetMaxSizeOnListAllConversation() {
        if ($ipChange != null && ($ipChange instanceof IpChange)) {
            return ((Number) $ipChange.ipc$dispatch("getGetMaxSizeOnListAllConversation.()I", new Object[]{this})).intValue();
        }
        return getMaxSizeOnListAllConversation;
    }

    public void setGetMaxSizeOnListAllConversation(int getMaxSizeOnListAllConversation) {
        if ($ipChange != null && ($ipChange instanceof IpChange)) {
            $ipChange.ipc$dispatch("setGetMaxSizeOnListAllConversation.(I)V", new Object[]{this, new Integer(getMaxSizeOnListAllConversation)});
        } else {
            this.getMaxSizeOnListAllConversation = getMaxSizeOnListAllConversation;
        }
    }

    /**
     * Chained configuration: the constructor creates the target object and every setter returns
     * this. Calling build() again returns the same object. Builder calls made after build() change
     * that already returned object.
     */
    public static class Builder {
        /**
         * A separate hook from the outer class's, so Builder methods and GlobalConfigInfo methods
         * can be redirected independently.
         */
        public transient static volatile IpChange $ipChange;
        private GlobalConfigInfo mGlobalConfigInfo;
        /**
         * Kept apart from the target until build() so channels can be collected first. The
         * contains checks in the enable methods keep each channel string in it at most once.
         */
        private List<String> mInitChannelTypeList;

        public Builder() {
            // Created here so that every chained setter has a target, whatever the call order.
            mGlobalConfigInfo = new GlobalConfigInfo();
            // Starts empty, so build() fails unless at least one enable*Channel method is called.
            mInitChannelTypeList = new ArrayList<>();
        }

        public Builder setTTID(String ttid) {
            if ($ipChange != null && ($ipChange instanceof IpChange)) {
                return (Builder) $ipChange.ipc$dispatch("setTTID.(Ljava/lang/String;)Lcom/taobao/message/launcher/init/GlobalConfigInfo$Builder;", new Object[]{this, ttid});
            }
            // Goes through the outer setter, so the outer class's hook also applies to this write.
            mGlobalConfigInfo.setTtid(ttid);
            return this;
        }

        public Builder setAppKey(String appKey) {
            if ($ipChange != null && ($ipChange instanceof IpChange)) {
                return (Builder) $ipChange.ipc$dispatch("setAppKey.(Ljava/lang/String;)Lcom/taobao/message/launcher/init/GlobalConfigInfo$Builder;", new Object[]{this, appKey});
            }
            mGlobalConfigInfo.setAppKey(appKey);
            return this;
        }

        public Builder setEnvType(int envType) {
            if ($ipChange != null && ($ipChange instanceof IpChange)) {
                return (Builder) $ipChange.ipc$dispatch("setEnvType.(I)Lcom/taobao/message/launcher/init/GlobalConfigInfo$Builder;", new Object[]{this, new Integer(envType)});
            }
            mGlobalConfigInfo.setEnvType(envType);
            return this;
        }

        public Builder setSdkIsDebug(boolean sdkIsDebug) {
            if ($ipChange != null && ($ipChange instanceof IpChange)) {
                return (Builder) $ipChange.ipc$dispatch("setSdkIsDebug.(Z)Lcom/taobao/message/launcher/init/GlobalConfigInfo$Builder;", new Object[]{this, new Boolean(sdkIsDebug)});
            }
            mGlobalConfigInfo.setSdkIsDebug(sdkIsDebug);
            return this;
        }

        /**
         * Each call replaces the stored CC config, but "im_cc" is added only once. For example,
         * calling this twice and then enableBcChannel leaves ["im_cc", "im_bc"] with the second
         * config kept. A null config still enables the channel, so build() then throws "AmpConfig
         * should set value".
         */
        public Builder enableCCChannel(AmpConfig config) {
            if ($ipChange != null && ($ipChange instanceof IpChange)) {
                return (Builder) $ipChange.ipc$dispatch("enableCCChannel.(Lcom/taobao/message/launcher/init/AmpConfig;)Lcom/taobao/message/launcher/init/GlobalConfigInfo$Builder;", new Object[]{this, config});
            }
            mGlobalConfigInfo.setAmpConfig(config);
            if (!mInitChannelTypeList.contains("im_cc")) {
                mInitChannelTypeList.add("im_cc");
            }
            return this;
        }

        /**
         * Same pattern as enableCCChannel for "imba": the last config wins, the channel string is
         * added once, and a null config makes build() throw.
         */
        public Builder enableImbaChannel(AmpConfig config) {
            if ($ipChange != null && ($ipChange instanceof IpChange)) {
                return (Builder) $ipChange.ipc$dispatch("enableImbaChannel.(Lcom/taobao/message/launcher/init/AmpConfig;)Lcom/taobao/message/launcher/init/GlobalConfigInfo$Builder;", new Object[]{this, config});
            }
            mGlobalConfigInfo.setImbaConfig(config);
            if (!mInitChannelTypeList.contains("imba")) {
                mInitChannelTypeList.add("imba");
            }
            return this;
        }

        /**
         * Same pattern for "im_bc". A null config still adds the channel, so build() then throws
         * at its PaasConfig check.
         */
        public Builder enableBcChannel(PaasConfig config) {
            if ($ipChange != null && ($ipChange instanceof IpChange)) {
                return (Builder) $ipChange.ipc$dispatch("enableBcChannel.(Lcom/taobao/message/launcher/init/PaasConfig;)Lcom/taobao/message/launcher/init/GlobalConfigInfo$Builder;", new Object[]{this, config});
            }
            mGlobalConfigInfo.setPaasConfig(config);
            if (!mInitChannelTypeList.contains("im_bc")) {
                mInitChannelTypeList.add("im_bc");
            }
            return this;
        }


        public Builder setSellerApp(boolean isSellerApp) {
            if ($ipChange != null && ($ipChange instanceof IpChange)) {
                return (Builder) $ipChange.ipc$dispatch("setSellerApp.(Z)Lcom/taobao/message/launcher/init/GlobalConfigInfo$Builder;", new Object[]{this, new Boolean(isSellerApp)});
            }
            mGlobalConfigInfo.setSellerApp(isSellerApp);
            return this;
        }

        /**
         * A setter despite its name: it stores the flag and returns the Builder, not the current
         * value.
         */
        public Builder isMessageSDKCombineDatabase(boolean isEnable) {
            if ($ipChange != null && ($ipChange instanceof IpChange)) {
                return (Builder) $ipChange.ipc$dispatch("isMessageSDKCombineDatabase.(Z)Lcom/taobao/message/launcher/init/GlobalConfigInfo$Builder;", new Object[]{this, new Boolean(isEnable)});
            }
            mGlobalConfigInfo.setMessageSDKCombineDatabase(isEnable);
            return this;
        }


        /**
         * Passing false overrides the default of true held in GlobalConfigInfo.
         */
        public Builder useLocalConversation(boolean useLocalConversation) {
            if ($ipChange != null && ($ipChange instanceof IpChange)) {
                return (Builder) $ipChange.ipc$dispatch("useLocalConversation.(Z)Lcom/taobao/message/launcher/init/GlobalConfigInfo$Builder;", new Object[]{this, new Boolean(useLocalConversation)});
            }
            mGlobalConfigInfo.setUseLocalConversation(useLocalConversation);
            return this;
        }

        public Builder setAppLoginStateProvider(IAppLoginStateProvider mAppLoginStateProvider) {
            if ($ipChange != null && ($ipChange instanceof IpChange)) {
                return (Builder) $ipChange.ipc$dispatch("setAppLoginStateProvider.(Lcom/taobao/message/kit/provider/IAppLoginStateProvider;)Lcom/taobao/message/launcher/init/GlobalConfigInfo$Builder;", new Object[]{this, mAppLoginStateProvider});
            }
            mGlobalConfigInfo.setAppLoginStateProvider(mAppLoginStateProvider);
            return this;
        }

        public Builder setAppBackGroundProvider(IAppBackGroundProvider mAppBackGroundProvider) {
            if ($ipChange != null && ($ipChange instanceof IpChange)) {
                return (Builder) $ipChange.ipc$dispatch("setAppBackGroundProvider.(Lcom/taobao/message/kit/provider/IAppBackGroundProvider;)Lcom/taobao/message/launcher/init/GlobalConfigInfo$Builder;", new Object[]{this, mAppBackGroundProvider});
            }
            mGlobalConfigInfo.setAppBackGroundProvider(mAppBackGroundProvider);
            return this;
        }

        public Builder setIdentifierProvider(IdentifierProvider provider) {
            if ($ipChange != null && ($ipChange instanceof IpChange)) {
                return (Builder) $ipChange.ipc$dispatch("setIdentifierProvider.(Lcom/taobao/message/launcher/provider/IdentifierProvider;)Lcom/taobao/message/launcher/init/GlobalConfigInfo$Builder;", new Object[]{this, provider});
            }
            mGlobalConfigInfo.setIdentifierProvider(provider);
            return this;
        }

        public Builder setPaasAppkeyProvider(IPaasAppkeyProvider provider) {
            if ($ipChange != null && ($ipChange instanceof IpChange)) {
                return (Builder) $ipChange.ipc$dispatch("setPaasAppkeyProvider.(Lcom/taobao/message/kit/provider/IPaasAppkeyProvider;)Lcom/taobao/message/launcher/init/GlobalConfigInfo$Builder;", new Object[]{this, provider});
            }
            mGlobalConfigInfo.setIPaasAppkeyProvider(provider);
            return this;
        }

        public Builder setMtopDomainProvider(IMtopDomainProvider provider) {
            if ($ipChange != null && ($ipChange instanceof IpChange)) {
                return (Builder) $ipChange.ipc$dispatch("setMtopDomainProvider.(Lcom/taobao/message/kit/provider/IMtopDomainProvider;)Lcom/taobao/message/launcher/init/GlobalConfigInfo$Builder;", new Object[]{this, provider});
            }
            mGlobalConfigInfo.setIMtopDomainProvider(provider);
            return this;
        }

        /**
         * Passed through unchanged; zero or negative values are not rejected here.
         */
        public Builder setGetMaxSizeOnListAllConversation(int maxSize) {
            if ($ipChange != null && ($ipChange instanceof IpChange)) {
                return (Builder) $ipChange.ipc$dispatch("setGetMaxSizeOnListAllConversation.(I)Lcom/taobao/message/launcher/init/GlobalConfigInfo$Builder;", new Object[]{this, new Integer(maxSize)});
            }
            mGlobalConfigInfo.setGetMaxSizeOnListAllConversation(maxSize);
            return this;
        }


        /**
         * Registers with the DataOpenPointManager singleton at once rather than at build(). The
         * registration therefore remains even if build() later throws or is never called, and it
         * leaves the config object unchanged.
         */
        public Builder registerOpenPoint(String methodName, Class<? extends IBaseSdkPoint> methodPoint) {
            if ($ipChange != null && ($ipChange instanceof IpChange)) {
                return (Builder) $ipChange.ipc$dispatch("registerOpenPoint.(Ljava/lang/String;Ljava/lang/Class;)Lcom/taobao/message/launcher/init/GlobalConfigInfo$Builder;", new Object[]{this, methodName, methodPoint});
            }
            DataOpenPointManager.getInstance().registerOpenPoint(methodName, methodPoint);
            return this;
        }

        /**
         * Registers immediately, like registerOpenPoint, with one point class for the whole list
         * of method names.
         */
        public Builder registerOpenPointList(List<String> methodNames, Class<? extends IBaseSdkPoint> methodPoint) {
            if ($ipChange != null && ($ipChange instanceof IpChange)) {
                return (Builder) $ipChange.ipc$dispatch("registerOpenPointList.(Ljava/util/List;Ljava/lang/Class;)Lcom/taobao/message/launcher/init/GlobalConfigInfo$Builder;", new Object[]{this, methodNames, methodPoint});
            }
            DataOpenPointManager.getInstance().registerOpenPointList(methodNames, methodPoint);
            return this;
        }

        /**
         * Registers immediately, passing a list of classes alongside the names; this method does
         * not check how the two lists line up.
         */
        public Builder registerOpenPointList(List<String> methodNames, List<Class<? extends IBaseSdkPoint>> methodPointList) {
            if ($ipChange != null && ($ipChange instanceof IpChange)) {
                return (Builder) $ipChange.ipc$dispatch("registerOpenPointList.(Ljava/util/List;Ljava/util/List;)Lcom/taobao/message/launcher/init/GlobalConfigInfo$Builder;", new Object[]{this, methodNames, methodPointList});
            }
            DataOpenPointManager.getInstance().registerOpenPointList(methodNames, methodPointList);
            return this;
        }


        public Builder addInitProgressCallBack(IInitProgressOpenPoint iInitProgressOpenPoint) {
            if ($ipChange != null && ($ipChange instanceof IpChange)) {
                return (Builder) $ipChange.ipc$dispatch("addInitProgressCallBack.(Lcom/taobao/message/datasdk/facade/openpoint/IInitProgressOpenPoint;)Lcom/taobao/message/launcher/init/GlobalConfigInfo$Builder;", new Object[]{this, iInitProgressOpenPoint});
            }
            // A null callback is skipped silently and the chain continues.
            if (iInitProgressOpenPoint != null) {
                DataOpenPointManager.getInstance().registerInitProgressOpenPoint(iInitProgressOpenPoint);
            }
            return this;
        }


        public Builder setSyncDataFolderName(String folderName) {
            if ($ipChange != null && ($ipChange instanceof IpChange)) {
                return (Builder) $ipChange.ipc$dispatch("setSyncDataFolderName.(Ljava/lang/String;)Lcom/taobao/message/launcher/init/GlobalConfigInfo$Builder;", new Object[]{this, folderName});
            }
            // Writes the public field directly instead of calling setSyncDataFolderName, so the
            // outer hook's dispatch for that setter is bypassed.
            mGlobalConfigInfo.syncDataFolderName = folderName;
            return this;
        }


        /**
         * Validates in a fixed order and throws at the first failure. Example: appKey "k", ttid
         * "t", enableBcChannel(null) gives the list ["im_bc"] and passes the first two checks,
         * then fails the PaasConfig check. Checks that come later are never reached in that case.
         */
        public GlobalConfigInfo build() {
            if ($ipChange != null && ($ipChange instanceof IpChange)) {
                return (GlobalConfigInfo) $ipChange.ipc$dispatch("build.()Lcom/taobao/message/launcher/init/GlobalConfigInfo;", new Object[]{this});
            }
            // Requires at least one enable*Channel call. The list is attached before the remaining
            // checks, so a later throw still leaves it set on the unfinished object.
            if (mInitChannelTypeList == null || mInitChannelTypeList.size() == 0) {
                throw new RuntimeException(" initChannelTypeList should set value ");
            }
            mGlobalConfigInfo.setInitChannelTypeList(mInitChannelTypeList);
            // Null and empty app keys are both rejected.
            if (TextUtils.isEmpty(mGlobalConfigInfo.getAppKey())) {
                throw new RuntimeException(" appKey should set value ");
            }
            // Only the BC channel needs a PaasConfig; without "im_bc" a null PaasConfig passes.
            if (mInitChannelTypeList.contains("im_bc") && mGlobalConfigInfo.getPaasConfig() == null) {
                throw new RuntimeException(" bc channel init should set paasAppKey ");
            }
            // Checked after the channel and app-key rules, so a build missing several values
            // reports only the first in this order.
            if (TextUtils.isEmpty(mGlobalConfigInfo.getTtid())) {
                throw new RuntimeException(" ttid should set value ");
            }
            // A CC config can only get here through enableCCChannel, which also adds "im_cc"; its
            // access key and token must both be non-empty.
            if (mGlobalConfigInfo.getAmpConfig() != null) {
                if (TextUtils.isEmpty(mGlobalConfigInfo.getAmpConfig().getMtopAccessKey())) {
                    throw new RuntimeException(" AmpConfig.mtopAccessKey should set value ");
                }

                if (TextUtils.isEmpty(mGlobalConfigInfo.getAmpConfig().getMtopAccessToken())) {
                    throw new RuntimeException(" AmpConfig.mtopAccessToken should set value ");
                }
            } else {
                // Catches enableCCChannel(null): the channel is listed but no config object
                // exists.
                if (mInitChannelTypeList.contains("im_cc")) {
                    throw new RuntimeException(" AmpConfig should set value ");
                }
            }

            // Mirrors the CC checks for the Imba config and the "imba" channel.
            if (mGlobalConfigInfo.getImbaConfig() != null) {
                if (TextUtils.isEmpty(mGlobalConfigInfo.getImbaConfig().getMtopAccessKey())) {
                    throw new RuntimeException(" ImbaConfig.mtopAccessKey should set value ");
                }

                if (TextUtils.isEmpty(mGlobalConfigInfo.getImbaConfig().getMtopAccessToken())) {
                    throw new RuntimeException(" ImbaConfig.mtopAccessToken should set value ");
                }
            } else {
                // Catches enableImbaChannel(null) the same way.
                if (mInitChannelTypeList.contains("imba")) {
                    throw new RuntimeException(" ImbaConfig should set value ");
                }
            }
            // Both app-state providers are mandatory, unlike the identifier, appkey and
            // mtop-domain providers.
            if (mGlobalConfigInfo.getAppLoginStateProvider() == null) {
                throw new RuntimeException(" global init should  setAppLoginStateProvider ");
            }
            if (mGlobalConfigInfo.getAppBackGroundProvider() == null) {
                throw new RuntimeException(" global init should  setAppBackGroundProvider ");
            }

            // Returns the Builder's own instance, not a copy, so later Builder calls still affect
            // it.
            return mGlobalConfigInfo;
        }
    }
}
