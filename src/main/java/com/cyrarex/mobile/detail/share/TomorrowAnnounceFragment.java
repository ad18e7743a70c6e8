/*
 * Renders groupon items into a plain LinearLayout, inflating one row view per item. notifyDataCome
 * rebuilds every row on each call and switches between the title-plus-list and a no-items tip. It
 * relies on the views and inflater captured in onCreateView and on the image loader made in
 * onViewCreated, so it must be called after both. Each row, when tapped, records a click with its
 * index and jumps to an app-scheme detail address built from the item id. The host activity must
 * implement GetScrollView.
 */
package com.cyrarex.mobile.detail.share;

import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrarex.mobile.common.image.EtaoImageLoader;
import com.cyrarex.mobile.detail.haitao.usertrack.DetailUsertrack;
import com.cyrarex.mobile.detail.haitao.view.DetailScrollView;
import com.cyrarex.mobile.detail.haitao.view.GrouponDiscount;
import com.cyrarex.mobile.groupon.dao.GrouponItem;
import com.cyrarex.mobile.groupon.dao.GrouponResult;
import com.cyrarex.mobile.jump.JumpModule;
import com.taobao.etao.R;

import in.srain.cube.image.CubeImageView;

import java.util.List;

public class TomorrowAnnounceFragment extends Fragment {

	private LinearLayout tomorrowLayout;
	private TextView title;
	private EtaoImageLoader mImageLoader;
	private DetailScrollView mDetailScollView;
	private View mTipView;
	private LayoutInflater mInflater;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LinearLayout mView = (LinearLayout) inflater.inflate(
				R.layout.fragment_tomorrow_announce, null);
		title = (TextView) mView.findViewById(R.id.tomorrow_title);
		tomorrowLayout = (LinearLayout) mView
				.findViewById(R.id.tomorrow_layout);
		mTipView = mView.findViewById(R.id.no_items_tip);
		GetScrollView get = (GetScrollView) getActivity();
		mDetailScollView = get.getScrollView();
		// Kept so generateItem can inflate rows after onCreateView returns.
		mInflater = inflater;

		return mView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		mImageLoader = EtaoImageLoader.createMutableImageLoader(getActivity());
	}

	public void notifyDataCome(GrouponResult grouponResult) {
		List<GrouponItem> itemList = grouponResult.mItems;
		// Old rows are removed first, so repeated calls replace the list instead of stacking
		// duplicates.
		tomorrowLayout.removeAllViews();
		// An empty list hides the title and layout and shows the tip. For example, three items
		// instead show the list and add rows indexed 0, 1 and 2.
		if (itemList.size() == 0) {
			title.setVisibility(View.GONE);
			tomorrowLayout.setVisibility(View.GONE);
			mTipView.setVisibility(View.VISIBLE);

		} else {
			title.setVisibility(View.VISIBLE);
			tomorrowLayout.setVisibility(View.VISIBLE);
			mTipView.setVisibility(View.GONE);
			int i = 0;
			for (GrouponItem item : itemList) {
				tomorrowLayout.addView(generateItem(i, item));
				i++;
			}
		}
	}

	/**
	 * Builds one clickable row for an item. The index i is only used for click tracking.
	 */
	private View generateItem(int i, final GrouponItem item) {
		final View items = mInflater.inflate(R.layout.tomorrow_list_item, null);
		CubeImageView imageView = (CubeImageView) items
				.findViewById(R.id.auction_pic);
		GrouponDiscount discount = (GrouponDiscount) items
				.findViewById(R.id.groupon_discount);
		TextView title = (TextView) items.findViewById(R.id.title);
		TextView price = (TextView) items.findViewById(R.id.cur_price);
		TextView oriPrice = (TextView) items.findViewById(R.id.ori_price);
		CubeImageView countryLogo = (CubeImageView) items
				.findViewById(R.id.seller_country_img);
		TextView sellerInfo = (TextView) items.findViewById(R.id.seller_info);
		CubeImageView sellerImg = (CubeImageView) items
				.findViewById(R.id.seller_img);
		imageView.loadImage(mImageLoader, item.mImage);
		discount.showDiscount(item.mDiscount);
		title.setText(item.mTitle);
		// A price is set only when present. Each row is freshly inflated, so a missing price keeps
		// the layout's default text.
		if (!TextUtils.isEmpty(item.mCurPrice)) {
			price.setText("￥" + item.mCurPrice);
		}
		if (!TextUtils.isEmpty(item.mOriPrice)) {
			oriPrice.setText("￥" + item.mOriPrice);
			// The original price is drawn with a strike-through.
			oriPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		}
		// itemCatFlag is loaded as an image for the country logo, which is hidden when the value
		// is empty. The same value is also loaded into sellerImg unconditionally.
		if (!TextUtils.isEmpty(item.itemCatFlag)) {
			countryLogo.setVisibility(View.VISIBLE);
			countryLogo.loadImage(mImageLoader, item.itemCatFlag);
		} else {
			countryLogo.setVisibility(View.GONE);
		}
		sellerInfo.setText(item.itemCatName);
		sellerImg.loadImage(mImageLoader, item.itemCatFlag);
		// A final copy of the index is needed because the anonymous listener below can only
		// capture final locals.
		final int j = i;
		items.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String url = "etao://haitaoDetail?id=" + item.mId;
				// The click is tracked with the row position and item id before jumping.
				DetailUsertrack.yugaoClick(j, item.mId);
				JumpModule.jumpToPageByEtaoSchema(url, null);
			}
		});

		return items;
	}
}
