/*
 * Filter panel for the current search, built on the shared SearchFilterDo held by the
 * SearchDataModel singleton. On creation it shows the seller, category and price sections only
 * when the stored search result has data for them. The confirm button runs a new first-page query
 * only when the filter reports a change. The cancel button resets the filter. Either button then
 * returns to the previous panel through PanelManager.
 */
package com.cyrarex.mobile.search;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrarex.mobile.common.activity.BaseActivity;
import com.cyrarex.mobile.common.panel.PanelManager;
import com.cyrarex.mobile.search.srp.view.CatViewPagerDotView;
import com.cyrarex.mobile.search.srp.view.PriceFliterView;
import com.cyrarex.mobile.search.srp.view.SellerViewPagerDotView;
import com.cyrarex.mobile.search.util.SearchUserTrack;
import com.cyrarex.mobile.search.will.data.SearchCat;
import com.cyrarex.mobile.search.will.data.SearchDataModel;
import com.cyrarex.mobile.search.will.data.SearchFilterDo;
import com.cyrarex.mobile.search.will.data.SearchPriceDo;
import com.cyrarex.mobile.search.will.data.SearchResult;
import com.cyrarex.mobile.search.will.data.SearchSellerDo;
import com.taobao.etao.R;

import java.util.List;

public class SearchFilterActivity extends BaseActivity implements View.OnClickListener {

	private TextView filterOk;
	private TextView filterCancel;
	private SellerViewPagerDotView b2cViewPagerDotView;
	private CatViewPagerDotView catViewPagerDotView;
	private View b2cSellersParent;
	private View catHeadLayout;
	private LinearLayout priceChooseParent;
	private PriceFliterView priceFliterView;

	/**
	 * Taken from the shared filter object. When it is null, none of the three sections is built,
	 * and each stays as the layout defines it.
	 */
	private SearchResult searchResult;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.searchmain_filter_new);
		initView();
        
        this.createPage("Page_SearchFilter");
	}

	private void initView() {
		filterOk = (TextView) this.findViewById(R.id.filter_ok);
		filterOk.setOnClickListener(this);
		filterCancel = (TextView) this.findViewById(R.id.filter_cancel);
		filterCancel.setOnClickListener(this);
		
		b2cSellersParent = findViewById(R.id.sellers_layout);
		b2cViewPagerDotView = (SellerViewPagerDotView) this.findViewById(R.id.b2cFlipper);
		catHeadLayout = findViewById(R.id.category_head_layout);
		catViewPagerDotView = (CatViewPagerDotView) this.findViewById(R.id.all_cats);
		priceChooseParent = (LinearLayout) findViewById(R.id.price_head_layout);
		priceFliterView = (PriceFliterView) findViewById(R.id.priceFliterView);
		searchResult = SearchDataModel.getInstance().getSearchFilterDo().getSearchResult();
		if (searchResult != null) {
			List<SearchSellerDo> sellerInfoDos = searchResult.getSellers();
			List<SearchCat> cats = searchResult.getCats();
			SearchPriceDo searchPriceDo = searchResult.getSearchPriceDo(); 
			// Each section is made visible only when its list has at least one entry. For example,
			// an empty seller list leaves the seller pager unbuilt.
			if (sellerInfoDos != null && sellerInfoDos.size() > 0) {
				b2cSellersParent.setVisibility(View.VISIBLE);
				b2cViewPagerDotView.createViewPagerView(sellerInfoDos);
			}
			if (cats != null && cats.size() > 0) {
				catHeadLayout.setVisibility(View.VISIBLE);
				catViewPagerDotView.createViewPagerView(cats);
			}
			// The price seek bar needs a non-null range list with at least one entry.
			if (searchPriceDo != null && searchPriceDo.getPricesRange() != null && searchPriceDo.getPricesRange().size() > 0) {
				priceChooseParent.setVisibility(View.VISIBLE);
				priceFliterView.createSeekBar(searchPriceDo);
			}
		}
	}

	@Override
	public void onClick(View v) {
		SearchFilterDo searchFilterDo = SearchDataModel.getInstance().getSearchFilterDo();
		if (v.getId() == R.id.filter_ok) {
			// An unchanged filter sends no new query, so pressing OK without edits just closes the
			// panel.
			if (searchFilterDo.isChanged()) {
				SearchUserTrack.filterConfirm(searchFilterDo);
				SearchDataModel.getInstance().queryFirstPage();
			}
		} else if(v.getId() == R.id.filter_cancel) {
			
			// The reset acts on the shared filter object, which other screens read through
			// SearchDataModel.
			if(searchFilterDo != null){
				searchFilterDo.reset();
			}
			SearchUserTrack.filterCancel();
		}
		// Reached after either button, so every click handled here leaves the panel.
		PanelManager.getInstance().back();
	}

    @Override
    protected boolean onPanelKeyDown(int keyCode, KeyEvent event)
    {
        return false;
    }

    @Override
    public int getPanelID() {
        // SearchResultActivity passes this same id, 48, to switchPanel when its filter button is
        // pressed.
        return 48;
    }
}
