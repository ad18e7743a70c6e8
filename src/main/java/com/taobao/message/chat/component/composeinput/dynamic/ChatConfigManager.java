/*
 * Holds one process-wide chat configuration object. It routes the audio media provider to the
 * uikit ConfigManager and the chat input provider to ChatInputConfigManager, and keeps its own
 * flag for whether a schema is appended to URLs. Callers reach it only through getInstance, which
 * returns the holder's single instance, and each public method first checks the static $ipChange
 * hook.
 */
package com.taobao.message.chat.component.composeinput.dynamic;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.chat.component.composeinput.config.ChatInputConfigManager;
import com.taobao.message.chat.component.composeinput.config.ChatInputProvider;
import com.taobao.message.uikit.ConfigManager;
import com.taobao.message.uikit.provider.AudioMediaProvider;

public class ChatConfigManager{
    /**
     * When non-null, each public method passes its signature string and arguments (the receiver
     * first for instance methods) to this hook and returns the hook's result instead of running
     * its own body.
     */
    public static transient volatile IpChange $ipChange;

    /**
     * Private, so the holder's field is the only instance created by this code.
     */
    private ChatConfigManager() {
    }

    public static ChatConfigManager getInstance() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (ChatConfigManager)ipChange.ipc$dispatch("getInstance.()Lcom/taobao/message/chat/component/composeinput/dynamic/ChatConfigManager;", new Object[0]);
        } else {
            return ChatConfigManagerHolder.instance;
        }
    }

    public void setAudioMediaProvider(AudioMediaProvider audioMediaProvider) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setAudioMediaProvider.(Lcom/taobao/message/uikit/provider/AudioMediaProvider;)V", new Object[]{this, audioMediaProvider});
        } else {
            ConfigManager.getInstance().setAudioMediaProvider(audioMediaProvider);
        }
    }

    public void setChatInputProvider(ChatInputProvider provider) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setChatInputProvider.(Lcom/taobao/message/chat/component/composeinput/config/ChatInputProvider;)V", new Object[]{this, provider});
        } else {
            ChatInputConfigManager.getInstance().setChatInputProvider(provider);
        }
    }

    public boolean shouldAppendSchemaForUrl() {
        IpChange ipChange = $ipChange;
        return ipChange != null && ipChange instanceof IpChange ? (Boolean)ipChange.ipc$dispatch("shouldAppendSchemaForUrl.()Z", new Object[]{this}) : this.appendSchemaForUrl;
    }

    public void setShouldAppendSchemaForUrl(boolean appendSchemaForUrl) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setShouldAppendSchemaForUrl.(Z)V", new Object[]{this, appendSchemaForUrl});
        } else {
            this.appendSchemaForUrl = appendSchemaForUrl;
        }
    }

    /**
     * Defaults to true until setShouldAppendSchemaForUrl changes it, and it is not forwarded to
     * any other manager.
     */
    private boolean appendSchemaForUrl = true;

    /**
     * 静态内部类实现单例
     */
    public static class ChatConfigManagerHolder {
        public static transient volatile IpChange $ipChange;
        /**
         * Created when the holder class is first initialised, which the JVM defers until this
         * field is first read, normally by getInstance.
         */
        public static ChatConfigManager instance = new ChatConfigManager();

        private ChatConfigManagerHolder() {
        }
    }

}
