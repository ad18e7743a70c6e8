/*
 * Holds one setup flag, whether self input is enabled, which defaults to true; code outside the
 * class creates instances only through the nested Builder, because the constructor is private.
 */
package com.taobao.message.uibiz.facade;

import com.android.alibaba.ip.runtime.IpChange;

public class BizBCInitConfigInfo {
    public static transient volatile IpChange $ipChange;
    /**
     * Public, so it can also be changed directly after building, bypassing the builder.
     */
    public boolean enableSelfInput = true;

    private BizBCInitConfigInfo() {
    }

    public boolean isEnableSelfInput() {
        IpChange ipChange = $ipChange;
        if(ipChange instanceof IpChange) {
            Object[] objects = new Object[]{this};
            return ((Boolean)ipChange.ipc$dispatch("isEnableSelfInput.()Z", objects)).booleanValue();
        } else {
            return this.enableSelfInput;
        }
    }

    /**
     * The builder owns a single config from the moment it is created, and build returns that same
     * object every time, so setter calls made after build also change configs already handed out.
     */
    public static class Builder {
        public static transient volatile IpChange $ipChange;
        private BizBCInitConfigInfo initConfigInfo = new BizBCInitConfigInfo();

        public Builder() {
        }

        public Builder enableSelfInput(boolean enable) {
            IpChange ipChange = $ipChange;
            if(ipChange instanceof IpChange) {
                Object[] objects = new Object[]{this, new Boolean(enable)};
                return (Builder)ipChange.ipc$dispatch("enableSelfInput.(Z)Lcom/taobao/message/uibiz/facade/BizBCInitConfigInfo$Builder;", objects);
            } else {
                this.initConfigInfo.enableSelfInput = enable;
                return this;
            }
        }

        public BizBCInitConfigInfo build() {
            IpChange ipChange = $ipChange;
            if(ipChange instanceof IpChange) {
                Object[] objects = new Object[]{this};
                return (BizBCInitConfigInfo)ipChange.ipc$dispatch("build.()Lcom/taobao/message/uibiz/facade/BizBCInitConfigInfo;", objects);
            } else {
                return this.initConfigInfo;
            }
        }
    }
}
