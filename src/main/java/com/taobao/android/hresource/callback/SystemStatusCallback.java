package com.taobao.android.hresource.callback;

import com.taobao.android.hresource.model.SystemStatus;

/**
 * Hears the system status (cpu level) that the device's resource service reports.
 */
public interface SystemStatusCallback {
    void onReportStatus(SystemStatus status);
}
