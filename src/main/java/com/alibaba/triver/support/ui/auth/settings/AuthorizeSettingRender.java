/*
 * Renders a native page that lists authorization items, each with a toggle image, and writes the
 * user's choices back through StatusUpdater. The constructor inflates the root layout and marks
 * the page window as non-translucent with a forced navigation bar. load() sets the title, then
 * builds the item list on a background thread with StatusGetter and adds one row per item on the
 * main thread. A toggle click flips the item's hasAccess, swaps its drawable and records the row
 * index. onPause then sends only the recorded rows, while onDestroy sends the whole list.
 */
package com.alibaba.triver.support.ui.auth.settings;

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
import com.alibaba.triver.kit.api.model.WindowInfoModel;
import com.alibaba.triver.kit.api.utils.InternationalUtil;
import com.alibaba.triver.kit.api.utils.TriverToastUtils;
import com.taobao.etao.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@Deprecated
public class AuthorizeSettingRender extends BaseRenderImpl {
    private static final String TAG = "AriverTriver:AuthorizeSetting";
    public Page mPage;
    public List<StatusItemEntity>               mData = new ArrayList<>();
    public StatusUpdater mUpdater;
    /**
     * Holds row positions into mData. Because it is a Set, toggling the same row repeatedly
     * records it once. Entries persist across pauses, so each onPause resends every row toggled
     * since the page opened.
     */
    public Set<Integer> mChangedIndexSet = new HashSet<>();
    /**
     * One listener is shared by all rows; the view tag set in createItem carries the row index.
     * The uo drawable marks granted access and un marks revoked access.
     */
    private View.OnClickListener mSwitchChangeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int index = (int) v.getTag();
            StatusItemEntity entity = mData.get(index);
            if(entity.hasAccess) { // click to forbid
                entity.hasAccess = false;
                v.setBackgroundResource(R.drawable.un);
            }else{ // click to access
                entity.hasAccess = true;
                v.setBackgroundResource(R.drawable.uo);
            }
            mChangedIndexSet.add(index);
        }
    };
    private int     mPageId;
    private View    mRootView;

    /**
     * Only logs whether the write succeeded; the list and the change set are left as they are
     * either way.
     */
    private StatusUpdater.Callback mStatusUpdater = new StatusUpdater.Callback() {
        @Override
        public void onResult(boolean isSuccess, String errorMessage) {
            RVLogger.d(TAG, "update local authorize settings:" + isSuccess);
        }
    };

    /**
     * The node is cast to Page, so this render must only be created for page nodes. If the page
     * has no WindowInfoModel, a new one is stored on it so later readers see these flags.
     */
    public AuthorizeSettingRender(RVEngine engine, Activity context, DataNode node, CreateParams
            createParams) {
        super(engine, context, node, createParams);
        mPage = (Page) node;
        WindowInfoModel windowInfoModel = mPage.getData(WindowInfoModel.class);
        if (windowInfoModel == null) {
            windowInfoModel = new WindowInfoModel();
            mPage.setData(WindowInfoModel.class, windowInfoModel);
        }
        windowInfoModel.translucent = false;
        windowInfoModel.navigationBarForceEnable = true;
        mPageId = mPage.getPageId();
        // The root view is inflated once here and starts empty; setData adds the rows after the
        // background load finishes.
        mRootView = View.inflate(getActivity(), R.layout.a2a, null);
    }

    @Override
    public void showErrorView(View errorView) {
    }

    @Override
    public void setScrollChangedCallback(ScrollChangedCallback callback) {

    }

    @Override
    public void onDestroy() {
        // mUpdater exists only after a non-empty load, so nothing is written if loading failed.
        if(mUpdater != null && mData != null && !mData.isEmpty()){
            mUpdater.update(mData, mStatusUpdater);
        }
    }

    /**
     * The index must match the entity's position in mData, because the click listener looks the
     * entity up by that tag.
     */
    private View createItem(int index, StatusItemEntity entity) {
        View root = View.inflate(getActivity(), R.layout.a29, null);
        ((TextView) root.findViewById(R.id.bv3)).setText(entity.displayName);
        final ImageView switchImageView = root.findViewById(R.id.bv7);
        if(entity.hasAccess){
            switchImageView.setBackgroundResource(R.drawable.uo);
        }else{
            switchImageView.setBackgroundResource(R.drawable.un);
        }
        switchImageView.setOnClickListener(mSwitchChangeListener);
        switchImageView.setTag(index);
        return root;
    }

    @SuppressLint("StaticFieldLeak")
    @Override
    public void load(LoadParams loadParams) {
        super.load(loadParams);
        final AppModel appModel;
        if(mPage.getApp() != null) {
            appModel = mPage.getApp().getData(AppModel.class);
        }else{
            appModel = null;
        }
        // Without an app model no scopes can be read, so the page shows an error toast and pops
        // itself instead of loading.
        if (appModel == null) {
            TriverToastUtils.showToast(getActivity(), InternationalUtil.getString(mPage, R.string.ak5));
            if (mPage.getApp() != null) {
                mPage.getApp().popPage(null);
            }
            return;
        }
        if(mPage != null && mPage.getPageContext() != null) {
            final TitleBar titleBar = mPage.getPageContext().getTitleBar();
            if(titleBar != null){
                titleBar.setTitle(InternationalUtil.getString(mPage, R.string.alb), null, null, null, false);
            }
        }
        // StatusGetter runs off the main thread. onPostExecute runs on the main thread, where
        // views and mData are updated.
        new AsyncTask<Void, Void, List<StatusItemEntity>>(){
            @Override
            protected List<StatusItemEntity> doInBackground(Void... voids) {
                // Dynamic plugin info is optional; null is passed through to StatusGetter.
                DynamicPluginInfo dynamicPluginInfo = mPage == null || mPage.getApp() == null ? null : mPage.getApp().getData(DynamicPluginInfo.class);
                return StatusGetter.get(appModel, dynamicPluginInfo);
            }

            @Override
            protected void onPostExecute(List<StatusItemEntity> statusItemEntities) {
                // An empty or null result shows the same error toast but leaves the page open with
                // no rows.
                if(statusItemEntities != null && !statusItemEntities.isEmpty()) {
                    mUpdater = new StatusUpdater(mPage.getApp());
                    mData = statusItemEntities;
                    setData(mData);
                }else{
                    TriverToastUtils.showToast(getActivity(), InternationalUtil.getString(mPage, R.string.ak5));
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Row i is built from element i, so each row's tag indexes the same list that is stored in
     * mData.
     */
    public void setData(List<StatusItemEntity> statusItemEntities) {
        LinearLayout linearLayout = (LinearLayout) mRootView.findViewById(R.id.bax);
        int size = statusItemEntities.size();
        for (int i = 0; i < size; i++) {
            linearLayout.addView(createItem(i, statusItemEntities.get(i)), new FrameLayout.LayoutParams(FrameLayout
                    .LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    public View getView() {
        return mRootView;
    }

    @Override
    public int getPageId() {
        return mPageId;
    }

    @Override
    public void onPause() {
        // Sends only toggled items. The set iterates in no fixed order, so the changed list's
        // order is unspecified.
        if(mUpdater != null && !mChangedIndexSet.isEmpty()) {
            List<StatusItemEntity> changedList = new ArrayList<>();
            for(Integer integer : mChangedIndexSet) {
                StatusItemEntity item = mData.get(integer);
                if(item != null){
                    changedList.add(item);
                }
            }
            mUpdater.update(changedList, mStatusUpdater);
        }
    }

    @Nullable
    @Override
    public Bitmap getCapture(int type) {
        return null;
    }

    @Override
    public RenderBridge getRenderBridge() {
        return null;
    }

    /**
     * Scrolling is not tracked by this render, so the offset is always reported as 0.
     */
    @Override
    public int getScrollY() {
        return 0;
    }

    /**
     * Nothing to do here, because setup happens in the constructor and in load().
     */
    @Override
    public void init() {

    }

    @Override
    public void onResume() {

    }

}
