/*
 * Shows the sale home screen: a list with a header, rows filled from TMHomeDataModel, and
 * pull-to-refresh. Data is requested with false on each resume and with true on a pull. Results
 * arrive as a TMHomeDataEvent on the bus. On success the handler replaces the adapter's rows,
 * scrolls to the top when the data came from the server, and always ends the refresh animation.
 * Each row shows a group with three product cells, which open the detail browser from their
 * JsonData link, and a fourth cell that opens TMListActivity for the whole group.
 */
package com.cyrarex.mobile.temai;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrarex.mobile.common.activity.DoubleClickExitBaseActivity;
import com.cyrarex.mobile.common.event.SimpleEventHandler;
import com.cyrarex.mobile.common.otto.BusProvider;
import com.cyrarex.mobile.ut.UniUserTrack;
import com.cyrarex.mobile.views.ETaoPtrFrame;
import com.cyrarex.mobile.webview.ShowAuctionBrowserActivity;
import com.squareup.otto.Subscribe;
import com.taobao.etao.R;

import in.srain.cube.image.CubeImageView;
import in.srain.cube.image.ImageLoader;
import in.srain.cube.request.JsonData;
import in.srain.cube.util.LocalDisplay;
import in.srain.cube.views.list.ListViewDataAdapter;
import in.srain.cube.views.list.ViewHolderBase;
import in.srain.cube.views.list.ViewHolderCreator;
import in.srain.cube.views.ptr.PtrFrameLayout;

public class TMHomeActivity extends DoubleClickExitBaseActivity {

    /**
     * Fixed row height, applied to each inflated row in createView.
     */
    private static final int ITEM_HEIGHT = LocalDisplay.designedDP2px(150)
            + LocalDisplay.dp2px(51);

    /**
     * Fixed sizes for the four cells of a row; createView writes them into each cell's layout
     * params.
     */
    private static final int WIDTH_G1 = LocalDisplay.designedDP2px(130);
    private static final int HEIGHT_G1 = LocalDisplay.designedDP2px(150);
    private static final int WIDTH_G2 = LocalDisplay.designedDP2px(95);
    private static final int HEIGHT_G2 = LocalDisplay.designedDP2px(100);
    private static final int WIDTH_G3 = LocalDisplay.designedDP2px(95) - LocalDisplay.dp2px(1);
    private static final int HEIGHT_G3 = LocalDisplay.designedDP2px(100);
    private static final int WIDTH_G4 = LocalDisplay.designedDP2px(190) - LocalDisplay.dp2px(1);
    private static final int HEIGHT_G4 = LocalDisplay.designedDP2px(50) - LocalDisplay.dp2px(1);

    private ETaoPtrFrame mPtrFrame;
    private ListView mListView;
    private ListViewDataAdapter<TMHomeListItem> mListViewDataAdapter;

    private ImageLoader mImageLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.tm_home_activity);
        // One image loader is shared by the logo and product images of every row.
        mImageLoader = TMSoldOutImageLoader.create(this);

        setHeaderTitle("特卖");
        setLeftText("");
        mTitleHeaderBar.setLeftOnClickListener(null);

        mListView = (ListView) findViewById(R.id.tm_home_list);
        // Added before setAdapter, which older platform versions require for header views.
        mListView.addHeaderView(new TMHomeHeader(this));

        mListViewDataAdapter = new ListViewDataAdapter<TMHomeListItem>();

        mListViewDataAdapter.setViewHolderCreator(new ViewHolderCreator<TMHomeListItem>() {
            @Override
            public ViewHolderBase<TMHomeListItem> createViewHolder() {
                return new ViewHolder();
            }
        });

        mListView.setAdapter(mListViewDataAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });

        mPtrFrame = (ETaoPtrFrame) findViewById(R.id.tm_home_ptr_frame);
        mPtrFrame.setHandler(new ETaoPtrFrame.DefaultHandler() {
            @Override
            public void onRefresh(ETaoPtrFrame frame) {
                // A pull passes true, while onResume passes false.
                TMHomeDataModel.requestIndexData(true);
            }

            // Because || short-circuits, getChildAt(0) runs only when the list has at least one
            // child, so it is not null there. The header view also counts as a child.
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull-to-refresh is allowed only when the list is empty or its first row is
                // visible and flush with the top.
                return mListView.getChildCount() == 0
                        || (mListView.getFirstVisiblePosition() == 0 && mListView.getChildAt(0).getTop() == 0);
            }
        });
        mPtrFrame.setDataTag("TMHomeActivity");

        BusProvider.bindContextAndHandler(this, new SimpleEventHandler(){
            @Subscribe
            public void onTMListDataEvent(TMHomeDataModel.TMHomeDataEvent dataEvent) {
                // On failure the current rows are kept unchanged.
                if (dataEvent.success) {
                    mListViewDataAdapter.getDataList().clear();
                    mListViewDataAdapter.getDataList().addAll(dataEvent.list);
                    mListViewDataAdapter.notifyDataSetChanged();
                }
                // Checked apart from success, so a server response scrolls to the top either way.
                if (dataEvent.fromServer) {
                    mListView.setSelection(0);
                }
                // Runs for every event, so the refresh indicator stops after a failure too, and
                // when the request came from onResume.
                mPtrFrame.refreshComplete();
            }
        });
        createPage("Page_Temai");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Requests data on every resume, not just the first one.
        TMHomeDataModel.requestIndexData(false);
    }

    @Override
    public int getPanelID() {
        return 100;
    }

    /**
     * Reads the JsonData that showData put in the cell's tag. It does nothing for other tags or an
     * empty link. Otherwise it records the click with the product's id and itemId, then opens the
     * link with the same Bundle, which carries customEscape "true".
     */
    private View.OnClickListener mGoToDetailListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object object = v.getTag();
            if (object == null || !(object instanceof JsonData)) {
                return;
            }

            JsonData jsonData = (JsonData) object;
            String url = jsonData.optString("link");
            if (!TextUtils.isEmpty(url)) {
                Bundle properties = new Bundle();
                properties.putString("customEscape", "true");
                UniUserTrack.PageTemai.clickFeedsList(jsonData.optString("id"),
                        jsonData.optString("itemId"), properties);

                ShowAuctionBrowserActivity.openWithBundle(jsonData.optString("link"),properties);
            }
        }
    };

    /**
     * Reads the row's TMHomeListItem from the G4 cell's tag, records the click with an empty item
     * id, and opens the group list by its id and title.
     */
    private View.OnClickListener mGoToListListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object object = v.getTag();
            if (object == null || !(object instanceof TMHomeListItem)) {
                return;
            }

            TMHomeListItem item = (TMHomeListItem) v.getTag();
            Bundle properties = new Bundle();
            UniUserTrack.PageTemai.clickFeedsList(item.id, "",properties);
            TMListActivity.start(item.id, item.title,properties);
        }
    };

    /**
     * Holds the views of one row. The adapter calls createView once per row view and showData each
     * time that view is bound to an item.
     */
    private class ViewHolder extends ViewHolderBase<TMHomeListItem> {

        private View mTitleView;
        private CubeImageView mLogoImageView;
        private View mNewIcon;
        private View mOldIcon;
        private TextView mTitleTextView;
        private TextView mRemainTimeTextView;

        private CubeImageView mImageViewG1;
        private CubeImageView mImageViewG2;
        private CubeImageView mImageViewG3;

        private TextView mDesTextViewG1;
        private TextView mDesTextViewG2;
        private TextView mDesTextViewG3;

        private TextView mTextViewG4Left;
        private TextView mTextViewG4Right;

        private View mG1;
        private View mG2;
        private View mG3;
        private View mG4;

        @Override
        public View createView(LayoutInflater layoutInflater) {
            // Inflated without a parent, so the root's XML layout params are not applied.
            // AbsListView params with the fixed row height are set in their place.
            View view = layoutInflater.inflate(R.layout.tm_home_list_item, null);
            AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ITEM_HEIGHT);
            view.setLayoutParams(layoutParams);
            mTitleView = view.findViewById(R.id.tm_home_list_item_title_view);
            mLogoImageView = (CubeImageView) view.findViewById(R.id.tm_home_list_item_logo);
            mNewIcon = view.findViewById(R.id.tm_home_list_item_remain_time_icon_new);
            mOldIcon = view.findViewById(R.id.tm_home_list_item_remain_time_icon_old);
            mTitleTextView = (TextView) view.findViewById(R.id.tm_home_list_item_title);
            mRemainTimeTextView = (TextView) view.findViewById(R.id.tm_home_list_item_remain_time);

            mImageViewG1 = (CubeImageView) view.findViewById(R.id.tm_home_list_item_g1_pic);
            mImageViewG2 = (CubeImageView) view.findViewById(R.id.tm_home_list_item_g2_pic);
            mImageViewG3 = (CubeImageView) view.findViewById(R.id.tm_home_list_item_g3_pic);

            mDesTextViewG1 = (TextView) view.findViewById(R.id.tm_home_list_item_g1_des);
            mDesTextViewG1.setTypeface(null, Typeface.BOLD);

            mDesTextViewG2 = (TextView) view.findViewById(R.id.tm_home_list_item_g2_des);
            mDesTextViewG2.setTypeface(null, Typeface.BOLD);

            mDesTextViewG3 = (TextView) view.findViewById(R.id.tm_home_list_item_g3_des);
            mDesTextViewG3.setTypeface(null, Typeface.BOLD);

            mTextViewG4Left = (TextView) view.findViewById(R.id.tm_home_list_item_g4_left);
            mTextViewG4Right = (TextView) view.findViewById(R.id.tm_home_list_item_g4_right);

            mG1 = view.findViewById(R.id.tm_home_list_item_g1);
            mG2 = view.findViewById(R.id.tm_home_list_item_g2);
            mG3 = view.findViewById(R.id.tm_home_list_item_g3);
            mG4 = view.findViewById(R.id.tm_home_list_item_g4);

            // Overrides the layout-file sizes of the four cells with the precomputed constants.
            mG1.getLayoutParams().width = WIDTH_G1;
            mG1.getLayoutParams().height = HEIGHT_G1;

            mG2.getLayoutParams().width = WIDTH_G2;
            mG2.getLayoutParams().height = HEIGHT_G2;

            mG3.getLayoutParams().width = WIDTH_G3;
            mG3.getLayoutParams().height = HEIGHT_G3;

            mG4.getLayoutParams().width = WIDTH_G4;
            mG4.getLayoutParams().height = HEIGHT_G4;

            // Listeners are attached once per view. They read the current tag at click time, so
            // rebinding only has to change the tags.
            mG1.setOnClickListener(mGoToDetailListener);
            mG2.setOnClickListener(mGoToDetailListener);
            mG3.setOnClickListener(mGoToDetailListener);
            mG4.setOnClickListener(mGoToListListener);

            return view;
        }

        @Override
        public void showData(int position, TMHomeListItem itemData) {

            mImageViewG1.setTag(itemData.getItemList(0));
            mImageViewG2.setTag(itemData.getItemList(1));
            mImageViewG3.setTag(itemData.getItemList(2));

            // Product cells carry the values from getItemList(0) to getItemList(2);
            // mGoToDetailListener acts only when that value is a JsonData.
            mG1.setTag(itemData.getItemList(0));
            mG2.setTag(itemData.getItemList(1));
            mG3.setTag(itemData.getItemList(2));

            mG4.setTag(itemData);

            mLogoImageView.loadImage(mImageLoader, itemData.logoUrl);

            mTitleTextView.setText(itemData.title);

            // Exactly one of the new and old icons is visible for each item.
            mNewIcon.setVisibility(itemData.isNew ? View.VISIBLE : View.INVISIBLE);

            mOldIcon.setVisibility(itemData.isNew ? View.INVISIBLE : View.VISIBLE);

            mRemainTimeTextView.setText(itemData.remainTime);

            mImageViewG1.loadImage(mImageLoader, itemData.picUrlG1);
            mImageViewG2.loadImage(mImageLoader, itemData.picUrlG2);
            mImageViewG3.loadImage(mImageLoader, itemData.picUrlG3);

            // With no picture URL the description is hidden with INVISIBLE, which keeps its space
            // so the row layout does not shift. Text left from a recycled row is not cleared but
            // stays hidden.
            if (TextUtils.isEmpty(itemData.picUrlG1)) {
                mDesTextViewG1.setVisibility(View.INVISIBLE);
            } else {
                mDesTextViewG1.setVisibility(View.VISIBLE);
                mDesTextViewG1.setText(itemData.desG1);
            }

            if (TextUtils.isEmpty(itemData.picUrlG2)) {
                mDesTextViewG2.setVisibility(View.INVISIBLE);
            } else {
                mDesTextViewG2.setVisibility(View.VISIBLE);
                mDesTextViewG2.setText(itemData.desG2);
            }

            if (TextUtils.isEmpty(itemData.picUrlG3)) {
                mDesTextViewG3.setVisibility(View.INVISIBLE);
            } else {
                mDesTextViewG3.setVisibility(View.VISIBLE);
                mDesTextViewG3.setText(itemData.desG3);
            }

            // The G4 texts follow the same rule: hidden, yet keeping their space, when empty or
            // null.
            if (TextUtils.isEmpty(itemData.g4Left)) {
                mTextViewG4Left.setVisibility(View.INVISIBLE);
            } else {
                mTextViewG4Left.setVisibility(View.VISIBLE);
                mTextViewG4Left.setText(itemData.g4Left);
            }

            if (TextUtils.isEmpty(itemData.g4Right)) {
                mTextViewG4Right.setVisibility(View.INVISIBLE);
            } else {
                mTextViewG4Right.setVisibility(View.VISIBLE);
                mTextViewG4Right.setText(itemData.g4Right);
            }
        }
    }
}
