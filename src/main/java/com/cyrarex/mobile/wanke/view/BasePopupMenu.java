/*
 * Base for popup menus built on an Android PopupWindow: it holds the item list, the click listener
 * and optional tags, and leaves building the content view to subclasses through setMenuView.
 * createMenuView runs setMenuView, which must assign mView, then copies the plain and keyed tags
 * onto that view and installs it as the popup content. showAsDropDown calls it before showing, so
 * the view is built anew on every show. The constructor makes the window focusable and closes it
 * on an outside touch. Static helpers convert between dp and pixels.
 */
package com.cyrarex.mobile.wanke.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.cyrarex.mobile.wanke.data.MenuItem;
import com.taobao.tao.TaoApplication;

import java.util.ArrayList;
import java.util.List;

public abstract class BasePopupMenu {
    protected LayoutInflater mInflater;
    protected Context mContext;
    protected WindowManager windowManager;
    protected PopupWindow mPopupWindow;
    protected ViewGroup mView;
    protected List<MenuItem> mMenuItemList;
    protected OnMenuItemClickListener mListener;
    protected Object mMenuTag;
    protected SparseArray<Object> mKeyedTags;
    protected float mScale;

    public interface OnMenuItemClickListener {
        void onMenuItemClick(ViewGroup popMenuView, View itemView, MenuItem item);
    }

    /**
     * Hidden so every instance is built with a context and a window through the public
     * constructors.
     */
    @SuppressWarnings("unused")
    private BasePopupMenu() {

    }

    /**
     * Uses the density cached in TaoApplication.ScreenDensity, filling it from the app context
     * when it is still 0. Adding 0.5 before truncating rounds positive values to the nearest
     * pixel: 11 dp at density 1.5 is 16.5, plus 0.5 gives 17.
     */
    public static int dip2px(float dpValue) {

        if (TaoApplication.ScreenDensity == 0) {
            TaoApplication.ScreenDensity = TaoApplication.context.getResources().getDisplayMetrics().density;
        }
        final float scale = TaoApplication.ScreenDensity;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Reads density from the given context on each call, with the same rounding: 17 px at density
     * 1.5 is 11.33, plus 0.5 truncates to 11.
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    public BasePopupMenu(Context context, List<MenuItem> menuItemList) {
        this(context, menuItemList, new PopupWindow(context));
    }

    /**
     * Fetches the inflater and window manager from the given context and reads scaledDensity,
     * which is density times the user's font scale, into mScale.
     */
    public BasePopupMenu(Context context, List<MenuItem> menuItemList, PopupWindow popupWindow) {
        mContext = context;
        mMenuItemList = menuItemList;
        mPopupWindow = popupWindow;
        mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        mScale = metrics.scaledDensity;
        mPopupWindow.setFocusable(true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        // ACTION_OUTSIDE is consumed and closes the popup, while all other events pass through.
        mPopupWindow.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 点击弹窗外部时关闭
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    mPopupWindow.dismiss();
                    return true;
                }
                return false;
            }
        });
    }

    public void setBackgroundDrawable(Drawable background) {
        mPopupWindow.setBackgroundDrawable(background);
    }

    public void setMenuTag(Object tag) {
        mMenuTag = tag;
    }

    /**
     * Keyed tags live in a SparseArray created on first use and reach the view only in
     * createMenuView, so a tag set after showing takes effect on the next build; reusing a key
     * replaces its tag.
     */
    public void setMenuTag(int key, Object tag) {
        if (mKeyedTags == null) {
            mKeyedTags = new SparseArray<Object>();
        }
        mKeyedTags.put(key, tag);
    }

    /**
     * Creates the list lazily so a menu constructed with a null list can still be filled.
     */
    public void addMenu(MenuItem menuItem) {
        if (mMenuItemList == null) {
            mMenuItemList = new ArrayList<MenuItem>();
        }
        mMenuItemList.add(menuItem);
    }

    /**
     * location must lie between 0 and the current size, or List.add throws
     * IndexOutOfBoundsException.
     */
    public void addMenu(int location, MenuItem menuItem) {
        if (mMenuItemList == null) {
            mMenuItemList = new ArrayList<MenuItem>();
        }
        mMenuItemList.add(location, menuItem);
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        mListener = listener;
    }
    
    /**
     * Implementations must assign mView here, because createMenuView uses it straight after this
     * call.
     */
    protected abstract void setMenuView();

    protected void createMenuView() {
        setMenuView();
        if (mMenuTag != null)
            mView.setTag(mMenuTag);

        // Copies the tags in SparseArray key order; View.setTag(int, Object) throws
        // IllegalArgumentException for keys that are not application resource ids.
        if (mKeyedTags != null && mKeyedTags.size() > 0) {
            for (int i = 0; i < mKeyedTags.size(); i++) {
                int key = mKeyedTags.keyAt(i);
                Object tag = mKeyedTags.get(key);
                mView.setTag(key, tag);
            }

        }

        // Replaces any earlier content, so each build discards the previous view.
        mPopupWindow.setContentView(mView);
    }

    public abstract void showAtLocation(View anchor, int xOff, int yOff);
    
    /**
     * Passes a null anchor, which each subclass's showAtLocation must handle itself.
     */
    public void showAtLocation(){
        showAtLocation(null,0,0);
    }

    /**
     * With no anchor, mContext must be an Activity, since its decor view becomes the parent and
     * the menu is centered with the offsets ignored; otherwise the popup drops below the anchor,
     * shifted by the offsets.
     */
    public void showAsDropDown(View anchor, int xOff, int yOff) {
        createMenuView();
        if (anchor == null) {
            View parent = ((Activity)mContext).getWindow().getDecorView();
            mPopupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
        } else {
            mPopupWindow.showAsDropDown(anchor, xOff, yOff);
        }

    }

}
