/*
 * Renders products two to a row: each row view holds two product cards, and row p shows data items
 * 2p and 2p+1. getCount rounds the item count up, so an odd final item gets a row whose second
 * card is hidden. Row views are recycled through ViewHolder tags, which is why every optional
 * element has both a show and a hide branch and each card's visibility and alpha are set on every
 * call. Clicks go to itemOnclickListener from ListAuctionsAdapter, which reads the nid and product
 * tags set here.
 */
package com.cyrarex.mobile.jiukuaijiu.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrarex.mobile.common.util.PriceUtil;
import com.cyrarex.mobile.jiukuaijiu.data.ListAuctionDO;
import com.taobao.etao.R;

import in.srain.cube.image.CubeImageView;

import java.util.List;

public class JiukuaijiuAdapter extends ListAuctionsAdapter {

	/**
	 * Always passes true as the loadImage flag to the superclass.
	 */
	public JiukuaijiuAdapter(Context context,
			List<ListAuctionDO> p_productlist) {
		super(context, p_productlist, true);
	}

	@Override
	public View getView(int p_position, View p_convertView, ViewGroup p_parent) {
		ViewHolder holder = null;
		// Child views are looked up only when a new row is inflated; the holder is stored as the
		// row's tag so recycled rows skip findViewById.
		if (p_convertView == null) {
			holder = new ViewHolder();

			// With a null parent, the layout root's layout_* attributes are not resolved against
			// p_parent.
			p_convertView = mInflater.inflate(R.layout.jiukuaijiu_single_line,
					null);

			holder.auction1 = (LinearLayout) p_convertView
					.findViewById(R.id.auction_1);
			holder.auctionImageBackground1 = (FrameLayout) p_convertView
					.findViewById(R.id.auction_image_bg_1);
			// On the 0 to 255 alpha scale, 25 leaves the image background about 10 percent opaque.
			holder.auctionImageBackground1.getBackground().setAlpha(25);
			holder.auctionImage1 = (CubeImageView) p_convertView
					.findViewById(R.id.auction_image_1);
			// Every card image gets the same height, computed once in the ListAuctionsAdapter
			// constructor.
			holder.auctionImage1.getLayoutParams().height = mHeight;
			holder.auctionTitle1 = (TextView) p_convertView
					.findViewById(R.id.auction_title_1);
			holder.auctionCurrentPrice1 = (TextView) p_convertView
					.findViewById(R.id.auction_current_price_1);
			holder.auctionOrigPrice1 = (TextView) p_convertView
					.findViewById(R.id.auction_orig_price_1);
			holder.auctionSource1 = (TextView) p_convertView
					.findViewById(R.id.auction_source_1);
			holder.jifenbaoicon1 = (ImageView) p_convertView
					.findViewById(R.id.jifenbaoicon1);
			holder.youhuiquanicon1 = (ImageView) p_convertView
					.findViewById(R.id.youhuiquanicon1);
			holder.salestext1 = (TextView) p_convertView
					.findViewById(R.id.salestext1);
			holder.youhuiinfoArea1 = (RelativeLayout) p_convertView
					.findViewById(R.id.youhuiinfoArea1);
			// mutate() gives this row its own drawable state, so the per-product alpha set later
			// does not spread to other views using the same background resource.
			holder.youhuiinfoArea1.getBackground().mutate();

			holder.auction2 = (LinearLayout) p_convertView
					.findViewById(R.id.auction_2);
			holder.auctionImageBackground2 = (FrameLayout) p_convertView
					.findViewById(R.id.auction_image_bg_2);
			holder.auctionImageBackground2.getBackground().setAlpha(25);
			holder.auctionImage2 = (CubeImageView) p_convertView
					.findViewById(R.id.auction_image_2);
			holder.auctionImage2.getLayoutParams().height = mHeight;
			holder.auctionTitle2 = (TextView) p_convertView
					.findViewById(R.id.auction_title_2);
			holder.auctionCurrentPrice2 = (TextView) p_convertView
					.findViewById(R.id.auction_current_price_2);
			holder.auctionOrigPrice2 = (TextView) p_convertView
					.findViewById(R.id.auction_orig_price_2);
			holder.auctionSource2 = (TextView) p_convertView
					.findViewById(R.id.auction_source_2);
			holder.jifenbaoicon2 = (ImageView) p_convertView
					.findViewById(R.id.jifenbaoicon2);
			holder.youhuiquanicon2 = (ImageView) p_convertView
					.findViewById(R.id.youhuiquanicon2);
			holder.salestext2 = (TextView) p_convertView
					.findViewById(R.id.salestext2);
			holder.youhuiinfoArea2 = (RelativeLayout) p_convertView
					.findViewById(R.id.youhuiinfoArea2);
			holder.youhuiinfoArea2.getBackground().mutate();

			// The holder must be stored before the next getView, which reads it back from the
			// recycled view.
			p_convertView.setTag(holder);

		} else {
			holder = (ViewHolder) p_convertView.getTag();
		}

		// Row p covers items 2p and 2p+1; for example, row 3 shows items 6 and 7.
		int firstIndex = p_position * 2;
		int secondIndex = firstIndex + 1;
		int itemCount = dataList.size();
		ListAuctionDO auction1 = null;
		// An index past the end leaves auction1 null, which hides the card below instead of
		// throwing.
		if (firstIndex < itemCount)
			auction1 = dataList.get(firstIndex);
		if (auction1 != null) {

			// The plain tag carries the nid that the click listener reads through getTag(); the
			// keyed tag carries the whole product for its page-99 lookup.
			holder.auction1.setTag(Long.valueOf(auction1.getNid()));
			holder.auction1.setTag(R.id.auction_title, auction1);

			holder.auctionTitle1.setText(auction1.getTitle());

			// Zero or negative original prices are not shown, and their text is cleared.
			if (auction1.getOriginalPrice() > 0) {
				holder.auctionOrigPrice1.setText("￥"
						+ PriceUtil.getInstance().getDisplayPrice(
								auction1.getOriginalPrice()));
				// setFlags replaces the paint's whole flag set with strike-through plus
				// anti-aliasing.
				holder.auctionOrigPrice1.getPaint().setFlags(
						Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
			} else {
				holder.auctionOrigPrice1.setText("");
			}
			holder.auctionCurrentPrice1
					.setText("￥"
							+ PriceUtil.getInstance().getDisplayPrice(
									auction1.getCurrentPrice()));

			holder.auctionSource1.setText("来自："+auction1.getSourceName());

			String imgViewTag1 = auction1.getPic();
			holder.auctionImage1.loadImage(mEtaoImageLoader, imgViewTag1);
			// VISIBLE must be set again because a recycled row may have this card hidden as
			// INVISIBLE.
			holder.auction1.setVisibility(View.VISIBLE);
			holder.auction1.setOnClickListener(itemOnclickListener);

			// Becomes true if sales, jifenbao or a coupon is shown, and then selects the info
			// area's alpha.
			boolean hasYoHuiInfo1 = false;
			int salesTextCount = auction1.getSalesVolumn();
			// A sales volume of 12 shows 销量12件; zero or less hides the text.
			if (salesTextCount > 0) {
				holder.salestext1.setText("销量" + salesTextCount + "件");
				holder.salestext1.setVisibility(View.VISIBLE);
				hasYoHuiInfo1 = true;
			} else {
				holder.salestext1.setVisibility(View.GONE);
			}

			int jifenbao = auction1.getJifenbao();
			if (jifenbao > 0) {
				holder.jifenbaoicon1.setVisibility(View.VISIBLE);
				hasYoHuiInfo1 = true;
			} else {
				holder.jifenbaoicon1.setVisibility(View.GONE);
			}

			String youhuiquanName1 = auction1.getQuanName();
			if (!TextUtils.isEmpty(youhuiquanName1)) {
				holder.youhuiquanicon1.setVisibility(View.VISIBLE);
				hasYoHuiInfo1 = true;
			} else {
				holder.youhuiquanicon1.setVisibility(View.GONE);
			}

			if (hasYoHuiInfo1) {
				// Alpha 178 out of 255 is about 70 percent opaque when any info element is
				// visible, and 255 is fully opaque otherwise; both branches set a value so a
				// recycled row never keeps the previous product's alpha.
				holder.youhuiinfoArea1.getBackground().setAlpha(178);
			} else {
				holder.youhuiinfoArea1.getBackground().setAlpha(255);
			}

		} else {
			// INVISIBLE rather than GONE keeps the card's space, so the row layout does not shift.
			holder.auction1.setVisibility(View.INVISIBLE);
		}

		ListAuctionDO auction2 = null;
		// The second card repeats the first card's steps, differing only in its sales label
		// prefix.
		if (secondIndex < itemCount)
			auction2 = dataList.get(secondIndex);
		if (auction2 != null) {
			holder.auction2.setTag(Long.valueOf(auction2.getNid()));
			holder.auction2.setTag(R.id.auction_title, auction2);

			holder.auctionTitle2.setText(auction2.getTitle());

			if (auction2.getOriginalPrice() > 0) {
				holder.auctionOrigPrice2.setText("￥"
						+ PriceUtil.getInstance().getDisplayPrice(
								auction2.getOriginalPrice()));
				holder.auctionOrigPrice2.getPaint().setFlags(
						Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
			} else {
				holder.auctionOrigPrice2.setText("");
			}
			holder.auctionCurrentPrice2.setText("￥"
					+ PriceUtil.getInstance().getDisplayPrice(
							auction2.getCurrentPrice()));
			holder.auctionSource2.setText("来自："+auction2.getSourceName());

			String imgViewTag2 = auction2.getPic();
			holder.auctionImage2.loadImage(mEtaoImageLoader, imgViewTag2);
			holder.auction2.setVisibility(View.VISIBLE);
			holder.auction2.setOnClickListener(itemOnclickListener);

			boolean hasYoHuiInfo2 = false;
			int salesTextCount = auction2.getSalesVolumn();
			if (salesTextCount > 0) {
				// A sales volume of 8 shows 月销量8件.
				holder.salestext2.setText("月销量" + salesTextCount + "件");
				holder.salestext2.setVisibility(View.VISIBLE);
				hasYoHuiInfo2 = true;
			} else {
				holder.salestext2.setVisibility(View.GONE);
			}

			int jifenbao = auction2.getJifenbao();
			if (jifenbao > 0) {
				holder.jifenbaoicon2.setVisibility(View.VISIBLE);
				hasYoHuiInfo2 = true;
			} else {
				holder.jifenbaoicon2.setVisibility(View.GONE);
			}

			String youhuiquanName2 = auction2.getQuanName();
			if (!TextUtils.isEmpty(youhuiquanName2)) {
				holder.youhuiquanicon2.setVisibility(View.VISIBLE);
				hasYoHuiInfo2 = true;
			} else {
				holder.youhuiquanicon2.setVisibility(View.GONE);
			}

			if (hasYoHuiInfo2) {
				holder.youhuiinfoArea2.getBackground().setAlpha(178);
			} else {
				holder.youhuiinfoArea2.getBackground().setAlpha(255);
			}
		} else {
			// With 5 items, row 2 has firstIndex 4 and secondIndex 5; index 5 is out of range, so
			// the second card is hidden but keeps its space.
			holder.auction2.setVisibility(View.INVISIBLE);
		}

		return p_convertView;
	}

	/**
	 * This ViewHolder hides the one declared in ListAuctionsAdapter, so the casts in getView use
	 * this type; suffix 1 fields belong to the firstIndex card and suffix 2 fields to the
	 * secondIndex card.
	 */
	public final class ViewHolder {
		public LinearLayout auction1;

		public LinearLayout auction2;

		public FrameLayout auctionImageBackground1;

		public FrameLayout auctionImageBackground2;

		public CubeImageView auctionImage1;

		public CubeImageView auctionImage2;

		public TextView auctionTitle1;

		public TextView auctionTitle2;

		public TextView auctionCurrentPrice1;

		public TextView auctionCurrentPrice2;

		public TextView auctionOrigPrice1;

		public TextView auctionOrigPrice2;

		public TextView auctionSource1;

		public TextView auctionSource2;

		public ImageView jifenbaoicon1;

		public ImageView jifenbaoicon2;

		public ImageView youhuiquanicon1;

		public ImageView youhuiquanicon2;

		public TextView salestext1;

		public TextView salestext2;
		
		public RelativeLayout youhuiinfoArea1;
		
		public RelativeLayout youhuiinfoArea2;
	}

	@Override
	public int getCount() {

		// Rounds half the item count up: 7 items give 3 + 1 = 4 rows, 6 give 3, and a null or
		// empty list gives 0.
		int count = 0;
		if (dataList != null) {
			int productCount = dataList.size();
			if (productCount != 0) {
				if (productCount % 2 == 0) {
					count = productCount / 2;
				} else {
					count = (productCount / 2) + 1;
				}
			}
		}

		return count;
	}
}
