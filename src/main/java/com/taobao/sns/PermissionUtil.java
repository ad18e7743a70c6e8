/*
 * Wraps AndPermission to request runtime permissions from an Activity and run a caller's Runnable
 * once they are granted. Each request method builds one request with its own request code and
 * shows a rationale dialog that either resumes or cancels the request. On denial, each method
 * checks that same code before offering the system settings dialog. The phone-state and combined
 * requests close every page through PageRouter when that settings dialog is cancelled, while the
 * storage and camera requests leave the app open. The camera request also opens the camera once
 * after the grant and runs its action only if that works.
 */
package com.taobao.sns;

import android.app.Activity;
import android.content.DialogInterface;
import android.hardware.Camera;
import android.support.annotation.NonNull;

import com.taobao.etao.base.R;
import com.taobao.sns.router.PageRouter;
import com.yanzhenjie.alertdialog.AlertDialog;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

import java.util.List;

/**
 * 基于AndPermission，进行运行时权限控制的一些处理
 */
public final class PermissionUtil {
    /**
     * Request codes are passed to AndPermission and compared again in onFailed, so each callback
     * reacts only to the request it started. Because both sides read the same field, changing a
     * value changes both at once.
     */
    public static int PERMISSION_REQUEST_CAMERA = 111;
    public static int PERMISSION_REQUEST_READ_PHONE_STATE = 112;

    public static int PERMISSION_REQUEST_WRITER_EXTERNAL_STORAGE = 113;
    /**
     * Used only by getAllPermissionsAtOnce for its six-permission request.
     */
    public static int PERMISSION_REQUEST_ALL = 199;



    /**
     * Asks for READ_PHONE_STATE and runs action on grant. Action is called without a null check,
     * so it must not be null, and context must be an Activity able to show dialogs.
     */
    public static void getReadPhoneStatePermission(final Activity context, final Runnable action) {
        AndPermission.with(context)
                .requestCode(PERMISSION_REQUEST_READ_PHONE_STATE)
                .permission("android.permission.READ_PHONE_STATE")
                .rationale(new RationaleListener() {
                    @Override
                    public void showRequestPermissionRationale(int requestCode, final Rationale rationale) {
                        // Shown when a rationale is due: the positive button calls resume to ask
                        // the system again, and the negative button calls cancel to abandon the
                        // request.
                        AlertDialog.newBuilder(context)
                                .setTitle(context.getResources().getString(R.string.etao_permission_req))
                                .setMessage(context.getResources().getString(R.string.etao_permission_req_read_phone_state_rational))
                                .setPositiveButton(context.getResources().getString(R.string.etao_permission_settings), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        rationale.resume();
                                    }
                                })
                                .setNegativeButton(context.getResources().getString(R.string.etao_permission_cancel), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        rationale.cancel();
                                    }
                                })
                                .show();
                    }
                })
                .callback(new PermissionListener() {
                    @Override
                    public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
                        action.run();
                    }

                    @Override
                    public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                        // The code check keeps this listener from acting on a result for another
                        // request code.
                        if (requestCode == PERMISSION_REQUEST_READ_PHONE_STATE) {
                            // hasPermission is false while any of the denied permissions is still
                            // missing, so this settings dialog appears after any denial, not only
                            // after a permanent one as in the other methods.
                            if (!AndPermission.hasPermission(context, deniedPermissions)) {
                                // 提示用户，前往设置授权。
                                AndPermission.defaultSettingDialog(context,
                                        PERMISSION_REQUEST_READ_PHONE_STATE)
                                        .setTitle(context.getResources().getString(R.string.etao_permission_req_failed))
                                        .setMessage(context.getResources().getString(R.string.etao_permission_req_read_phone_state))
                                        .setPositiveButton(context.getResources().getString(R.string.etao_permission_settings))
                                        .setNegativeButton(context.getResources().getString(R.string.etao_permission_cancel), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // Cancelling here closes every page through
                                                // PageRouter, so the app does not continue without
                                                // phone-state access.
                                                PageRouter.getInstance().finishAll();
                                            }
                                        })
                                        .show();
                            }
                        }
                    }
                }).start();
    }



    /**
     * Same request flow for WRITE_EXTERNAL_STORAGE; action runs on grant and must not be null.
     */
    public static void getWriteExternalPermission(final Activity context, final Runnable action) {
        AndPermission.with(context)
                .requestCode(PERMISSION_REQUEST_WRITER_EXTERNAL_STORAGE)
                .permission("android.permission.WRITE_EXTERNAL_STORAGE")
                .rationale(new RationaleListener() {
                    @Override
                    public void showRequestPermissionRationale(int requestCode, final Rationale rationale) {
                        AlertDialog.newBuilder(context)
                                .setTitle(context.getResources().getString(R.string.etao_permission_req))
                                .setMessage(context.getResources().getString(R.string.etao_permission_req_write_external_storage_rational))
                                .setPositiveButton(context.getResources().getString(R.string.etao_permission_settings), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        rationale.resume();
                                    }
                                })
                                .setNegativeButton(context.getResources().getString(R.string.etao_permission_cancel), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        rationale.cancel();
                                    }
                                })
                                .show();
                    }
                })
                .callback(new PermissionListener() {
                    @Override
                    public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
                        action.run();
                    }

                    @Override
                    public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                        if (requestCode == PERMISSION_REQUEST_WRITER_EXTERNAL_STORAGE) {
                            // The settings dialog appears only when a permission was permanently
                            // denied. It has no negative button, so dismissing it leaves the app
                            // running and action simply never runs.
                            if (AndPermission.hasAlwaysDeniedPermission(context, deniedPermissions)) {
                                // 提示用户，前往设置授权。
                                AndPermission.defaultSettingDialog(context,
                                        PERMISSION_REQUEST_WRITER_EXTERNAL_STORAGE)
                                        .setTitle(context.getResources().getString(R.string.etao_permission_req_failed))
                                        .setMessage(context.getResources().getString(R.string.etao_permission_req_write_external_storage))
                                        .setPositiveButton(context.getResources().getString(R.string.etao_permission_settings))
                                        .show();
                            }
                        }
                    }
                }).start();
    }


    /**
     * Requests CAMERA, but on grant it still probes the camera, so action runs only when the
     * permission is granted and the camera can actually be opened.
     */
    public static void getCameraPermission(final Activity context, final Runnable action) {
        AndPermission.with(context)
                .requestCode(PERMISSION_REQUEST_CAMERA)
                .permission("android.permission.CAMERA")
                .rationale(new RationaleListener() {
                    @Override
                    public void showRequestPermissionRationale(int requestCode, final Rationale rationale) {
                        AlertDialog.newBuilder(context)
                                .setTitle(context.getResources().getString(R.string.etao_permission_req))
                                .setMessage(context.getResources().getString(R.string.etao_permission_req_camera_rational))
                                .setPositiveButton(context.getResources().getString(R.string.etao_permission_settings), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        rationale.resume();
                                    }
                                })
                                .setNegativeButton(context.getResources().getString(R.string.etao_permission_cancel), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        rationale.cancel();
                                    }
                                })
                                .show();
                    }
                })
                .callback(new PermissionListener() {
                    @Override
                    public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
                        // cameraIsCanUse opens and releases the camera on the calling thread; if
                        // the probe fails, a fixed-text dialog points the user to the system
                        // permission settings and action is skipped.
                        boolean canUse = cameraIsCanUse();
                        if (!canUse) {
                            AlertDialog.newBuilder(context)
                                    .setTitle("摄像头打开失败")
                                    .setMessage("请在手机的\"设置>应用>一淘>权限>拍照和录像\",设置为\"允许\"后，再试试")
                                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            //取消当前的Dialog界面
                                            dialog.dismiss();
                                        }
                                    })
                                    .show();
                        } else {
                            action.run();
                        }
                    }

                    @Override
                    public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                        if (requestCode == PERMISSION_REQUEST_CAMERA) {
                            // As with storage, a plain denial shows nothing; only a permanent
                            // denial offers the settings dialog.
                            if (AndPermission.hasAlwaysDeniedPermission(context, deniedPermissions)) {
                                // 提示用户，前往设置授权。
                                AndPermission.defaultSettingDialog(context,
                                        PERMISSION_REQUEST_CAMERA)
                                        .setTitle(context.getResources().getString(R.string.etao_permission_req_failed))
                                        .setMessage(context.getResources().getString(R.string.etao_permission_req_camera))
                                        .setPositiveButton(context.getResources().getString(R.string.etao_permission_settings))
                                        .show();
                            }
                        }
                    }
                })
                .start();
    }


    /**
     * 一次性申请的权限有：
     * "android.permission.ACCESS_FINE_LOCATION",
     * "android.permission.ACCESS_COARSE_LOCATION",
     * "android.permission.CAMERA",
     * "android.permission.WRITE_EXTERNAL_STORAGE",
     * "android.permission.READ_PHONE_STATE",
     * "android.permission.READ_CONTACTS"
     */
    public static void getAllPermissionsAtOnce(final Activity activity, final Runnable action){
        // Requests all six permissions in one AndPermission call under PERMISSION_REQUEST_ALL.
        // This is the only method here that tolerates a null action.
        AndPermission.with(activity)
                //权限请求的识别码，回调识别会用
                .requestCode(PERMISSION_REQUEST_ALL)
                //请求的权限
                .permission(
                        "android.permission.ACCESS_FINE_LOCATION",//获取定位
                        "android.permission.ACCESS_COARSE_LOCATION",
                        "android.permission.CAMERA",//拍照和录像
                        "android.permission.WRITE_EXTERNAL_STORAGE",//存储空间
                        "android.permission.READ_PHONE_STATE",//获取读取手机状态
                        "android.permission.READ_CONTACTS"//获取通讯录授权
                        )
                .rationale(new RationaleListener() {
                    @Override
                    public void showRequestPermissionRationale(int requestCode, final Rationale rationale) {
                        // One shared rationale message covers all six permissions, and resume asks
                        // again for the whole set.
                        AlertDialog.newBuilder(activity)
                                .setTitle(activity.getResources().getString(R.string.etao_permission_req))
                                .setMessage(activity.getResources().getString(R.string.etao_permission_req_all))
                                .setPositiveButton(activity.getResources().getString(R.string.etao_permission_settings), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        rationale.resume();
                                    }
                                })
                                .setNegativeButton(activity.getResources().getString(R.string.etao_permission_cancel), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        rationale.cancel();
                                    }
                                })
                                .show();
                    }
                })
                .callback(new PermissionListener() {
                    @Override
                    public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
                        //授权成功后执行action
                        if(action != null) {
                            action.run();
                        }
                    }
                    @Override
                    public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                        //有权限被永久拒绝时提示前往设置，取消则退出应用
                        if (requestCode == PERMISSION_REQUEST_ALL) {
                            // When any permission in the denied list is permanently refused, the
                            // settings dialog is shown; cancelling it closes every page, as in the
                            // phone-state request.
                            if (AndPermission.hasAlwaysDeniedPermission(activity, deniedPermissions)) {
                                if (AndPermission.hasAlwaysDeniedPermission(activity, deniedPermissions)){
                                    AndPermission.defaultSettingDialog(activity,
                                            PERMISSION_REQUEST_ALL)
                                            .setTitle(activity.getResources().getString(R.string.etao_permission_req_failed))
                                            .setMessage(activity.getResources().getString(R.string.etao_permission_req_all))
                                            .setPositiveButton(activity.getResources().getString(R.string.etao_permission_settings))
                                            .setNegativeButton(activity.getResources().getString(R.string.etao_permission_cancel), new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    PageRouter.getInstance().finishAll();
                                                }
                                            })
                                            .show();
                                }
                            }
                        }
                    }
                })
                .start();
    }





    /**
     * 测试调用摄像头是否可用
     */
    public static boolean cameraIsCanUse() {
        // Probes the camera by opening it and writing back its own parameters. Any exception along
        // the way yields false.
        boolean isCanUse = true;
        Camera mCamera = null;
        try {
            // Camera.open returns null on a device without a back-facing camera, which makes the
            // next line throw and is caught below.
            mCamera = Camera.open();
            Camera.Parameters mParameters = mCamera.getParameters();
            mCamera.setParameters(mParameters);
        } catch (Exception e) {
            isCanUse = false;
        }

        // The camera is released whenever it was opened, even if the parameter step failed, so the
        // probe does not keep it locked. Errors from release are ignored and do not change the
        // result.
        if (mCamera != null) {
            try {
                mCamera.release();
            } catch (Exception e) {
            }
        }
        return isCanUse;
    }
}
