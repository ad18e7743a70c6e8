/*
 * Dialog form of the comment menu: items become centered text rows stacked vertically, with
 * optional one-pixel dividers and a background resource. Setters store items, tags, listener and
 * resource ids; show rebuilds the content view from them each time, skips items whose title is
 * null or blank, sets the window to three quarters of TaoApplication.ScreenWidth and shows it. A
 * tap on a row reports the container and item to the listener, then dismisses.
 */
package com.cyrarex.mobile.wanke.view;

import android.app.Dialog;
import android.content.Context;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrarex.mobile.wanke.data.MenuItem;
import com.taobao.etao.R;
import com.taobao.tao.TaoApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 同WankeCommentPopMenu的功能，但采用dialog实现
 *
 */
public class WankeCommentPopMenuDialog extends Dialog{
    /*条目列表*/
    private List<MenuItem> menuItemList;
    /*条目监听*/
    private OnMenuItemClickListener mListener;
    private Context context;
    private LinearLayout mView;
    private Object menuTag;
    private SparseArray<Object> mKeyedTags;
    /**
     * Resource used as the divider background; zero means no dividers are added.
     */
    private int menuItemSplitColorResId;
    private int menuBackgroundResId;
    
    public WankeCommentPopMenuDialog(Context context) {
		super(context, R.style.wankeCommentPopMenuDialog);
		this.context = context;		
	}

	/**
	 * Returns a fresh vertical container with the background and stored tags; show adds the rows.
	 * Keyed tags need app resource ids as keys, as View.setTag(int, Object) requires.
	 */
	private LinearLayout createMenuView() {
		LinearLayout menuView = new LinearLayout(context);
		menuView.setOrientation(LinearLayout.VERTICAL);
    	if(menuBackgroundResId != 0) {
    		menuView.setBackgroundResource(menuBackgroundResId);
    	}
    	if(menuTag != null) {
        	menuView.setTag(menuTag);
        }
        if(mKeyedTags != null && mKeyedTags.size() > 0) {
        	int key;
            Object tag;
            for(int i = 0; i < mKeyedTags.size(); i++) {
				key = mKeyedTags.keyAt(i);
				tag = mKeyedTags.get(key);
				menuView.setTag(key, tag);
			}
        }
        return menuView;
	}
	
	public void addMenu(MenuItem menuItem){
        if(menuItemList == null){
            menuItemList = new ArrayList<MenuItem>();
        }
        menuItemList.add(menuItem);
    }
 
    public void setOnMenuItemClickListener(OnMenuItemClickListener listener){
        mListener = listener;
    }

	public void setMenuTag(Object tag) {
    	menuTag = tag;
    }
    
    public void setMenuTag(int key, Object tag) {
    	if(mKeyedTags == null) {
    		mKeyedTags = new SparseArray<Object>();
    	}
        mKeyedTags.put(key, tag);
    }
    
    @Override
    public void show(){
    	mView = createMenuView();
        if(menuItemList != null && menuItemList.size() > 0) {
		   for (int i = 0 ; i < menuItemList.size(); i ++) {
			  final MenuItem item = menuItemList.get(i);
			  String itemTitle = item.title;
			  // Null or whitespace-only titles are skipped; if every title is blank the dialog
			  // still shows, empty.
			  if(itemTitle != null && itemTitle.trim().length() > 0) {
				  //内容
				  TextView menuItemView = new TextView(context);
				  menuItemView.setText(itemTitle);
				  // itemWidth and itemHeight are raw layout params, so they can be pixel sizes or
				  // the MATCH_PARENT and WRAP_CONTENT constants.
				  LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						  										item.itemWidth, 
						  										item.itemHeight);
				  menuItemView.setLayoutParams(layoutParams);   
				  menuItemView.setGravity(Gravity.CENTER);
				  // Unit defaults to sp.
				  menuItemView.setTextSize(18);
				  if(item.itemTextColor != 0) {
					  menuItemView.setTextColor(context.getResources().getColor(item.itemTextColor));
				  }			  
				  //响应事件
				  menuItemView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View clickedView) {
							if(mListener != null) {
								mListener.onMenuItemClick(mView, item);
							}
							dismiss();
						}
					});
				  mView.addView(menuItemView);
				  //分割线
				  if(hasTitledItemAfter(i) && menuItemSplitColorResId != 0) {
					  LinearLayout menuItemSplitView = new LinearLayout(context);
					  LinearLayout.LayoutParams menuItemSplitViewlayoutParams= new LinearLayout.LayoutParams(
							  												LinearLayout.LayoutParams.MATCH_PARENT, 1);
					  menuItemSplitView.setBackgroundResource(menuItemSplitColorResId);
					  menuItemSplitView.setLayoutParams(menuItemSplitViewlayoutParams);  
					  mView.addView(menuItemSplitView);
				  }
			  }
		   }
		} else {
			// Thrown before any content is set when nothing was added.
			throw new IllegalStateException("PopupMenu#add was not called with a menu item to display.");	
		}
        setContentView(mView);
        setCanceledOnTouchOutside(true);
        // Set after setContentView and before super.show; height wraps the rows.
        getWindow().setLayout(TaoApplication.ScreenWidth * 3 / 4, LinearLayout.LayoutParams.WRAP_CONTENT);
        super.show();
    }
    
    /**
     * True when any later item has a non-blank title, the same test show uses to skip rows.
     */
    private boolean hasTitledItemAfter(int index) {
        for (int j = index + 1; j < menuItemList.size(); j++) {
            String title = menuItemList.get(j).title;
            if (title != null && title.trim().length() > 0) {
                return true;
            }
        }
        return false;
    }

    public interface OnMenuItemClickListener{
        void onMenuItemClick(View view, MenuItem item);
    }

	public void setMenuItemSplitColorResId(int menuItemSplitColorResId) {
		this.menuItemSplitColorResId = menuItemSplitColorResId;
	}

	public void setMenuBackgroundResId(int menuBackgroundResId) {
		this.menuBackgroundResId = menuBackgroundResId;
	}    
}
