/*
 * Turns taps on banner views into processClick calls: attachView installs a listener that reads
 * the view's tag as a GalleryInputItem and passes it on when one is present.
 */
package com.cyrarex.mobile.youhui.uicomponent.gallery;

import android.view.View;

/**
 * 处理点击时的，
 * 
 */
public abstract class BannerOnclickProcessor {

	/**
	 * Package-private, so only subclasses in this package can call it.
	 */
	BannerOnclickProcessor(){
		
	}
	
	public void attachView(View v){
		v.setOnClickListener(new MyOnClickListener());
	}
	
	/**
	 * 点击时的监听事件
	 * 
	 *
	 */
	class MyOnClickListener implements android.view.View.OnClickListener{
		
		@Override
		public void onClick(View v) {
			GalleryInputItem item = (GalleryInputItem) v.getTag();
			if(item != null){
				processClick(item);
			}
		}
	}
	
	/**
	 * 专门处理点击后的事件
	 * @param item
	 */
	abstract void processClick(GalleryInputItem item);
}
