/*
 * A debug screen that swaps in a new resource package for one app id, downloaded from a URL passed
 * in the launching intent. onInit rejects any other id, shows the id and URL, and wires the
 * confirm button to mSureAction. On click, the two version fields are checked and the rest runs on
 * an executor: a bundled asset app-info JSON is parsed, its versions and package URL are
 * overwritten, and it is saved to AppInfoStorage. The old package is then deleted, downloaded
 * again and installed. Each outcome is posted as a message to the controller's handler.
 */
package com.alibaba.triver.center.test.controller;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.IOUtils;
import com.alibaba.ariver.resource.api.PackageDownloadCallback;
import com.alibaba.ariver.resource.api.PackageInstallCallback;
import com.alibaba.ariver.resource.api.models.AppInfoModel;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.proxy.RVResourceManager;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.center.AppInfoCenter;
import com.alibaba.triver.center.storage.AppInfoDao;
import com.alibaba.triver.center.storage.AppInfoStorage;
import com.alibaba.triver.center.test.TriverDebugActivity;
import com.alibaba.triver.kit.api.utils.TriverToastUtils;
import com.alibaba.triver.utils.RunnableTask;
import com.taobao.etao.R;

public class HotChangeController extends TriverDebugActivity.DebugController {

    /**
     * Read from the intent's "appId" extra in onInit and checked again inside the worker task.
     */
    public String mAppId;
    /**
     * Package download URL from the intent's "url" extra, shown on screen and written into the app
     * info as its package URL.
     */
    public String mUrl;
    /**
     * Both edit texts are assigned in onInit before the confirm listener is attached, so
     * mSureAction can read them without a null check.
     */
    public EditText mEtDevelopVersion;
    public EditText mEtDeployVersion;

    @Override
    public void onInit(final TriverDebugActivity activity, Handler handler) {
        // The layout must be set before any findViewById below, or every lookup returns null.
        activity.setContentView(R.layout.a1q);

        Intent intent = activity.getIntent();
        mAppId = intent.getStringExtra("appId");
        //目前热替换暂时只支持66666692
        if (!"66666692".equals(mAppId)) {
            TriverToastUtils.showToast(activity, "当前debug工具只支持appx热替换，其他appId暂不支持");
            getActivity().finish();
            return;
        }

        Button back = activity.findViewById(R.id.l2);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        // The URL is not checked for null or empty here; whatever the intent carries is shown and
        // later used as the package URL.
        mUrl = intent.getStringExtra("url");
        TextView appId = activity.findViewById(R.id.a3r);
        appId.setText(mAppId);
        TextView name = activity.findViewById(R.id.bv9);
        name.setText("资源包热替换");
        // Integer division truncates, so 150 seconds shows as 2 minutes and anything under 60
        // seconds shows as 0.
        long minute = AppInfoCenter.getCommonAsyncSeconds()/60;
        TextView desc = activity.findViewById(R.id.bv3);
        desc.setText("使用该地址作为替换资源的下载路径:\n" + mUrl + "\n 替换后的生效时间为"+ minute+ "分钟，请尽快测试！替换期间如果收到服务端的更新推送也将主动更新，请注意替换资源的版本。");
        mEtDevelopVersion = activity.findViewById(R.id.a3t);
        mEtDeployVersion = activity.findViewById(R.id.a3s);

        Button sure = activity.findViewById(R.id.l5);
        // Attached last, so a click can only run after both edit-text fields are set.
        sure.setOnClickListener(mSureAction);
    }

    @SuppressLint("StaticFieldLeak")
    private View.OnClickListener mSureAction = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final String developVersion = mEtDevelopVersion.getText().toString();
            final String deployVersion = mEtDeployVersion.getText().toString();
            // TextUtils.isEmpty only rejects null or zero length, so a value of spaces passes and
            // is stored as the version.
            if (TextUtils.isEmpty(developVersion)) {
                TriverToastUtils.showToast(getActivity(), "developVersion不能为空");
                mEtDevelopVersion.requestFocus();
                return;
            }

            if (TextUtils.isEmpty(deployVersion)) {
                TriverToastUtils.showToast(getActivity(), "deployVersion不能为空");
                mEtDeployVersion.requestFocus();
                return;
            }

            // The loading state is turned on before the task starts; no code in this listener
            // turns it off.
            getActivity().showLoading(true);

            RunnableTask.startOnExecutor(new Runnable() {
                @Override
                public void run() {
                    hideSoftKeyboard(getActivity());
                    // Second check of the app id, so the task does nothing for any id that is not
                    // the one onInit accepts.
                    if (!"66666692".equals(mAppId)) {
                        return;
                    }

                    final String appx66666692Json = IOUtils.readAsset(getActivity().getResources(), "66666692.appinfo.json");
                    AppModel appxModel = JSONObject.parseObject(appx66666692Json, AppModel.class);
                    // A null model or, below, a null app info ends the task with an empty message
                    // 0 and nothing is stored.
                    if (appxModel == null) {
                        getHandler().sendEmptyMessage(0);
                        return;
                    }
                    
                    AppInfoModel appInfoModel = appxModel.getAppInfoModel();
                    if (appInfoModel == null) {
                        getHandler().sendEmptyMessage(0);
                        return;
                    }
                    // The form's developer and deploy versions and the intent URL replace the
                    // values from the asset, and extend infos are cleared before saving.
                    appInfoModel.setDeveloperVersion(developVersion);
                    appInfoModel.setVersion(deployVersion);
                    appInfoModel.setPackageUrl(mUrl);
                    appxModel.setAppInfoModel(appInfoModel);
                    appxModel.setExtendInfos(null);

                    AppInfoDao appInfoDao = new AppInfoDao();
                    appInfoDao.appId = appxModel.getAppId();
                    appInfoDao.appInfo = appxModel;
                    // Both timestamps get the same current time; appId and version are read back
                    // from the edited model.
                    appInfoDao.lastRequestTimeStamp = appInfoDao.lastUsedTimeStamp = System.currentTimeMillis();
                    appInfoDao.version = appxModel.getAppVersion();
                    AppInfoStorage.getInstance().insertOrUpdateInfo(appInfoDao);

                    final RVResourceManager resourceManager = RVProxy.get(RVResourceManager.class);
                    // With no resource manager registered, the record is already saved but nothing
                    // is downloaded; the task ends with message 0.
                    if (resourceManager == null) {
                        getHandler().sendEmptyMessage(0);
                        return;
                    }
                    // Any package already downloaded for this model is removed before the new
                    // download starts.
                    resourceManager.deleteDownloadPackage(appxModel);

                    resourceManager.downloadApp(appxModel, true, new PackageDownloadCallback() {
                        @Override
                        public void onFailed(String message, int code, String url) {
                            // Download failure and install failure post the same failure message,
                            // so the UI cannot tell them apart.
                            Message msg = obtainMessage(false, false, "热替换失败，请重试", null);
                            getHandler().sendMessage(msg);
                        }

                        @Override
                        public void onCancel(String message) {
                            // A cancelled download posts an empty message 0, the same as the
                            // earlier early exits.
                            getHandler().sendEmptyMessage(0);
                        }

                        @Override
                        public void onPrepare(String s) {

                        }

                        @Override
                        public void onFinish(@Nullable String s) {
                            // Install only starts after the download reports finished, using the
                            // same edited model.
                            resourceManager.installApp(appxModel, new PackageInstallCallback() {
                                @Override
                                public void onResult(boolean installResult, String appId) {
                                    if (installResult) {
                                        Message msg = obtainMessage(true, true, "热替换成功，请尽快测试", null);
                                        getHandler().sendMessage(msg);
                                    } else {
                                        Message msg = obtainMessage(false, false, "热替换失败，请重试", null);
                                        getHandler().sendMessage(msg);
                                    }
                                }
                            });
                        }

                        @Override
                        public void onProgress(String s, int i) {

                        }
                    });
                }
            });
        }
    };

    /**
     * Does nothing when no view in the activity has focus; otherwise asks the input method to hide
     * the keyboard for that view's window.
     */
    public static void hideSoftKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager mInputKeyBoard = (InputMethodManager) activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            mInputKeyBoard.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }


}
