/*
 * Plain ArrayAdapter that passes its context, text view resource id and list straight to the
 * superclass.
 */
package com.taobao.etao.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

public class HistroyKeyAdapter extends ArrayAdapter {

	public HistroyKeyAdapter(Context context, int textViewResourceId,
			List objects) {
		super(context, textViewResourceId, objects);
	}

}
