/*
 * Supplies the list rows for an auction's purchase plans, building one fresh row per plan and
 * styling the row whose plan is the auction's default plan as selected. The plan list comes from
 * the auction at construction, and addNewData appends to it. selectQuan and unselectQuan restyle a
 * row through the ViewHolder stored as its tag, so they only work on rows built by getView.
 * selectQuan records the row in currentQuanView, which callers read to unselect the previous
 * choice before selecting another.
 */
package com.cyrarex.mobile.auction.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrarex.mobile.auction.data.AuctionDO;
import com.cyrarex.mobile.auction.data.PurchasePlanDO;
import com.cyrarex.mobile.auction.util.QuanUtil;
import com.cyrarex.util.DensityUtil;
import com.taobao.etao.R;

import java.util.List;

public class QuansAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	private AuctionDO mAuction;
	private List<PurchasePlanDO> plans;
	/**
	 * Fixed row height of 30 dp, converted to pixels once when the class is loaded.
	 */
	private static final int QUAN_HEIGHT = DensityUtil.dip2px(30);
	/**
	 * The row last marked selected, set either by selectQuan or by getView when it builds the
	 * default plan's row.
	 */
	private View currentQuanView;
	
	public QuansAdapter(Context context, AuctionDO auction) {
		super();
		mContext = context;
		mInflater = LayoutInflater.from(context);
		mAuction = auction;
		plans = auction.getPlans();
	}
	
	@Override
	public int getCount() {
		// A null plan list gives zero rows.
		return plans == null ? 0 : plans.size();
	}

	@Override
	public Object getItem(int position) {
		// Items are not exposed through the adapter: every position reports null here and id 0
		// below.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View quanView = null;
		// For row 0, the parent's existing first child is returned as is when the list shows row 0
		// first, so the row 0 view (and its selection state) is not rebuilt; convertView is never
		// reused.
		if (position == 0 && parent.getChildAt(0) != null && parent instanceof AbsListView
				&& ((AbsListView) parent).getFirstVisiblePosition() == 0) {
			quanView = parent.getChildAt(0);
		} else {
			PurchasePlanDO plan = plans.get(position);
			if (plan != null) {
				// The row is inflated without a parent, so its layout params are set explicitly to
				// full width and QUAN_HEIGHT.
				quanView = mInflater.inflate(R.layout.single_quan, null);
				AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, QUAN_HEIGHT);
				quanView.setLayoutParams(lp);
				ViewHolder holder = new ViewHolder();
				holder.quanTitle = (TextView) quanView.findViewById(R.id.quan_title);
				holder.quanSelectTag = (ImageView) quanView.findViewById(R.id.quan_select_tag);
				quanView.setTag(holder);
				String quanContent = QuanUtil.getQuanContent(plan.getQuan());
				// Identity comparison, so a row is selected only when its plan is the very object
				// the auction returns as its default.
				if (plan == mAuction.getDefaultPlan()) {
					selectQuan(quanView);
					currentQuanView = quanView;
				} else {
					unselectQuan(quanView);
				}
				holder.quanTitle.setText(quanContent);
			}
		}
		return quanView;
	}

	public void addNewData(List<PurchasePlanDO> data) {
		plans.addAll(data);
	}
	
	public View getCurrentQuanView() {
		return currentQuanView;
	}

	public void setCurrentQuanView(View currentQuanView) {
		this.currentQuanView = currentQuanView;
	}

	/**
	 * Null is ignored, and the previously selected row is not unselected here, so callers must
	 * unselect getCurrentQuanView() first.
	 */
	public void selectQuan(View quanView) {
		if (quanView != null) {
			quanView.setBackgroundResource(R.color.detail_quan_select_border);
			ViewHolder holder = (ViewHolder) quanView.getTag();
			holder.quanTitle.setTextColor(mContext.getResources().getColor(R.color.detail_quan_select_font));
			holder.quanSelectTag.setVisibility(View.VISIBLE);
			currentQuanView = quanView;
		}
	}
	
	/**
	 * Leaves currentQuanView unchanged, even when quanView is the current row.
	 */
	public void unselectQuan(View quanView) {
		if (quanView != null) {
			quanView.setBackgroundResource(R.color.detail_quan_default_border);
			ViewHolder holder = (ViewHolder) quanView.getTag();
			holder.quanTitle.setTextColor(mContext.getResources().getColor(R.color.detail_quan_default_font));
			holder.quanSelectTag.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Caches the row's title and tag views so restyling on select or unselect needs no lookup.
	 */
	public final class ViewHolder{
		public TextView quanTitle;
		public ImageView quanSelectTag;
	}
}
