/*
 * Standalone popup menu that lays its items in a single row, each an inflated icon-and-title cell
 * of a fixed scaled size. Callers add items, tags and a listener, then call show or showMsg; each
 * rebuilds the whole view through createMenuView, applies the stored tags to the new container and
 * resizes the popup to the item count before placing it. A click passes the container and the item
 * to the listener and always dismisses the popup, as does a touch outside it.
 */
package com.cyrarex.mobile.wanke.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyrarex.mobile.wanke.data.MenuItem;
import com.cyrarex.util.DensityUtil;
import com.taobao.etao.R;

import java.util.ArrayList;
import java.util.List;

public class WankeCommentPopMenu {

    /*条目列表*/
    private List<MenuItem> menuItemList;
    /*条目监听*/
    private OnMenuItemClickListener mListener;

    /**
     * Screen scaledDensity, which also follows the user's font-size setting; turns the item
     * constants into pixels.
     */
    private float mScale;
    private Context context;
    private LinearLayout mView;
    private PopupWindow popupWindow;
    private Object menuTag;
    private SparseArray<Object> mKeyedTags;
    private WindowManager windowManager;
    
    private LayoutInflater inflater;

    
    public WankeCommentPopMenu(Context context){
        this.context= context;
        popupWindow = new PopupWindow(context);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        mScale = dm.scaledDensity;
        // Dismisses on a touch outside the window and consumes it; other touches return false so
        // they reach the content.
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_OUTSIDE){
					popupWindow.dismiss();
					return true;
				}
				return false;
			}
		});
    }

    public void setMenuTag(Object tag) {
    	menuTag = tag;
    }
    
    /**
     * Stored until the next build, where View.setTag(int, Object) needs the key to be an app
     * resource id or it throws IllegalArgumentException. A repeated key replaces the earlier tag.
     */
    public void setMenuTag(int key, Object tag) {
    	if(mKeyedTags == null) {
    		mKeyedTags = new SparseArray<Object>();
    	}
        mKeyedTags.put(key, tag);
    }
    
    /**
     * Creates the list on first use; duplicates are kept and shown twice.
     */
    public void addMenu(MenuItem menuItem){
        if(menuItemList==null){
            menuItemList=new ArrayList<MenuItem>();
        }
        menuItemList.add(menuItem);
    }
 
    public void setOnMenuItemClickListener(OnMenuItemClickListener listener){
        mListener=listener;
    }
 
    public void show(){
        show(null);
    }
 
    public void show(View parent){
        createMenuView();
        if(parent==null){
            // A null anchor centers the popup on the window's decor view; this cast needs the
            // context to be an Activity.
            parent=((Activity) context).getWindow().getDecorView();
            popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
        }else{
            int[] location = new int[2];
            parent.getLocationOnScreen(location);
            
            Rect r = new Rect(location[0], location[1], location[0] +
                    parent.getWidth(), location[1] + parent.getHeight());

            int xPos = r.centerX() - popupWindow.getWidth() / 2;
            // Bottom of the popup lands 32 dp below the anchor's top, centered horizontally on it.
            int yPos = location[1] + DensityUtil.dip2px(32) - popupWindow.getHeight();
            popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, xPos, yPos);
        }
 
    }
    
    public void showMsg(View parent) {
    	createMenuView();
        if(parent==null){
            parent=((Activity) context).getWindow().getDecorView();
            popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
        }else{
            int[] location = new int[2];
            parent.getLocationOnScreen(location);
            Rect r = new Rect(location[0], location[1], location[0] +
                    parent.getWidth(), location[1] + parent.getHeight());

            int xPos = r.centerX() - popupWindow.getWidth() / 2;
            // Here the popup's bottom meets the anchor's vertical middle: anchor top 400 px and
            // height 200 px put the bottom at 500 px.
            int yPos = location[1] + (parent.getHeight() / 2) - popupWindow.getHeight();
            
            popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, xPos, yPos);
        }
    }

    /**
     * 布局
     *
     */
    private void createMenuView(){
    	// A new container on every build, with LinearLayout's default horizontal orientation, so
    	// items line up in a row and earlier views are dropped.
    	mView = new LinearLayout(context);
    	mView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));    	
        if(menuTag != null) {
        	mView.setTag(menuTag);
        }
        if(mKeyedTags != null && mKeyedTags.size() > 0) {
        	int key;
            Object tag;
            for(int i = 0; i < mKeyedTags.size(); i++) {
				key = mKeyedTags.keyAt(i);
				tag = mKeyedTags.get(key);
				mView.setTag(key, tag);
			}
        }
        
        if(menuItemList != null && menuItemList.size() > 0) {
		   for (final MenuItem item : menuItemList) {
			  LinearLayout menuItemView = (LinearLayout) inflater.inflate(R.layout.wanke_comment_pop_menu_item, null);
			  // Cell size of 56 by 77 times mScale, matching each item's share of the window width
			  // computed below.
			  LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
							  											(int) (MENU_ITEM_CONTAINER_WIDTH * mScale), 
							  											(int) (MENU_ITEM_CONTAINER_HEIGHT * mScale));
			  layoutParams.gravity = Gravity.CENTER;
			  menuItemView.setLayoutParams(layoutParams);   
			  
			  TextView menuTitle = (TextView) menuItemView.findViewById(R.id.menu_title);
			  ImageView menuIcon = (ImageView) menuItemView.findViewById(R.id.menu_icon);
			  
			  menuTitle.setText(item.title);
			  // itemIcon goes straight to setImageResource, so it is read as a drawable resource
			  // id.
			  menuIcon.setImageResource(item.itemIcon);
			  
			  menuItemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View clickedView) {
						if(mListener != null) {
							mListener.onMenuItemClick(mView, item);
						}
						// Dismiss follows the listener whether or not one is set.
						popupWindow.dismiss();
					}
				});
			  mView.addView(menuItemView);
		   }
		} else {
			// Thrown before the window is changed when no item was added.
			throw new IllegalStateException("PopupMenu#add was not called with a menu item to display.");	
		}
		
        popupWindow.setContentView(mView);
		
		// With 3 items at mScale 1.5 the window is (int)(56*3*1.5) = 252 px wide and (int)(77*1.5)
		// = 115 px high, just enough for the row.
		int containerWidth = (int) (MENU_ITEM_CONTAINER_WIDTH * menuItemList.size() * mScale);
		int containerHeight = (int) (MENU_ITEM_CONTAINER_HEIGHT * mScale);
		
		popupWindow.setWidth(containerWidth);
		popupWindow.setHeight(containerHeight);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        // Outside-touchable makes the window receive ACTION_OUTSIDE events, which the
        // constructor's interceptor turns into a dismiss.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.ic_wanke_comment_pop_menu_bg));
        popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
    }
    private final static int MENU_ITEM_CONTAINER_WIDTH = 56;
    private final static int MENU_ITEM_CONTAINER_HEIGHT = 77;
    /**
     * view is the row container, not the tapped cell.
     */
    public interface OnMenuItemClickListener{
        void onMenuItemClick(View view, MenuItem item);
    }
}
