/*
 * Turns the horizontal scroll offset into a page index and tells a handler whenever that index
 * changes.
 */
package com.taobao.etao.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.taobao.util.TaoLog;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class TBHorizontalScrollView extends HorizontalScrollView {
	private int width = 0;
	private int childnum = 0;
	private int pagewidth = 0;
	private int lastindex = 0;
	private Handler handler = null;

	public TBHorizontalScrollView(Context context) {
		super(context);
	}

	public TBHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TBHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setScrollWidth(int width) {
		this.width = width;
		TaoLog.Loge("onScrollChanged", "width:" + width);
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public void setPageWidth(int width) {
		this.pagewidth = width;
	}

	public void setItemCount(int count) {
		this.childnum = count;
	}

	@Override
	public void onScrollChanged(int nowx, int nowy, int oldx, int oldy) {
		super.onScrollChanged(nowx, nowy, oldx, oldy);
		int index = 0;
		if (pagewidth != 0) {
			// A page counts as reached once 90 px of it has scrolled in: with pagewidth 300, nowx
			// 0 gives 0 and nowx 90 gives (90+210)/300 = 1.
			index = (nowx + pagewidth - 90) / pagewidth;
		}
		// Messages with what 3935 and arg1 = index go out only on a change; lastindex starts at 0,
		// so page 0 is not announced at first.
		if (index != lastindex) {
			lastindex = index;
			if (handler != null) {
				Message msg = new Message();
				msg.what = 3935;
				msg.arg1 = index;
				handler.sendMessage(msg);
			}
		}
	}
}
