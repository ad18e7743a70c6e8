/*
 * Builds and binds the home-page saving card: an item layout with a brand summary slot, a banner
 * sized from the screen width, the brand name and description, and a horizontal strip of
 * commodities. createView inflates the subclass's item layout and calls initView, which looks up
 * every view that onBindViewHolder later writes into, so binding must follow creation. Subclasses
 * supply the two layout ids and may extend initView and onBindViewHolder. Binding stores the route
 * URL as the container's tag and keeps the activity id, and onClick reads both back.
 */
package com.taobao.etao.app.home.holder;

import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.etao.app.R;
import com.taobao.etao.app.home.adapter.HomeSavingNavItemDecoration;
import com.taobao.etao.app.home.adapter.HomeSavingRecyclerViewAdapter;
import com.taobao.etao.app.home.item.HomeSavingActivityBaseItem;
import com.taobao.sns.router.PageRouter;
import com.taobao.sns.usertrack.AutoUserTrack;
import com.taobao.sns.util.LocalDisplay;
import com.taobao.sns.views.EtaoDraweeView;

/**
 * 淘宝首页神器模块基类定义
 */
public abstract class HomeSavingBaseViewHolder<T extends HomeSavingActivityBaseItem> implements HomeBaseViewHolder<HomeSavingActivityBaseItem>, View.OnClickListener {
    protected FrameLayout mHomeSavingItemHeader;
    protected RelativeLayout mHomeSavingContainer;
    protected TextView mMiddleBrandDesc;
    protected TextView mMiddleBrandName;
    protected EtaoDraweeView mMiddleBGImage;
    protected RecyclerView mCommoditiesRecyclerView;
    protected LinearLayoutManager mLayoutManager;
    /**
     * Created once per holder in initView and refilled through notifyResult on every bind.
     */
    protected HomeSavingRecyclerViewAdapter mSavingItemsAdapter;
    protected View mTopView;

    /**
     * 获取Item布局
     */
    protected abstract int getLayoutViewId();

    /**
     * 获取品牌摘要布局
     */
    protected abstract int getBrandSummaryLayoutViewId();

    @Override
    public View createView(LayoutInflater inflater, ViewGroup viewGroup) {
        // attachToRoot is false, so the caller attaches the returned view to the parent.
        mTopView = inflater.inflate(getLayoutViewId(), viewGroup, false);
        initView(mTopView, inflater);
        return mTopView;
    }

    /**
     * 初始化ViewHolder视图
     */
    protected void initView(View topView, LayoutInflater inflater) {

        // The summary slot is emptied before the subclass's summary layout is inflated into it, so
        // only that layout's views remain in the slot.
        RelativeLayout layout = (RelativeLayout) topView.findViewById(R.id.home_saving_brand_summary);
        layout.removeAllViews();
        inflater.inflate(getBrandSummaryLayoutViewId(), layout, true);

        mHomeSavingItemHeader = (FrameLayout) topView.findViewById(R.id.home_saving_brand_header);
        mHomeSavingContainer = (RelativeLayout) topView.findViewById(R.id.home_saving_container);
        mHomeSavingContainer.setOnClickListener(this);

        mMiddleBGImage = (EtaoDraweeView) topView.findViewById(R.id.home_saving_brand_middle_img);
        // Keeps a 320:718 height-to-width ratio over the screen width less 16dp; e.g. with a 1080
        // px screen and dp2px(16) returning 48, (1080 - 48) * 320 / 718 = 459 px after integer
        // division.
        int imgHeigh =  (LocalDisplay.SCREEN_WIDTH_PIXELS - LocalDisplay.dp2px(16)) * 320 / 718;
        mMiddleBGImage.getLayoutParams().height = imgHeigh;

        //手动适配内边距问题
        int margin = (imgHeigh - LocalDisplay.dp2px(140)) / 2;
        // The cast assumes the summary slot's parent is a FrameLayout. The margins centre a 140dp
        // block in the banner; with a 459 px banner and dp2px(140) returning 420, the margin is 19
        // px, and it goes negative when the banner is shorter than 140dp.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)layout.getLayoutParams();
        params.setMargins(margin, margin, margin, 0);


        mMiddleBrandName = (TextView) topView.findViewById(R.id.home_saving_brand_name);
        mMiddleBrandDesc = (TextView) topView.findViewById(R.id.home_saving_brand_desc);

        mCommoditiesRecyclerView = (RecyclerView) topView.findViewById(R.id.home_saving_commodities_recyclerview);
        // The height is a quarter of the usable width plus 24dp; e.g. with a 1080 px screen,
        // dp2px(31) = 93 and dp2px(24) = 72, this gives 987 / 4 + 72 = 318 px.
        int recyclerViewHeight = LocalDisplay.SCREEN_WIDTH_PIXELS - LocalDisplay.dp2px(31);
        recyclerViewHeight = recyclerViewHeight / 4 + LocalDisplay.dp2px(24);
        mCommoditiesRecyclerView.getLayoutParams().height = recyclerViewHeight;
        mCommoditiesRecyclerView.addItemDecoration(new HomeSavingNavItemDecoration());
        mSavingItemsAdapter = new HomeSavingRecyclerViewAdapter();
        mLayoutManager = new LinearLayoutManager(mCommoditiesRecyclerView.getContext(), LinearLayoutManager.HORIZONTAL, false);
        mCommoditiesRecyclerView.setLayoutManager(mLayoutManager);
        mCommoditiesRecyclerView.setAdapter(mSavingItemsAdapter);
    }

    /**
     * Set on each bind and read in onClick for tracking.
     */
    private String mActivityId;

    @Override
    public void onBindViewHolder(int type, HomeSavingActivityBaseItem item) {
        // The header is hidden on every bind regardless of the item.
        mHomeSavingItemHeader.setVisibility(View.GONE);


        // The image is loaded only for a non-empty banner; otherwise the view is left as it is.
        if (!TextUtils.isEmpty(item.banner)) {
            mMiddleBGImage.setImageURI(Uri.parse(item.banner));
        }
        mMiddleBrandName.setText(item.brandName);
        mMiddleBrandDesc.setText(Html.fromHtml(item.desc));
        // A non-empty list is pushed to the adapter and the strip is shown; an empty list hides
        // the strip.
        if (item.itemList.size() > 0) {
            mSavingItemsAdapter.notifyResult(item);
            mSavingItemsAdapter.notifyDataSetChanged();
            mCommoditiesRecyclerView.setVisibility(View.VISIBLE);
        } else {
            mCommoditiesRecyclerView.setVisibility(View.GONE);
        }
        // The tag carries the route URL that onClick passes to PageRouter.
        mHomeSavingContainer.setTag(item.activitySrc);
        mActivityId = item.id;
    }

    @Override
    public void onClick(View v) {
        // Only the container has this listener registered, so other ids fall through.
        if (v.getId() == R.id.home_saving_container) {

            // Tracking is skipped when no activity id was bound, but routing still happens.
            if (!TextUtils.isEmpty(mActivityId)) {
                AutoUserTrack.HomePage.triggerSavingActivity(mActivityId);
            }

            String url = (String) v.getTag();
            PageRouter.getInstance().gotoPage(url);
        }
    }
}
