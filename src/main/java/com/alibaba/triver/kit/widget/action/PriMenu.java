/*
 * Builds a full-width popup menu showing an app's logo, its name and a grid of tappable items.
 * Builder collects the header data, the built-in items and up to four app items, then build
 * creates the popup and calls setupMenu. setupMenu inflates the content, pads it below the status
 * bar and wires the close button. It then joins the built-in and app items and hands them to
 * setupGridLayout, which turns each into a grid cell. Tapping a cell passes its MenuItemObj to the
 * SelectMenuListener, and the close button dismisses the popup.
 */
package com.alibaba.triver.kit.widget.action;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.triver.kit.api.proxy.IImageProxy;
import com.alibaba.triver.kit.api.utils.CommonUtils;
import com.alibaba.triver.kit.api.widget.action.IMenuAction;
import com.taobao.etao.R;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.taobao.uikit.feature.features.RoundFeature;

import java.util.ArrayList;
import java.util.List;

public class PriMenu extends PopupWindow implements View.OnClickListener {

    private final static String TAG = "Triver.PriMenu";

    private TextView mAppName;
    private TUrlImageView mAppLogo;
    private GridLayout mCommonMenuContainer;
    private GridLayout mCustomMenuContainer;
    private View mCustomMenuDivider;
    /**
     * Null until setupMenu has run, because it is looked up in the inflated content.
     */
    public ImageView mClose;
    public Context mContext;

    public PriMenu(Context context) {
        super(context);
        this.mContext = context;
    }

    public PriMenu(Context context, AttributeSet attr) {
        super(context, attr);
        this.mContext = context;
    }

    public PriMenu(Context context, AttributeSet attr, int resID) {
        super(context, attr, resID);
        this.mContext = context;
    }

    /**
     * Must run before the popup is shown, since it supplies the content view. items is iterated
     * directly and so must be non-null, while appItems may be null or empty. Only
     * mCommonMenuContainer receives cells.
     */
    public void setupMenu(Context context, String appLogo, CharSequence appName,
                          List<MenuItemObj> items, List<MenuItemObj> appItems, SelectMenuListener listener) {

        final View view = LayoutInflater.from(context).inflate(R.layout.a1p, null, false);

        view.setBackgroundResource(R.drawable.vd);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // The top padding is the status bar height, less 3dp when the system property
        // ro.miui.notch reads "1". Below KitKat it stays 0. The bottom padding is a fixed 20dp.
        int paddingTop = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            paddingTop = CommonUtils.getStatusBarHeight(context) + paddingTop;
            if ("1".equals(CommonUtils.get("ro.miui.notch"))) {
                paddingTop -= CommonUtils.dip2px(context, 3);
            }
        }
        view.setPadding(0, paddingTop, 0, CommonUtils.dip2px(context, 20));
        setContentView(view);
        // A transparent ColorDrawable lets the content view's own background show. PopupWindow
        // also needs a background for outside touches to dismiss it.
        setBackgroundDrawable(new ColorDrawable(0));

        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        //设置动画
        setAnimationStyle(R.style.w9);
        //设置能否点击外面
        this.setOutsideTouchable(true);
        //设置能否获取焦点
        this.setFocusable(true);
        // Lets the window extend past the screen bounds into the status bar area, which the top
        // padding above leaves clear.
        setClippingEnabled(false);
        mAppName = view.findViewById(R.id.iu);
        mAppLogo = view.findViewById(R.id.it);
        mClose = view.findViewById(R.id.r5);
        mClose.setOnClickListener(this);
        // Posted so the hit rect is read after layout; before that it would be empty. The rect is
        // grown by 10dp on every side, so a 24dp close icon gets a touch area about 44dp square.
        mClose.post(new Runnable() {
            @Override
            public void run() {
                Rect rect = new Rect();
                mClose.getHitRect(rect);
                rect.left -= CommonUtils.dip2px(mContext, 10);
                rect.right += CommonUtils.dip2px(mContext, 10);
                rect.top -= CommonUtils.dip2px(mContext, 10);
                rect.bottom += CommonUtils.dip2px(mContext, 10);
                TouchDelegate touch = new TouchDelegate(rect, mClose);
                view.setTouchDelegate(touch);
            }
        });
        mCommonMenuContainer = view.findViewById(R.id.so);
        mCustomMenuContainer = view.findViewById(R.id.x4);
        mCustomMenuDivider = view.findViewById(R.id.x5);
        // Both start hidden, and this method never shows them, so all items appear in the common
        // grid.
        mCustomMenuContainer.setVisibility(View.GONE);
        mCustomMenuDivider.setVisibility(View.GONE);
        mAppName.setText(appName);
        mAppLogo.setImageUrl(appLogo);
        mAppLogo.addFeature(new RoundFeature());
        // A fresh list, so the caller's items list is left unchanged when the app items are
        // appended after the built-in ones.
        List<MenuItemObj> items2 = new ArrayList<>();
        for (MenuItemObj item : items) {
            items2.add(item);
        }
        if (appItems != null && !appItems.isEmpty()) {
            for (MenuItemObj item : appItems) {
                items2.add(item);
            }
        }
        setupGridLayout(context, mCommonMenuContainer, items2, listener);

    }


    /**
     * 配置宫格数据
     *
     * @param context  上下文信息
     * @param gridView 布局对象
     * @param menuItem 数据信息
     * @param listener 事件监听
     */
    private void setupGridLayout(final Context context, GridLayout gridView,
                                 List<MenuItemObj> menuItem, final SelectMenuListener listener) {
        if (menuItem == null || menuItem.isEmpty()) {
            return;
        }
        // The column count decides which cells start the second row and later rows.
        int count = gridView.getColumnCount();
        // Home items go to the front first, so each index matches the item's final grid position.
        List<MenuItemObj> ordered = new ArrayList<>();
        for (MenuItemObj obj : menuItem) {
            if (obj.menuType == IMenuAction.MENU_TYPE.HOME) {
                ordered.add(obj);
            }
        }
        for (MenuItemObj obj : menuItem) {
            if (obj.menuType != IMenuAction.MENU_TYPE.HOME) {
                ordered.add(obj);
            }
        }
        menuItem = ordered;
        for (int i = 0; i < menuItem.size(); i++) {
            final MenuItemObj itemObj = menuItem.get(i);
            View view = LayoutInflater.from(context).inflate(R.layout.triver_menu_cell, mCommonMenuContainer, false);
            // With 4 columns, cells at index 4 and above sit below the first row. Each takes the
            // margin params of its inner R.id.ub layout, sets a 20dp top margin on them and
            // applies them to the cell.
            if (i >= count) {
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) ((LinearLayout) view.findViewById(R.id.ub)).getLayoutParams();
                lp.topMargin = CommonUtils.dip2px(context, 20);
                view.setLayoutParams(lp);
            }
            TextView text = view.findViewById(R.id.text);
            ImageView image = view.findViewById(R.id.afd);
            text.setText(itemObj.name);
            // localResourceImg defaults to -1, so a positive value marks a cell built from a
            // drawable resource. It wins over logo, which is loaded only when set.
            if (itemObj.localResourceImg > 0) {
                image.setImageResource(itemObj.localResourceImg);
            } else if (itemObj.logo != null) {
                try {
                    Uri uri = Uri.parse(itemObj.logo);
                    // A logo with no scheme gets "http" added, so the image proxy receives an
                    // absolute URL.
                    if (TextUtils.isEmpty(uri.getScheme())) {
                        uri = uri.buildUpon().scheme("http").build();
                    }

                    RVProxy.get(IImageProxy.class).setImageUrl(image,
                            uri.toString(),
                            null);
                } catch (Exception ex) {
                    // A parse or load failure is logged, and the cell keeps its empty image.
                    RVLogger.e(TAG, ex);
                }
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each cell captures its own itemObj, so the listener learns which item was
                    // tapped.
                    if (listener != null) {
                        listener.onSelectMenu(itemObj);
                    }
                }
            });
            // 如果为“首页”，则放置至第一项
            if (itemObj.menuType == IMenuAction.MENU_TYPE.HOME) {
                // Index 0 keeps a HOME cell ahead of any cells already added.
                gridView.addView(view, 0);
            } else {
                gridView.addView(view);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Only the close button is registered with this listener, so only it dismisses the popup.
        if (view.getId() == R.id.r5) {
            this.dismiss();
        }
    }

    /**
     * A cell is either built in (localResourceImg or logo plus a menuType) or an app item (logo,
     * openUrl, eventName and outer, with menuType left null).
     */
    public static class MenuItemObj {
        public String name = null;
        public String logo = null;
        public String openUrl = null;
        public int localResourceImg = -1;
        public String eventName = null;
        public IMenuAction.MENU_TYPE menuType = null;
        public boolean outer;
    }

    public static class Builder {
        public CharSequence appName;
        public String appLogo;
        public List<MenuItemObj> items = new ArrayList<>();
        public List<MenuItemObj> appItems = new ArrayList<>();
        public SelectMenuListener listener;

        public Builder appName(CharSequence appName) {
            this.appName = appName;
            return this;
        }

        public Builder appLogo(String logo) {
            this.appLogo = logo;
            return this;
        }

        public Builder resetAppItems() {
            appItems.clear();
            return this;
        }

        public Builder addAppItems(String name, String logo, String openUrl, String eventName, boolean out) {
            // Keeps at most four app items. A fifth call leaves the list unchanged and gives no
            // signal.
            if (appItems.size() < 4) {
                MenuItemObj item = new MenuItemObj();
                item.name = name;
                item.logo = logo;
                item.openUrl = openUrl;
                item.outer = out;
                item.eventName = eventName;
                appItems.add(item);
            }
            return this;
        }

        public Builder addItems(String name, int imageResource, IMenuAction.MENU_TYPE type) {
            MenuItemObj item = new MenuItemObj();
            item.name = name;
            item.localResourceImg = imageResource;
            item.menuType = type;
            items.add(item);
            return this;
        }

        /**
         * 移除已有的菜单按钮
         **/
        public Builder removeItems(IMenuAction.MENU_TYPE type) {
            // Removes only the first item of the given type. The break stops the loop before it
            // can index past the shrunken list.
            int size = items.size();
            for (int i = 0; i < size; i++) {
                if (items.get(i).menuType == type) {
                    items.remove(i);
                    break;
                }
            }
            return this;
        }

        public Builder addItems(String name, String logo, IMenuAction.MENU_TYPE menuType) {
            MenuItemObj item = new MenuItemObj();
            item.name = name;
            item.logo = logo;
            item.menuType = menuType;
            items.add(item);
            return this;
        }

        public Builder setOnMenuSelectListener(SelectMenuListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Each call creates a new popup from the Builder's current lists. The lists are not
         * cleared, so a reused Builder keeps its items.
         */
        public PriMenu build(Context context) {
            PriMenu menu = new PriMenu(context);
            menu.setupMenu(context, appLogo, appName, items,
                    appItems, listener);
            return menu;
        }
    }

    public interface SelectMenuListener {
        public void onSelectMenu(MenuItemObj obj);
    }
}
