/*
 * Bundles the settings the UI launcher needs: the shared UIGlobalConfig, a business config built
 * by BizBCInitConfigInfo.Builder, and an optional notification provider. Instances come only from
 * the nested Builder. Its QR code, activity, share and file-authority setters write straight into
 * the process-wide UIGlobalConfig singleton rather than into the object being built. The
 * notification setter writes to the new UIConfig, and enableSelfMenu goes to the business builder.
 * build() requires a current-activity provider, then attaches the singleton and the built business
 * config.
 */
package com.taobao.message.ui.launcher.init;

import com.taobao.message.chat.notification.INotificationConfigProvider;
import com.taobao.message.kit.provider.ICurrentActivityProvider;
import com.taobao.message.uibiz.facade.BizBCInitConfigInfo;
import com.taobao.message.uikit.provider.QRCodeProvider;
import com.taobao.message.uikit.provider.ShareProvider;

public class UIConfig {


    private UIGlobalConfig mUIGlobalConfig;

    private BizBCInitConfigInfo mBizBCGlobalConfig;

    private INotificationConfigProvider mINotificationConfig;

    /**
     * Private so a UIConfig is only made by Builder, which fills the global and business configs
     * in build().
     */
    private UIConfig() {

    }

    public void setUIGlobalConfig(UIGlobalConfig mUIGlobalConfig) {
        this.mUIGlobalConfig = mUIGlobalConfig;
    }

    public void setBizBCGlobalConfig(BizBCInitConfigInfo mBizBCGlobalConfig) {
        this.mBizBCGlobalConfig = mBizBCGlobalConfig;
    }

    public UIGlobalConfig getUIGlobalConfig() {
        return mUIGlobalConfig;
    }

    public BizBCInitConfigInfo getBizBCGlobalConfig() {
        return mBizBCGlobalConfig;
    }

    public void setINotificationConfig(INotificationConfigProvider config) {
        mINotificationConfig = config;
    }

    /**
     * Returns null unless Builder.setNotificationConfig received a provider; MessageUIInitManager
     * treats null as notifications off.
     */
    public INotificationConfigProvider getNotificationConfig() {
        return mINotificationConfig;
    }

    public static class Builder {
        private UIConfig uiConfig;
        private BizBCInitConfigInfo.Builder mBizBCGlobalConfigBuilder;

        public Builder() {
            uiConfig = new UIConfig();
            mBizBCGlobalConfigBuilder = new BizBCInitConfigInfo.Builder();
        }

        /**
         * Returns the shared singleton, so values set here outlive this Builder and are visible
         * through UIGlobalConfig even before build() runs.
         */
        private UIGlobalConfig getUIGlobalConfigInfo() {
            return UIGlobalConfig.getInstance();
        }


        public Builder setQRCodeProvider(QRCodeProvider qrCodeProvider) {
            getUIGlobalConfigInfo().setQRCodeProvider(qrCodeProvider);
            return this;
        }

        public Builder setICurrentActivityProvider(ICurrentActivityProvider iCurrentActivityProvider) {
            getUIGlobalConfigInfo().setICurrentActivityProvider(iCurrentActivityProvider);
            return this;
        }

        public Builder setShareProvider(ShareProvider shareProvider) {
            getUIGlobalConfigInfo().setShareProvider(shareProvider);
            return this;
        }

        public Builder setFileProviderAuthorityName(String authorityName) {
            getUIGlobalConfigInfo().setFileProviderAuthority(authorityName);
            return this;
        }

        public Builder setNotificationConfig(INotificationConfigProvider config) {
            uiConfig.setINotificationConfig(config);
            return this;
        }

        /**
         * Only records the flag on the business builder; it takes effect when build() builds the
         * BizBCInitConfigInfo.
         */
        public Builder enableSelfMenu(boolean enable) {
            mBizBCGlobalConfigBuilder.enableSelfInput(enable);
            return this;
        }

        public UIConfig build() {
            // Reads the singleton, so a provider set by an earlier Builder or directly on
            // UIGlobalConfig also passes; without one, build throws and nothing is attached.
            if (UIGlobalConfig.getInstance().getICurrentActivityProvider() == null) {
                throw new RuntimeException(" you should call UIGlobalConfig.setICurrentActivityProvider() method ");
            }
            uiConfig.setUIGlobalConfig(getUIGlobalConfigInfo());

            uiConfig.setBizBCGlobalConfig(mBizBCGlobalConfigBuilder.build());

            // Returns the UIConfig this Builder holds, so calling build() twice yields the same
            // object with a freshly built business config.
            return uiConfig;
        }
    }
}
