/*
 * Groups a logo string with a nested PlayerBufferSetting, using the same hook-or-field accessors
 * as the other beans in this package.
 */
package com.taobao.message.launcher.upload.taopai;

import androidx.annotation.Keep;

import com.android.alibaba.ip.runtime.IpChange;

@Keep
public class Configuration {
    public transient static volatile IpChange $ipChange;

    private String logo;
    /**
     * Stored and returned by reference, so with no hook installed, edits made through the getter's
     * result also change this configuration; null is accepted.
     */
    private PlayerBufferSetting playerBufferSetting;

    public Configuration() {
    }

    public void setLogo(String logo) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setLogo.(Ljava/lang/String;)V", new Object[]{this, logo});
        } else {
            this.logo = logo;
        }
    }

    public String getLogo() {
        IpChange ipChange = $ipChange;
        return ipChange instanceof IpChange ? (String) ipChange.ipc$dispatch("getLogo.()Ljava/lang/String;", new Object[]{this}) : this.logo;
    }

    public void setPlayerBufferSetting(PlayerBufferSetting playerBufferSetting) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            // The descriptor names the full parameter type; renaming the class or method without
            // updating this string stops the hook from matching the call.
            ipChange.ipc$dispatch("setPlayerBufferSetting.(Lcom/taobao/message/launcher/upload/taopai/PlayerBufferSetting;)V", new Object[]{this, playerBufferSetting});
        } else {
            this.playerBufferSetting = playerBufferSetting;
        }
    }

    public PlayerBufferSetting getPlayerBufferSetting() {
        IpChange ipChange = $ipChange;
        return ipChange instanceof IpChange ? (PlayerBufferSetting) ipChange.ipc$dispatch("getPlayerBufferSetting.()Lcom/taobao/message/launcher/upload/taopai/PlayerBufferSetting;", new Object[]{this}) : this.playerBufferSetting;
    }
}
