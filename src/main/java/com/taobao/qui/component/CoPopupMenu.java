/*
 * Builds and shows a drop-down list of text entries under an anchor view, and reports the chosen
 * entry's id and title to a listener. Entries are kept as Item records in menuItems. The add,
 * remove, setMenus and showBubble calls only change that list and raise the invalidate flag. show
 * rebuilds the row views from the list only when that flag is set. Each row carries its Item as
 * its view tag, so onClick can recover the id and title; changes made while the menu is on screen
 * are drawn only at the next show.
 */
package com.taobao.qui.component;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;
import com.taobao.qui.QUI;
import com.taobao.qui.cell.CeDivider;

import java.util.ArrayList;

/**
 * 点击下拉菜单.</br>
 *</br>
 * 无法通过xml的方式创建, 所有的方法都必须在{@link #show(View)}调用之前调用完成, 否则状态不会在界面上刷新</br>
 * </p>
 */
public class CoPopupMenu extends PopupWindow implements View.OnClickListener{
    /**
     * When this hook is set, each method below hands its name, signature and arguments to it and
     * returns without running its own body.
     */
    public static transient volatile IpChange $ipChange;
    /**
     * Row height and horizontal row padding in dp; the constructor converts both once into the
     * pixel fields itemHeight and padding.
     */
    public static final int DEF_ITEM_HEIGHT = 43;
    public static final int DEF_ITEM_PADDING = 16;
    /**
     * Opaque white in ARGB, used with DEF_TEXT_SIZE (in sp) for plain-text rows only; bubble rows
     * take their look from their inflated layout.
     */
    public static final int DEF_TEXT_COLOR = 0xffffffff;
    
    public static final float DEF_TEXT_SIZE = 16.0f;
    
    /**
     * 类型:普通带点击的item
     */
    public static final int TYPE_NORMAL = 1;
    /**
     * 类型:带数字等标识, 用于将带有气泡的item也能做在本菜单上
     */
    public static final int TYPE_WITH_BUBBLE = 2;
    /**
     * 菜单显示时所位于view的右下角
     */
    public static final int DIR_RIGHT_DOWN = 1;
    /**
     * 菜单显示时所位于view的左下角
     */
    public static final int DIR_LEFT_DOWN = 2;
    private Context context;
    /**
     * 菜单项的显示方向
     */
    public int mDirection;
    /**
     * 代理时间处理
     */
    private OnSelectMenuListener listener;
    /**
     * 菜单项集合
     */
    private ArrayList<Item> menuItems = new ArrayList<Item>(5);
    /**
     * Container inflated in the constructor and set as the popup's content once; buildContentView
     * only empties and refills it.
     */
    private LinearLayout rootView;
    /**
     * Dirty flag raised when an item is added or removed or given a bubble, and cleared by
     * buildContentView after a rebuild. It starts false, so the rows are built only after at least
     * one such change.
     */
    public boolean invalidate = false;
    private int itemHeight;
    private int padding;
    
    /**
     * 点击事件代理回调
     */
    public interface OnSelectMenuListener{
        
        /**Callback when an menu was selected */
        public void onSelectMenu(int menuId, String menuTitle);
    }
    
    /**
     * 构造器. 此构造器不会使{@link OnSelectMenuListener}处理事件, 需要手开调用{@link #setOnSelectMenuListener(OnSelectMenuListener)}
     * @param ctx 上下文
     * @param dir 显示方向
     */
    public CoPopupMenu(Context ctx, int dir){
        this(ctx, dir, null);
    }
    
    /**
     * 构造器
     * @param ctx 上下文
     * @param dir 显示方向
     * @param listener 代理的点击回调
     */
    public CoPopupMenu(Context ctx, int dir, OnSelectMenuListener listener){
        super(ctx);
        this.listener = listener;
        context = ctx;
        mDirection = dir;
        // Converted once here so every later rebuild reuses the same pixel sizes.
        itemHeight = QUI.dp2px(context, DEF_ITEM_HEIGHT);
        padding = QUI.dp2px(context, DEF_ITEM_PADDING);
        
        rootView = (LinearLayout)LayoutInflater.from(context).inflate(R.layout.vg, null);
        // Only the background image depends on the direction; DIR_LEFT_DOWN falls into default,
        // which adds nothing, and an unknown value keeps the inflated layout's own background.
        switch(dir) {
	        case DIR_RIGHT_DOWN:
	        	rootView.setBackgroundResource(R.drawable.a8w);
	            break;
	        case DIR_LEFT_DOWN:
	        	rootView.setBackgroundResource(R.drawable.a8v);
	        default:
	        	break;
        }
        
        setContentView(rootView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(false);
        setFocusable(true);
        setTouchable(true);
    }
    
    /**
     * 设置触发点击的listener
     * @param listener
     */
    public void setOnSelectMenuListener(OnSelectMenuListener listener){
    	if (null != $ipChange
    			&& $ipChange instanceof IpChange) {
    		$ipChange.ipc$dispatch("setOnSelectMenuListener.(Lcom/taobao/qui/component/CoPopupMenu$OnSelectMenuListener;)V", new Object[] { this, listener });
    		return;
    	}

        this.listener = listener;
    }
    
    @Override
    public void onClick(View v) {
    	if (null != $ipChange
    			&& $ipChange instanceof IpChange) {
    		$ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[] { this, v });
    		return;
    	}

        // The tag is the row's Item, set in addMenu(Item, boolean); with no listener or no Item
        // tag the click is ignored and the menu stays open.
        Item item = (Item)v.getTag();
        if(listener == null || item == null){
        	return;
        }
        // Dismissed before the callback, so a listener that calls show again opens the menu
        // instead of having show's toggle close it.
        dismiss();
        listener.onSelectMenu(item.itemId, item.title);
    }
    
    /**
     * 显示气泡
     * @param itemId
     * @param bShow 是否显示, true表示显示气泡, false表示隐藏气泡
     */
    public void showBubble(int itemId, boolean bShow){
    	
    	if (null != $ipChange
    			&& $ipChange instanceof IpChange) {
    		$ipChange.ipc$dispatch("showBubble.(IZ)V", new Object[] { this, itemId, bShow });
    		return;
    	}

        if(menuItems == null){
            return;
        }
        
        // Only the first item with the id is changed; an unknown id changes nothing and leaves
        // invalidate as it was.
        for(Item item : menuItems){
        	
            if(item.itemId == itemId){
            	
                // 1 shows the bubble and 0 hides it, but the row keeps the bubble layout either
                // way, since type is never set back to TYPE_NORMAL.
                item.arg = bShow ? 1 : 0;
                item.type = TYPE_WITH_BUBBLE;
                invalidate = true;
                break;
            }
        }
    }
    
    /**
     * 把一个菜单项的视图添加到菜单中
     * @param item
     * @param isAddDivider 是否在该项之前添加分割线
     */
    private void addMenu(Item item, boolean isAddDivider){
    	if (null != $ipChange
    			&& $ipChange instanceof IpChange) {
    		$ipChange.ipc$dispatch("addMenu.(Lcom/taobao/qui/component/CoPopupMenu$Item;Z)V", new Object[] { this, item, isAddDivider });
    		return;
    	}

    	if(item == null){
    		return;
    	}

    	// A full-width, 1-pixel-high view is placed above every row but the first, because
    	// buildContentView passes true only for index > 0.
    	if(isAddDivider){
    		CeDivider divider = new CeDivider(context);
            ViewGroup.LayoutParams divLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
            divider.setLayoutParams(divLayoutParams);
            divider.setBackgroundColor(context.getResources().getColor(R.color.zc));
            
            rootView.addView(divider);
        }
        
        // Every row wraps its content width at the fixed itemHeight and aligns left in the
        // container.
        LinearLayout.LayoutParams  itemLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, itemHeight);
        itemLayoutParams.gravity = Gravity.LEFT;
        // Bubble rows come from an inflated layout holding a title and an optional bubble view;
        // arg <= 0, including the default 0, hides the bubble.
        if(item.type == TYPE_WITH_BUBBLE){
            View contentView = LayoutInflater.from(context).inflate(R.layout.vf, null);
            contentView.setLayoutParams(itemLayoutParams);
            TextView tvTitle = (TextView)contentView.findViewById(R.id.c18);
            tvTitle.setText(item.title);
            
            View bubble = contentView.findViewById(R.id.b51);
            if(bubble != null){
                bubble.setVisibility(item.arg <= 0 ? View.GONE : View.VISIBLE);
            }
            contentView.setTag(item);
            contentView.setOnClickListener(this);
            rootView.addView(contentView);
        }else{
            // Plain rows are a bare TextView with side padding, vertically centred text,
            // DEF_TEXT_SIZE in sp and DEF_TEXT_COLOR.
            TextView tv = new TextView(context);
            tv.setLayoutParams(itemLayoutParams);
            tv.setPadding(padding, 0, padding, 0);
            tv.setGravity(Gravity.CENTER_VERTICAL);
            tv.setTextSize(DEF_TEXT_SIZE);
            tv.setTextColor(DEF_TEXT_COLOR);
            tv.setText(item.title);
            tv.setTag(item);
            tv.setOnClickListener(this);
            
            rootView.addView(tv);
        }
    }
    
    /**
     * 创建当前弹出菜单的内容试图
     */
    private void buildContentView(){
    	
    	if (null != $ipChange
    			&& $ipChange instanceof IpChange) {
    		$ipChange.ipc$dispatch("buildContentView.()V", new Object[] { this });
    		return;
    	}

        // Skipped when nothing changed since the last build, so repeated show calls reuse the
        // existing row views.
        if(invalidate == false){
        	return;
        }
        invalidate = false;
        // All rows are dropped and rebuilt in list order; added, removed and re-typed items become
        // visible only here.
        rootView.removeAllViews();
        
        int index = 0;
        for(Item item : menuItems){
            
            addMenu(item, index > 0);
            index ++;
        }
    }
    
    /**
     * 设置菜单项的menu集合.<br/>
     * 其中每个menu会被用来作为{@link OnSelectMenuListener#onSelectMenu(int, String)}回调的title
     * 调用此方法会重置之前设的属所有菜单项
     * @param menus 菜单项集合
     */
    public void setMenus(String[] menus){
    	
    	if (null != $ipChange
    			&& $ipChange instanceof IpChange) {
    		$ipChange.ipc$dispatch("setMenus.([Ljava/lang/String;)V", new Object[] { this, menus });
    		return;
    	}

        if(menus == null){
            return;
        }
        // Replaces every item, including ids given through addMenu(int, String). A null array
        // leaves the list untouched, while an empty array just empties it.
        menuItems.clear();
        addMenus(menus);
    }
    
    /**
     * 添加一个item
     * @param title item的显示标题
     * @param menuId 此id在 {@link OnSelectMenuListener#onSelectMenu(int, String)}的 menuId回调中返回
     */
    public void addMenu(int menuId, String title){
    	
    	if (null != $ipChange
    			&& $ipChange instanceof IpChange) {
    		$ipChange.ipc$dispatch("addMenu.(ILjava/lang/String;)V", new Object[] { this, menuId, title });
    		return;
    	}

        Item item = new Item();
        item.itemId = menuId;
        item.title = title;
        menuItems.add(item);
        invalidate = true;
    }
    
    /**
     * 添加一个item
     * @param title item的显示标题
     */
    public void addMenu(String title){
    	
    	if (null != $ipChange
    			&& $ipChange instanceof IpChange) {
    		$ipChange.ipc$dispatch("addMenu.(Ljava/lang/String;)V", new Object[] { this, title });
    		return;
    	}

        Item item = new Item();
        // The id is the list size before adding: with two items already present the new one gets
        // id 2.
        item.itemId = menuItems.size();
        item.title = title;
        menuItems.add(item);
        invalidate = true;
    }
    
    /**
     * 添加一个item
     * @param titles item的显示标题集合
     */
    public void addMenus(String[] titles){
    	
    	if (null != $ipChange
    			&& $ipChange instanceof IpChange) {
    		$ipChange.ipc$dispatch("addMenus.([Ljava/lang/String;)V", new Object[] { this, titles });
    		return;
    	}

        if(titles == null || titles.length <= 0) {
        	return;
        }
        
        for (int i=0; i<titles.length; i++) {
        	
            // Each title's id is its array index counting from 0, regardless of items already in
            // the list: for {"A","B"} the ids are 0 and 1.
            addMenu(i, titles[i]);
        }
    }
    
    /**
     * 移除菜单项
     * @param menuId
     */
    public void removeMenu(int menuId){
    	
    	if (null != $ipChange
    			&& $ipChange instanceof IpChange) {
    		$ipChange.ipc$dispatch("removeMenu.(I)V", new Object[] { this, menuId });
    		return;
    	}

        // The list is scanned in insertion order and the loop stops at the first match, so of
        // several items with the same id only the earliest added is removed.
        for (int i=0; i<menuItems.size(); i++) {
        	
            if (menuItems.get(i).itemId == menuId) {
            	
                invalidate = true;
                menuItems.remove(i);
                break;
            }
        }
    }
    
    /**
     * 移除一个item
     * @param title 此title需要和{@link #addMenu(String)} 中的title相同; 有多个相同title的item时只移除第一个
     */
    public void removeMenu(String title){
    	
    	if (null != $ipChange
    			&& $ipChange instanceof IpChange) {
    		$ipChange.ipc$dispatch("removeMenu.(Ljava/lang/String;)V", new Object[] { this, title });
    		return;
    	}

        for (int i=0; i<menuItems.size(); i++) {
        	
            // TextUtils.equals treats two nulls as equal, so a null title removes the first item
            // whose title is null.
            if (TextUtils.equals(title, menuItems.get(i).title)) {
            	
                invalidate = true;
                menuItems.remove(i);
                break;
            }
        }
    }
    
    /**
     * 弹出菜单, 显示在{@link #mDirection}的本视图的角落位置
     * @param anchor 定位view
     */
    public void show(View anchor){
    	

    	if (null != $ipChange
    			&& $ipChange instanceof IpChange) {
    		$ipChange.ipc$dispatch("show.(Landroid/view/View;)V", new Object[] { this, anchor });
    		return;
    	}

        show(anchor, 0, 0);
    }
    
    public void show(View anchor, int x, int y) {
    	
    	if (null != $ipChange
    			&& $ipChange instanceof IpChange) {
    		$ipChange.ipc$dispatch("show.(Landroid/view/View;II)V", new Object[] { this, anchor, x, y });
    		return;
    	}

        // Calling show on a visible menu closes it instead, so repeated calls alternate between
        // opening and closing.
        if (isShowing()) {
            dismiss();
        } else {
            try {
                // With no items the menu is neither rebuilt nor shown; only a warning is logged.
                if (menuItems.size() == 0) {
                    Log.w("PopupMenu","no menuItems to display.");
                    return;
                }
                
                buildContentView();
                // Both known directions use the same placement, below the anchor's bottom-left
                // corner shifted by x and y, so the direction only changes the background. Any
                // other value rebuilds the rows but shows nothing.
                switch (mDirection) {
                    case DIR_RIGHT_DOWN:
                    case DIR_LEFT_DOWN:
                        showAsDropDown(anchor, x, y);
                        break;
                }
            } catch (Exception e) {
                // Failures while building or showing are logged rather than passed to the caller.
                Log.e("Popmenu", e.getMessage(), e);
            }
        }
    }
    
    /**
     * 弹出菜单的item
     */
    public class Item{
        /**
         * Id returned in onSelectMenu; title is both the row text and the value removeMenu(String)
         * matches against.
         */
        public int itemId;
        public String title;
        /**
         * TYPE_NORMAL until showBubble switches it to TYPE_WITH_BUBBLE; arg then holds 1 when the
         * bubble is shown and 0 when it is hidden.
         */
        public int type = TYPE_NORMAL;
        public int arg;
        
        private Item(){
            
        }
    }
    
    /**
     * 销毁
     */
    public void destroy() {
    	
    	if (null != $ipChange
    			&& $ipChange instanceof IpChange) {
    		$ipChange.ipc$dispatch("destroy.()V", new Object[] { this });
    		return;
    	}

        // Afterwards context is null and the item list is empty, while the root view and the
        // listener are kept.
        if(isShowing()) {
        	dismiss();
        }
        context = null;
        menuItems.clear();
    }

    /**
     * No method name is handled, so every call ends in InstantReloadException naming the method,
     * its hash code and this class.
     */
    public static Object ipc$super(CoPopupMenu menu, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/qui/component/CoPopupMenu"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Because the cast to T is erased and not checked at run time, any Throwable, checked ones
     * included, leaves a method that does not declare it.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
