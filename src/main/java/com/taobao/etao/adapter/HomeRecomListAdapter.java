/*
 * Shows a list of RecomItem rows with exactly one row selected at a time. The selected row shows
 * its title and its selectedResId image, and every other row hides the title and uses normalResId.
 * A click stores the clicked position and redraws the whole list.
 */
package com.taobao.etao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.etao.ETaoApplication;
import com.taobao.etao.R;

import java.util.ArrayList;

import unnamed.RecomItem;

public class HomeRecomListAdapter extends BaseAdapter implements View.OnClickListener {
	public static final String KEY_STR = "key_str";

	private ArrayList data;
	private LayoutInflater layoutInflater;

	// 当前
	private int currentSellected = 0;
	private ViewGroup currentView;

	public HomeRecomListAdapter(Context context, ArrayList d) {
		data = d;
		layoutInflater = LayoutInflater.from(ETaoApplication.context);
	}

	public int getCount() {
		return data.size();
	}

	public Object getItem(int position) {
		// Returns null for every position instead of the RecomItem.
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		if (convertView == null) {
			vi = layoutInflater.inflate(R.layout.home_recomlist_item, null);
		}
		
		ViewGroup view = (ViewGroup) vi;
		ImageView imageView = (ImageView) view.findViewById(R.id.pic);
		TextView textView = (TextView) view.findViewById(R.id.keytext);
		textView.setText(((RecomItem) data.get(position)).title);
		// Views are recycled, so the position tag is reset on every bind before onClick reads it
		// back.
		view.setTag(position);
		view.setOnClickListener(this);
		if (currentSellected == position) {
			currentView = view;
			textView.setVisibility(View.VISIBLE);
			imageView.setImageResource(((RecomItem) data.get(position)).selectedResId);
		} else {
			// INVISIBLE keeps the text's space, so selected and unselected rows keep the same
			// layout.
			textView.setVisibility(View.INVISIBLE);
			imageView.setImageResource(((RecomItem) data.get(position)).normalResId);
		}
		return vi;
	}

	public void onClick(View v) {
		int position = (Integer)v.getTag();
		// Clicking the already selected row does nothing; any other row becomes selected and
		// notifyDataSetChanged rebinds every visible row.
		if (position != currentSellected) {
			currentSellected = position;
			notifyDataSetChanged();
		}
	}

}
