/*
 * Runs one permission request for PermissionUtil and reports back once. onCreate picks a route: no
 * permissions, the overlay settings on API 23 and above, an optional explanation dialog, or a
 * direct runtime request. Each route ends by reporting and finishing. All routes share the
 * delivered flag, so onDestroy's fallback report is skipped once a result has gone out.
 */
package com.taobao.runtimepermission;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;

/**
 * Transparent screen that PermissionUtil.PermissionRequestTask starts: it asks the system for the permissions in
 * the "permissions" extra (showing the "explain" text first when there is one), or opens the overlay settings for
 * SYSTEM_ALERT_WINDOW, and hands the result back to PermissionUtil.
 */
public class PermissionActivity extends Activity {

    private static final int REQUEST_PERMISSIONS = 1;
    private static final int REQUEST_OVERLAY = 2;

    private boolean delivered;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        final String[] permissions = intent == null ? null : intent.getStringArrayExtra("permissions");
        // A missing or empty list still gets an empty answer, so the caller is not left waiting.
        if (permissions == null || permissions.length == 0) {
            deliver(new String[0], new int[0]);
            finish();
            return;
        }
        // The overlay permission is granted on a settings screen rather than by the runtime
        // dialog, and only when it is the sole entry; mixed with others it goes through
        // requestPermissions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && permissions.length == 1
            && "android.permission.SYSTEM_ALERT_WINDOW".equals(permissions[0])) {
            requestOverlay();
            return;
        }
        String explain = intent.getStringExtra("explain");
        if (TextUtils.isEmpty(explain)) {
            ActivityCompat.requestPermissions(this, permissions, REQUEST_PERMISSIONS);
            return;
        }
        new AlertDialog.Builder(this)
            .setMessage(explain)
            .setCancelable(false)
            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ActivityCompat.requestPermissions(PermissionActivity.this, permissions, REQUEST_PERMISSIONS);
                }
            })
            .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Cancelling the explanation reports the permissions with an empty grant array
                    // rather than with per-permission denial codes.
                    deliver(permissions, new int[0]);
                    finish();
                }
            })
            .show();
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void requestOverlay() {
        Intent settings = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
            Uri.parse("package:" + getPackageName()));
        try {
            startActivityForResult(settings, REQUEST_OVERLAY);
        } catch (Exception e) {
            // The flag is set before reporting, so onDestroy, reached through finish, does not
            // send a second, permissions-style answer.
            delivered = true;
            PermissionUtil.onActivityResult(REQUEST_OVERLAY, RESULT_CANCELED, null);
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        deliver(permissions, grantResults);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the overlay request is started for a result here, so other codes are ignored.
        if (requestCode == REQUEST_OVERLAY) {
            delivered = true;
            PermissionUtil.onActivityResult(requestCode, resultCode, data);
            finish();
        }
    }

    private void deliver(String[] permissions, int[] grantResults) {
        if (delivered) {
            return;
        }
        delivered = true;
        // Reports under REQUEST_PERMISSIONS whichever route led here, including the empty and
        // cancelled cases.
        PermissionUtil.onRequestPermissionsResult(REQUEST_PERMISSIONS, permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        // Leaving the screen without an answer counts as denied, so the pending task does not wait forever.
        if (!delivered) {
            deliver(new String[0], new int[0]);
        }
        super.onDestroy();
    }
}
