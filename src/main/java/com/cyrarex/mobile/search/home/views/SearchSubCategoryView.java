/*
 * Renders the subcategories of one top-level category as a vertical stack of titled block grids
 * and routes taps to search, a combined view or a shop list. showSubCatInfos fetches the full
 * category JSON through SearchHomeDataModel and indexes it by name. On completion it clears the
 * container and builds grids for the requested name. Optional "tagList" groups come first as icon
 * grids. The "sec" entries then become one titled grid per entry when any entry has a nonempty
 * "third" list, or a single untitled grid otherwise. Each grid is a SubCateListView whose layout
 * mode depends on whether every item has an image, and its taps go to one of three listeners that
 * share mCatName for tracking.
 */
package com.cyrarex.mobile.search.home.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrarex.mobile.common.image.EtaoImageLoader;
import com.cyrarex.mobile.search.home.data.SearchHomeDataModel;
import com.cyrarex.mobile.search.util.SearchHub;
import com.cyrarex.mobile.search.util.SearchUserTrack;
import com.taobao.etao.R;

import in.srain.cube.image.CubeImageView;
import in.srain.cube.request.CacheAbleRequest;
import in.srain.cube.request.CacheAbleRequestDefaultHandler;
import in.srain.cube.request.JsonData;
import in.srain.cube.util.LocalDisplay;
import in.srain.cube.views.block.BlockListAdapter;
import in.srain.cube.views.block.BlockListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 二级分类，四级分类
 */
public class SearchSubCategoryView extends LinearLayout {

    /**
     * Value of q.type that marks an item as a shop-list entry; processTagList drops tag items with
     * any other nonempty type.
     */
    private static final String TYPE_SHOP_LIST = "店铺推荐";
    /**
     * Block sizes in pixels. The three-column width on a 1080-pixel screen where 35dp is 105
     * pixels is (1080 - 105) / 3 = 325. The four-column icon width below, with 40dp = 120 pixels,
     * is (1080 - 120) / 4 = 240.
     */
    static final int sItemWidth = (LocalDisplay.SCREEN_WIDTH_PIXELS - LocalDisplay.dp2px(35.0F)) / 3;
    static final int sTextItemHeight = LocalDisplay.dp2px(40.0F);
    static final int sItemWithIconWidth = (LocalDisplay.SCREEN_WIDTH_PIXELS - LocalDisplay.dp2px(40.0F)) / 4;
    static final int sItemWithIconImageSize = LocalDisplay.designedDP2px(35.0F);
    /**
     * One LayoutParams object, full width with a 25dp bottom margin, is assigned to every
     * SubCateListView, so changing it changes them all.
     */
    private static final LayoutParams sLayoutParam;

    static {
        sLayoutParam = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        sLayoutParam.setMargins(0, 0, 0, LocalDisplay.dp2px(25.0F));
    }

    private LinearLayout mViewContainer;
    /**
     * Set by showSubCatInfos and used as the prefix of every tracking string; it starts empty.
     */
    private String mCatName = "";

    private EtaoImageLoader mImageLoader;

    // 点击二级类目的名称（如：工作用品），进入到四级类目（如：工作用品下配件、内存卡…）的点击处理方法
    private OnClickListener mTitleClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only titles built by showListContainsThirdCategory get this listener, and each
            // carries its "sec" entry as its tag, so the cast holds.
            TextView tv = (TextView) v;
            JsonData secJsonData = (JsonData) tv.getTag();
            // A nonempty "wankeQ" object takes precedence over "q", and the tracking call runs
            // only on the plain search path.
            if (secJsonData.has("wankeQ") && secJsonData.optJson("wankeQ").length() > 0) {// 如果有二合一展示样式，就以二合一进入
                SearchHub.gotoWanke(secJsonData.optJson("wankeQ"));
            } else {
               SearchHub.gotoSearchFromCat(secJsonData.optJson("q"));
                // 点击tab
                SearchUserTrack.clickSearchSubCat(mCatName + "_" + (String) tv.getText());
            }
        }
    };

    // 点击四级类目的点击事件
    private OnCateItemClickListener mCommonItemClickListener = new OnCateItemClickListener() {

        @Override
        public void onClick(JsonData item, Map<String, String> attachInfo) {
            // The tracking string is catName_title_item when secCatName is nonempty, else
            // catName_item; e.g. catName A, title B and item C give "A_B_C".
            if (item.has("wankeQ") && item.optJson("wankeQ").length() > 0) {// 如果有二合一展示样式，就以二合一进入
                SearchHub.gotoWanke(item.optJson("wankeQ"));
            } else {
                SearchHub.gotoSearchFromCat(item.optJson("q"));
                // tab_二级tab名称_四级tab名称
                SearchUserTrack
                        .clickSearchSubCat(TextUtils.isEmpty(attachInfo.get("secCatName")) ? mCatName + "_" + item.optString("name") : mCatName + "_" + attachInfo.get("secCatName")
                                + "_" + item.optString("name"));
            }
        }
    };

    // 顶部推荐入口点击事件
    private OnCateItemClickListener mTagItemClickListener = new OnCateItemClickListener() {

        @Override
        public void onClick(JsonData itemData, Map<String, String> attachInfo) {
            JsonData q = itemData.optJson("q");
            String type = q.optString("type");
            // Tracking happens before any navigation, and locate is position + 1, so the first
            // item logs ",locate=2-1".
            SearchUserTrack.clickSubSearchSuggest(mCatName + "_" + itemData.optString("name") + ",locate=2-" + attachInfo.get("locate"));

            // Any other nonempty type would only be tracked, but processTagList already drops such
            // items.
            if (TextUtils.isEmpty(type)) {
                SearchHub.gotoSearchFromCat(q);
            } else if (type.equals(TYPE_SHOP_LIST)) {

                SearchHub.gotoShopList(itemData.optString("name"), q.optString("cate"));
            }
        }
    };

    public SearchSubCategoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The inflated layout must contain the container that every grid is added to.
        LayoutInflater.from(context).inflate(R.layout.views_search_sub_cate_view, this);
        mViewContainer = (LinearLayout) findViewById(R.id.ly_serach_sub_cate_list_view_container);
        mImageLoader = EtaoImageLoader.createStableImageLoader(getContext());
    }

    public SearchSubCategoryView(Context context) {
        this(context, null);
    }

    public void showSubCatInfos(final String catName) {
        mCatName = catName;
        // Each call fetches the full category list, and the handler picks catName's entry out of
        // the mapped response.
        SearchHomeDataModel.getSearchCateInfos(new CacheAbleRequestDefaultHandler<HashMap<String, JsonData>>() {
            @Override
            public HashMap<String, JsonData> processOriginData(JsonData originData) {
                // Keys are the entries' "name" values, so when two entries share a name the later
                // one replaces the earlier.
                HashMap<String, JsonData> cateInfoCache = new HashMap<String, JsonData>();
                for (int i = 0, len = originData.length(); i < len; i++) {
                    JsonData json = originData.optJson(i);
                    cateInfoCache.put(json.optString("name"), json);
                }

                return cateInfoCache;
            }

            @Override
            public void onCacheAbleRequestFinish(HashMap<String, JsonData> data, CacheAbleRequest.ResultType type, boolean outOfDate) {
                // Clearing first means a repeated finish callback replaces the grids instead of
                // adding a second set; if catName has no entry, get returns null and the view
                // stays empty.
                mViewContainer.removeAllViews();
                SearchSubCategoryView.this.setupSearchCateListView(data.get(catName));
            }
        });
    }

    // 将从服务器获取到的所有分类信息初始化到 界面中
    private void setupSearchCateListView(JsonData cateData) {
        // Null or empty data leaves the container as the caller cleared it.
        if (cateData == null || cateData.length() == 0) {
            return;
        }

        // Tag groups are added before the "sec" grids, so they appear at the top of the container.
        JsonData tagList = cateData.optJson("tagList");
        if (tagList.length() > 0) {// 顶部推荐入口
            processTagList(tagList);
        }

        JsonData sublistJsonData = cateData.optJson("sec");
        int len = sublistJsonData.length();

        // 检查是否存在四级分类
        boolean has_third = false;

        // A single entry with a nonempty "third" list switches the whole category to titled grids,
        // and entries without one then get a title over an empty grid.
        for (int i = 0; i < len; i++) {
            if (sublistJsonData.optJson(i).optJson("third").length() > 0) {
                has_third = true;
                break;
            }
        }

        if (has_third) {
            showListContainsThirdCategory(cateData);
        } else {
            showListWithoutThirdCategory(cateData);
        }

    }

    // 显示顶部的TAB部分
    private void processTagList(JsonData tagList) {
        // Each tag group becomes its own titled icon grid that reports taps to
        // mTagItemClickListener.
        for (int j = 0, len = tagList.length(); j < len; j++) {
            JsonData tag = tagList.optJson(j);
            ArrayList<JsonData> list = new ArrayList<JsonData>();
            JsonData items = tag.optJson("items");

            for (int i = 0; i < items.length(); i++) {
                JsonData item = items.optJson(i);
                String type = item.optJson("q").optString("type");

                // Only items with no q.type or the shop-list type are kept, matching the two
                // branches in which mTagItemClickListener navigates.
                if (TextUtils.isEmpty(type) || type.equals(TYPE_SHOP_LIST)) {
                    list.add(item);
                }
            }

            SubCateListView subCateListView = new SubCateListView(getContext());
            subCateListView.setLayoutParams(sLayoutParam);
            mViewContainer.addView(subCateListView);

            subCateListView.mOnCateItemClickListener = mTagItemClickListener;
            // TEXT_AND_ICON switches this grid to four columns, unless some kept item lacks an
            // image, in which case showDataList falls back to three-column text blocks.
            subCateListView.showDataList(list, TagViewType.TEXT_AND_ICON);
            subCateListView.mTitleTextView.setVisibility(View.VISIBLE);
            subCateListView.mTitleTextView.setText(tag.optString("name"));
        }
    }

    // 包含三级目录的时候的展示分类
    private void showListContainsThirdCategory(JsonData cateData) {
        JsonData sublistJsonData = cateData.optJson("sec");
        int len = sublistJsonData.length();

        for (int i = 0; i < len; i++) {
            JsonData item = sublistJsonData.optJson(i);
            JsonData thirdData = item.optJson("third");

            SubCateListView subCateListView = new SubCateListView(getContext());
            subCateListView.setLayoutParams(sLayoutParam);
            mViewContainer.addView(subCateListView);

            subCateListView.mOnCateItemClickListener = mCommonItemClickListener;
            subCateListView.mTitleTextView.setVisibility(View.VISIBLE);
            // Here the title is clickable and carries its "sec" entry as its tag, which
            // mTitleClickListener reads back.
            subCateListView.mTitleTextView.setOnClickListener(mTitleClickListener);
            subCateListView.mTitleTextView.setTag(item);
            subCateListView.mTitleTextView.setText(item.optString("name"));

            // Passing null lets showDataList choose image blocks, or text blocks if any
            // third-level item lacks an image.
            subCateListView.showDataList(thirdData.toArrayList(), null);
        }
    }

    // 不包含三级目录的时候的展示分类
    private void showListWithoutThirdCategory(JsonData cateData) {
        SubCateListView subCateListView = new SubCateListView(getContext());
        subCateListView.setLayoutParams(sLayoutParam);
        mViewContainer.addView(subCateListView);
        // The listener is set after the data, but it is read only when a block is tapped.
        subCateListView.showDataList(cateData.optJson("sec").toArrayList(), null);
        subCateListView.mOnCateItemClickListener = mCommonItemClickListener;
    }

    /**
     * One titled block grid whose title starts hidden until callers show it and set its text.
     * mTagViewType decides both the block size in showDataList and which item view getView builds,
     * so it must be set before displayBlocks runs.
     */
    private class SubCateListView extends LinearLayout {

        protected TextView mTitleTextView;
        protected BlockListView mBlockListView;
        private TagViewType mTagViewType = TagViewType.ONLY_TEXT;
        private BlockListAdapter<JsonData> mBlockListAdapter;
        private OnCateItemClickListener mOnCateItemClickListener;

        public SubCateListView(Context context) {
            super(context);
            setupViews();
        }

        protected void setupViews() {
            LayoutInflater.from(getContext()).inflate(R.layout.item_search_subcate_block, this);

            mTitleTextView = (TextView) findViewById(R.id.tv_item_search_cate_list_view_title);
            mTitleTextView.setVisibility(View.GONE);

            mBlockListAdapter = new BlockListAdapter<JsonData>() {
                @Override
                public View getView(LayoutInflater inflater, int position) {
                    JsonData itemData = mBlockListAdapter.getItem(position);
                    View v = null;
                    // The switch covers all three TagViewType values, and mTagViewType is never
                    // null, so v is always assigned.
                    switch (mTagViewType) {
                        case ONLY_TEXT:
                            v = getViewNoImage(itemData);
                            break;
                        case TEXT_AND_IMAGE:
                            v = getViewWithImage(itemData);
                            break;
                        case TEXT_AND_ICON:
                            v = getViewWithIcon(itemData);
                            break;
                    }
                    return v;
                }
            };
            mBlockListAdapter.setColumnNum(3);

            mBlockListAdapter.setSpace(LocalDisplay.dp2px(5.0F), LocalDisplay.dp2px(10.5f));
            mBlockListView = (BlockListView) findViewById(R.id.ly_item_search_cate_list_container);
            mBlockListView.setAdapter(mBlockListAdapter);
            mBlockListView.setOnItemClickListener(new BlockListView.OnItemClickListener() {

                @Override
                public void onItemClick(View v, int position) {
                    // Taps before a listener is assigned are ignored. attachInfo carries the title
                    // text as secCatName and the 1-based position as locate, e.g. "3" for the
                    // third block.
                    if (mOnCateItemClickListener != null) {
                        Map<String, String> attachInfo = new HashMap<String, String>();
                        attachInfo.put("secCatName", mTitleTextView.getText().toString());// 二级目录
                        attachInfo.put("locate", position + 1 + "");
                        mOnCateItemClickListener.onClick(mBlockListAdapter.getItem(position), attachInfo);// 四级目录
                    }
                }
            });
        }

        void showDataList(List<JsonData> list, TagViewType tagViewType) {
            // hasImage starts true and becomes false at the first item with a missing or empty
            // "img", so an empty list counts as having images.
            boolean hasImage = true;
            for (int i = 0, len = list.size(); i < len; i++) {
                String img = list.get(i).optString("img");
                if (img == null || img.length() == 0) {
                    hasImage = false;
                    break;
                }
            }

            // Null requests image blocks, and a missing image anywhere overrides any requested
            // type with text only.
            mTagViewType = tagViewType == null ? TagViewType.TEXT_AND_IMAGE : tagViewType;
            if (!hasImage) {
                mTagViewType = TagViewType.ONLY_TEXT;
            }

            switch (mTagViewType) {
                case ONLY_TEXT:
                    mBlockListAdapter.setBlockSize(sItemWidth, sTextItemHeight);
                    break;
                case TEXT_AND_IMAGE:
                    mBlockListAdapter.setBlockSize(sItemWidth, sItemWidth);
                    break;
                case TEXT_AND_ICON:
                    // Only icon mode changes the column count from the three set in setupViews;
                    // each SubCateListView built here receives a single showDataList call.
                    mBlockListAdapter.setColumnNum(4);
                    mBlockListAdapter.setSpace(LocalDisplay.dp2px(5.0F), LocalDisplay.dp2px(10.5f));
                    mBlockListAdapter.setBlockSize(sItemWithIconWidth, sItemWithIconWidth);
                    break;
                default:
                    break;
            }

            mBlockListAdapter.displayBlocks(list);
        }

        protected View getViewWithImage(JsonData item) {
            RelativeLayout view = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.item_search_subcate_with_img, null);
            CubeImageView img = (CubeImageView) view.findViewById(R.id.iv_item_search_sub_cate_with_img);
            // The image is forced square at the three-column block width, matching the block size
            // chosen for TEXT_AND_IMAGE.
            img.getLayoutParams().height = sItemWidth;
            img.getLayoutParams().width = sItemWidth;
            String imgUrl = item.optString("img");
            img.loadImage(mImageLoader, imgUrl);
            TextView tv = (TextView) view.findViewById(R.id.tv_item_search_sub_cate_with_img);
            tv.setText(item.optString("name"));

            return view;
        }

        protected View getViewWithIcon(JsonData item) {
            RelativeLayout view = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.item_search_subcate_with_icon, null);

            CubeImageView img = (CubeImageView) view.findViewById(R.id.iv_item_search_sub_cate_with_icon);
            // The icon keeps a fixed size from designedDP2px(35) rather than following the block
            // width.
            img.getLayoutParams().height = sItemWithIconImageSize;
            img.getLayoutParams().width = sItemWithIconImageSize;
            String imgUrl = item.optString("img");
            img.loadImage(mImageLoader, imgUrl);
            TextView tv = (TextView) view.findViewById(R.id.tv_item_search_sub_cate_with_icon);
            tv.setText(item.optString("name"));
            return view;
        }

        protected View getViewNoImage(JsonData item) {
            RelativeLayout view = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.item_search_subcate, null);
            TextView tv = (TextView) view.findViewById(R.id.tv_item_search_sub_cate);
            tv.setText(item.optString("name"));
            return view;
        }

    }

    /**
     * Item view styles are text only, an image filling the block, and a small icon with text.
     */
    private static enum TagViewType {
        ONLY_TEXT, TEXT_AND_IMAGE, TEXT_AND_ICON
    }

    /**
     * Receives the tapped item plus attachInfo, which holds "secCatName" and "locate" as built in
     * SubCateListView.
     */
    private interface OnCateItemClickListener {

        /**
         * attachInfo 一些统计数据
         */
        public void onClick(JsonData item, Map<String, String> attachInfo);
    }

}
