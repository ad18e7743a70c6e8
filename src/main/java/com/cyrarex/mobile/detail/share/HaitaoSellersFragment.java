/*
 * Shows a list of HaohuoSeller rows inside a detail screen whose outer DetailScrollView belongs to
 * the host activity. The activity must implement GetScrollView, or the cast in onCreateView fails.
 * The list and its adapter are built in onViewCreated, and notifyDataCome replaces all rows at
 * once. Scrolling the list past its first row locks the outer scroll view, and coming back to the
 * top unlocks it. Tapping a row opens that seller through WankeDetailActivity. The fragment is
 * registered on the shared event bus only while it is resumed.
 */
package com.cyrarex.mobile.detail.share;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.cyrarex.mobile.common.image.EtaoImageLoader;
import com.cyrarex.mobile.common.otto.BusProvider;
import com.cyrarex.mobile.common.view.NormalListView;
import com.cyrarex.mobile.detail.haitao.view.DetailScrollView;
import com.cyrarex.mobile.detail.haohuo.dao.HaohuoSeller;
import com.cyrarex.mobile.login.LoginComponent;
import com.cyrarex.mobile.search.WankeDetailActivity;
import com.cyrarex.util.DensityUtil;
import com.taobao.etao.R;

import in.srain.cube.image.CubeImageView;
import in.srain.cube.views.list.ListViewDataAdapter;
import in.srain.cube.views.list.ViewHolderBase;
import in.srain.cube.views.list.ViewHolderCreator;

import java.util.List;

public class HaitaoSellersFragment extends Fragment {

    private ListViewDataAdapter<HaohuoSeller> mAdapter;
    private NormalListView mSellerListView;

    private EtaoImageLoader mImageLoader;
    private View mView;

    private DetailScrollView mDetailScollView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_seller_layout, null);
        GetScrollView get = (GetScrollView) getActivity();
        mDetailScollView = get.getScrollView();
        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The loader is created before initListView because every row binding reads mImageLoader.
        mImageLoader = EtaoImageLoader.createMutableImageLoader(getActivity());
        initListView();
    }

    private void initListView() {
        mSellerListView = (NormalListView) mView.findViewById(R.id.desc_webview);
        mSellerListView.disableFooter();
        // The adapter asks this creator for a new holder for each row view it builds.
        ViewHolderCreator<HaohuoSeller> listViewHolderCreator = new ViewHolderCreator<HaohuoSeller>() {
            @Override
            public ViewHolderBase<HaohuoSeller> createViewHolder() {
                return new HaitaoSellerViewHolder();
            }
        };
        mAdapter = new ListViewDataAdapter<HaohuoSeller>(listViewHolderCreator);
        mSellerListView.setAdapter(mAdapter);
        mSellerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mAdapter != null) {
                    // The click position is used directly as the adapter index.
                    HaohuoSeller item = mAdapter.getItem(position);
                    WankeDetailActivity.haohuoWebView(item);
                }

            }
        });

        mSellerListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (mDetailScollView != null) {
                    // When the list's first visible row is index 0, the outer view may scroll.
                    // From index 1 onward it is disabled, so only the list scrolls until the user
                    // returns to the top.
                    if (firstVisibleItem > 0) {
                        mDetailScollView.disableScroll();
                    } else {
                        mDetailScollView.enableScroll();
                    }
                }
            }
        });
    }

    /**
     * Inflates one seller row, caches its child views in fields, and fills them again in showData
     * each time the row is bound to a seller.
     */
    private class HaitaoSellerViewHolder extends ViewHolderBase<HaohuoSeller> {

        private CubeImageView mPic;
        private CubeImageView mSellerLogo;
        private TextView mPrice;
        private TextView mSaleCount;
        private TextView mSellerName;

        @Override
        public View createView(LayoutInflater layoutInflater) {
            View view = layoutInflater.inflate(R.layout.haitao_seller_layout, null);
            mPic = (CubeImageView) view.findViewById(R.id.auction_pic);
            mSellerLogo = (CubeImageView) view.findViewById(R.id.seller_logo);
            mPrice = (TextView) view.findViewById(R.id.sale_price);
            mSaleCount = (TextView) view.findViewById(R.id.sale_count);
            mSellerName = (TextView) view.findViewById(R.id.seller_name);
            return view;
        }

        @Override
        public void showData(int position, HaohuoSeller s) {
            // Sizes are given in dp and converted to pixels. The product picture is requested at
            // 80dp, and the seller logo at 80 by 30 dp.
            mPic.loadImage(mImageLoader, s.pic, DensityUtil.dip2px(80.f));
            mSellerLogo.loadImage(mImageLoader, s.sellerIcon, DensityUtil.dip2px(80.f), DensityUtil.dip2px(30.f));
            // An empty price or sales value clears the text instead of skipping it, so a reused
            // row never shows the previous seller's numbers.
            if (!TextUtils.isEmpty(s.price)) {
                mPrice.setText("￥ " + s.price);
            } else {
                mPrice.setText("");
            }
            if (!TextUtils.isEmpty(s.monthSales)) {
                mSaleCount.setText("月销量 " + s.monthSales);
            } else {
                mSaleCount.setText("");
            }
            mSellerName.setText(s.sellerName);
        }
    }

    /**
     * Must run after onViewCreated, because mAdapter is created there. The adapter's existing list
     * is cleared and refilled in place, then the adapter is told to redraw.
     */
    public void notifyDataCome(List<HaohuoSeller> sellerList) {
        mAdapter.getDataList().clear();
        mAdapter.getDataList().addAll(sellerList);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration is paired with the unregister call in onPause, so bus events reach the
        // fragment only while it is in the foreground.
        BusProvider.getInstance().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        BusProvider.getInstance().unregister(this);
    }

    private class LoginResultImpl implements LoginComponent.LoginResult {

        private HaohuoSeller mSeller;

        public LoginResultImpl(HaohuoSeller h) {
            mSeller = h;
        }

        @Override
        public void onLoginResult() {
            WankeDetailActivity.haohuoWebView(mSeller);
        }

    }
}
