/*
 * A RelativeLayout that inflates one of two discount layouts into itself, chosen by a boolean
 * styleable attribute. showDiscount turns a discount string into a whole-number figure, writes it
 * to the discount text view and shows or hides the whole view.
 */
package com.cyrarex.mobile.detail.haitao.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.etao.R;

public class GrouponDiscount extends RelativeLayout {
	private TextView mDiscount;
	private RelativeLayout mLayout;

	public GrouponDiscount(Context context) {
		this(context, null);
	}

	public GrouponDiscount(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public GrouponDiscount(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(attrs);
	}

	private void initView(AttributeSet attrs) {
		LayoutInflater li = LayoutInflater.from(getContext());
		TypedArray mTypedArray = getContext().obtainStyledAttributes(attrs,
				R.styleable.DiscountInfo);
		// First attribute of DiscountInfo selects the big layout
		boolean isBig = mTypedArray.getBoolean(0, false);
		mTypedArray.recycle();
		if (isBig) {
			// Inflating with this as root attaches the layout, and inflate then returns this view.
			mLayout = (RelativeLayout) li.inflate(
					R.layout.groupon_discount_layout, this);
		} else {
			mLayout = (RelativeLayout) li.inflate(
					R.layout.groupon_discount_small_layout, this);
		}
		mDiscount = (TextView) findViewById(R.id.discount);
	}

	public void showDiscount(String discountArg) {
		try {
			float discountNum = Float.valueOf(discountArg);
			// The cast truncates: 7.5 gives 100 - 75 = 25, and 8.85 gives 100 - 88 = 12.
			int temp = 100 - (int) (discountNum * 10);
			// A discount of 10 or more gives zero or less, so the old text is kept but the view is
			// still made visible.
			if (temp > 0) {
				mDiscount.setText(String.valueOf(temp));
			}
			setVisibility(View.VISIBLE);
		} catch (Exception e) {
			// Null or non-numeric input makes Float.valueOf throw, and the view is hidden.
			setVisibility(View.GONE);
		}
	}
}
