/*
 * A popup that inflates a given layout into itself, shows a title and a shop name, and remembers
 * the item id of the entry it describes. It starts hidden; showPopView and hidePopView switch
 * visibility and keep showFlag in step, so isPopViewShow reports the last call.
 */
package com.taobao.etao.coupon;

import android.app.Activity;
import android.content.Context;
import android.taobao.util.TaoLog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.etao.R;

public class OverlayItemPopView extends RelativeLayout{

	private View popView;
	private TextView title;
	private TextView shopName;
	private String itemID;
	private boolean showFlag = false;
	
	private OverlayItemPopView(Context context) {
		super(context);
	}
	
	public OverlayItemPopView(Context context, int layoutID) {
		super(context);
		init(context, layoutID);
	}
	
	private void init(Context context, int layoutID) {
		// The context must be an Activity, or this cast throws ClassCastException.
		LayoutInflater inflater = ((Activity)context).getLayoutInflater();
		// Inflating with this view as root attaches the layout and returns the root, so popView is
		// this view itself and its visibility hides or shows the whole popup.
		popView = inflater.inflate(layoutID, this);
		title = (TextView)popView.findViewById(R.id.couponpop_title);
		shopName = (TextView)popView.findViewById(R.id.couponpop_shopname);
		popView.setVisibility(View.INVISIBLE);
	}
	
	public String getItemID(){
		return itemID;
	}

	public void hidePopView(){
		showFlag = false;
		popView.setVisibility(View.INVISIBLE);
	}

	public boolean isPopViewShow(){
		return showFlag;
	}
	
	public void setPopViewInfo(String title, String shopname, String itemID){
		this.title.setText(title);
		this.shopName.setText(shopname);
		TaoLog.Logi("Etao", "shopName = " + shopname);
		this.itemID = itemID;
	}
	
	public void showPopView(){
		showFlag = true;
		popView.setVisibility(View.VISIBLE);
	}
}
