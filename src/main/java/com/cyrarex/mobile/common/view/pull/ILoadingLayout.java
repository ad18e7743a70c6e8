/*
 * Setters for the labels, typeface and drawable that a pull-to-refresh loading indicator shows in
 * its pull, release, refreshing and last-updated text.
 */
package com.cyrarex.mobile.common.view.pull;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

public interface ILoadingLayout {

    public void setPullLabel(CharSequence pullLabel);

    public void setRefreshingLabel(CharSequence refreshingLabel);

    public void setReleaseLabel(CharSequence releaseLabel);

    public void setTextTypeface(Typeface tf);

	public void setLastUpdatedLabel(CharSequence label);
	
	 public void setLoadingDrawable(Drawable imageDrawable);

}
