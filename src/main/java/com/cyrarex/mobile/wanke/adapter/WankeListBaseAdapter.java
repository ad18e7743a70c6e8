/*
 * Base adapter that shows no rows by itself: it reports count 0, null items and null views until a
 * subclass overrides them. It creates the helpers subclasses share: a WankeModel for the activity
 * and one ImageClickListener that opens a tapped post image in the image viewer activity.
 */
package com.cyrarex.mobile.wanke.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.cyrarex.mobile.auction.DisplayImagesActivity;
import com.cyrarex.mobile.auction.data.DisplayImageParam;
import com.cyrarex.mobile.wanke.data.ShaidanDO;
import com.cyrarex.mobile.wanke.model.WankeModel;
import com.taobao.etao.R;
import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;

public class WankeListBaseAdapter extends BaseAdapter {
	protected Activity activity;
	protected LayoutInflater inflater;
	protected WankeModel wankeModel;
	protected ImageClickListener imageClickListener;

	public WankeListBaseAdapter(Activity activity) {
		this.activity = activity;
		inflater = LayoutInflater.from(activity);
		wankeModel = new WankeModel(activity);
		// A single listener serves every image view, because the tapped image's index and its post
		// are read from that view's tags.
		imageClickListener = new ImageClickListener(activity);
	}

	@Override
	public int getCount() {
		return 0;
	}
	
	@Override
	public Object getItem(int pos) {
		return null;
	}
	
	@Override
	public long getItemId(int pos) {
		return 0;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup vg) {
		return null;
	}

	protected static class ImageClickListener implements View.OnClickListener {
		private Context context;

		public ImageClickListener(Context context) {
			this.context = context;
		}

		@Override
		public void onClick(View v) {
			// The click is logged before any check, so taps that open nothing are still counted.
			TBS.Adv.ctrlClicked(CT.Button, "Enlarge");
			if (v == null || context == null) {
				return;
			}
			if (v.getTag(R.id.wk_item_list_img_curr_item) == null
					&& v.getTag(R.id.wk_item_list_img_curr_feed) != null) {
				return;
			}
			// Both tags must be present with the right types, an Integer index and a ShaidanDO
			// post, or the click is ignored.
			if (!(v.getTag(R.id.wk_item_list_img_curr_item) instanceof Integer)
					|| !(v.getTag(R.id.wk_item_list_img_curr_feed) instanceof ShaidanDO)) {
				return;
			}
			int currIndex = (Integer) v.getTag(R.id.wk_item_list_img_curr_item);
			ShaidanDO feedDO = (ShaidanDO) v.getTag(R.id.wk_item_list_img_curr_feed);

			// Opens the viewer only when the post has at least one image URL. It passes the image
			// URLs and starts at the index stored in the tag.
			if (feedDO.getImagesUrl().size() > 0) {
				Intent i = new Intent(context, DisplayImagesActivity.class);
				DisplayImageParam param = new DisplayImageParam();
				param.setType(1);
				param.setImages(feedDO.getImagesUrl());
				param.setCurrentItem(currIndex);
				i.putExtra("imageParam", param);
				context.startActivity(i);
			}
		}
	}
}
