/*
 * An empty FrameLayout used as a list header slot. HaitaoListView.asynRenderFinish fills it with a
 * view rendered elsewhere.
 */
package com.cyrarex.mobile.haitao.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.taobao.etao.R;

public class HaitaoHeaderBanner extends FrameLayout {

	private FrameLayout mFrameLayout;
	private LayoutInflater layoutInflater;

	public HaitaoHeaderBanner(Context context) {
		this(context, null);
	}

	public HaitaoHeaderBanner(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * The constructors add no children, so the frame stays empty until a view is added from
	 * outside.
	 */
	public HaitaoHeaderBanner(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private void initView() {
		layoutInflater = LayoutInflater.from(getContext());
		mFrameLayout = (FrameLayout) layoutInflater.inflate(R.layout.haitao_header_banner, this);
	}

	public void dataCome(String data) {

	}

}
