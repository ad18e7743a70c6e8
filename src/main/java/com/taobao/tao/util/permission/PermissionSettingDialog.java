package com.taobao.tao.util.permission;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import com.taobao.etao.R;

/** The dialog shown once a permission was refused for good: its button opens the app's page in the settings. */
public class PermissionSettingDialog extends PermissionDialog {

    @Override
    public int getRootViewResId() {
        return R.layout.permission_setting_dialog;
    }

    @Override
    public float getTopScale() {
        return 0.5f;
    }

    @Override
    public void onConfirmClick(View v) {
        if (getContext() != null) {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", getContext().getPackageName(), null));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(intent);
        }
        super.onConfirmClick(v);
    }
}
