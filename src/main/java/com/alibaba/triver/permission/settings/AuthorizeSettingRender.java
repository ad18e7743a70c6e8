/*
 * Renders a native screen of permission switches for the app that owns the current page, in place
 * of a web view. init inflates the root view. load styles the title bar, fetches the status
 * entries on a background thread through StatusGetter, then adds one row per entry. Tapping a
 * switch flips that entry's hasAccess in mData and records its index. onPause sends the recorded
 * entries to a StatusUpdater, and onDestroy sends the whole list. The updater exists only after a
 * successful fetch, so until then neither lifecycle call saves anything.
 */
package com.alibaba.triver.permission.settings;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.ui.titlebar.TitleBar;
import com.alibaba.ariver.engine.BaseRenderImpl;
import com.alibaba.ariver.engine.api.RVEngine;
import com.alibaba.ariver.engine.api.bridge.RenderBridge;
import com.alibaba.ariver.engine.api.bridge.model.CreateParams;
import com.alibaba.ariver.engine.api.bridge.model.LoadParams;
import com.alibaba.ariver.engine.api.bridge.model.ScrollChangedCallback;
import com.alibaba.ariver.kernel.api.node.DataNode;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.DynamicPluginInfo;
import com.alibaba.triver.app.TriverAppWrapper;
import com.alibaba.triver.content.TriverTitleBar;
import com.alibaba.triver.kit.api.model.WindowInfoModel;
import com.alibaba.triver.kit.api.utils.TriverToastUtils;
import com.alibaba.triver.triver_render.utils.RenderUtils;
import com.taobao.etao.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AuthorizeSettingRender extends BaseRenderImpl {
    private static final String TAG = "AriverTriver:AuthorizeSetting";
    public Page mPage;
    private View mRootView;
    /**
     * Entries in display order, and each row's switch tag is its index here, so this list must not
     * be reordered after setData.
     */
    public List<StatusItemEntity> mData = new ArrayList<>();
    public StatusUpdater mUpdater;
    /**
     * Indices are added by taps and not removed in this class, so every onPause resends all
     * entries toggled since the list was loaded.
     */
    public Set<Integer> mChangedIndexSet = new HashSet<>();
    private int mPageId;

    public AuthorizeSettingRender(RVEngine engine, Activity activity, DataNode appContext, CreateParams createParams) {
        super(engine, activity, appContext, createParams);
        // appContext must be a Page, otherwise this cast throws.
        mPage = (Page) appContext;
        WindowInfoModel windowInfoModel = mPage.getData(WindowInfoModel.class);
        // If the page has no WindowInfoModel, one is created and stored, so the non-translucent
        // and forced navigation-bar settings always end up on the page.
        if (windowInfoModel == null) {
            windowInfoModel = new WindowInfoModel();
            mPage.setData(WindowInfoModel.class, windowInfoModel);
        }
        windowInfoModel.translucent = false;
        windowInfoModel.navigationBarForceEnable = true;
        mPageId = RenderUtils.createRenderId();
    }

    @Override
    public View getView() {
        // Null until init has inflated the layout.
        return mRootView;
    }

    @Override
    public int getScrollY() {
        return 0;
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {
        if (mUpdater != null && !mChangedIndexSet.isEmpty()) {
            List<StatusItemEntity> toChangeData = new ArrayList<>();
            for (Integer index : mChangedIndexSet) {
                // Tags come from setData, so each recorded index is within mData.
                StatusItemEntity entity = mData.get(index);
                if (entity != null) {
                    toChangeData.add(entity);
                }
            }
            // The outcome is only logged through mStatusUpdater, and the UI does not react to a
            // failed update.
            mUpdater.update(toChangeData, mStatusUpdater);
        }
    }

    @Override
    public void onDestroy() {
        // Unlike onPause, this sends every entry whether it was toggled or not.
        if (mUpdater != null && mData != null && !mData.isEmpty()) {
            mUpdater.update(mData, mStatusUpdater);
        }
    }


    @Override
    public void setScrollChangedCallback(ScrollChangedCallback scrollChangeListener) {

    }

    @Override
    public int getPageId() {
        return mPageId;
    }


    @Nullable
    @Override
    public Bitmap getCapture(int i) {
        return null;
    }


    @Override
    public void init() {
        final Activity activity = getActivity();
        // The root is inflated without a parent, and setData later adds rows into a container
        // inside it, so init must run before the fetch in load completes.
        mRootView = View.inflate(activity, R.layout.a3_, null);
    }

    @Override
    public RenderBridge getRenderBridge() {
        return null;
    }

    @Override
    public void showErrorView(View view) {

    }

    private View createItem(int i, StatusItemEntity itemEntity) {
        View item = View.inflate(getActivity(), R.layout.a39, null);
        TextView name = item.findViewById(R.id.bt9);
        name.setText(itemEntity.displayName);
        ImageView switchView = (ImageView) item.findViewById(R.id.bt_);
        // hasAccess true maps to drawable ub and false to ua, the same mapping the click listener
        // applies when it toggles.
        if (itemEntity.hasAccess) {
            switchView.setBackgroundResource(R.drawable.ub);
        } else {
            switchView.setBackgroundResource(R.drawable.ua);
        }
        switchView.setOnClickListener(mSwitchChangeListener);
        // the item index is read back in the click listener
        switchView.setTag(i);
        return item;
    }

    @SuppressLint("StaticFieldLeak")
    @Override
    public void load(LoadParams loadParam) {
        // The base load runs before the title bar and app checks.
        superLoad(loadParam);
        TitleBar titleBar = mPage.getPageContext().getTitleBar();
        if (titleBar != null) {
            titleBar.setTitle("授权设置", null, null, null, false);
            if (titleBar instanceof TriverTitleBar) {
                TriverTitleBar triverTitleBar = (TriverTitleBar) titleBar;
                // The white background and dark style apply only when the title bar is a
                // TriverTitleBar.
                triverTitleBar.getTitleBar().setTitleBarBgColor("#ffffff");
                triverTitleBar.getTitleBar().setStyle("dark");
            }
        }
        final AppModel appModel = mPage.getApp() != null ? mPage.getApp().getData(AppModel.class) : null;
        // Without an AppModel there is nothing to query, so the page shows a toast and is popped,
        // and no fetch starts.
        if (appModel == null) {
            TriverToastUtils.showToast(getActivity(), "获取授权信息异常");
            if (mPage.getApp() != null) {
                mPage.getApp().popPage(null);
            }
            return;
        }
        new AsyncTask<Void, Void, List<StatusItemEntity>>() {
            @Override
            public List<StatusItemEntity> doInBackground(Void... params) {
                DynamicPluginInfo dynamicPlugin = null;
                if (mPage != null && mPage.getApp() != null) {
                    // The plugin info stays null when the app has none, and it is passed to
                    // StatusGetter either way.
                    dynamicPlugin = mPage.getApp().getData(DynamicPluginInfo.class);
                }
                List<StatusItemEntity> statusItemEntities = StatusGetter.get(appModel, dynamicPlugin);
                return statusItemEntities;
            }

            @Override
            public void onPostExecute(List<StatusItemEntity> statusItemEntities) {
                // onPostExecute runs on the main thread, so views can be built here. A null or
                // empty result only shows a toast and leaves the list empty.
                if (statusItemEntities != null && !statusItemEntities.isEmpty()) {
                    // This is the only place mUpdater is set, which is what enables the saves in
                    // onPause and onDestroy.
                    mUpdater = new StatusUpdater(new TriverAppWrapper(mPage.getApp()));
                    mData = statusItemEntities;
                    setData(mData);
                } else {
                    TriverToastUtils.showToast(getActivity(), "获取授权信息异常");
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void superLoad(LoadParams loadParam) {
        super.load(loadParam);
    }

    public void setData(List<StatusItemEntity> statusItemEntities) {
        LinearLayout authDataContainer = (LinearLayout) mRootView.findViewById(R.id.b_b);
        int i = 0;
        int count = statusItemEntities.size();
        // Rows are added in list order, so each switch's tag equals its entity's index in mData.
        for (; i < count; i++) {
            authDataContainer.addView(createItem(i, statusItemEntities.get(i)),
                    new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        }
    }

    private View.OnClickListener mSwitchChangeListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // For example, tapping the second row reads tag 1 and flips mData.get(1).
            int index = (Integer) view.getTag();
            StatusItemEntity itemEntity = mData.get(index);
            if (itemEntity.hasAccess) {
                itemEntity.hasAccess = false;
                view.setBackgroundResource(R.drawable.ua);
            } else {
                itemEntity.hasAccess = true;
                view.setBackgroundResource(R.drawable.ub);
            }
            // Because this is a set, toggling one row on and off again records it once, and that
            // entry is still sent on pause with its current value.
            mChangedIndexSet.add(index);
        }
    };

    private StatusUpdater.Callback mStatusUpdater = new StatusUpdater.Callback() {
        @Override
        public void onResult(boolean b, String s) {
            // Only the success flag is logged, and the message string is not used.
            RVLogger.d(TAG, "update local authorize settings:" + b);
        }
    };
}
