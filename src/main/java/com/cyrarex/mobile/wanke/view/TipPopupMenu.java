/*
 * Builds and shows a popup menu of icon-and-title items on top of BasePopupMenu, which supplies
 * the context, inflater, scale, popup window, listener and item list used here. Constructors pick
 * a row or column model, the item layout and the background, and setMenuView builds the matching
 * LinearLayout into mView and sizes the popup window. showAtLocation calls createMenuView and then
 * reads the window's width and height to place it. A click hands the container, the clicked view
 * and its item to the listener, and dismisses only items flagged isDismiss.
 */
package com.cyrarex.mobile.wanke.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyrarex.mobile.common.uicomponent.IconFontTextView;
import com.cyrarex.mobile.wanke.data.MenuItem;
import com.cyrarex.util.DensityUtil;
import com.taobao.etao.R;

import java.util.List;

public class TipPopupMenu extends BasePopupMenu {

	private Drawable mBackgroundDrawable;
	/**
	 * Per-item size, multiplied by mScale: the horizontal popup is this width times the item
	 * count, and this height.
	 */
	private final static int MENU_ITEM_CONTAINER_WIDTH = 56;
	private final static int MENU_ITEM_CONTAINER_HEIGHT = 77;
	/**
	 * Layout inflated once per menu item; filled from mModel by setMenuItemLayoutResId unless a
	 * constructor gives one directly.
	 */
	private int mMenuItemLayoutResId;
	private int mModel = LinearLayout.HORIZONTAL;
	/**
	 * Gravity of each item's content in the vertical build only; the horizontal build always
	 * centers.
	 */
	private int mGravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
	
	public TipPopupMenu(Context context, List<MenuItem> menuItemList){
		super(context, menuItemList);
		mModel = LinearLayout.HORIZONTAL;
    	setMenuItemLayoutResId();
    	mBackgroundDrawable = mContext.getResources().getDrawable(R.drawable.ic_wanke_comment_pop_menu_bg);
	}
	
	/**
	 * Keeps the default horizontal model, so the given layout is used for each item of a row; a
	 * later call to setMenuItemLayoutResId would replace it with the stock horizontal layout.
	 */
	public TipPopupMenu(Context context, List<MenuItem> menuItemList, int menuItemLayoutResId){
		super(context, menuItemList);
		mMenuItemLayoutResId = menuItemLayoutResId;
	}
	
	public TipPopupMenu(Context context, List<MenuItem> menuItemList, int model, Drawable backgroundDrawable){
		super(context, menuItemList);
		mModel = model;
		// Must run after mModel is assigned, since the layout choice reads it.
		setMenuItemLayoutResId();
		mBackgroundDrawable = backgroundDrawable;
	}
	
    public TipPopupMenu(Context context, List<MenuItem> menuItemList, int model, Drawable backgroundDrawable, int gravity) {
		super(context, menuItemList);
		mModel = model;
		mGravity = gravity;
		setMenuItemLayoutResId();
		mBackgroundDrawable = backgroundDrawable;
	}
	
	/**
	 * The model stays horizontal here, so the row layout is chosen.
	 */
	public TipPopupMenu(Context context, List<MenuItem> menuItemList, PopupWindow popupWindow){
		super(context, menuItemList, popupWindow);
		setMenuItemLayoutResId();
	}
    
    /**
     * VERTICAL selects the column item layout; any other value selects the row layout.
     */
    public void setMenuItemLayoutResId(){
    	if(mModel == LinearLayout.VERTICAL){
    		mMenuItemLayoutResId = R.layout.tip_pop_vmenu_item;
    	}else{
    		mMenuItemLayoutResId = R.layout.tip_pop_hmenu_item;
    	}
    }
	
	/**
	 * Base hook that fills mView; dispatches on mModel to the column or row build.
	 */
	@Override
	protected void setMenuView() {
		if(mModel == LinearLayout.VERTICAL){
			createVerticalMenu();
		}else{
			createHorizontalMenu();
		}
	}

	/**
	 * Builds the row: one inflated, centered item per MenuItem with a click listener, then sizes
	 * the popup to fit them. A null or empty list throws IllegalStateException before the window
	 * is touched.
	 */
	private void createHorizontalMenu(){
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
		params.setMargins(200, 0, 200, 200);
		mView = new LinearLayout(mContext);
		mView.setLayoutParams(params);
		((LinearLayout) mView).setOrientation(mModel);
		
		if(mMenuItemList != null && mMenuItemList.size() > 0) {
		   for (final MenuItem item : mMenuItemList) {
			  final LinearLayout menuItemView = (LinearLayout) mInflater.inflate(mMenuItemLayoutResId, null);
			  menuItemView.setGravity(Gravity.CENTER);
			  
			  TextView menuTitle = (TextView) menuItemView.findViewById(R.id.menu_title);
			  IconFontTextView menuIcon = (IconFontTextView) menuItemView.findViewById(R.id.menu_icon);
			  
			  menuTitle.setText(item.title);
			  
			  // itemIcon is read as a string resource id holding the icon-font glyph; zero or less
			  // leaves the layout's own text.
			  if(item.itemIcon > 0){
				  menuIcon.setText(mContext.getString(item.itemIcon));
			  }
			  
			  // itemTextColor is a color resource id applied to icon and title alike; zero or less
			  // keeps the layout's colors.
			  if(item.itemTextColor > 0){
				  menuIcon.setTextColor(mContext.getResources().getColor(item.itemTextColor));
				  menuTitle.setTextColor(mContext.getResources().getColor(item.itemTextColor));
			  }
			  
			  menuItemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View clickedView) {
						if(mListener != null) {
							mListener.onMenuItemClick(mView, clickedView, item);
						}
						if(item.isDismiss) {
							mPopupWindow.dismiss();
						}
					}
				});
			  ((LinearLayout) mView).addView(menuItemView);
		   }
		} else {
			throw new IllegalStateException("PopupMenu#add was not called with a menu item to display.");	
		}
		
		// Width grows with item count: 3 items at mScale 2.0 give 56*3*2 = 336 px wide and 77*2 =
		// 154 px high; the cast truncates any fraction.
		int containerWidth = (int) (MENU_ITEM_CONTAINER_WIDTH * mMenuItemList.size() * mScale);
		int containerHeight = (int) (MENU_ITEM_CONTAINER_HEIGHT * mScale);
		mPopupWindow.setWidth(containerWidth);
		mPopupWindow.setHeight(containerHeight);
		mPopupWindow.setBackgroundDrawable(mBackgroundDrawable);
		mPopupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
	}
	
	private void createVerticalMenu(){
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		mView = new LinearLayout(mContext);
		mView.setLayoutParams(params);		
		((LinearLayout) mView).setOrientation(mModel);
		if(mMenuItemList != null && mMenuItemList.size() > 0) {
		   for (final MenuItem item : mMenuItemList) {
			  final LinearLayout menuItemView = (LinearLayout) mInflater.inflate(mMenuItemLayoutResId, null);
			  // Unlike the row build, alignment comes from mGravity, so the column can be
			  // left-aligned.
			  menuItemView.setGravity(mGravity);
			  
			  TextView menuTitle = (TextView) menuItemView.findViewById(R.id.menu_title);
			  IconFontTextView menuIcon = (IconFontTextView) menuItemView.findViewById(R.id.menu_icon);
			  
			  menuTitle.setText(item.title);
			  
			  if(item.itemIcon > 0){
				  menuIcon.setText(mContext.getString(item.itemIcon));
			  }
			  
			  if(item.itemTextColor > 0){
				  menuIcon.setTextColor(mContext.getResources().getColor(item.itemTextColor));
				  menuTitle.setTextColor(mContext.getResources().getColor(item.itemTextColor));
			  }
			  
			  menuItemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View clickedView) {
						if(mListener != null) {
							mListener.onMenuItemClick(mView, clickedView, item);
						}
						if(item.isDismiss) {
							mPopupWindow.dismiss();
						}
					}
				});
			  ((LinearLayout) mView).addView(menuItemView);
		   }
		} else {
			throw new IllegalStateException("PopupMenu#add was not called with a menu item to display.");	
		}
		// Column width is fixed at 120 dp converted to pixels, and the height wraps the stacked
		// items.
		mPopupWindow.setWidth(DensityUtil.dip2px(120));
		mPopupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
		mPopupWindow.setBackgroundDrawable(mBackgroundDrawable);
		mPopupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
	}

	@Override
	public void showAtLocation(View parent, int xOff, int yOff) {
		createMenuView();
		if(parent == null) {
			// With no anchor the popup is centered on the window's decor view; this cast needs the
			// context to be an Activity.
			parent = ((Activity) mContext).getWindow().getDecorView();
			mPopupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
		}else {
			int[] location = new int[2];
			parent.getLocationOnScreen(location);
			Rect r = new Rect(location[0], location[1], location[0] +
					parent.getWidth(), location[1] + parent.getHeight());
	    	// xPos centers the popup horizontally on the anchor's screen bounds.
	    	int xPos = r.centerX() - mPopupWindow.getWidth() / 2;
	    	// The popup's bottom lands yOff dp below the anchor's top: top 500 px, yOff 32 at
	    	// density 2 (64 px) and popup height 154 give 500 + 64 − 154 = 410.
	    	int yPos = location[1] + DensityUtil.dip2px(yOff) - mPopupWindow.getHeight();
	    	mPopupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, xPos, yPos);
		}
 
	}
}
