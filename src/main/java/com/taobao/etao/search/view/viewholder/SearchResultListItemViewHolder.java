/*
 * Binds one search-result auction entry to a list row. createView inflates the row layout and
 * caches its child views, then showData fills them for each bound entry, taking tag images from
 * the parent activity's tag map for the title badge and the flag strip. onTouch records the last
 * touch-down point so that onLongClick can post a mask event carrying the row's screen bounds, the
 * press point in screen coordinates and the current item id. With no parent activity, the row
 * still shows text and images but gets no title badge and no tags.
 */
package com.taobao.etao.search.view.viewholder;

import android.graphics.Paint;
import android.net.Uri;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.taobao.etao.common.event.CommonWindowMaskEvent;
import com.taobao.etao.search.R;
import com.taobao.etao.search.activity.SearchResultActivity;
import com.taobao.etao.search.SearchResultDataModel;
import com.taobao.sns.Constants;
import com.taobao.sns.event.EventCenter;
import com.taobao.sns.model.tag.TagData;
import com.taobao.sns.utils.LocalDisplay;
import com.taobao.sns.views.image.EtaoDraweeView;

import in.srain.cube.views.list.ViewHolderBase;

import java.util.Map;

public class SearchResultListItemViewHolder extends ViewHolderBase<SearchResultDataModel.AuctionBase>
		implements View.OnLongClickListener, View.OnTouchListener {

	private TextView mTextViewTitle;
	/**
	 * Id of the bound item, set in showData and sent with the long-press event.
	 */
	private String mItemId;
	private EtaoDraweeView mItemIcon;
	private TextView mTextViewDiscount;
	private TextView mTextViewSourcePrice;
	private TextView mTextViewRebate;
	private TextView mEtaoMsgLeft;
	private TextView mEtaoMsgRight;
	private TextView mSaleAmount;
	private View mTopView;
	private SearchResultActivity mParentActivity;
	/**
	 * Row-local coordinates of the last ACTION_DOWN, written by onTouch and read by onLongClick.
	 */
	private float x;
	private float y;
	private LinearLayout mTagsContainer;

	private EtaoDraweeView mItemBaoyouIcon;
	private TextView mCouponInfo;

	public SearchResultListItemViewHolder() {

	}

	/**
	 * The parent activity supplies the search status and the tag map; the no-arg constructor
	 * leaves it null, which turns off the status check, the badge and the tags.
	 */
	public SearchResultListItemViewHolder(SearchResultActivity parentActivity) {
		this.mParentActivity = parentActivity;
	}

	@Override
	public View createView(LayoutInflater layoutInflater) {
		final View root = layoutInflater.inflate(R.layout.etao_search_view_result_list_item,
				null);
		mTopView = root;
		// The layout is inflated with a null parent, so the root gets no layout params unless they
		// are set here.
		RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
		root.setLayoutParams(lp);

		mItemIcon = (EtaoDraweeView) root.findViewById(R.id.iv_search_result_item_icon);

		float radius = LocalDisplay.dp2px(5.0f);
		// Rounds only the two top corners, 5dp each.
		mItemIcon.setRoundedCorners(radius, radius, 0, 0);


		mCouponInfo = (TextView) root.findViewById(R.id.iv_search_result_item_coupon_info);
		mItemBaoyouIcon = (EtaoDraweeView) root.findViewById(R.id.dv_search_result_item_baoyou);

		mTextViewTitle = (TextView) root.findViewById(R.id.tv_search_result_item_title);
		mTextViewDiscount = (TextView) root.findViewById(R.id.tv_search_result_item_discount);
		mTextViewSourcePrice = (TextView) root.findViewById(R.id.tv_search_result_item_price);
		mTextViewRebate = (TextView) root.findViewById(R.id.is_search_result_rebate);
		mSaleAmount = (TextView) root.findViewById(R.id.tv_search_result_item_sale_amount);
		mTagsContainer = (LinearLayout) root.findViewById(R.id.ll_search_result_item_tag_container);
		// Draws the original price struck through, beside the discounted price.
		mTextViewSourcePrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		mTextViewSourcePrice.getPaint().setAntiAlias(true);
		mEtaoMsgLeft = (TextView) root.findViewById(R.id.tv_search_result_item_rebate_msg);
		mEtaoMsgRight = (TextView) root.findViewById(R.id.tv_search_result_item_rebate_msg_1);

		mTopView.setLongClickable(true);
		mTopView.setOnLongClickListener(this);
		// onTouch returns false, so touches still reach long-click detection after the press point
		// is stored.
		mTopView.setOnTouchListener(this);

		return root;
	}

	@Override
	public void showData(int position, SearchResultDataModel.AuctionBase itemAuction) {
		if (!(itemAuction instanceof SearchResultDataModel.AuctionItem)) {
			// 忽略非AuctionItem item
			return;
		}
		SearchResultDataModel.AuctionItem itemAuctionItem = (SearchResultDataModel.AuctionItem) itemAuction;
		// none result check: skip the first item when status == 500
		if (mParentActivity != null && mParentActivity.mSearchResultDataModel.status == 500 && position == 0) {
			return;
		}
		if (itemAuctionItem == null) {
			return;
		}
		mItemId = itemAuctionItem.mNid;
		if (!TextUtils.isEmpty(itemAuctionItem.mImg)) {
			mItemIcon.setImageURI(Uri.parse(itemAuctionItem.mImg));
		} else {
			// Clears the image when there is no URL, so a reused row does not keep the previous
			// item's picture.
			mItemIcon.setImageURI((Uri) null);
		}

		if (TextUtils.isEmpty(itemAuctionItem.mCouponInfo)) {
			// INVISIBLE rather than GONE keeps the coupon area's space in the layout.
			mCouponInfo.setVisibility(View.INVISIBLE);
		} else {
			mCouponInfo.setText(itemAuctionItem.mCouponInfo);
			mCouponInfo.setVisibility(View.VISIBLE);
		}
		// The badge stays hidden unless the header tag has an image URL and nonzero width and
		// height; the zero checks also keep the division below safe.
		mItemBaoyouIcon.setVisibility(View.GONE);
		String blankFlag = "";
		TagData titleHeaderTag = getItemFlag(itemAuctionItem.mTitleHeader);
		if (titleHeaderTag != null) {
			int imgWidth = titleHeaderTag.width;
			int imgHeight = titleHeaderTag.height;
			if (! TextUtils.isEmpty(titleHeaderTag.img) && imgWidth != 0 && imgHeight != 0) {
				mItemBaoyouIcon.setImageURI(Uri.parse(titleHeaderTag.img));
				// Scales the badge width to a 14dp height, keeping the tag's aspect ratio with
				// integer division: a 40x28 tag gives 14*40/28 = 20dp.
				int blankImgWidth = 14 * imgWidth / imgHeight;
				// blankFlag is put before the title text and is computed from the badge's pixel
				// width and the title's text size.
				blankFlag = Constants.getFlagBlank(LocalDisplay.dp2px(blankImgWidth), mTextViewTitle.getTextSize());
				mItemBaoyouIcon.getLayoutParams().width = LocalDisplay.dp2px(blankImgWidth);
				mItemBaoyouIcon.setVisibility(View.VISIBLE);
			}
		}

		mTextViewTitle.setText(blankFlag + itemAuctionItem.mName);
		if (!TextUtils.isEmpty(itemAuctionItem.mRebatePrice)) {
			mTextViewDiscount.setText(String.format("¥%s",
					itemAuctionItem.mRebatePrice));
		} else {
			mTextViewDiscount.setText("");
		}
		if (!TextUtils.isEmpty(itemAuctionItem.mSourcePrice)) {
			mTextViewSourcePrice.setText(String.format("¥%s",
					itemAuctionItem.mSourcePrice));
		} else {
			mTextViewSourcePrice.setText("");
		}

		if (!TextUtils.isEmpty(itemAuctionItem.mRebate)) {
			mTextViewRebate.setText(itemAuctionItem.mRebate);
			mTextViewRebate.setVisibility(View.VISIBLE);
		} else {
			mTextViewRebate.setVisibility(View.GONE);
		}

		// The two message views are shown or hidden independently, each by whether its content is
		// empty.
		if (!TextUtils.isEmpty(itemAuctionItem.mEtaoMsg.content)) {
			mEtaoMsgLeft.setText(itemAuctionItem.mEtaoMsg.content);
			mEtaoMsgLeft.setVisibility(View.VISIBLE);
		} else {
			mEtaoMsgLeft.setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(itemAuctionItem.mEtaoMsg1.content)) {
			mEtaoMsgRight.setText(itemAuctionItem.mEtaoMsg1.content);
			mEtaoMsgRight.setVisibility(View.VISIBLE);
		} else {
			mEtaoMsgRight.setVisibility(View.GONE);
		}

		mSaleAmount.setText(itemAuctionItem.mSales);
		addTagsToTagContainer(itemAuctionItem);
	}

	/**
	 * Looks up the title-header tag by key; returns null when there is no parent, no tag map or no
	 * entry for the key.
	 */
	private TagData getItemFlag(String titleHeader) {
		if (mParentActivity == null) {
			return null;
		}
		Map<String, TagData> tagDataMap = mParentActivity.getTagData();
		if (tagDataMap != null) {
			return tagDataMap.get(titleHeader);
		}
		return null;
	}

	private void addTagsToTagContainer(SearchResultDataModel.AuctionItem itemAuctionItem) {
		if (mParentActivity == null || !(mParentActivity instanceof SearchResultActivity)) {
			return;
		}

		Map<String, TagData> tagDataMap = mParentActivity.getTagData();
		if (tagDataMap == null) return;

		// Clears the tags from the previous binding, because the row is reused for other items.
		mTagsContainer.removeAllViews();

		for (String tag : itemAuctionItem.mFlags) {
			if (TextUtils.isEmpty(tag))
				continue;
			// Flags that are empty or missing from the tag map are skipped. Each flag that is
			// found becomes an image sized from its dp dimensions, aligned to the bottom, with a
			// 4dp gap on the right.
			TagData tagData = tagDataMap.get(tag);
			if (tagData != null) {
				EtaoDraweeView tagView = new EtaoDraweeView(mItemIcon.getContext());
				tagView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
				tagView.setImageURI(Uri.parse(tagData.img));
				tagView.setScaleType(ImageView.ScaleType.FIT_CENTER);
				int width = tagData.width;
				int height = tagData.height;
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tagView.getLayoutParams();
				if (lp == null) {
					lp = new LinearLayout.LayoutParams(LocalDisplay.dp2px(width), LocalDisplay.dp2px(height));
					lp.gravity = Gravity.BOTTOM;
					lp.rightMargin = LocalDisplay.dp2px(4.0f);
				}
				mTagsContainer.addView(tagView, lp);
			}
		}
	}

	@Override
	public boolean onLongClick(View v) {
		// Converts the stored row-local press point to screen coordinates by adding the row's
		// screen origin. For example, a row at (0, 300) pressed at (50, 20) gives x = 50 and y =
		// 320. Returning true consumes the long click.
		int[] location = new int[2];
		mTopView.getLocationOnScreen(location);
		CommonWindowMaskEvent maskEvent = new CommonWindowMaskEvent();
		maskEvent.windowLeft = location[0];
		maskEvent.windowTop = location[1];
		maskEvent.windowRight = location[0] + mTopView.getWidth();
		maskEvent.windowBottom = location[1] + mTopView.getHeight();
		maskEvent.x = x + maskEvent.windowLeft;
		maskEvent.y = y + maskEvent.windowTop;
		String itemId = mItemId;
		maskEvent.itemId = itemId;
		EventCenter.getInstance().post(maskEvent);
		return true;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			x = event.getX();
			y = event.getY();
		}
		// Returning false leaves the event unconsumed, so the view's own long-click handling still
		// runs.
		return false;
	}
}
