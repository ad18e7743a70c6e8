/*
 * Renders one product per row, with the same view recycling, click tagging and listener as the
 * two-column adapter, but it shows jifenbao and coupon details as text rather than icons. The row
 * count comes from the inherited getCount, and getView maps each position straight to a dataList
 * index.
 */
package com.cyrarex.mobile.jiukuaijiu.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrarex.mobile.common.util.PriceUtil;
import com.cyrarex.mobile.jiukuaijiu.data.ListAuctionDO;
import com.taobao.etao.R;

import in.srain.cube.image.CubeImageView;

import java.util.List;

public class JiukuaijiuListAdapter extends
		ListAuctionsAdapter {
	
	public JiukuaijiuListAdapter(Context p_context,
			List<ListAuctionDO> p_productList) {
		super(p_context, p_productList, true);
	}

	@Override
	public View getView(int p_position, View p_convertView, ViewGroup p_parent) {
		ViewHolder holder = null;
		// Child views are found once per inflated row and cached in the holder tag for recycled
		// rows.
		if (p_convertView == null) {
			holder = new ViewHolder();

			p_convertView = mInflater.inflate(R.layout.jiukuaijiu_single_line_list,
					null);

			holder.auction = (LinearLayout) p_convertView
					.findViewById(R.id.auction);
			holder.auctionImage = (CubeImageView) p_convertView
					.findViewById(R.id.auction_image);
			holder.auctionTitle = (TextView) p_convertView
					.findViewById(R.id.auction_title);
			holder.currentPrice = (TextView) p_convertView
					.findViewById(R.id.auction_current_price);
			holder.originalPrice = (TextView) p_convertView
					.findViewById(R.id.auction_original_price);
			holder.auctionSource = (TextView) p_convertView
					.findViewById(R.id.auction_source);
			holder.auctionSales = (TextView) p_convertView
					.findViewById(R.id.auction_sales);
			holder.jfbInfo = (TextView) p_convertView
					.findViewById(R.id.auction_jfb_info);
			holder.yhqInfo = (TextView) p_convertView
					.findViewById(R.id.auction_yhq_info);

			p_convertView.setTag(holder);
		} else {
			holder = (ViewHolder) p_convertView.getTag();
		}

		// A position outside dataList skips binding, and the returned view keeps whatever it last
		// displayed.
		if (p_position >= 0 && p_position < dataList.size()) {
			ListAuctionDO auction = dataList.get(p_position );
			// The nid tag and the keyed product tag are the values itemOnclickListener reads on
			// click.
			holder.auction.setTag(Long.valueOf(auction.getNid()));
			holder.auction.setTag(R.id.auction_title, auction);
			holder.auctionTitle.setText(auction.getTitle());
			if (auction.getOriginalPrice() > 0) {
				holder.originalPrice.setText("￥"
						+ PriceUtil.getInstance().getDisplayPrice(
								auction.getOriginalPrice()));
				// setFlags replaces all paint flags with strike-through plus anti-aliasing.
				holder.originalPrice.getPaint().setFlags(
						Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
			} else {
				holder.originalPrice.setText("");
			}
			holder.currentPrice.setText("￥"
					+ PriceUtil.getInstance().getDisplayPrice(
							auction.getCurrentPrice()));
			holder.auctionSource.setText("来自："+auction.getSourceName());

			String picUrl = auction.getPic();
			holder.auctionImage.loadImage(mEtaoImageLoader, picUrl);
			
			holder.auction.setOnClickListener(itemOnclickListener);
			
			// Sales of 30 show 月销量30件; zero or less hides the label.
			int salesTextCount = auction.getSalesVolumn();
			if (salesTextCount > 0) {
				holder.auctionSales.setText("月销量" + salesTextCount + "件");
				holder.auctionSales.setVisibility(View.VISIBLE);
			} else {
				holder.auctionSales.setVisibility(View.GONE);
			}

			int jfb = auction.getJifenbao();
			if (jfb > 0) {
				// A jifenbao of 50 shows 送50个; zero or less hides it.
				holder.jfbInfo.setText("送" + jfb + "个");
				holder.jfbInfo.setVisibility(View.VISIBLE);
			} else {
				holder.jfbInfo.setVisibility(View.GONE);
			}

			String yhq = auction.getQuanName();
			// TextUtils.isEmpty treats a null coupon name like an empty one, so either hides the
			// coupon text.
			if (!TextUtils.isEmpty(yhq)) {
				holder.yhqInfo.setText(yhq);
				holder.yhqInfo.setVisibility(View.VISIBLE);
			} else {
				holder.yhqInfo.setVisibility(View.GONE);
			}
		}

		return p_convertView;
	}

	/**
	 * This private ViewHolder hides the inherited one, so the cast in getView targets this type.
	 */
	private final class ViewHolder {

		LinearLayout auction;

		CubeImageView auctionImage;

		TextView auctionTitle;

		TextView currentPrice;

		TextView originalPrice;

		TextView auctionSource;

		TextView auctionSales;

		TextView jfbInfo;

		TextView yhqInfo;
	}
}
