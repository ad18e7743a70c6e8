/*
 * A screen that lists items similar to the one whose id arrives in the intent extra "item_id".
 * createContentView builds the list, the pull-to-refresh frame and the back-to-top button, then
 * sends the first request. Results arrive as SimilarResultEvent through EventCenter, which this
 * activity listens to only between onResume and onPause. renderItems ends the refresh and then
 * shows an error, an empty state or the adapter's new data. A pull, or a retry from the view
 * container tagged "similar", requests mItemId again.
 */
package com.taobao.sns.app.similarity;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;
import com.taobao.sns.activity.ISTitleBaseActivity;
import com.taobao.sns.app.similarity.adapter.SimilarRecyclerAdapter;
import com.taobao.sns.app.similarity.dao.SimilarDataModel;
import com.taobao.sns.app.similarity.event.SimilarResultEvent;
import com.taobao.sns.event.EventCenter;
import com.taobao.sns.model.DocModel;
import com.taobao.sns.usertrack.AutoUserTrack;
import com.taobao.sns.utils.StatusBarUtil;
import com.taobao.sns.views.base.ISPtrFrameLayout;
import com.taobao.sns.views.base.ISViewContainer;
import com.taobao.sns.views.base.ViewContainerRefreshDataEvent;

public class SimilarActivity extends ISTitleBaseActivity {
    public static transient volatile IpChange $ipChange;

    /**
     * This stays null when the intent has no extras. Both the pull handler and the retry path
     * reuse it.
     */
    public String mItemId;

    /**
     * This field and the other public fields are read by SimilarActivity$1 and SimilarActivity$2.
     */
    public RecyclerView mRecyclerView;
    public LinearLayoutManager mLayoutManager;

    private SimilarRecyclerAdapter mAdapter;
    public SimilarDataModel mDataModel;

    private ISPtrFrameLayout mPtrFrameLayout;
    private ISViewContainer mISViewContainer;

    public View mBackToTop;
    private View mTopView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("onCreate.(Landroid/os/Bundle;)V", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        // This runs after super.onCreate, so getTitleHeaderBar() must return the bar by then.
        setTitleInfo();
    }

    @Override
    public View createContentView(Bundle savedInstanceState) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (View) change.ipc$dispatch("createContentView.(Landroid/os/Bundle;)Landroid/view/View;", new Object[]{this, savedInstanceState});
        }
        // mTopView must be inflated first, because initRefresh finds its views inside it.
        mTopView = LayoutInflater.from(this).inflate(R.layout.wf, null);
        mBackToTop = mTopView.findViewById(R.id.bcr);
        mRecyclerView = (RecyclerView) mTopView.findViewById(R.id.bct);

        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new SimilarRecyclerAdapter();
        mRecyclerView.setAdapter(mAdapter);

        // This needs mTopView and mRecyclerView already set. It also assigns mPtrFrameLayout,
        // which is used further down.
        initRefresh();

        // If there are no extras, no request is sent, so nothing is shown until a refresh.
        mDataModel = new SimilarDataModel();
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                mItemId = bundle.getString("item_id");
                mDataModel.requestData(mItemId);
            }
        }
        //日志统计
        AutoUserTrack.SimilarPage.createForActivity(this);
        mPtrFrameLayout.setRefreshTextColor(getResources().getColor(R.color.t2));
        mPtrFrameLayout.setRefreshDrawableColor(getResources().getColor(R.color.t2));
        return mTopView;
    }

    private void setTitleInfo() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("setTitleInfo.()V", new Object[]{this});
            return;
        }

        setHeaderTitle("相似宝贝");
        getTitleHeaderBar().setCommonTextColor(getResources().getColor(R.color.t2));

        // The title bar background runs from color sb on the left to color sd on the right.
        GradientDrawable leftToRight = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{getResources().getColor(R.color.sb), getResources().getColor(R.color.sd)});
        getTitleHeaderBar().setHeaderBarBackGroundDrawable(leftToRight);

        getTitleHeaderBar().setLeftText(getString(R.string.xc), getResources().getColor(R.color.t2), 34);
    }

    private void initRefresh() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("initRefresh.()V", new Object[]{this});
            return;
        }

        mPtrFrameLayout = (ISPtrFrameLayout) mTopView.findViewById(R.id.bcs);
        mPtrFrameLayout.setPtrHandler(new SimilarActivity$1(this));

        mISViewContainer = (ISViewContainer) mTopView.findViewById(R.id.bcu);
        // This tag must match the "similar" check in onEvent(ViewContainerRefreshDataEvent), so
        // that only this container's retries reload the list.
        mISViewContainer.setTag("similar");

        mRecyclerView.addOnScrollListener(new SimilarActivity$2(this));

        mBackToTop = mTopView.findViewById(R.id.bcr);
        mBackToTop.setOnClickListener(new View.OnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange change = $ipChange;
                if (change != null && change instanceof IpChange) {
                    change.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
                    return;
                }
                // This jumps straight to the first row.
                mRecyclerView.scrollToPosition(0);
            }
        });
    }


    private void renderItems(boolean succ, SimilarResultEvent event) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("renderItems.(ZLcom/taobao/sns/app/similarity/event/SimilarResultEvent;)V", new Object[]{this, succ, event});
            return;
        }

        // The refresh is completed for every result, including failures, so the pull indicator
        // always stops.
        mPtrFrameLayout.refreshComplete();

        if (!canRenderItems(succ)) {
            return;
        }
        mISViewContainer.onDataLoaded();
        if (event != null) {
            // A null event leaves the adapter's data as it was, but the list is still redrawn.
            mAdapter.setResult(event.mSimilarResult);
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * A failure is checked before emptiness, and emptiness comes from mDataModel rather than from
     * the event. A failed request shows the network error even when old data exists. A successful
     * but empty result shows the "similar_no_data_tip" text.
     */
    private boolean canRenderItems(boolean succ) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (Boolean) change.ipc$dispatch("canRenderItems.(Z)Z", new Object[]{this, succ});
        }

        boolean isEmpty = mDataModel.isEmpty();
        if (!succ) {
            mISViewContainer.onNetworkError(DocModel.getInstance().getString("error_network_available"), R.drawable.ae2);
            return false;
        } else if (isEmpty) {
            mISViewContainer.onDataEmpty(DocModel.getInstance().getString("similar_no_data_tip"),
                R.drawable.ae2);
            return false;
        }
        return true;
    }

    /**
     * EventCenter calls this for each result, and the event must not be null because isSuccess is
     * read from it.
     */
    public void onEvent(SimilarResultEvent event) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("onEvent.(Lcom/taobao/sns/app/similarity/event/SimilarResultEvent;)V", new Object[]{this, event});
            return;
        }

        renderItems(event.isSuccess, event);
    }

    @Override
    public void onResume() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("onResume.()V", new Object[]{this});
            return;
        }

        super.onResume();
        // This is paired with the unregister in onPause, so while paused the activity receives no
        // events and a result posted then is not rendered.
        EventCenter.getInstance().register(this);
    }

    @Override
    public void onPause() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("onPause.()V", new Object[]{this});
            return;
        }

        super.onPause();
        EventCenter.getInstance().unregister(this);
    }

    @Override
    public void setStatusBar() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("setStatusBar.()V", new Object[]{this});
            return;
        }

        // The status bar uses the R.drawable.iz gradient.
        StatusBarUtil.setGradientColor(this, R.drawable.iz);
    }

    public void onEvent(ViewContainerRefreshDataEvent event) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("onEvent.(Lcom/taobao/sns/views/base/ViewContainerRefreshDataEvent;)V", new Object[]{this, event});
            return;
        }

        // The constant comes first, so an event with a null tag is simply ignored.
        if ("similar".equals(event.tag)) {
            mDataModel.requestData(mItemId);
        }
    }

    // Routes patched code to the superclass implementations, keyed by the hash of the method signature.
    public static Object ipc$super(SimilarActivity instance, String methodSignature, Object... args) {
        try {
            // Three parent methods are routed by the hash of their signature, and any other
            // signature throws InstantReloadException.
            int hashCode = methodSignature.hashCode();
            if (hashCode == -1512649357) {
                instance.super$onResume();
                return null;
            }
            if (hashCode == -641568046) {
                instance.super$onCreate((Bundle) args[0]);
                return null;
            }
            if (hashCode == 797441118) {
                instance.super$onPause();
                return null;
            }
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodSignature, Integer.valueOf(methodSignature.hashCode()), "com/taobao/sns/app/similarity/SimilarActivity"));
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * These helpers give the static ipc$super access to the parent lifecycle methods, which it
     * cannot call through super.
     */
    private void super$onPause() {
        super.onPause();
    }

    private void super$onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void super$onResume() {
        super.onResume();
    }
}
