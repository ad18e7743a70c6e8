/*
 * Shows one brand's sale items in a paged grid with pull-to-refresh and load-more. start puts the
 * brand id and name into the bundle and switches to the panel number that getPanelID reports.
 * onCreate points the adapter at the page info of the shared TMListDataModel, sets the brand id
 * and queries the first page; each TMListDataEvent on the bus then refreshes the grid and ends
 * both load-more and refresh. Taps on an item with a link are tracked and open the link in the
 * browser activity.
 */
package com.cyrarex.mobile.temai;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.cyrarex.mobile.common.event.SimpleEventHandler;
import com.cyrarex.mobile.common.otto.BusProvider;
import com.cyrarex.mobile.common.panel.JumpRefer;
import com.cyrarex.mobile.common.panel.PanelManager;
import com.cyrarex.mobile.search.TitleBaseActivity;
import com.cyrarex.mobile.ut.UniUserTrack;
import com.cyrarex.mobile.views.ETaoPtrFrame;
import com.cyrarex.mobile.views.LoadMoreGridViewContainer;
import com.cyrarex.mobile.views.LoadMoreHandler;
import com.cyrarex.mobile.webview.ShowAuctionBrowserActivity;
import com.squareup.otto.Subscribe;
import com.taobao.etao.R;

import in.srain.cube.image.CubeImageView;
import in.srain.cube.image.ImageLoader;
import in.srain.cube.request.JsonData;
import in.srain.cube.views.list.PagedListViewDataAdapter;
import in.srain.cube.views.list.ViewHolderBase;
import in.srain.cube.views.list.ViewHolderCreator;
import in.srain.cube.views.ptr.PtrFrameLayout;

public class TMListActivity extends TitleBaseActivity {

  private static final String P_ID = "id";
  private static final String P_NAME = "name";
  private GridView mGridView;
  private ETaoPtrFrame mPtrFrame;
  private TMListDataModel mDataModel;
  private LoadMoreGridViewContainer mLoadMoreGridViewContainer;

  private PagedListViewDataAdapter<JsonData> mListViewDataAdapter;
  private String mId;

  private ImageLoader mImageLoader;

  /**
   * Writes into the caller's bundle and passes along any jumpRefer parcelable it already holds.
   */
  public static void start(String id, String name, Bundle bundle) {
    bundle.putString(P_ID, id);
    bundle.putString(P_NAME, name);
    PanelManager.getInstance().switchPanel(101, bundle,
            (JumpRefer) bundle.getParcelable("jumpRefer"));
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Created before any view so ViewHolder can load images through it.
    mImageLoader = TMSoldOutImageLoader.create(this);
    setContentView(R.layout.tm_list_activity);
    // The intent must carry extras; an empty name falls back to 品牌 so the title still reads 品牌特卖.
    String name = getIntent().getExtras().getString(P_NAME);
    if (TextUtils.isEmpty(name)) {
      name = "品牌";
    }

    setHeaderTitle(name + "特卖");

    mLoadMoreGridViewContainer = (LoadMoreGridViewContainer) findViewById(R.id.tm_list_ptr_content);

    mGridView = mLoadMoreGridViewContainer.getGridView();

    mListViewDataAdapter = new PagedListViewDataAdapter<JsonData>(new ViewHolderCreator<JsonData>() {
      @Override
      public ViewHolderBase<JsonData> createViewHolder() {
        return new ViewHolder();
      }
    });

    mDataModel = TMListDataModel.getInstance();

    // The adapter reads the data model's page info, so the pages the model loads are what the grid
    // shows once notified.
    mListViewDataAdapter.setListPageInfo(mDataModel.getListPageInfo());

    mGridView.setAdapter(mListViewDataAdapter);

    mLoadMoreGridViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
      @Override
      public void onLoadMore() {
        // Posting with a 1 ms delay runs the next-page query on a later turn of the main loop,
        // outside the load-more callback.
        mLoadMoreGridViewContainer.postDelayed(new Runnable() {
          @Override
          public void run() {
            mDataModel.queryNextPage();
          }
        }, 1);
      }
    });

    mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows with a negative id are ignored, as are items without a link.
        if (id >= 0) {
          JsonData jsonData = mListViewDataAdapter.getItem(position);
          String link = jsonData.optString("link");
          if (TextUtils.isEmpty(link)) {
            return;
          }
          Bundle bundle = new Bundle();
          // The same bundle carries customEscape to both the tracking call and the browser.
          bundle.putString("customEscape", "true");
          UniUserTrack.PageTemaiList.clickListItem(jsonData.optString("itemId"), bundle);
          ShowAuctionBrowserActivity.openWithBundle(link, bundle);
        }
      }
    });

    mPtrFrame = (ETaoPtrFrame) findViewById(R.id.tm_list_ptr_frame);
    mPtrFrame.setHandler(new ETaoPtrFrame.DefaultHandler() {
      @Override
      public void onRefresh(ETaoPtrFrame frame) {
        mDataModel.queryFirstPage();
      }

      @Override
      public boolean checkCanDoRefresh(final PtrFrameLayout frame, final View content, final View header) {
        // Pull-to-refresh is allowed only when the grid is empty or its first row is visible and
        // sits at the top.
        return mGridView.getChildCount() == 0
            || (mGridView.getFirstVisiblePosition() == 0 && mGridView.getChildAt(0).getTop() == 0);
      }
    });

    mPtrFrame.setDataTag(TMListActivity.class.getSimpleName());

    // Every list event, whichever page it answers, is handled the same way: redraw the grid, hand
    // the new page info to the load-more container, and end any running refresh.
    BusProvider.bindContextAndHandler(this, new SimpleEventHandler() {
      @Subscribe
      public void onTMListDataEvent(TMListDataModel.TMListDataEvent e) {
        mListViewDataAdapter.notifyDataSetChanged();
        mLoadMoreGridViewContainer.loadFinish(e.listPageInfo);
        mPtrFrame.refreshComplete();
      }
    });

    // The id must be set before queryFirstPage so the first query targets this brand.
    String id = getIntent().getExtras().getString(P_ID);
    mDataModel.setId(id);
    mDataModel.queryFirstPage();

    createPage("Page_TemaiList");

  }

  @Override
  public int getPanelID() {
    return 101;
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Empties the adapter's list and tells the grid its data is gone.
    mListViewDataAdapter.clearList();
    mListViewDataAdapter.notifyDataSetChanged();
  }

  /**
   * Looks up its views once in createView and fills them on every showData call for a reused row.
   */
  private class ViewHolder extends ViewHolderBase<JsonData> {
    private CubeImageView mImageView;
    private TextView mTitleTextView;
    private TextView mPriceTextView;
    private TextView mPriceDelTextView;
    private TextView mDiscountDelTextView;
    private TextView mRebateTextView;

    @Override
    public View createView(LayoutInflater layoutInflater) {
      View view = layoutInflater.inflate(R.layout.tm_list_item, null);
      // Inflated without a parent, the view has no layout params, so full width and wrapped height
      // are set here for the grid.
      view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
              AbsListView.LayoutParams.WRAP_CONTENT));

      mImageView = (CubeImageView) view.findViewById(R.id.tm_list_item_pic);
      mTitleTextView = (TextView) view.findViewById(R.id.tm_list_item_title);
      mPriceTextView = (TextView) view.findViewById(R.id.tm_list_list_item_price);
      mPriceDelTextView = (TextView) view.findViewById(R.id.tm_list_list_item_price_del);
      // The original price is drawn struck through next to the activity price.
      mPriceDelTextView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
      mDiscountDelTextView = (TextView) view.findViewById(R.id.tm_list_list_item_discount);
      mRebateTextView = (TextView) view.findViewById(R.id.tm_list_list_item_rebate);
      return view;
    }

    @Override
    public void showData(int position, JsonData itemData) {
      mImageView.setTag(itemData);
      mImageView.loadImage(mImageLoader, itemData.optString("imgUrl"));

      mTitleTextView.setText(itemData.optString("title"));
      // Prices get the fullwidth yuan sign, the discount a 折 suffix and the rebate count is
      // wrapped in text, so rebate 20 shows as 送20个集分宝.
      mPriceTextView.setText("\uFFE5" + itemData.optString("activityPrice"));
      mPriceDelTextView.setText("\uFFE5" + itemData.optString("oriPrice"));
      mDiscountDelTextView.setText(itemData.optString("discount") + "折");
      mRebateTextView.setText("送" + itemData.optString("rebate") + "个集分宝");
    }

  }

}
