/*
 * Holds the six countdown TextViews that CountDownManager looks up once and redraws each tick.
 */
package com.cyrarex.mobile.detail.haitao.dao;

import android.widget.TextView;

public class TimeStampHolder {
	public TextView hourHead;
	public TextView hourTail;
	public TextView minHead;
	public TextView minTail;
	public TextView secHead;
	public TextView secTail;
}
