/*
 * TextView in the iconfont typeface that shows either an icon reference or plain text. Through
 * setTextContent it becomes a tappable link: a tap logs a statistics event and then opens an etao
 * schema url, passing a JumpRefer built from the current page. Empty text hides the view and
 * non-empty text shows it.
 */
package com.cyrarex.mobile.common.uicomponent;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.cyrarex.mobile.common.panel.JumpRefer;
import com.cyrarex.mobile.common.util.IconCenterUtil;
import com.cyrarex.mobile.jump.JumpModule;
import com.cyrarex.mobile.stat.PageContext;
import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;
import com.taobao.tao.TaoApplication;

public class SchemaTextView extends TextView {

	/**
	 * Loaded once when the class loads and shared by every instance.
	 */
	private static Typeface mIconFont;

	static{
		mIconFont = Typeface.createFromAsset(TaoApplication.context.getAssets(), "iconfont.ttf");
	}
	
	public SchemaTextView(Context context) {
		super(context);
		initView();
	}

	public SchemaTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public SchemaTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	private void initView() {
		setTypeface(mIconFont);
	}

	public void setTextView(Object text) {
		if (text == null) {
			// Null hides the view. Non-null text sets it but does not make a hidden view visible
			// again.
			setVisibility(View.GONE);
			return;
		}
		setText(text.toString());
	}

	public void setTextContent(String text, final String url,
			final String ctrlName, final String args) {
		setIconFontText(text);
		setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// With args present the click is logged together with them. Otherwise only the
				// control name is logged.
				if(args != null){
					TBS.Adv.ctrlClicked(CT.Button, ctrlName, args);
				}else{
					TBS.Page.buttonClicked(ctrlName);
				}
				JumpRefer jumpRefer = new JumpRefer();
				// The page is read when the tap happens, not when the listener is attached.
				jumpRefer.page = PageContext.PAGE;
				jumpRefer.ctrlName = ctrlName;
				jumpRefer.args = args;
				JumpModule.jumpToPageByEtaoSchema(url,jumpRefer);
			}
		});
	}
	
	/**
	 * Behaves like the shorter overload, and also passes the attachment on in the JumpRefer.
	 */
	public void setTextContent(String text,final JumpRefer oldJumpRefer, final String url,
			final String ctrlName, final String args,final String attachment) {
		setIconFontText(text);
		setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(args != null){
					TBS.Adv.ctrlClicked(CT.Button, ctrlName, args);
				}else{
					TBS.Page.buttonClicked(ctrlName);
				}
				JumpRefer jumpRefer = new JumpRefer();
				jumpRefer.page = PageContext.PAGE;
				jumpRefer.ctrlName = ctrlName;
				jumpRefer.args = args;
				jumpRefer.attachment = attachment;
				JumpModule.jumpToPageByEtaoSchema(url,jumpRefer);
			}
		});
	}
	

	public void setIconFontText(String iconFontName) {
		if (!TextUtils.isEmpty(iconFontName)) {
			// Any non-empty value makes the view visible again, even if it was hidden earlier.
			setVisibility(View.VISIBLE);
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
		} else
			setVisibility(View.GONE);
	}
}
