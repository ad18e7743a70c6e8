/*
 * Groups the view-type ids and ViewHolder classes for the message list: a date title row, a
 * discount message row and a load-more footer. Each holder caches its child views, found by id at
 * construction.
 */
package com.taobao.sns.app.message.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.taobao.etao.R;
import com.taobao.sns.views.base.ISLoadMoreFooterView;

public class MsgRecyclerViewHolderFactor {
	/**
	 * View types are 1, 2 and 3, each one more than the constant before it.
	 */
	public static final int DATE_TILE_TYPE 			= 1;
	public static final int MSG_DISCOUNT_TYPE   	= DATE_TILE_TYPE + 1;
	public static final int MSG_FOOTVIEW_TYPE 		= MSG_DISCOUNT_TYPE  + 1;

    public static class DateTitleViewHolder extends RecyclerView.ViewHolder {
		public TextView mTime;

		public DateTitleViewHolder(final View itemView) {
			super(itemView);
			mTime = (TextView) itemView.findViewById(R.id.message_time);
		}
	}
    
    public static class MsgDiscountViewHolder extends RecyclerView.ViewHolder {
    	/**
    	 * mTopView keeps the whole row view alongside its title, content and time texts.
    	 */
    	public View mTopView;
    	public TextView mTitle;
		public TextView mContent;
		public TextView mDiscountTime;
		
		public MsgDiscountViewHolder(final View itemView) {
			super(itemView);
			mTopView = itemView;
			mTitle = (TextView)itemView.findViewById(R.id.msg_discount_title);
			mContent = (TextView)itemView.findViewById(R.id.msg_discount_content);
			mDiscountTime = (TextView)itemView.findViewById(R.id.msg_discount_time);
		}
	}
    
    public static class FootViewHolder extends RecyclerView.ViewHolder {
    	public ISLoadMoreFooterView mFooterView;

		public FootViewHolder(final View itemView) {
			super(itemView);
			mFooterView = (ISLoadMoreFooterView) itemView.findViewById(R.id.social_footview_loadmore);
		}
	}
}
