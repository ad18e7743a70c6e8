/*
 * Shows one mini-app's details in a fragment and offers three actions: open a log list, clear that
 * app's cached data, or open a debug page. onCreateView binds the text views and then starts
 * setupInfoDetail, which fetches a 13-slot array off the main thread and copies each non-null slot
 * into its view. The public appId and zCachePackageName fields are read by that fetch and by the
 * cache-clearing click, so they have to be assigned before the view is created. Most methods,
 * including those of the inner classes, first check the static $ipChange hook and hand the call to
 * it when it is set.
 */
package com.alibaba.triver.tools;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.triver.appinfo.storage.AppInfoStorage;
import com.alibaba.triver.kit.api.proxy.ITriverAppMonitorProxy;
import com.alibaba.triver.kit.api.proxy.IZCacheProxy;
import com.alibaba.triver.kit.api.utils.ResUtils;
import com.alibaba.triver.kit.api.utils.TriverToastUtils;
import com.alibaba.triver.tools.debug.TriverDebugActivity;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;

/**
 * 整体的小程序信息
 */

public class AppInfoFragment extends Fragment implements View.OnClickListener {
    /**
     * When this static hook holds an IpChange, each method that reads it passes its signature
     * string and arguments to ipc$dispatch and returns that result instead of running its own
     * body; null leaves normal behaviour.
     */
    public static transient volatile IpChange $ipChange;
    /**
     * mLogView, mRemoveCache and mProxyInfo are click targets told apart in onClick by view id, so
     * the ids bound in onCreateView must match the ones tested there.
     */
    private TextView mLogView;
    private TextView mRemoveCache;
    /**
     * Display fields written by onPostExecute; each keeps its inflated text when its slot in the
     * fetched array is null.
     */
    public TextView mIdTv;
    public TextView mNameTv;
    public TextView mPackageVersionTv;
    public TextView mDescTv;
    public TextView mDeployVersionTv;
    public TextView mDevelopVersionTv;
    public TextView mIsGrey;
    public TextView mAppInfoStrategyTv;
    public TextView mAppXStradegyTv;
    public TextView misLoginTv;
    public TextView mTemplateInfoTv;
    public TextView mPluginInfoTv;
    public TextView mProxyInfo;

    /**
     * Read on a pool thread when the fetch runs and again when a cache clear runs; null or empty
     * makes the clear action show a failure toast and touch nothing.
     */
    public String appId;
    /**
     * When null, removeAZCacheRemote is not called during a cache clear.
     */
    public String zCachePackageName;
    private TextView mTroubleFinder;

    /**
     * The arguments Bundle is left empty; appId and zCachePackageName stay null until assigned on
     * the returned instance.
     */
    public static AppInfoFragment newInstance() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (AppInfoFragment) ipChange.ipc$dispatch("newInstance.()Lcom/alibaba/triver/tools/AppInfoFragment;", new Object[0]);
        }
        AppInfoFragment fragment = new AppInfoFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onCreate.(Landroid/os/Bundle;)V", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        // Counts one "info" event each time the fragment is created, including when it is
        // re-created.
        RVProxy.get(ITriverAppMonitorProxy.class).trackCounter("TriverAnalyzerTools", "info", 1, "");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (View) ipChange.ipc$dispatch("onCreateView.(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Landroid/os/Bundle;)Landroid/view/View;", new Object[]{this, inflater, container, savedInstanceState});
        }
        // Views are bound before setupInfoDetail starts, because onPostExecute writes into these
        // fields and a still-null field would throw there.
        View fragmentView = inflater.inflate(R.layout.mw, container, false);
        mLogView = fragmentView.findViewById(R.id.apn);
        mRemoveCache = fragmentView.findViewById(R.id.b5j);
        mLogView.setOnClickListener(this);
        mRemoveCache.setOnClickListener(this);
        mIdTv = fragmentView.findViewById(R.id.afy);
        mNameTv = fragmentView.findViewById(R.id.avf);
        mDescTv = fragmentView.findViewById(R.id.yc);
        mDeployVersionTv = fragmentView.findViewById(R.id.yb);
        mDevelopVersionTv = fragmentView.findViewById(R.id.z6);
        mPackageVersionTv = fragmentView.findViewById(R.id.azg);
        mIsGrey = fragmentView.findViewById(R.id.ahn);
        mAppInfoStrategyTv = fragmentView.findViewById(R.id.in);
        mAppXStradegyTv = fragmentView.findViewById(R.id.iq);
        misLoginTv = fragmentView.findViewById(R.id.aho);
        mTemplateInfoTv = fragmentView.findViewById(R.id.brq);
        mPluginInfoTv = fragmentView.findViewById(R.id.b16);
        // Lets long plugin text scroll inside the view instead of being cut off.
        mPluginInfoTv.setMovementMethod(ScrollingMovementMethod.getInstance());
        mProxyInfo = fragmentView.findViewById(R.id.b2r);
        mProxyInfo.setOnClickListener(this);
        // Runs again each time the view is recreated, so every new view set gets its own fetch.
        setupInfoDetail();
        return fragmentView;
    }

    /**
     * The anonymous task references the fragment until it finishes; its result is applied on the
     * main thread.
     */
    @SuppressLint("StaticFieldLeak")
    private void setupInfoDetail() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setupInfoDetail.()V", new Object[]{this});
        } else {
            // THREAD_POOL_EXECUTOR runs the fetch in parallel rather than queueing it behind other
            // AsyncTasks on the default serial executor.
            new AsyncTask<Void, Void, Object[]>() {
                public static transient volatile IpChange $ipChange;

                public Object[] doInBackground(Void... params) {
                    IpChange ipChange = $ipChange;
                    if (ipChange instanceof IpChange) {
                        return (Object[]) ipChange.ipc$dispatch("doInBackground.([Ljava/lang/Void;)[Ljava/lang/Object;", new Object[]{this, params});
                    }
                    return ApiUtils.getAppInfoArray(AppInfoFragment.this.appId);
                }

                // Runs on the main thread. A null array leaves every view as inflated; otherwise
                // the array needs at least 13 slots or indexing throws, and each non-null slot
                // must be a String for its cast. Slot order differs from field order: slot 2 goes
                // to mDescTv and slot 5 to mPackageVersionTv.
                public void onPostExecute(Object[] result) {
                    IpChange ipChange = $ipChange;
                    if (ipChange instanceof IpChange) {
                        ipChange.ipc$dispatch("onPostExecute.([Ljava/lang/Object;)V", new Object[]{this, result});
                    } else if (result != null) {
                        if (result[0] != null) {
                            AppInfoFragment.this.mIdTv.setText((String) result[0]);
                        }
                        if (result[1] != null) {
                            AppInfoFragment.this.mNameTv.setText((String) result[1]);
                        }
                        if (result[2] != null) {
                            AppInfoFragment.this.mDescTv.setText((String) result[2]);
                        }
                        if (result[3] != null) {
                            AppInfoFragment.this.mDeployVersionTv.setText((String) result[3]);
                        }
                        if (result[4] != null) {
                            AppInfoFragment.this.mDevelopVersionTv.setText((String) result[4]);
                        }
                        if (result[5] != null) {
                            AppInfoFragment.this.mPackageVersionTv.setText((String) result[5]);
                        }
                        if (result[6] != null) {
                            AppInfoFragment.this.mIsGrey.setText((String) result[6]);
                        }
                        if (result[7] != null) {
                            AppInfoFragment.this.mAppInfoStrategyTv.setText((String) result[7]);
                        }
                        if (result[8] != null) {
                            AppInfoFragment.this.mAppXStradegyTv.setText((String) result[8]);
                        }
                        if (result[9] != null) {
                            AppInfoFragment.this.misLoginTv.setText((String) result[9]);
                        }
                        if (result[10] != null) {
                            AppInfoFragment.this.mTemplateInfoTv.setText((String) result[10]);
                        }
                        if (result[11] != null) {
                            AppInfoFragment.this.mPluginInfoTv.setText((String) result[11]);
                        }
                        if (result[12] != null) {
                            AppInfoFragment.this.mProxyInfo.setText((String) result[12]);
                        }
                    }
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Picks the action by the clicked view's id; clicks from other views do nothing.
     */
    public void onClick(View v) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
        } else if (v.getId() == R.id.b5j) {
            // The click is counted even when appId is empty and nothing is removed.
            RVProxy.get(ITriverAppMonitorProxy.class).trackCounter("TriverAnalyzerTools", "remove_cache", 1, "");
            if (!TextUtils.isEmpty(this.appId)) {
                // The deletion runs on the shared scheduled executor, off the main thread, and
                // reads appId and zCachePackageName when it runs, not when the click happened.
                RVProxy.get(RVExecutorService.class).getScheduledExecutor().execute(new Runnable() {
                    public static transient volatile IpChange $ipChange;

                    public void run() {
                        IpChange ipChange = $ipChange;
                        if (ipChange instanceof IpChange) {
                            ipChange.ipc$dispatch("run.()V", new Object[]{this});
                            return;
                        }
                        // If any step throws, the later steps and the success toast are skipped.
                        AppInfoStorage.getInstance().deleteById(AppInfoFragment.this.appId);
                        Application application = RVProxy.get(RVEnvironmentService.class).getApplicationContext();
                        if (AppInfoFragment.this.zCachePackageName != null) {
                            RVProxy.get(IZCacheProxy.class).removeAZCacheRemote(AppInfoFragment.this.zCachePackageName);
                        }
                        ResUtils.deleteApp(application, AppInfoFragment.this.appId);
                        // Posting to the fragment's view brings the toast back to the UI thread.
                        // getView() is read when the work finishes, not when the click happens.
                        // If the view is gone by then, no toast is shown.
                        View fragmentView = AppInfoFragment.this.getView();
                        if (fragmentView == null) {
                            return;
                        }
                        fragmentView.post(new Runnable() {
                            public static transient volatile IpChange $ipChange;

                            public void run() {
                                IpChange ipChange = $ipChange;
                                if (ipChange instanceof IpChange) {
                                    ipChange.ipc$dispatch("run.()V", new Object[]{this});
                                } else {
                                    TriverToastUtils.showToast(AppInfoFragment.this.getContext(), "清除缓存成功~");
                                }
                            }
                        });
                    }
                });
            } else {
                // Reached while appId is null or empty.
                TriverToastUtils.showToast(getContext(), "小程序信息未获取成功，清理失败");
            }
        } else if (v.getId() == R.id.apn) {
            Intent intent = new Intent(getActivity(), LogcatListActivity.class);
            getActivity().startActivity(intent);
        } else if (v.getId() == R.id.b2r) {
            // The debug URL carries _ariver_appid, _hot_change=true and _use_proxy=true; its app
            // id is a literal, the same one put in the appId extra below, and this.appId is not
            // used.
            Uri debugUri = Uri.parse("https://m.miniapp.example").buildUpon().appendQueryParameter("_ariver_appid", "YOUR_APP_ID").appendQueryParameter("_hot_change", "true").appendQueryParameter("_use_proxy", "true").build();
            Intent intent2 = new Intent(getActivity(), TriverDebugActivity.class);
            intent2.putExtra("url", debugUri.toString());
            intent2.putExtra("type", "hotChange");
            intent2.putExtra("appId", "YOUR_APP_ID");
            getActivity().startActivity(intent2);
        }
    }

    /**
     * Lets the hook reach superclass methods by name: the name's hashCode picks the target, and
     * the one recognised hash calls super.onCreate with args[0] as the Bundle. Any other name
     * throws InstantReloadException naming the method and its hash.
     */
    public static Object ipc$super(AppInfoFragment fragment, String methodName, Object... args) {
        try {
            if (methodName.hashCode() != -641568046) {
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        methodName, Integer.valueOf(methodName.hashCode()), "com/alibaba/triver/tools/AppInfoFragment"));
            }
            fragment.super$onCreate((Bundle) args[0]);
            return null;
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * The cast to the type variable T is unchecked, so T is inferred as a runtime type at the call
     * site and a checked exception passes without a throws clause. It never returns; the
     * RuntimeException return type only lets callers write throw rethrow$(...).
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Exposes super.onCreate so the static ipc$super can call it on a given instance.
     */
    private void super$onCreate(Bundle p0) {
        super.onCreate(p0);
    }
}
