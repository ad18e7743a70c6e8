/*
 * Builds a bottom-sheet menu for a mini app page. Callers fill a Builder with normal rows, up to
 * four app items, and extra items for a fixed row of four slots, then call build. build puts HOME
 * rows first, inflates the layout through setupMenuView and buildNormalMenuViews, and returns a
 * dialog that expands fully after it is shown. Taps on a row or slot go to the SelectMenuListener,
 * and the close button records a hit and dismisses the dialog. hasExtraView and mContentView are
 * set during build so that hideExtraView and showExtraView can toggle the extra section later;
 * every method first defers to a non-null $ipChange through ipc$dispatch.
 */
package com.alibaba.triver.kit.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONException;
import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.kit.api.proxy.IImageProxy;
import com.alibaba.triver.kit.api.utils.CommonUtils;
import com.alibaba.triver.kit.api.widget.action.IMenuAction.MENU_TYPE;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.taobao.etao.R;

import java.util.ArrayList;
import java.util.List;

public class MiniAppMenu extends BottomSheetDialog {

    /**
     * Read at the start of each MiniAppMenu method; when set, the call goes to ipc$dispatch and
     * the local body does not run.
     */
    public static transient volatile IpChange $ipChange;

    /**
     * Root view returned by setupMenuView and stored at the end of build. It is null before then,
     * which hideExtraView and showExtraView check for.
     */
    public View mContentView;

    /**
     * True when the builder held at least one extra item; showExtraView will not reveal the extra
     * section without it.
     */
    public boolean hasExtraView;


    public interface SelectMenuListener{
        public void onSelectMenu(MenuItemObj obj);
    }

    /**
     * One menu entry. localResouceImg above 0 takes priority over logo when the icon is drawn.
     * menuType is what removeItems and the HOME ordering in build match on. openUrl, outer and
     * eventName are not read here; they reach the listener inside the object.
     */
    public static class MenuItemObj{

        public static transient volatile IpChange $ipChange;
        public String name = null;
        public String logo = null;
        /**
         * -1 means no local drawable; buildNormalMenuViews uses the value only when it is greater
         * than 0.
         */
        public int localResouceImg = -1;
        public String openUrl = null;
        public boolean outer;
        public String eventName=null;

        public MENU_TYPE menuType = null;
    }







    /**
     * Copied from the builder in build. Row clicks call the listener captured when the views were
     * built, not this field.
     */
    public SelectMenuListener mMenuListener = null;
    /**
     * Collects menu entries and produces a configured MiniAppMenu. The lists keep insertion order,
     * and build reads them without clearing them, so one Builder can build several menus.
     */
    public static class Builder{

        public static transient volatile IpChange $ipChange;
        private CharSequence title;
        /**
         * Normal rows from addItems; build moves the HOME rows ahead of the app items.
         */
        private List<MenuItemObj> items = new ArrayList<>();
        /**
         * Capped at four by addAppItems; build places these between the HOME rows and the
         * remaining normal rows.
         */
        private List<MenuItemObj> appItems=new ArrayList<>();
        private SelectMenuListener listener;
        /**
         * Entries for the fixed four-slot row. Entries past the fourth are kept but never shown.
         */
        private List<MenuItemObj> extraItems = new ArrayList<>();

        public Builder title(CharSequence title){

            IpChange $ipChange = Builder.$ipChange;
            if($ipChange != null && $ipChange instanceof IpChange) {
                return (Builder) $ipChange.ipc$dispatch("title.(Ljava/lang/CharSequence;)Lcom/alibaba/triver/kit/widget/MiniAppMenu$Builder;", new Object[]{this, title});
            }
            this.title = title;
            return this;
        }

        public Builder resetExtraItems() {
            IpChange $ipChange = Builder.$ipChange;
            if($ipChange != null && $ipChange instanceof IpChange) {
                return (Builder) $ipChange.ipc$dispatch("resetExtraItems.()Lcom/alibaba/triver/kit/widget/MiniAppMenu$Builder;", new Object[]{this});
            }
            // Only extra items are dropped; normal rows and app items stay.
            this.extraItems.clear();
            return this;
        }

        public Builder addExtraItems(String title, String url, String openUrl, String eventName, boolean isOuter){
            IpChange $ipChange = Builder.$ipChange;
            if($ipChange != null && $ipChange instanceof IpChange) {
                return (Builder) $ipChange.ipc$dispatch("addExtraItems.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Z)Lcom/alibaba/triver/kit/widget/MiniAppMenu$Builder;", new Object[]{this, title, url, openUrl, eventName, new Boolean(isOuter)});
            }
            MenuItemObj obj=new MenuItemObj();
            obj.name=title;
            obj.logo=url;
            obj.openUrl=openUrl;
            obj.outer=isOuter;
            obj.eventName=eventName;
            // No cap here. buildNormalMenuViews shows only the first four entries, and any entry
            // at all makes setupMenuView show the extra area.
            this.extraItems.add(obj);
            return this;
        }

        public Builder resetAppItems(){
            IpChange $ipChange = Builder.$ipChange;
            if($ipChange != null && $ipChange instanceof IpChange) {
                return (Builder) $ipChange.ipc$dispatch("resetAppItems.()Lcom/alibaba/triver/kit/widget/MiniAppMenu$Builder;", new Object[]{this});
            }
            this.appItems.clear();
            return this;
        }

        public Builder addAppItems(String title, String url,String openUrl,String eventName,boolean isOuter){

            IpChange $ipChange = Builder.$ipChange;
            if($ipChange != null && $ipChange instanceof IpChange) {
                return (Builder) $ipChange.ipc$dispatch("addAppItems.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Z)Lcom/alibaba/triver/kit/widget/MiniAppMenu$Builder;", new Object[]{this, title, url, openUrl, eventName, new Boolean(isOuter)});
            }
            // Calls beyond the fourth are silently ignored; a fifth addAppItems still returns this
            // but adds nothing.
            if(appItems.size()<4){
                MenuItemObj obj=new MenuItemObj();
                obj.name=title;
                obj.logo=url;
                obj.openUrl=openUrl;
                obj.outer=isOuter;
                obj.eventName=eventName;
                this.appItems.add(obj);
            }
            return this;
        }

        /**
         * The icon comes from a local drawable id. The value must be above 0 for an icon to be
         * set, because logo stays null on this path.
         */
        public Builder addItems(String title, int localResouceImg, MENU_TYPE type){

            IpChange $ipChange = Builder.$ipChange;
            if($ipChange != null && $ipChange instanceof IpChange) {
                return (Builder) $ipChange.ipc$dispatch("addItems.(Ljava/lang/String;ILcom/alibaba/triver/kit/api/widget/action/IMenuAction$MENU_TYPE;)Lcom/alibaba/triver/kit/widget/MiniAppMenu$Builder;", new Object[]{this, title, new Integer(localResouceImg), type});
            }
            MenuItemObj obj = new MenuItemObj();
            obj.name = title;
            obj.localResouceImg = localResouceImg;
            obj.menuType = type;
            this.items.add(obj);

            return this;
        }
        public Builder removeItems(MENU_TYPE type){
            IpChange $ipChange = Builder.$ipChange;
             if($ipChange != null && $ipChange instanceof IpChange) {
                 return (Builder) $ipChange.ipc$dispatch("removeItems.(Lcom/alibaba/triver/kit/api/widget/action/IMenuAction$MENU_TYPE;)Lcom/alibaba/triver/kit/widget/MiniAppMenu$Builder;", new Object[]{this, type});
             }
            // Removes only the first normal row with this type, so duplicates added earlier
            // remain. Enum constants are compared by reference, and a null type matches the first
            // row that was added without a type.
            for (int i = 0; i < items.size(); i++) {
                if(items.get(i).menuType==type){
                    items.remove(i);
                    break;
                }
            }
            return this;
        }

        public Builder addItems(String title, String logo, MENU_TYPE type){
            IpChange $ipChange = Builder.$ipChange;
             if($ipChange != null && $ipChange instanceof IpChange) {
                 return (Builder) $ipChange.ipc$dispatch("addItems.(Ljava/lang/String;Ljava/lang/String;Lcom/alibaba/triver/kit/api/widget/action/IMenuAction$MENU_TYPE;)Lcom/alibaba/triver/kit/widget/MiniAppMenu$Builder;", new Object[]{this, title, logo, type});
             }
            MenuItemObj obj = new MenuItemObj();
            obj.name = title;
            obj.logo = logo;
            obj.menuType = type;
            this.items.add(obj);
            return this;
        }

        public Builder setOnMenuSelectListener(SelectMenuListener listener){
             IpChange $ipChange = Builder.$ipChange;
             if($ipChange != null && $ipChange instanceof IpChange) {
                 return (Builder) $ipChange.ipc$dispatch("setOnMenuSelectListener.(Lcom/alibaba/triver/kit/widget/MiniAppMenu$SelectMenuListener;)Lcom/alibaba/triver/kit/widget/MiniAppMenu$Builder;", new Object[]{this, listener});
             }
            this.listener = listener;
            return this;
        }

        public MiniAppMenu build(Context context, Page page){
          IpChange $ipChange = Builder.$ipChange;
          if($ipChange != null && $ipChange instanceof IpChange) {
              return (MiniAppMenu) $ipChange.ipc$dispatch("build.(Landroid/content/Context;Lcom/alibaba/triver/kit/api/Page;)Lcom/alibaba/triver/kit/widget/MiniAppMenu;", new Object[]{this, context, page});
          }
            // No dialog can be created without a context, so callers must handle a null result.
            if(context == null){
                return null;
            }
            final MiniAppMenu menu = new MiniAppMenu(context, R.style.jk);
            menu.mMenuListener = listener;
            List<MenuItemObj> newItems = new ArrayList<>();
            List<MenuItemObj> otherItems = new ArrayList<>();

            //金刚位优先
            for(MenuItemObj obj:items){
                // Stable split that keeps the original order within each group. For example, items
                // [r1, h, r2] where only h is HOME, plus app items [a1, a2], become [h, a1, a2,
                // r1, r2].
                if(obj.menuType==MENU_TYPE.HOME){
                    newItems.add(obj);
                }else{
                    otherItems.add(obj);
                }
            }
            newItems.addAll(appItems);
            newItems.addAll(otherItems);

            final View view=setupMenuView(context, page, this.title, newItems, listener,menu,0);
            menu.setContentView(view);
            menu.setCanceledOnTouchOutside(true);
            // On show, the sheet is forced to STATE_EXPANDED so the whole menu opens at once
            // instead of partly collapsed.
            menu.setOnShowListener(new DialogInterface.OnShowListener() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void onShow(DialogInterface dialogInterface) {
                     IpChange change = $ipChange;
                     if(change != null && change instanceof IpChange) {
                         change.ipc$dispatch("onShow.(Landroid/content/DialogInterface;)V", new Object[]{this, dialogInterface});
                         return;
                     }
                    // Posted so that the state change runs on a later pass of the UI thread, after
                    // onShow has returned.
                    view.post(new Runnable() {
                        public static transient volatile IpChange $ipChange;

                        @Override
                        public void run() {
                            IpChange change = $ipChange;
                            if(change != null && change instanceof IpChange) {
                                change.ipc$dispatch("run.()V", new Object[]{this});
                                return;
                            }
                            BottomSheetDialog dialog = (BottomSheetDialog) dialogInterface;
                                // R.id.yh is looked up as the sheet's FrameLayout.
                                // BottomSheetBehavior.from throws if the view it is given carries
                                // no bottom-sheet behavior.
                                FrameLayout bottomSheet = dialog.findViewById(
                                        R.id.yh);
                                BottomSheetBehavior.from(bottomSheet).setState( BottomSheetBehavior.STATE_EXPANDED);
                        }
                    });

                }
            });
            // Stored so that hideExtraView and showExtraView can reach the extra section after
            // build returns.
            menu.mContentView = view;
            return menu;
        }

        /**
         * Inflates the menu layout, fills in the title and rows, wires the close button and
         * decides whether the extra area shows. page is used only for the close-click hit, and
         * menu must be non-null because hasExtraView is written on it.
         */
        public View setupMenuView(Context context, final Page page, CharSequence title,
                                  List<MenuItemObj> items, final SelectMenuListener listener,final MiniAppMenu menu,int height){
             IpChange $ipChange = Builder.$ipChange;
             if($ipChange != null && $ipChange instanceof IpChange) {
                 return (View) $ipChange.ipc$dispatch("setupMenuView.(Landroid/content/Context;Lcom/alibaba/triver/kit/api/Page;Ljava/lang/CharSequence;Ljava/util/List;Lcom/alibaba/triver/kit/widget/MiniAppMenu$SelectMenuListener;Lcom/alibaba/triver/kit/widget/MiniAppMenu;I)Landroid/view/View;", new Object[]{this, context, page, title, items, listener, menu, new Integer(height)});
             }
            View menuView = LayoutInflater.from(context).inflate(R.layout.a1x, null);
            // 设置Title
            TextView titleTextView = menuView.findViewById(R.id.fy2);
            // A null or empty title leaves whatever text the layout already has.
            if (title != null && title.length() > 0) {
                titleTextView.setText(title);
            }

            LinearLayout contanier = menuView.findViewById(R.id.ar2);
            // 设置Items
            buildNormalMenuViews(menuView, items, listener, contanier);

            menuView.findViewById(R.id.ar1).setOnClickListener(new View.OnClickListener() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void onClick(View view) {

                     IpChange change = $ipChange;
                     if(change != null && change instanceof IpChange) {
                         change.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, view});
                         return;
                     }
                    // The hit is recorded before the dialog is dismissed and carries the pair
                    // miniapp_object_type=more.
                    CommonUtils.commitViewHit(page,"Close", new Pair<>("miniapp_object_type", "more"));
                    if(menu!=null||menu.isShowing()){
                        menu.dismiss();
                    }
                }
            });

            // Written on every build, so a rebuilt menu reflects the builder's current extra list.
            menu.hasExtraView = !extraItems.isEmpty();
            if (extraItems.isEmpty()) {
                //没有extraItems隐藏特殊区域
                menuView.findViewById(R.id.bsh).setVisibility(View.GONE);
            } else {
                //有extraItems则展示特殊区域
                View view= menuView.findViewById(R.id.a1l);
                // The non-empty case shows R.id.a1l, while the empty case hides R.id.bsh;
                // hideExtraView and showExtraView toggle R.id.bsh.
                view.setVisibility(View.VISIBLE);
            }
            return menuView;
        }

        /**
         * Adds one inflated row per normal item to contanier, then fills the four extra slots in
         * customView from extraItems. listener must be non-null for taps to work, since each click
         * calls it directly.
         */
        public void buildNormalMenuViews(View customView, List<MenuItemObj> items, final SelectMenuListener listener,
                                         LinearLayout contanier) {
               {
                     IpChange $ipChange = Builder.$ipChange;
                     if($ipChange != null && $ipChange instanceof IpChange) {
                         $ipChange.ipc$dispatch("buildNormalMenuViews.(Landroid/view/View;Ljava/util/List;Lcom/alibaba/triver/kit/widget/MiniAppMenu$SelectMenuListener;Landroid/widget/LinearLayout;)V", new Object[]{this, customView, items, listener, contanier});
                         return;
                     }
            }
            // With no normal rows, or no container for them, no rows are added, but the extra
            // slots further down are still set up.
            if (contanier == null || items == null || items.size() == 0) {
                items = new ArrayList<>();
            }
            // The context is null only when contanier is null, and in that case items is empty, so
            // the loop never inflates with it.
            Context context = contanier == null ? null : contanier.getContext();
            // 第一步：把菜单加入区域
            for (int i = 0, size = items.size(); i < size; i++) {
                final MenuItemObj menuItemObj = items.get(i);
                // Each row is inflated without a parent and then added, so its layout params come
                // from contanier.addView.
                View menuItemView = LayoutInflater.from(context).inflate(R.layout.a1y, null);
                menuItemView.setOnClickListener(new View.OnClickListener() {
                    public static transient volatile IpChange $ipChange;

                    @Override
                    public void onClick(View view) {
                         IpChange change = $ipChange;
                         if(change != null && change instanceof IpChange) {
                             change.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, view});
                             return;
                         }
                        listener.onSelectMenu(menuItemObj);
                    }
                });
                ImageView logoView = menuItemView.findViewById(R.id.aiy);

                // A local drawable id above 0 wins; otherwise logo is loaded through IImageProxy.
                // With neither set, the icon stays as the layout inflated it.
                if(menuItemObj.localResouceImg>0){
                    logoView.setImageResource(menuItemObj.localResouceImg);
                }else if(menuItemObj.logo!=null){

                    try{
                        Uri url=Uri.parse(menuItemObj.logo);
                        if(TextUtils.isEmpty(url.getScheme())){
                            url=url.buildUpon().scheme("http").build();
                        }
                        RVProxy.get(IImageProxy.class).setImageUrl(logoView, url.toString(), null);
                    }catch(Exception e){

                    }
                }

                TextView textView = menuItemView.findViewById(R.id.arf);
                textView.setText(menuItemObj.name);
                contanier.addView(menuItemView);
                if (i + 1 == size) {
                    // 末尾一个，去掉分割线
                    menuItemView.findViewById(R.id.ara).setVisibility(View.GONE);
                }
            }

            // The three arrays are parallel by slot index: slot i uses viewIds[i], iconIds[i] and
            // textIds[i].
            int[] iconIds = {R.id.fxu, R.id.fxv, R.id.fxw, R.id.fxx};
            int[] textIds = {R.id.fxy, R.id.fxz, R.id.fy0, R.id.fy1};
            // 最多支持4个特殊item
            int[] viewIds = {R.id.a1m, R.id.a1n, R.id.a1o, R.id.a1p};
            for (int i = 0; i < viewIds.length; i++) {
                View itemView = customView.findViewById(viewIds[i]);
                // INVISIBLE keeps an unused slot's space. With two extras, slots 0 and 1 are
                // filled, and slots 2 and 3 stay blank but keep their positions.
                if (i >= extraItems.size()) {
                    // 隐藏不用
                    itemView.setVisibility(View.INVISIBLE);
                } else {
                    final MenuItemObj extraItem = extraItems.get(i);
                    itemView.setOnClickListener(new View.OnClickListener() {
                        public static transient volatile IpChange $ipChange;

                        @Override
                        public void onClick(View view) {
                             IpChange change = $ipChange;
                             if(change != null && change instanceof IpChange) {
                                 change.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, view});
                                 return;
                             }
                            listener.onSelectMenu(extraItem);
                        }
                    });
                    ImageView imageView = customView.findViewById(iconIds[i]);
                    // Extra logos go straight to IImageProxy, without the http scheme step that
                    // normal rows get.
                    RVProxy.get(IImageProxy.class).setImageUrl(imageView, extraItem.logo, null);
                    TextView textView = customView.findViewById(textIds[i]);
                    try {
                        textView.setText(extraItems.get(i).name);
                        itemView.setVisibility(View.VISIBLE);
                        itemView.setOnClickListener(new View.OnClickListener() {
                            public static transient volatile IpChange $ipChange;

                            @Override
                            public void onClick(View view) {
                                 IpChange change = $ipChange;
                                 if(change != null && change instanceof IpChange) {
                                     change.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, view});
                                     return;
                                 }
                                listener.onSelectMenu(extraItem);
                            }
                        });
                    } catch (JSONException e) {
                        RVLogger.w(Log.getStackTraceString(e));
                    }
                }
            }

        }
    }

    /**
     * The theme id comes from build; the dialog has no menu content until build sets it.
     */
    public MiniAppMenu(@NonNull Context context, int theme) {
        super(context, theme);
    }

    /**
     * Hides the extra section only when it is currently VISIBLE. Called before build, when
     * mContentView is null, it does nothing.
     */
    public void hideExtraView() {
         IpChange $ipChange = MiniAppMenu.$ipChange;
         if($ipChange != null && $ipChange instanceof IpChange) {
             $ipChange.ipc$dispatch("hideExtraView.()V", new Object[]{this});
             return;
         }
        if (mContentView != null) {
            View customMenuView = mContentView.findViewById(R.id.bsh);
            if (customMenuView != null && customMenuView.getVisibility() == View.VISIBLE) {
                mContentView.findViewById(R.id.bsh).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Undoes hideExtraView only when the builder held extra items, so a menu built with none keeps
     * the section gone.
     */
    public void showExtraView() {
         IpChange $ipChange = MiniAppMenu.$ipChange;
         if($ipChange != null && $ipChange instanceof IpChange) {
             $ipChange.ipc$dispatch("showExtraView.()V", new Object[]{this});
             return;
         }
        if (mContentView != null) {
            View customMenuView = mContentView.findViewById(R.id.bsh);
            if (customMenuView != null && hasExtraView && customMenuView.getVisibility() == View.GONE) {
                mContentView.findViewById(R.id.bsh).setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Dispatch entry for superclass calls. It handles no names: every name raises
     * InstantReloadException, which is rethrown unchecked.
     */
    public static Object ipc$super(MiniAppMenu menu, String name, Object... args) {
        try {
            name.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    name, Integer.valueOf(name.hashCode()), "com/alibaba/triver/kit/widget/MiniAppMenu"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * The generic cast lets any Throwable, checked or not, escape without a throws clause. The
     * RuntimeException return type only lets callers write throw rethrow$(...).
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
