/*
 * Plain View with no drawing of its own that serves as a clickable hotspot. After initJumpAction,
 * a tap opens the given etao schema url with a JumpRefer that carries the current page, the
 * control name and the args.
 */
package com.cyrarex.mobile.common.uicomponent;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.cyrarex.mobile.common.panel.JumpRefer;
import com.cyrarex.mobile.jump.JumpModule;
import com.cyrarex.mobile.stat.PageContext;

public class SchemaView extends View {
	public SchemaView(Context context) {
		super(context);
	}
	
	public SchemaView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public SchemaView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public void initJumpAction(final String url, final String ctrlName,
			final String args) {
		setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				JumpRefer jumpRefer = new JumpRefer();
				// The page is read at tap time. Unlike SchemaTextView, this tap logs no statistics
				// event.
				jumpRefer.page = PageContext.PAGE;
				jumpRefer.ctrlName = ctrlName;
				jumpRefer.args = args;
				JumpModule.jumpToPageByEtaoSchema(url,jumpRefer);
			}
		});
	}
}
