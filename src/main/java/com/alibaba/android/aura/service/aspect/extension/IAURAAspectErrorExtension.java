package com.alibaba.android.aura.service.aspect.extension;

import androidx.annotation.NonNull;

import com.alibaba.android.aura.AURAError;
import com.alibaba.android.aura.service.IAURAExtension;

/**
 * Told of each error that a flow of the page reports.
 */
public interface IAURAAspectErrorExtension extends IAURAExtension {
    void onError(@NonNull AURAError error);
}
