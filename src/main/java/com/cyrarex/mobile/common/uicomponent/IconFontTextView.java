package com.cyrarex.mobile.common.uicomponent;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.cyrarex.mobile.common.util.IconCenterUtil;
import com.taobao.tao.TaoApplication;

/** 自带字体的TextView。
 * 
 *
 */
public class IconFontTextView extends TextView {
	/**
	 * Loaded once, when the class is first used, and shared by all instances.
	 * TaoApplication.context must already be set by then.
	 */
	private static Typeface mIconFont = Typeface.createFromAsset(TaoApplication.context
			.getAssets(), "iconfont.ttf");

	private Context mContext;

	public IconFontTextView(Context context) {
		super(context);
		this.mContext = context;
		initView();
	}

	public IconFontTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		initView();
	}

	public void setIconFontText(String iconFontName) {
		if (!TextUtils.isEmpty(iconFontName)) {
			// A name such as "&#xe601" is looked up as "xe601". A zero id falls back to showing
			// the raw string. Null or empty input leaves the current text unchanged.
			if (iconFontName.startsWith("&#x")) {
				int targetId = IconCenterUtil
						.findIdByStringName(iconFontName.substring(2));
				if (targetId != 0) {
					super.setText(TaoApplication.context.getString(targetId));
				} else {
					setText(iconFontName);
				}
			} else {
				setText(iconFontName);
			}
		}
	}

	private void initView() {
		setTypeface(mIconFont);
	}
}
