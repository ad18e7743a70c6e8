/*
 * Holds one eagerly created, process-wide set of UI providers (QR code, current activity, share)
 * plus a file provider authority string. Both static accessors return the same instance. Fields
 * start null, are filled by UIConfig.Builder, then read by MessageUIInitManager when it pushes
 * them into the config managers and UIEnv.
 */
package com.taobao.message.ui.launcher.init;

import com.taobao.message.kit.provider.ICurrentActivityProvider;
import com.taobao.message.uikit.provider.QRCodeProvider;
import com.taobao.message.uikit.provider.ShareProvider;

public class UIGlobalConfig {


    /**
     * Created during class initialization, so the accessors never return null and need no locking.
     */
    private static UIGlobalConfig sMUIGlobalConfig = new UIGlobalConfig();

    private QRCodeProvider    mQRCodeProvider;

    /**
     * UIConfig.Builder.build throws while this is still null.
     */
    private ICurrentActivityProvider mICurrentActivityProvider;

    private ShareProvider mShareProvider;

    /**
     * Passed unchanged to UIEnv.setFileProviderAuthority; stays null if never set.
     */
    private String fileProviderAuthority;

    public static UIGlobalConfig getInstance() {
        return sMUIGlobalConfig;
    }
    /**
     * Returns the same object as getInstance().
     */
    public static  UIGlobalConfig getMUIGlobalConfig(){
        return sMUIGlobalConfig;
    }
    public QRCodeProvider getQRCodeProvider() {
        return mQRCodeProvider;
    }

    public void setQRCodeProvider(QRCodeProvider QRCodeProvider) {
        mQRCodeProvider = QRCodeProvider;
    }

    public ICurrentActivityProvider getICurrentActivityProvider() {
        return mICurrentActivityProvider;
    }

    public void setICurrentActivityProvider(ICurrentActivityProvider ICurrentActivityProvider) {
        mICurrentActivityProvider = ICurrentActivityProvider;
    }

    public ShareProvider getShareProvider() {
        return mShareProvider;
    }

    public void setShareProvider(ShareProvider shareProvider) {
        mShareProvider = shareProvider;
    }

    public String getFileProviderAuthority() {
        return fileProviderAuthority;
    }

    public void setFileProviderAuthority(String fileProviderAuthority) {
        this.fileProviderAuthority = fileProviderAuthority;
    }
}
