/*
 * Wraps Android runtime permission requests for storage, phone state, location, calendar and
 * camera around the AndPermission request builder. Most paths first show an in-app
 * PermissionDialog when the permission is not held, and only that dialog's confirm callback starts
 * the system request through a matching *Real method. Results go to a caller-supplied Runnable or
 * callback interface. When the system reports a permission as permanently denied, several paths
 * show a PrivacyDialog whose right button opens this app's settings page via
 * getAppDetailSettingIntent. The only persistent state is a timestamp in the ILSDB service that
 * throttles the phone-state dialog; camera paths also open the hardware through the legacy Camera
 * API to check real access.
 */
package com.taobao.sns.utils;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.interfaces.ILSDB;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.ali.protodb.lsdb.Key;
import com.taobao.etao.R;
import com.taobao.privacy.PrivacyConfig;
import com.taobao.privacy.PrivacyDialog;
import com.taobao.sns.model.DocModel;
import com.taobao.sns.permission.PermissionConfig;
import com.taobao.sns.permission.PermissionDialog;
import com.taobao.sns.permission.PermissonCallBack;
import com.taobao.sns.usertrack.AutoUserTrack;
import com.yanzhenjie.alertdialog.AlertDialog;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public final class PermissionUtil {

    /**
     * Request codes are handed to AndPermission.requestCode and come back as the requestCode
     * argument of the PermissionListener callbacks. getCameraPermissionReal uses this code even
     * though it asks only for CAMERA.
     */
    public static int PERMISSION_REQUEST_CAMERA_AND_WRITER_EXTERNAL_STORAGE = 114;
    public static int PERMISSION_REQUEST_CAMERA = 111;
    public static int PERMISSION_REQUEST_READ_PHONE_STATE = 112;
    public static int PERMISSION_REQUEST_WRITER_EXTERNAL_STORAGE = 113;
    public static int PERMISSION_REQUEST_LOCATION   = 115;
    /**
     * getCalendarPermission passes this code. It has the same value, 115, as
     * PERMISSION_REQUEST_LOCATION.
     */
    public static int PERMISSION_REQUEST_CALENDAR = 115;
    public static int PERMISSION_READ_CONTACTS      = 116;
    public static int PERMISSION_REQUEST_ALL = 199;
    public static final long SHOW_PHONE_PERMISSION_DIALOG_INTERVAL = 172800000; // 48*3600*1000，距上次弹窗超过这个值，才再次展示权限弹窗

    public static int PERMISSION_REQUEST_CAMERA_AND_WRITER_EXTERNAL_STORAGE_AND_LOCATION = 200;
    public static int PERMISSION_REQUEST_PHONE_STATE_AND_LOCATION = 201;

    private static boolean isPhoneStateRation = false;

    /**
     * 获取写存储卡权限
     *
     * @param activity
     * @param runnable 确认权限后的逻辑
     */
    public static void getWriteExternalPermission(@NonNull final Activity activity, final Runnable runnable) {
        // If the permission is already held, the explanation dialog is skipped and the request
        // goes straight through AndPermission. That request then reports success and runs the
        // runnable.
        if (!AndPermission.hasPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            PermissionConfig config = new PermissionConfig();
            // The confirm button logs "ok" and starts the system request. The close callback only
            // logs "cancel", so the runnable does not run when the user dismisses the dialog.
            config.addName(PermissionConfig.PermissionName.ReadAndWrite, new PermissonCallBack() {
                @Override
                public void callback() {
                    AutoUserTrack.PopupPage.triggerPermission("photo", "ok");
                    getWriteExternalPermissionReal(activity, runnable);
                }
            }).setCloseCallback(new PermissonCallBack() {
                @Override
                public void callback() {
                    AutoUserTrack.PopupPage.triggerPermission("photo", "cancel");
                }
            });
            // Custom dialog text comes from DocModel. It is attached only when both title and
            // content are non-empty; otherwise the dialog is built from the permission name alone.
            final String title = DocModel.getInstance().getString("permission_photo_title");
            final String content = DocModel.getInstance().getString("permission_photo_content");
            if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(content)) {
                PermissionConfig.PermissionInfo info = new PermissionConfig.PermissionInfo(title, content);
                // The custom info takes the callback returned by config.getSingleCallBack(), so it
                // carries a callback alongside its title and content.
                info.callback = config.getSingleCallBack().callback;
                config.addInfos(PermissionConfig.PermissionName.ReadAndWrite, info);

            }
            PermissionDialog dialog = new PermissionDialog(activity, config);
            dialog.show();
        } else {
            getWriteExternalPermissionReal(activity, runnable);
        }
    }

    /**
     * Runs the system request for WRITE_EXTERNAL_STORAGE. The rationale is resumed at once, so no
     * custom rationale UI appears. The runnable is called without a null check, so callers must
     * pass a non-null one.
     */
    public static void getWriteExternalPermissionReal(final Activity activity, final Runnable runnable) {
        AndPermission
                .with(activity)
                .requestCode(PERMISSION_REQUEST_WRITER_EXTERNAL_STORAGE)
                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .rationale(new RationaleListener() {
                    @Override
                    public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
                        if(rationale != null){
                            rationale.resume();
                        }
                    }
                })
                .callback(new PermissionListener() {
                    @Override
                    public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
                        runnable.run();
                    }

                    @Override
                    public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                        // Only a permanent denial under this request code leads to the settings
                        // dialog. An ordinary denial ends here silently, and the runnable is not
                        // run.
                        if (requestCode == PERMISSION_REQUEST_WRITER_EXTERNAL_STORAGE && AndPermission.hasAlwaysDeniedPermission(activity, deniedPermissions)) {
                            PrivacyConfig privacyConfig = new PrivacyConfig();
                            privacyConfig
                                    .setTitle(activity.getResources().getString(R.string.a8w))
                                    .setContent(activity.getResources().getString(R.string.a8u))
                                    .setLeftText("取消")
                                    .setRightText(activity.getResources().getString(R.string.ul))
                                    .setVertical(false)
                                    .setLeftCallback(new PrivacyDialog.PrivacyCallBack() {
                                        @Override
                                        public void callback() {
                                        }
                                    })
                                    .setRightCallback(new PrivacyDialog.PrivacyCallBack() {
                                        @Override
                                        public void callback() {
                                            // Sends the user to this app's system settings page,
                                            // where a permanently denied permission can be granted
                                            // by hand.
                                            activity.startActivity(getAppDetailSettingIntent(activity));
                                        }
                                    });
                            PrivacyDialog privacyDialog = new PrivacyDialog(activity, privacyConfig);
                            privacyDialog.show();
                        }
                    }
                }).start();
    }

    /**
     * 获取手机信息权限
     *
     * @param activity
     * @param runnable 确认权限后的逻辑
     */
    public static void getReadPhoneStatePermission(@NonNull final Activity activity, final Runnable runnable) {
        // Every outcome (rationale, success, failure) runs the runnable through the null-checked
        // helpers below. The caller's continuation therefore proceeds whether or not
        // READ_PHONE_STATE is granted.
        AndPermission
                .with(activity)
                .requestCode(PERMISSION_REQUEST_READ_PHONE_STATE)
                .permission(Manifest.permission.READ_PHONE_STATE)
                .rationale(new RationaleListener() {
                    @Override
                    public void showRequestPermissionRationale(int requestCode, final Rationale rationale) {
                        // The rationale object is neither resumed nor cancelled here; the runnable
                        // runs at this point instead.
                        PermissionUtil.rationableRunPhoneState(runnable);
                    }
                })
                .callback(new PermissionListener() {
                    @Override
                    public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
                        sucessRunPhoneState(runnable);
                    }

                    @Override
                    public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                        failRunPhoneState(runnable);
                    }
                }).start();
    }

    /**
     * Runs the runnable on success if it is non-null. A null runnable makes this a no-op.
     */
    public static void sucessRunPhoneState(Runnable runnable) {
        if (runnable != null) {
            runnable.run();
        }
    }

    /**
     * Same as the success helper. A failed phone-state request still runs the caller's
     * continuation.
     */
    public static void failRunPhoneState(Runnable runnable) {
        if (runnable != null) {
            runnable.run();
        }
    }

    /**
     * Same null-checked run, used from the rationale callback in place of resuming the request.
     */
    public static void rationableRunPhoneState(Runnable runnable) {
        if (runnable != null) {
            runnable.run();
        }
    }

    /**
     * 获取手机信息权限，未授权时按间隔展示权限说明弹窗
     *
     * @param activity
     * @param runnable 确认权限后的逻辑
     */
    public static void getReadPhoneStatePermission(@NonNull final Activity activity, final Runnable runnable,
        boolean needShowSystemDialog) {
        // hasAlwaysDeniedPermission takes a list, so the single permission is wrapped here.
        ArrayList<String> list = new ArrayList<>();
        list.add(Manifest.permission.READ_PHONE_STATE);

        // If the permission is already granted, the request goes straight through;
        // getReadPhoneStatePermissionReal then runs the runnable.
        if (AndPermission.hasPermission(activity, Manifest.permission.READ_PHONE_STATE)) {
            getReadPhoneStatePermissionReal(activity, runnable);
        } else {
            ILSDB mLsdb = UNWManager.getInstance().getService(ILSDB.class);

            // If the permission is permanently denied and the caller does not want the dialog, the
            // request is still issued. The system will not prompt, so it reports failure and the
            // runnable runs.
            if (AndPermission.hasAlwaysDeniedPermission(activity, list) && !needShowSystemDialog) {
                getReadPhoneStatePermissionReal(activity, runnable);
            } else {
                // Runtime permissions exist only from API 23 (M). Below that, the request is
                // issued directly without the throttle.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    long lastGetPhoneStateTime = mLsdb.getLong(new Key("getPhoneStatePermissionTime"));
                    long currentTime = System.currentTimeMillis();
                    // 距离上次获取拒绝权限，超过了2天
                    long interval = currentTime - lastGetPhoneStateTime;
                    // Example: with the stored time T and the current time T + 24 h, the interval
                    // is 86,400,000 ms, which is not above 172,800,000 ms, so the runnable runs
                    // with no dialog. At T + 49 h the dialog is shown.
                    if (interval > SHOW_PHONE_PERMISSION_DIALOG_INTERVAL) {
                        PermissionConfig config = new PermissionConfig();
                        // No close callback is set on this config, so closing the dialog does not
                        // reach getReadPhoneStatePermissionReal or the runnable.
                        config.addName(PermissionConfig.PermissionName.Phone, new PermissonCallBack() {
                            @Override
                            public void callback() {
                                getReadPhoneStatePermissionReal(activity, runnable);
                            }
                        });
                        PermissionDialog dialog = new PermissionDialog(activity, config);
                        dialog.show();
                        // The timestamp is written when the dialog is shown, not when the user
                        // answers. A dismissed dialog still starts a new 48-hour window.
                        mLsdb.insertLong(new Key("getPhoneStatePermissionTime"), System.currentTimeMillis());
                    } else {
                        // Inside the window, the continuation runs without asking for the
                        // permission. The runnable must be non-null here.
                        runnable.run();
                    }
                } else {
                    getReadPhoneStatePermissionReal(activity, runnable);
                }
            }
        }
    }

    /**
     * Runs the system request for READ_PHONE_STATE and resumes any rationale at once. The runnable
     * runs after both success and failure, and both branches of the success check run it too. It
     * must be non-null.
     */
    public static void getReadPhoneStatePermissionReal(final Activity activity, final Runnable runnable) {
        AndPermission
                .with(activity)
                .requestCode(PERMISSION_REQUEST_READ_PHONE_STATE)
                .permission(Manifest.permission.READ_PHONE_STATE)
                .rationale(new RationaleListener() {
                    @Override
                    public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
                        if(rationale != null){
                            rationale.resume();
                        }
                    }
                })
                .callback(new PermissionListener() {
                    @Override
                    public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
                        if (AndPermission.hasPermission(activity, Manifest.permission.READ_PHONE_STATE)) {
                            runnable.run();
                        } else {
                            runnable.run();
                        }
                    }

                    @Override
                    public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                        runnable.run();
                    }
                }).start();
    }

    /**
     * 获取手机地理位置权限权限
     *
     * @param activity
     * @param callback 获取权限的回调
     */
    public static void getLocationPermission(@NonNull final Activity activity, final PermissionCallback callback) {
        // Location uses the same two-step flow as storage: an explanation dialog if
        // ACCESS_FINE_LOCATION is missing, otherwise a direct request.
        if (!AndPermission.hasPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)) {
            PermissionConfig config = new PermissionConfig();
            config.addName(PermissionConfig.PermissionName.Location, new PermissonCallBack() {
                @Override
                public void callback() {
                    AutoUserTrack.PopupPage.triggerPermission("location", "ok");
                    getLocationPermissionReal(activity, callback);
                }
            }).setCloseCallback(new PermissonCallBack() {
                @Override
                public void callback() {
                    // Closing the explanation dialog reports failure with request code 0 and a
                    // null list. A callback's onFailed must therefore accept a null
                    // deniedPermissions argument.
                    int requestCode = 0;
                    List<String> deniedPermissions = null;
                    if (callback != null) {
                        callback.onFailed(requestCode, deniedPermissions);
                    }

                    AutoUserTrack.PopupPage.triggerPermission("location", "cancel");
                }
            });
            PermissionDialog dialog = new PermissionDialog(activity, config);
            dialog.show();
        } else {
            getLocationPermissionReal(activity, callback);
        }
    }

    /**
     * 获取手机地理位置权限权限
     *
     * @param activity
     * @param callback 获取权限的回调
     */
    public static void getLocationPermissionReal(final Activity activity, final PermissionCallback callback) {
        // No request code is set on this request. Success is forwarded to the callback with the
        // requestCode AndPermission supplies.
        AndPermission.with(activity)
                     .permission(Manifest.permission.ACCESS_FINE_LOCATION)
                     .rationale((requestCode, rationale) -> {
                         if (rationale != null) {
                             rationale.resume();
                         }
                     })
                     .callback(new PermissionListener() {
                         @Override
                         public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
                             if (callback != null) {
                                 callback.onSucceed(requestCode, grantPermissions);
                             }
                         }

                         @Override
                         public void onFailed(int requestCode, @NonNull final List<String> deniedPermissions) {
                             // The callback hears about a failure only after a permanent denial,
                             // and only if the user taps the left button. An ordinary denial does
                             // not call onFailed, and the right button opens settings without
                             // notifying the callback.
                             if (AndPermission.hasAlwaysDeniedPermission(activity, deniedPermissions)) {
                                 PrivacyConfig privacyConfig = new PrivacyConfig();
                                 privacyConfig.setTitle(activity.getResources().getString(R.string.a8o))
                                              .setContent(activity.getResources().getString(R.string.a8n))
                                              .setLeftText("取消")
                                              .setRightText(activity.getResources().getString(R.string.ul))
                                              .setVertical(false)
                                              .setLeftCallback(new PrivacyDialog.PrivacyCallBack() {
                                                  @Override
                                                  public void callback() {
                                                      if (callback != null) {
                                                          callback.onFailed(requestCode, deniedPermissions);
                                                      }
                                                  }
                                              })
                                              .setRightCallback(new PrivacyDialog.PrivacyCallBack() {
                                                  @Override
                                                  public void callback() {
                                                      activity.startActivity(getAppDetailSettingIntent(activity));
                                                  }
                                              });

                                 PrivacyDialog privacyDialog = new PrivacyDialog(activity, privacyConfig);
                                 privacyDialog.show();
                             }
                         }
                     })
                     .start();
    }

    /**
     * 获取日历权限
     *
     * @param activity
     * @param callback 获取权限的回调
     */
    public static void getCalendarPermission(@NonNull Activity activity, final PermissionCallback callback) {
        // Calendar has no explanation dialog. WRITE_CALENDAR and READ_CALENDAR are requested
        // together, and both outcomes are forwarded to a non-null callback. onFailed receives the
        // list of permissions that were denied.
        AndPermission
                .with(activity)
                .requestCode(PERMISSION_REQUEST_CALENDAR)
                .permission(Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR)
                .rationale(new RationaleListener() {
                    @Override
                    public void showRequestPermissionRationale(int requestCode, final Rationale rationale) {
                        if(rationale != null){
                            rationale.resume();
                        }
                    }
                })
                .callback(new PermissionListener() {
                    @Override
                    public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
                        if (callback != null) {
                            callback.onSucceed(requestCode, grantPermissions);
                        }
                    }

                    @Override
                    public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                        if (callback != null) {
                            callback.onFailed(requestCode, deniedPermissions);
                        }
                    }
                }).start();
    }

    /**
     * Receives raw grant or denial results. getLocationPermission may pass a null list to
     * onFailed, as its close callback shows.
     */
    public static interface PermissionCallback {
        public void onSucceed(int requestCode, @NonNull List<String> grantPermissions);

        public void onFailed(int requestCode, @NonNull List<String> deniedPermissions);
    }

    /**
     * 判断相机权限
     *
     * @param activity
     * @param callback 获取权限的回调
     */
    public static void getCameraPermission(@NonNull Activity activity, final CameraAndWriteExternalPermissionCallBack callback) {
        // Grant is accepted from either AndPermission or ContextCompat; 0 is
        // PackageManager.PERMISSION_GRANTED.
        if (AndPermission.hasPermission(activity, Manifest.permission.CAMERA) || ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == 0) {
            // On Vivo or Oppo ROMs a reported grant is cross-checked by opening the camera. When
            // that check returns false, the explanation dialog is shown and the direct request
            // below is also started.
            if ((RomUtils.isVivo() || RomUtils.isOppo()) && !PermissionUtil.isHasCameraPermission()) {
                buildCameraDialog(activity, callback);
            }
            getCameraPermissionReal(activity, callback);
        } else {
            // With no grant, only the explanation dialog is shown. The system request starts from
            // its confirm button.
            buildCameraDialog(activity, callback);
        }
    }

    /**
     * Builds and shows the camera explanation dialog. Confirm logs "ok" and calls
     * getCameraPermissionReal; close only logs "cancel" and does not notify the callback. Optional
     * title and content come from DocModel, used only when both are non-empty.
     */
    public static void buildCameraDialog(final Activity activity, final CameraAndWriteExternalPermissionCallBack callback) {
        PermissionConfig config = new PermissionConfig();
        config.addName(PermissionConfig.PermissionName.Camera, new PermissonCallBack() {
            @Override
            public void callback() {
                AutoUserTrack.PopupPage.triggerPermission("camera", "ok");
                getCameraPermissionReal(activity, callback);
            }
        }).setCloseCallback(new PermissonCallBack() {
            @Override
            public void callback() {
                AutoUserTrack.PopupPage.triggerPermission("camera", "cancel");
            }
        });
        final String title = DocModel.getInstance().getString("permission_camera_title");
        final String content = DocModel.getInstance().getString("permission_camera_content");
        if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(content)) {
            PermissionConfig.PermissionInfo info = new PermissionConfig.PermissionInfo(title, content);
            info.callback = config.getSingleCallBack().callback;
            config.addInfos(PermissionConfig.PermissionName.Camera, info);

        }
        PermissionDialog dialog = new PermissionDialog(activity, config);
        dialog.show();
    }

    /**
     * Requests CAMERA and resumes any rationale at once. On success it checks whether the hardware
     * can really be opened before reporting to the callback.
     */
    public static void getCameraPermissionReal(final Activity activity, final CameraAndWriteExternalPermissionCallBack callback) {
        AndPermission
                .with(activity)
                .requestCode(PERMISSION_REQUEST_CAMERA_AND_WRITER_EXTERNAL_STORAGE)
                .permission(Manifest.permission.CAMERA)
                .rationale(new RationaleListener() {
                    @Override
                    public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
                        if(rationale != null){
                            rationale.resume();
                        }
                    }
                })
                .callback(new PermissionListener() {
                    @Override
                    public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
                        // Opens and releases the camera, so this runs before the caller's
                        // onSucceed can take the device.
                        boolean available = cameraAvailable();
                        // An unusable camera gets an alert, but the callback is still told
                        // onSucceed(false). Callers must branch on the flag rather than assume a
                        // usable camera.
                        if (!available) {
                            AlertDialog.newBuilder(activity).setTitle(activity.getString(R.string.tz))
                                    .setMessage(activity.getString(R.string.u6))
                                    .setPositiveButton(activity.getString(R.string.ty), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    }).show();
                        }
                        if (callback != null) {
                            callback.onSucceed(available);
                        }
                    }

                    @Override
                    public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                        // Only a permanent denial shows the settings dialog; its left button does
                        // nothing. The callback's onFailed is not called from this path.
                        if (AndPermission.hasAlwaysDeniedPermission(activity, deniedPermissions)) {
                            PrivacyConfig privacyConfig = new PrivacyConfig();
                            privacyConfig.setTitle(activity.getResources().getString(R.string.a8f)).setContent(activity.getResources().getString(R.string.a8d)).setLeftText("取消").setRightText(activity.getResources().getString(R.string.ul)).setVertical(false).setLeftCallback(new PrivacyDialog.PrivacyCallBack() {
                                @Override
                                public void callback() {
                                }
                            }).setRightCallback(new PrivacyDialog.PrivacyCallBack() {
                                @Override
                                public void callback() {
                                    activity.startActivity(getAppDetailSettingIntent(activity));
                                }
                            });
                            PrivacyDialog privacyDialog = new PrivacyDialog(activity, privacyConfig);
                            privacyDialog.show();
                        }
                    }
                }).start();
    }

    /**
     * onSucceed carries the result of cameraAvailable(), so true means the grant was given and the
     * camera opened.
     */
    public static interface CameraAndWriteExternalPermissionCallBack {
        public void onSucceed(boolean cameraAvailable);

        public void onFailed();
    }

    public static interface PhoneStateFailCallBack {
        public void onFailed();
    }

    /**
     * Opens the default camera and reads its private mHasPermission field by reflection. Any
     * exception returns true, so only an explicit false from that field yields false. For example,
     * on a device with no back camera Camera.open() returns null, getClass throws, and the result
     * is true. The finally block releases any camera that was opened.
     */
    public static boolean isHasCameraPermission() {
        Camera camera = null;
        try {
            camera = Camera.open();
            Class klass = camera.getClass();
            Field f = klass.getDeclaredField("mHasPermission");
            f.setAccessible(true);
            Boolean mHasPermission = (Boolean) f.get(camera);
            return mHasPermission;
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        } finally {
            if (camera != null) {
                camera.release();
            }
        }
    }

    /**
     * Reports whether the camera can be opened and its parameters read and written back. If
     * Camera.open() returns null, getParameters throws and the result is false.
     */
    public static boolean cameraAvailable() {
        Camera mCamera = null;
        boolean mCameraAvailable = true;

        try {
            mCamera = Camera.open();
            Camera.Parameters mParameters = mCamera.getParameters();
            mCamera.setParameters(mParameters);
        } catch (Exception e) {
            mCameraAvailable = false;
        }

        // Release runs in its own try, so an exception while releasing cannot change the result
        // already computed.
        try {
            if (mCamera != null) {
                mCamera.release();
            }
        } catch (Exception e) {
        }

        return mCameraAvailable;
    }

    /**
     * Returns false only when READ_PHONE_STATE is not granted for the given context.
     */
    public static boolean checkPhonePermissionGranted(Context context) {
        boolean phonePermissionGranted = true;
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            phonePermissionGranted = false;
        }
        return phonePermissionGranted;
    }

    /**
     * Either read or write storage permission is enough to return true.
     */
    public static boolean checkStoragePermissionGranted(Context context) {
        boolean storagePermissionGranted = false;
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            storagePermissionGranted = true;
        }
        return storagePermissionGranted;
    }

    /**
     * Builds an intent for this app's system details page. NEW_TASK lets it start from a
     * non-Activity context, and the "package:<name>" data selects this app.
     */
    public static Intent getAppDetailSettingIntent(Context context) {

        Intent localIntent = new Intent();
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        localIntent.setData(Uri.fromParts("package", context.getPackageName(), null));
        return localIntent;
    }
}
