/*
 * Holds one process-wide set of pluggable providers for the message UI kit: expression, audio
 * media, forwarding send, QR code and share. Callers get the single object from getInstance(),
 * install providers with the setters and read them back with the getters. Every method first
 * checks the static $ipChange hook. When that hook holds an IpChange, the method passes the call
 * and its arguments to ipc$dispatch instead of reading or writing the fields.
 */
package com.taobao.message.uikit;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.uikit.provider.AudioMediaProvider;
import com.taobao.message.uikit.provider.ExpressionProvider;
import com.taobao.message.uikit.provider.ForwardingSendProvider;
import com.taobao.message.uikit.provider.QRCodeProvider;
import com.taobao.message.uikit.provider.ShareProvider;

/**
 * Config manager (Singleton)
 */

public class ConfigManager {

    /**
     * Static, so one value governs every instance and the static getInstance(). When it is
     * non-null, every method below is routed through ipc$dispatch.
     */
    public static transient volatile IpChange $ipChange;

    /**
     * Each provider slot starts as null and is written only by its setter, with no default and no
     * null check. A getter called before its setter returns null, and a later set replaces the
     * earlier provider.
     */
    private ExpressionProvider expressionProvider;
    private AudioMediaProvider audioMediaProvider;
    private ForwardingSendProvider mForwardingSendProvider;
    private QRCodeProvider qrCodeProvider;
    private ShareProvider mShareProvider;

    public ExpressionProvider getExpressionProvider() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            // Instance methods put this first in the argument array so the dispatch target knows
            // which object the call is for. Getters cast the returned Object back to the provider
            // type.
            return (ExpressionProvider) ipChange.ipc$dispatch("getExpressionProvider.()Lcom/taobao/message/uikit/provider/ExpressionProvider;", new Object[]{this});
        }
        return expressionProvider;
    }

    public void setExpressionProvider(ExpressionProvider expressionProvider) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            // Both the receiver and the new provider are forwarded. The return keeps the field
            // from also being assigned locally.
            ipChange.ipc$dispatch("setExpressionProvider.(Lcom/taobao/message/uikit/provider/ExpressionProvider;)V", new Object[]{this, expressionProvider});
            return;
        }
        this.expressionProvider = expressionProvider;
    }

    public AudioMediaProvider getAudioMediaProvider() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (AudioMediaProvider) ipChange.ipc$dispatch("getAudioMediaProvider.()Lcom/taobao/message/uikit/provider/AudioMediaProvider;", new Object[]{this});
        }
        return audioMediaProvider;
    }

    public void setAudioMediaProvider(AudioMediaProvider audioMediaProvider) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("setAudioMediaProvider.(Lcom/taobao/message/uikit/provider/AudioMediaProvider;)V", new Object[]{this, audioMediaProvider});
            return;
        }
        this.audioMediaProvider = audioMediaProvider;
    }

    /**
     * Holder class: the JVM initializes SingletonHolder, and so constructs the ConfigManager, only
     * on the first read of SingletonHolder.instance in getInstance(). The JVM runs class
     * initialization once.
     */
    public static class SingletonHolder {

        public static transient volatile IpChange $ipChange;
        /**
         * This field is public and not final, and getInstance() returns whatever it currently
         * holds.
         */
        public static ConfigManager instance = new ConfigManager();

        private SingletonHolder() {
        }
    }

    public static ConfigManager getInstance() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            // Static call, so there is no receiver and the argument array is empty.
            return (ConfigManager) ipChange.ipc$dispatch("getInstance.()Lcom/taobao/message/uikit/ConfigManager;", new Object[0]);
        }
        // The first call here triggers construction of the single ConfigManager. Later calls
        // return the same object, so providers set through one caller are visible to all others.
        return SingletonHolder.instance;
    }

    public ForwardingSendProvider getForwardingSendProvider() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (ForwardingSendProvider) ipChange.ipc$dispatch("getForwardingSendProvider.()Lcom/taobao/message/uikit/provider/ForwardingSendProvider;", new Object[]{this});
        }
        return mForwardingSendProvider;
    }

    public void setForwardingSendProvider(ForwardingSendProvider forwardingSendProvider) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("setForwardingSendProvider.(Lcom/taobao/message/uikit/provider/ForwardingSendProvider;)V", new Object[]{this, forwardingSendProvider});
            return;
        }
        mForwardingSendProvider = forwardingSendProvider;
    }

    public QRCodeProvider getQrCodeProvider() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (QRCodeProvider) ipChange.ipc$dispatch("getQrCodeProvider.()Lcom/taobao/message/uikit/provider/QRCodeProvider;", new Object[]{this});
        }
        return qrCodeProvider;
    }

    public void setQrCodeProvider(QRCodeProvider qrCodeProvider) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("setQrCodeProvider.(Lcom/taobao/message/uikit/provider/QRCodeProvider;)V", new Object[]{this, qrCodeProvider});
            return;
        }
        this.qrCodeProvider = qrCodeProvider;
    }

    public ShareProvider getShareProvider() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (ShareProvider) ipChange.ipc$dispatch("getShareProvider.()Lcom/taobao/message/uikit/provider/ShareProvider;", new Object[]{this});
        }
        return mShareProvider;
    }

    public void setShareProvider(ShareProvider shareProvider) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("setShareProvider.(Lcom/taobao/message/uikit/provider/ShareProvider;)V", new Object[]{this, shareProvider});
            return;
        }
        mShareProvider = shareProvider;
    }
}
