/*
 * Builds the purchase page's view tree on the presenter's context and hooks failure reporting into
 * the inherited view engine. The constructor caches the presenter and its context. It then
 * registers two engine callbacks: one that swaps a dynamic template cell for a native fallback
 * holder, and one that reports each failed template download. initView inflates the root layout
 * and looks up the recycler, header, footer and sticky containers. It then binds them to the
 * engine and installs the adapter, so setCustomContentView only matters if it runs before
 * initView.
 */
package com.taobao.android.purchase.core.view;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.ultron.trade.presenter.BaseViewManager;
import com.alibaba.android.ultron.vfw.adapter.RecyclerViewAdapter;
import com.alibaba.android.ultron.vfw.core.ViewEngine;
import com.alibaba.android.ultron.vfw.downgrade.IDowngradeSupport;
import com.alibaba.android.ultron.vfw.template.TemplateDownloadListener;
import com.alibaba.android.ultron.vfw.template.TemplateDownloadResult;
import com.alibaba.android.ultron.vfw.viewholder.RecyclerViewHolder;
import com.taobao.android.purchase.core.PurchasePresenter;
import com.taobao.android.purchase.core.nativeview.DowngradeViewHolder;
import com.taobao.android.purchase.core.utils.UmbrellaUtils;
import com.taobao.android.ultron.common.model.DynamicTemplate;
import com.taobao.etao.R;

import java.util.ArrayList;

public class ViewManager extends BaseViewManager {

    private static final String TAG = "ViewManager";
    /**
     * Root layout used when no custom layout id above zero has been stored.
     */
    private static final int DEFAULT_ROOT_LAYOUT_ID = R.layout.b0;
    /**
     * Zero means unset; written by setCustomContentView and read only in initView.
     */
    private int customRootLayoutId = 0;

    /**
     * These five containers stay null until initView looks them up from the inflated root layout.
     */
    public  LinearLayout mTopView;
    public  LinearLayout mBottomView;
    public  RecyclerView mRecyclerView;
    public  LinearLayout mStickyTopView;
    public  LinearLayout mStickyBottomView;

    /**
     * A null presenter is rejected with IllegalArgumentException before any field is cached or
     * callback registered.
     */
    public ViewManager(PurchasePresenter presenter) {
        super(presenter);
        if (presenter == null){
            throw  new IllegalArgumentException("param presenter can not be null");
        }
        mPresenter =presenter;
        mContext = mPresenter.getContext();
        setDowngradeSupport();
        setDinamicTemplateDownloaderCallback(mViewEngine);
    }

    /**
     * Activity results reach the engine only when it exists; otherwise the call does nothing.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mViewEngine != null){
            mViewEngine.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void setMarkType(int markType) {
        mViewEngine.setMarkType(markType);
    }

    /**
     * The engine asks this fallback for a holder when a dynamic template cannot be used; it wraps
     * a native DowngradeViewHolder's view in a RecyclerViewHolder.
     */
    public void setDowngradeSupport() {
        mViewEngine.setDowngradeSupport(new IDowngradeSupport() {
            @Override
            public RecyclerViewHolder downgradeViewHolder(ViewGroup parent, DynamicTemplate dynamicTemplate) {
                // A null template skips the report but still yields a fallback holder, so the
                // engine always gets a view back.
                if (dynamicTemplate != null) {
                    UmbrellaUtils.commitTemplateDowngradeToNativeFail(dynamicTemplate.name, dynamicTemplate.version, dynamicTemplate.url);
                }
                DowngradeViewHolder viewHolder = new DowngradeViewHolder(mViewEngine);
                View view = viewHolder.createView(parent);
                return new RecyclerViewHolder(view, viewHolder);
            }
        });
    }

    /**
     * 设置下载结果回调
     */
    private void setDinamicTemplateDownloaderCallback(ViewEngine viewEngine) {
        // Only failed downloads are reported; a null result or a null failure list returns without
        // doing anything.
        viewEngine.setDinamicTemplateDownloaderCallback(new TemplateDownloadListener() {
            @Override
            public void onFinished(TemplateDownloadResult templateDownloadResult) {
                if (templateDownloadResult == null) {
                    return;
                }

                ArrayList<DynamicTemplate> fails = templateDownloadResult.failedTemplates;
                if (fails == null) {
                    return;
                }

                for (DynamicTemplate item : fails) {
                    // Null entries are skipped so one bad element does not stop the rest from
                    // being reported.
                    if (item == null) {
                        continue;
                    }

                    // Arguments go in the order version, name, url.
                    UmbrellaUtils.commitTemplateDownloadFail(item.version, item.name, item.url);
                }
            }
        });
    }

    /**
     * Only stored here; it takes effect at the next initView, and any value of zero or below falls
     * back to the default layout.
     */
    public void setCustomContentView(@LayoutRes int customRootLayoutId) {
        this.customRootLayoutId = customRootLayoutId;
    }

    public void initView() {
        // Example: a stored id of 0 fails the check and picks DEFAULT_ROOT_LAYOUT_ID.
        if (customRootLayoutId > 0){
            mContext.setContentView(customRootLayoutId);
        }else {
            mContext.setContentView(DEFAULT_ROOT_LAYOUT_ID);
        }

        // These lookups must follow setContentView, since findViewById searches the layout just
        // set.
        mRecyclerView = findViewById(R.id.b3h);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mTopView = findViewById(R.id.b3k);
        mBottomView = findViewById(R.id.b38);
        mStickyTopView = findViewById(R.id.b3j);
        mStickyBottomView = findViewById(R.id.b3i);

        //bind layout to engine
        bindViewTree(mTopView, mRecyclerView, mBottomView);
        // Sticky containers are bound separately from the main top/list/bottom tree.
        mViewEngine.bindSticky(mStickyTopView, mStickyBottomView);

        // The adapter is installed last, after the view tree is bound to the engine.
        setAdapter(new RecyclerViewAdapter(mViewEngine));
    }

    /**
     * Generic so each lookup assigns to a typed field without a cast.
     */
    private <T extends View> T findViewById(int id) {
        return mContext.findViewById(id);
    }

    /**
     * Returns null until initView has run.
     */
    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }
}
