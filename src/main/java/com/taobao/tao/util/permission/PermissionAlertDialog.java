package com.taobao.tao.util.permission;

import com.taobao.etao.R;

/** The dialog that explains why a permission is asked for, before the system asks. */
public class PermissionAlertDialog extends PermissionDialog {

    @Override
    public int getRootViewResId() {
        return R.layout.permission_alert_dialog;
    }

    @Override
    public float getTopScale() {
        return 0.5f;
    }
}
