/*
 * Extension feature that, on each chat page resume, asks the shared AccsSyncDowngradeRecovery
 * instance to run recovery for this feature's identity; apart from its registered name it has no
 * other behaviour.
 */
package com.taobao.message.chat.component.chat;

import androidx.annotation.NonNull;

import com.taobao.message.container.annotation.annotaion.ExportExtension;
import com.taobao.message.launcher.init.sync.recovery.AccsSyncDowngradeRecovery;

/**
 * Description :SyncDowngradeRecovery feature
 */
@ExportExtension
public class SyncDowngradeRecoveryFeature extends ChatBizFeature {
    public static final String NAME = "extension.message.chat.syncDowngradeRecoveryFeature";
    private static final String TAG = "SyncDowngradeRecoveryFeature";

    @Override
    public void onPageResume() {
        super.onPageResume();
        AccsSyncDowngradeRecovery.getInstance().recovery(mIdentity);
    }

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }

}
