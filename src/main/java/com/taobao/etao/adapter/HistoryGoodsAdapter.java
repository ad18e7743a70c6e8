/*
 * Binds a list of history goods, each a Map read under keys such as title, pic_url,
 * price_processed, gmt_create, shop_name and property, to rows built from goods_item. On the first
 * getView with data it creates one ImageGroup and requests the images for every item in one batch;
 * rows then attach their image by the built URL. The owner must pass onResume, onPause and
 * onDestroy through so the image group is paused, resumed and released.
 */
package com.taobao.etao.adapter;

import android.app.Activity;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.etao.ETaoApplication;
import com.taobao.etao.R;
import com.taobao.etao.util.TBImageView;

import java.util.ArrayList;
import java.util.Map;

import unnamed.ImageLoadListener2;
import unnamed.HistoryGoodsHolder;
import unnamed.ImageGroup;
import unnamed.ImageLoader;

public class HistoryGoodsAdapter extends BaseAdapter {
	public Activity activity;
	/**
	 * Every element must be a Map; getCount and getView read this list directly.
	 */
	public ArrayList data;
	private LayoutInflater layoutInflater;

	public HistoryGoodsAdapter(Activity a, ArrayList d) {
		activity = a;
		data = d;
		layoutInflater = LayoutInflater.from(ETaoApplication.context);
	}

	public int getCount() {
		return data.size();
	}

	public Object getItem(int position) {
		return data.get(position);
	}

	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		// The view holder is built once per inflated row and stored as its tag, so recycled rows
		// skip the findViewById lookups.
		if (convertView == null) {
			vi = layoutInflater.inflate(R.layout.goods_item, null);
			
			HistoryGoodsHolder viewHolder = new HistoryGoodsHolder(this);
			viewHolder.titleView = (TextView) vi.findViewById(R.id.item_title);
			viewHolder.picView = (TBImageView) vi.findViewById(R.id.pic);
			viewHolder.priceView = (TextView) vi.findViewById(R.id.item_price);
			viewHolder.shopView = (TextView) vi.findViewById(R.id.item_shop);
			viewHolder.propertyView = (TextView) vi.findViewById(R.id.item_property);
			viewHolder.tagView = (ImageView) vi.findViewById(R.id.direct_tag);
			viewHolder.timeView = (TextView) vi.findViewById(R.id.item_time);
			vi.setTag(viewHolder);
		}
		// The flag is set before loading, so the batch runs once for the adapter's lifetime and
		// only covers items present at that first call.
		if (data != null && !imageGroupCreate) {
			imageGroupCreate =true;
			imageGroup = new ImageGroup("HistoryGoodsAdapter", ETaoApplication.context,
					1, 1);
			imageGroup.setListener(new ImageLoadListener2(this));
			// The suffix is given to the group before buildUrl is used on each pic_url.
			imageGroup.setSuffix("_80x80.jpg");
			imageGroup.start();
			ArrayList imageRequestList = new ArrayList();
			for(int i=0;i<data.size();i++){
				Map map = (Map) data.get(i);
				// Each request passes the built URL as both its first and third argument, with the
				// group's placeholder between them.
				imageRequestList.add(ImageLoader.create().buildRequest(imageGroup.buildUrl((String)map.get("pic_url")),
						imageGroup.getPlaceholder(), imageGroup.buildUrl((String)map.get("pic_url"))));
			}
			imageGroup.loadImages(imageRequestList);
		}
		HistoryGoodsHolder holder = (HistoryGoodsHolder) vi.getTag();
		Map mymap = (Map) data.get(position);
		holder.titleView.setText((String) mymap.get("title"));
		holder.picView.attachImage(imageGroup.buildUrl((String)mymap.get("pic_url")),
				false, imageGroup.getPlaceholder(), 0,false);
		holder.picView.setTag(imageGroup.buildUrl((String)mymap.get("pic_url")+position));
		holder.priceView.setText((SpannableString) mymap.get("price_processed"));
		holder.tagView.setBackgroundResource(R.drawable.product_anchor);
		holder.timeView.setText((String)mymap.get("gmt_create"));
		//可能返回值为空，需要加判断
		Object shop_name = mymap.get("shop_name");		
		// A recycled row may have been hidden earlier, so a non-null value must set VISIBLE again
		// as well as the text.
		if(shop_name == null){
			holder.shopView.setVisibility(View.GONE);
		}else{
			holder.shopView.setText((String)shop_name);
			holder.shopView.setVisibility(View.VISIBLE);
		}
		//可能返回值为空，需要加判断
		Object property = mymap.get("property");		
		// Uses the same hide-or-restore rule as the shop name for recycled rows.
		if(property == null){
			holder.propertyView.setVisibility(View.GONE);
		}else{
			holder.propertyView.setText((String)property);
			holder.propertyView.setVisibility(View.VISIBLE);
		}
		return vi;
	}

	public ImageGroup imageGroup = null;
	private boolean imageGroupCreate = false;

	/**
	 * The null check lets these lifecycle calls come before the first getView or after onDestroy.
	 */
	public void onResume() {
		if (imageGroup != null) imageGroup.resume();
	}

	public void onPause() {
		if (imageGroup != null)	imageGroup.pause();
	}

	public void onDestroy() {
		if(imageGroup!=null){
			imageGroup.destroy();imageGroup=null;
		}
	}

}
