/*
 * Runs a debug screen that works for one fixed appId only. For that app it either records a
 * resource proxy address or replaces the app's package with one downloaded from a given URL.
 * onInit reads appId and url from the launching intent, finishes early for any other appId, binds
 * the views, and lets setParams choose the input rows from the url's _use_proxy flag. The confirm
 * listener checks the inputs. In proxy mode it saves the address. Otherwise, on an executor
 * thread, it patches an app model read from a bundled asset, stores it, then deletes, downloads
 * and installs the package again. Results go back as Messages to the host activity's handler.
 */
package com.alibaba.triver.tools.debug.controller;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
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
import com.alibaba.triver.appinfo.core.AppInfoCenter;
import com.alibaba.triver.appinfo.storage.AppInfoDao;
import com.alibaba.triver.appinfo.storage.AppInfoStorage;
import com.alibaba.triver.appinfo.storage.AppxHotChangeStorage;
import com.alibaba.triver.kit.api.utils.TriverToastUtils;
import com.alibaba.triver.tools.debug.TriverDebugActivity;
import com.alibaba.triver.utils.RunnableTask;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;

/**
 * 应用热替换debug代码
 */
public class HotChangeController extends TriverDebugActivity.DebugController {
    /**
     * Static hook: when it is set, each method of this class passes its signature string and
     * arguments to ipc$dispatch and skips its own body; each anonymous class below has its own
     * separate hook.
     */
    public static transient volatile IpChange $ipChange;

    private Button btnCancel;
    private LinearLayout mLlIPAddress;
    private LinearLayout mLlDevelopVersion;
    private LinearLayout mLlDeployVersion;
    /**
     * These inputs are read later by the anonymous listeners, and mUrl and mAppId by the worker
     * Runnable. All are set once in onInit.
     */
    public EditText mEtIPAddress;
    public EditText mEtDevelopVersion;
    public EditText mEtDeployVersion;
    public String mAppId;
    public String mUrl;
    private TextView tvTitle;
    private TextView tvContent;

    /**
     * Sets up the screen. The view lookups and setParams depend on the layout set first, and
     * setParams dereferences the bound views, so this order must hold.
     */
    @Override
    public void onInit(final TriverDebugActivity activity, Handler handler) {
        if ($ipChange != null && ($ipChange instanceof IpChange)) {
            $ipChange.ipc$dispatch("onInit.(Lcom/alibaba/triver/tools/debug/TriverDebugActivity;Landroid/os/Handler;)V", new Object[]{this, activity, handler});
            return;
        }
        activity.setContentView(R.layout.a0n);
        Intent intent = activity.getIntent();
        mAppId = intent.getStringExtra("appId");
        // Any other appId gets a toast and the activity finishes. The return leaves every view
        // field null, so no listener is ever attached for such ids.
        if (!"66666692".equals(mAppId)) {
            TriverToastUtils.showToast(activity, "当前debug工具只支持appx热替换，其他appId暂不支持");
            getActivity().finish();
            return;
        }
        mUrl = intent.getStringExtra("url");
        // Captured as final by the cancel listener, so that listener keeps the mode seen at init;
        // the confirm listener derives the mode again from mUrl on each click.
        final boolean useProxy = useAppxProxy(Uri.parse(mUrl));
        mEtIPAddress = (EditText) activity.findViewById(R.id.a4v);
        mLlIPAddress = (LinearLayout) activity.findViewById(R.id.ao2);
        mLlDevelopVersion = (LinearLayout) activity.findViewById(R.id.ao1);
        mLlDeployVersion = (LinearLayout) activity.findViewById(R.id.ao0);
        ((TextView) activity.findViewById(R.id.a4s)).setText(mAppId);
        tvTitle = (TextView) activity.findViewById(R.id.bx5);
        tvContent = (TextView) activity.findViewById(R.id.bwy);
        mEtDevelopVersion = (EditText) activity.findViewById(R.id.a4u);
        mEtDeployVersion = (EditText) activity.findViewById(R.id.a4t);
        btnCancel = (Button) activity.findViewById(R.id.ld);
        setParams(useProxy);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            public static transient volatile IpChange $ipChange;

            public void onClick(View view) {
                if ($ipChange != null && ($ipChange instanceof IpChange)) {
                    $ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, view});
                } else if (useProxy) {
                    AppxHotChangeStorage.getInstance().saveConfig("", false);
                    TriverToastUtils.showToast(HotChangeController.this.getActivity(), "清除代理设置成功");
                    HotChangeController.this.getActivity().finish();
                } else {
                    HotChangeController.this.getActivity().finish();
                }
            }
        });
        ((Button) activity.findViewById(R.id.lg)).setOnClickListener(this.mSureAction);
    }

    /**
     * True only when the query parameter _use_proxy is exactly the string "true". For example
     * "?_use_proxy=true" gives true, while "?_use_proxy=TRUE" or a missing parameter gives false.
     */
    public static boolean useAppxProxy(Uri uri) {
        if ($ipChange != null && ($ipChange instanceof IpChange)) {
            return ((Boolean) $ipChange.ipc$dispatch("useAppxProxy.(Landroid/net/Uri;)Z", new Object[]{uri})).booleanValue();
        }
        return "true".equals(uri.getQueryParameter("_use_proxy"));
    }

    /**
     * Proxy mode shows only the IP row and relabels the cancel button. The other mode shows the
     * two version rows and builds a description that embeds mUrl and a period in minutes.
     */
    public void setParams(boolean useProxy) {
        if ($ipChange != null && ($ipChange instanceof IpChange)) {
            $ipChange.ipc$dispatch("setParams.(Z)V", new Object[]{this, new Boolean(useProxy)});
        } else if (useProxy) {
            this.btnCancel.setText("清除代理设置");
            this.mLlIPAddress.setVisibility(View.VISIBLE);
            this.mLlDevelopVersion.setVisibility(View.GONE);
            this.mLlDeployVersion.setVisibility(View.GONE);
            this.tvContent.setText("根据IPAddress拉取对应资源文件");
            this.tvTitle.setText("资源代理");
        } else {
            this.mLlIPAddress.setVisibility(View.GONE);
            this.mLlDevelopVersion.setVisibility(View.VISIBLE);
            this.mLlDeployVersion.setVisibility(View.VISIBLE);
            this.tvTitle.setText("资源包热替换");
            // Integer division by 60 truncates the value, so 1800 gives 30 and 90 gives 1.
            long commonAsyncSeconds = AppInfoCenter.getCommonAsyncSeconds() / 60;
            this.tvContent.setText("使用该地址作为替换资源的下载路径:\n" + this.mUrl + "\n 替换后的生效时间为" + commonAsyncSeconds + "分钟，请尽快测试！替换期间如果收到服务端的更新推送也将主动更新，请注意替换资源的版本。");
        }
    }

    /**
     * The window token comes from the focused view, so nothing happens when no view has focus.
     */
    public static void hideSoftKeyboard(Activity activity) {
        if ($ipChange != null && ($ipChange instanceof IpChange)) {
            $ipChange.ipc$dispatch("hideSoftKeyboard.(Landroid/app/Activity;)V", new Object[]{activity});
            return;
        }
        View currentFocus = activity.getCurrentFocus();
        if (currentFocus != null) {
            ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(currentFocus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Confirm handler. Proxy mode needs a non-empty address. Replace mode needs developVersion and
     * then deployVersion, and only the first empty field produces a toast and takes focus.
     */
    private View.OnClickListener mSureAction = new View.OnClickListener() {
        public static transient volatile IpChange $ipChange;

        @SuppressLint({"StaticFieldLeak"})
        public void onClick(View view) {
            if ($ipChange != null && ($ipChange instanceof IpChange)) {
                $ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, view});
                return;
            }
            // All three fields are read in either mode, but only the ones the mode needs are
            // checked.
            final String developVersion = HotChangeController.this.mEtDevelopVersion.getText().toString();
            final String deployVersion = HotChangeController.this.mEtDeployVersion.getText().toString();
            String ipAddress = HotChangeController.this.mEtIPAddress.getText().toString();
            if (HotChangeController.useAppxProxy(Uri.parse(HotChangeController.this.mUrl))) {
                if (TextUtils.isEmpty(ipAddress)) {
                    TriverToastUtils.showToast(HotChangeController.this.getActivity(), "IPAddress不能为空");
                    HotChangeController.this.mEtIPAddress.requestFocus();
                } else {
                    AppxHotChangeStorage.getInstance().saveConfig(ipAddress, true);
                    // The result is posted to the activity's handler as a message built by
                    // obtainMessage rather than shown here; the configuration is saved before the
                    // message is sent.
                    HotChangeController.this.getHandler().sendMessage(HotChangeController.this.obtainMessage(true, true, "代理设置成功，请将手淘重启后测试", null));
                }
            } else if (TextUtils.isEmpty(developVersion)) {
                TriverToastUtils.showToast(HotChangeController.this.getActivity(), "developVersion不能为空");
                HotChangeController.this.mEtDevelopVersion.requestFocus();
            } else if (TextUtils.isEmpty(deployVersion)) {
                TriverToastUtils.showToast(HotChangeController.this.getActivity(), "deployVersion不能为空");
                HotChangeController.this.mEtDeployVersion.requestFocus();
            } else {
                // Loading is shown before the background work starts; the failure and result
                // branches below post a message to the handler.
                HotChangeController.this.getActivity().showLoading(true);
                RunnableTask.startOnExecutor(new Runnable() {
                    public static transient volatile IpChange $ipChange;

                    public void run() {
                        if ($ipChange != null && ($ipChange instanceof IpChange)) {
                            $ipChange.ipc$dispatch("run.()V", new Object[]{this});
                            return;
                        }
                        // Called from the executor thread, before any parsing starts.
                        HotChangeController.hideSoftKeyboard(HotChangeController.this.getActivity());
                        // Repeats the check from onInit; the asset name is built around that same
                        // id.
                        if ("66666692".equals(HotChangeController.this.mAppId)) {
                            // The bundled JSON is parsed into an AppModel with fastjson. A null
                            // model or a missing info model stops the work and sends an empty
                            // message with what 0.
                            String readAsset = IOUtils.readAsset(HotChangeController.this.getActivity().getResources(), "66666692.appinfo.json");
                            final AppModel appModel = JSONObject.parseObject(readAsset, AppModel.class);
                            if (appModel == null) {
                                HotChangeController.this.getHandler().sendEmptyMessage(0);
                                return;
                            }
                            AppInfoModel appInfoModel = appModel.getAppInfoModel();
                            if (appInfoModel == null) {
                                HotChangeController.this.getHandler().sendEmptyMessage(0);
                                return;
                            }
                            // The entered versions and mUrl overwrite the asset's values, and
                            // extend infos are cleared before the model is stored and downloaded.
                            appInfoModel.setDeveloperVersion(developVersion);
                            appInfoModel.setVersion(deployVersion);
                            appInfoModel.setPackageUrl(HotChangeController.this.mUrl);
                            appModel.setAppInfoModel(appInfoModel);
                            appModel.setExtendInfos(null);
                            // store the patched app info locally
                            AppInfoDao dao = new AppInfoDao();
                            // lastRequestTimeStamp and lastUsedTimeStamp share a single
                            // currentTimeMillis reading; the stored version comes from the patched
                            // model.
                            dao.appId = appModel.getAppId();
                            dao.appInfo = appModel;
                            dao.lastRequestTimeStamp = dao.lastUsedTimeStamp = System.currentTimeMillis();
                            dao.version = appModel.getAppVersion();
                            AppInfoStorage.getInstance().insertOrUpdateInfo(dao);
                            // This null check runs after the storage write, so a missing manager
                            // leaves the patched info stored but sends message 0 without
                            // downloading.
                            final RVResourceManager rVResourceManager = RVProxy.get(RVResourceManager.class);
                            if (rVResourceManager == null) {
                                HotChangeController.this.getHandler().sendEmptyMessage(0);
                                return;
                            }
                            // Removes the package already downloaded for this model before
                            // downloadApp is asked to fetch it again.
                            rVResourceManager.deleteDownloadPackage(appModel);
                            rVResourceManager.downloadApp(appModel, true, new PackageDownloadCallback() {
                                public static transient volatile IpChange $ipChange;

                                // Without a hook, onPrepare and onProgress do nothing.
                                public void onPrepare(String url) {
                                    if ($ipChange == null || !($ipChange instanceof IpChange)) {
                                    } else {
                                        $ipChange.ipc$dispatch("onPrepare.(Ljava/lang/String;)V", new Object[]{this, url});
                                    }
                                }

                                // A finished download leads straight to installApp on the same
                                // model; savePath is not used.
                                public void onFinish(@Nullable String savePath) {
                                    if ($ipChange == null || !($ipChange instanceof IpChange)) {
                                        rVResourceManager.installApp(appModel, new PackageInstallCallback() {
                                            public static transient volatile IpChange $ipChange;

                                            public void onResult(boolean success, String appId) {
                                                if ($ipChange == null || !($ipChange instanceof IpChange)) {
                                                    // On success the stored proxy config is reset the
                                                    // same way the cancel button resets it, and then the
                                                    // success message is posted.
                                                    if (success) {
                                                        Message message = HotChangeController.this.obtainMessage(true, true, "热替换成功，请尽快测试", null);
                                                        AppxHotChangeStorage.getInstance().saveConfig("", false);
                                                        HotChangeController.this.getHandler().sendMessage(message);
                                                    } else {
                                                        // The failure text here is the same one that
                                                        // onFailed sends.
                                                        HotChangeController.this.getHandler().sendMessage(HotChangeController.this.obtainMessage(false, false, "热替换失败，请重试", null));
                                                    }
                                                } else {
                                                    $ipChange.ipc$dispatch("onResult.(ZLjava/lang/String;)V", new Object[]{this, new Boolean(success), appId});
                                                }
                                            }
                                        });
                                        return;
                                    }
                                    $ipChange.ipc$dispatch("onFinish.(Ljava/lang/String;)V", new Object[]{this, savePath});
                                }

                                public void onProgress(String url, int progress) {
                                    if ($ipChange == null || !($ipChange instanceof IpChange)) {
                                    } else {
                                        $ipChange.ipc$dispatch("onProgress.(Ljava/lang/String;I)V", new Object[]{this, url, new Integer(progress)});
                                    }
                                }

                                // errorCode and errorMsg are dropped; the handler gets only the
                                // generic retry message.
                                public void onFailed(String str, int errorCode, String errorMsg) {
                                    if ($ipChange == null || !($ipChange instanceof IpChange)) {
                                        HotChangeController.this.getHandler().sendMessage(HotChangeController.this.obtainMessage(false, false, "热替换失败，请重试", null));
                                    } else {
                                        $ipChange.ipc$dispatch("onFailed.(Ljava/lang/String;ILjava/lang/String;)V", new Object[]{this, str, new Integer(errorCode), errorMsg});
                                    }
                                }

                                // A cancelled download sends message 0, the same signal the null
                                // checks send.
                                public void onCancel(String message) {
                                    if ($ipChange == null || !($ipChange instanceof IpChange)) {
                                        HotChangeController.this.getHandler().sendEmptyMessage(0);
                                    } else {
                                        $ipChange.ipc$dispatch("onCancel.(Ljava/lang/String;)V", new Object[]{this, message});
                                    }
                                }
                            });
                        }
                    }
                });
            }
        }
    };

    /**
     * The switch has only a default branch, so every methodName throws InstantReloadException with
     * the name, its hashCode and this class path. The catch passes that through rethrow$
     * unchanged.
     */
    public static Object ipc$super(HotChangeController hotChangeController, String methodName, Object... args) {
        try {
            switch (methodName.hashCode()) {
                default:
                    throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodName, Integer.valueOf(methodName.hashCode()), "com/alibaba/triver/tools/debug/controller/HotChangeController"));
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * The unchecked generic cast lets any Throwable, checked ones included, be thrown without a
     * throws clause. The call always throws, so the declared RuntimeException return is never
     * produced.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
