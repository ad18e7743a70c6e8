/*
 * Shows a bottom-anchored menu inside a full-screen PopupWindow whose rows are horizontal
 * RecyclerViews fed by adapters stored under keys 0, 1 and 2. showPopupMenu builds the window
 * once; then, each time it is not already showing, it fills the rows, slides the panel up, dims
 * the backdrop and places the window above the bottom of the real screen. dismiss plays a
 * slide-down animation and only dismisses the window when it ends, with isDismissing blocking a
 * second start. The window's dismiss listener resets that flag and notifies the registered
 * listener and the action view. The activity is held weakly and re-read on every use.
 */
package com.taobao.uikit.actionbar;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.security.aopsdk.replace.android.view.Display;
import com.taobao.tao.log.TLog;
import com.taobao.etao.R;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;

public class PublicMenuV2 implements MenuItem.OnMenuItemClickListener, MenuContract.ActionBarBaseView {
    private static final String TAG = "NewTBPublicMenu";
    /**
     * Backdrop behind the panel; tapping it calls dismiss, and doBackground fades its alpha.
     */
    private View floatingLayer;
    /**
     * Set while the slide-down animation runs and cleared when it ends or the window reports
     * dismissal; stops dismiss from starting twice.
     */
    public boolean isDismissing;
    public OnDismissListener mOnDismissListener;
    /**
     * Held weakly, so get() can return null once the activity is gone; every use calls get()
     * again.
     */
    private final WeakReference<Activity> mActivity;
    /**
     * Keys 0, 1 and 2 map to rows menu_1, menu_2 and menu_3; adapters under any other key only
     * receive notifyDataSetChanged.
     */
    private final SparseArray<PublicMenuAdapterV2> mMenuAdapters;
    public PopupWindow mPopupMenu;
    private View panelView;
    private View popupContentView;
    /**
     * True while ll_menu_panel is 20dp shorter because row 0 is empty; keeps the height change
     * from being applied twice.
     */
    private boolean isSub = false;

    public PublicMenuV2(@NonNull Activity activity) {
        this(activity, null);
    }

    public PublicMenuV2(@NonNull Activity activity, ITBPublicMenu iTBPublicMenu) {
        this.mActivity = new WeakReference<>(activity);
        // Initial capacity 3, one slot per menu row.
        this.mMenuAdapters = new SparseArray<>(3);
    }

    @Override
    public void addMenuAdapter(int i, PublicMenuAdapterV2 adapter) {
        // notifyMenuChanged walks every stored adapter, whatever its key.
        this.mMenuAdapters.put(i, adapter);
    }

    /**
     * Logs an IndexOutOfBoundsException thrown during child layout instead of letting it crash the
     * menu.
     */
    private static class WrapContentLinearLayoutManager extends LinearLayoutManager {
        public WrapContentLinearLayoutManager(Context context) {
            super(context);
        }

        public WrapContentLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
            super(context, orientation, reverseLayout);
        }

        public WrapContentLinearLayoutManager(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
            super(context, attributeSet, defStyleAttr, defStyleRes);
        }

        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            try {
                super.onLayoutChildren(recycler, state);
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
                TLog.loge(PublicMenuV2.TAG, "IndexOutOfBoundsException", e);
            }
        }
    }

    @RequiresApi(api = 17)
    public void showPopupMenu(TBActionView tBActionView) {
        try {
            if (this.mPopupMenu == null) {
                // Runs only on the first show; later shows reuse these views and this window.
                this.popupContentView = this.mActivity.get().getLayoutInflater().inflate(R.layout.popup_menu_layout_v2, null);
                this.panelView = this.popupContentView.findViewById(R.id.panel_container);
                this.floatingLayer = this.popupContentView.findViewById(R.id.floating_layer);
                this.floatingLayer.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        PublicMenuV2.this.dismiss();
                    }
                });
                // The window covers the screen (-1 is MATCH_PARENT) and takes focus.
                this.popupContentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                // A 0 spec is UNSPECIFIED, so the content measures to its natural size.
                this.popupContentView.measure(0, 0);
                this.mPopupMenu = new PopupWindow(this.popupContentView, -1, -1, true);
                this.mPopupMenu.setOutsideTouchable(true);
                if (Build.VERSION.SDK_INT >= 14) {
                    // Let the popup be laid out over the whole screen.
                    try {
                        // If the field is absent or inaccessible, the stack trace is printed and
                        // the popup keeps its default placement.
                        Field declaredField = PopupWindow.class.getDeclaredField("mLayoutInScreen");
                        declaredField.setAccessible(true);
                        declaredField.set(this.mPopupMenu, true);
                    } catch (NoSuchFieldException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e2) {
                        e2.printStackTrace();
                    }
                }
            }
            // Only shown while the activity is alive and not finishing; a stale window token is
            // still caught below.
            if (this.mActivity != null && this.mActivity.get() != null && !this.mActivity.get().isFinishing()) {
                if (this.mPopupMenu != null) {
                    // An already visible menu is not rebuilt or re-positioned, though the dismiss
                    // listener below is set again.
                    if (!this.mPopupMenu.isShowing()) {
                        // Row 0's state decides the divider visibility and panel height before the
                        // rows are refreshed.
                        initRecyclerView();
                        this.panelView.startAnimation(AnimationUtils.loadAnimation(this.mActivity.get(), R.anim.uik_antui_push_up_in));
                        notifyMenuChanged();
                        this.mPopupMenu.getContentView().measure(0, 0);
                        DisplayMetrics displayMetrics = new DisplayMetrics();
                        Display.getMetrics(this.mActivity.get().getWindowManager().getDefaultDisplay(), displayMetrics);
                        com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics.getwidthPixels(displayMetrics);
                        // The window was created with height -1, so this is normally not positive
                        // and the content's measured height is used instead.
                        int height = this.mPopupMenu.getHeight();
                        if (height <= 0) {
                            height = this.mPopupMenu.getContentView().getMeasuredHeight();
                        }
                        WindowManager windowManager = (WindowManager) this.mActivity.get().getSystemService(Context.WINDOW_SERVICE);
                        DisplayMetrics displayMetrics2 = new DisplayMetrics();
                        Display.getRealMetrics(windowManager.getDefaultDisplay(), displayMetrics2);
                        // Gravity 0 places the window by its top-left corner; with a 2400 px real
                        // screen height and 800 px content, y = 2400 - 800 = 1600.
                        this.mPopupMenu.showAtLocation(this.mActivity.get().getWindow().getDecorView(), 0, 0,
                                com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics.getheightPixels(displayMetrics2) - height);
                        if (tBActionView != null) {
                            // The action view's message is cleared while the menu is open; on
                            // dismissal it receives the close menu item.
                            tBActionView.onMessageUpdate(null);
                        }
                        // Dims the backdrop to half alpha over 300 ms.
                        doBackground(0.5f);
                    }
                    this.mPopupMenu.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        public void onDismiss() {
                            UTWrapper.menuDismiss();
                            // Also clears the flag for dismissals that skip dismiss(), such as
                            // closePopupMenu and onPause.
                            PublicMenuV2.this.isDismissing = false;
                            if (PublicMenuV2.this.mOnDismissListener != null) {
                                PublicMenuV2.this.mOnDismissListener.onDismiss(PublicMenuV2.this);
                            }
                            if (tBActionView != null) {
                                tBActionView.onMessageUpdate(TBPublicMenu.getPublicMenu(R.id.tb_public_menu_close));
                            }
                        }
                    });
                }
            }
        } catch (WindowManager.BadTokenException e3) {
            // Thrown when the activity's window token is no longer valid; logged and the menu is
            // not shown.
            Log.e(TAG, "Error displaying menu! Activity maybe not running!");
        }
    }

    private void initRecyclerView() {
        if (this.popupContentView != null && this.mActivity.get() != null) {
            // An absent adapter and one with no items both count as an empty first row.
            PublicMenuAdapterV2 adapterV2 = this.mMenuAdapters.get(0);
            boolean firstMenuEmpty = adapterV2 == null || adapterV2.getItemCount() == 0;
            if (!firstMenuEmpty) {
                if (this.isSub) {
                    View findViewById = this.popupContentView.findViewById(R.id.ll_menu_panel);
                    ViewGroup.LayoutParams layoutParams = findViewById.getLayoutParams();
                    // Undoes an earlier 20dp shrink once row 0 has items again.
                    layoutParams.height += ScreenUtils.dip2px(this.mActivity.get(), 20.0f);
                    findViewById.setLayoutParams(layoutParams);
                    this.isSub = false;
                }
                this.popupContentView.findViewById(R.id.tb_menu_line_1_2).setVisibility(View.VISIBLE);
                this.popupContentView.findViewById(R.id.line_2).setVisibility(View.VISIBLE);
            } else {
                this.popupContentView.findViewById(R.id.tb_menu_line_1_2).setVisibility(View.GONE);
                this.popupContentView.findViewById(R.id.line_2).setVisibility(View.GONE);
                if (!this.isSub) {
                    View findViewById2 = this.popupContentView.findViewById(R.id.ll_menu_panel);
                    ViewGroup.LayoutParams layoutParams2 = findViewById2.getLayoutParams();
                    // Shrinks the panel once for an empty first row; isSub keeps repeated shows
                    // from shrinking it further.
                    layoutParams2.height -= ScreenUtils.dip2px(this.mActivity.get(), 20.0f);
                    findViewById2.setLayoutParams(layoutParams2);
                    this.isSub = true;
                }
            }
            // Called even for an empty row 0; initRecyclerViewInner skips it.
            initRecyclerViewInner(adapterV2, R.id.menu_1);
            initRecyclerViewInner(this.mMenuAdapters.get(1), R.id.menu_2);
            initRecyclerViewInner(this.mMenuAdapters.get(2), R.id.menu_3);
        }
    }

    private void initRecyclerViewInner(PublicMenuAdapterV2 adapterV2, int i) {
        // Skips null or empty adapters, a gone activity, and rows whose FrameLayout already holds
        // a list, so each row is built once and later changes reach it only through
        // notifyDataSetChanged.
        if (adapterV2 != null && adapterV2.getItemCount() != 0 && this.mActivity.get() != null && ((FrameLayout) this.popupContentView.findViewById(i)).getChildCount() == 0) {
            RecyclerView recyclerView = (RecyclerView) LayoutInflater.from(this.mActivity.get()).inflate(R.layout.uik_antui_layout_popup_list_view, null);
            WrapContentLinearLayoutManager wrapContentLinearLayoutManager = new WrapContentLinearLayoutManager(this.mActivity.get());
            // 0 is horizontal orientation, so each row scrolls sideways.
            wrapContentLinearLayoutManager.setOrientation(0);
            recyclerView.setLayoutManager(wrapContentLinearLayoutManager);
            recyclerView.setHasFixedSize(true);
            recyclerView.setAdapter(adapterV2);
            recyclerView.addItemDecoration(new PublicMenuAdapterV2.SpacesItemDecoration(this.mActivity.get().getResources()));
            // An adapter may supply its own scroll listener; null means none is attached.
            RecyclerView.OnScrollListener onScrollListener = adapterV2.getOnScrollListener();
            if (onScrollListener != null) {
                recyclerView.addOnScrollListener(onScrollListener);
            }
            ((FrameLayout) this.popupContentView.findViewById(i)).addView(recyclerView);
        }
    }

    public void dismiss() {
        // Ignored while an animation is running or before the first show; panelView is set
        // together with mPopupMenu, so it is non-null here.
        if (!this.isDismissing && this.mActivity.get() != null && this.mPopupMenu != null) {
            Animation loadAnimation = AnimationUtils.loadAnimation(this.mActivity.get(), R.anim.uik_antui_push_down_out);
            loadAnimation.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationEnd(Animation animation) {
                    PublicMenuV2.this.isDismissing = false;
                    // The window is dismissed only after the slide-down finishes, which then runs
                    // the dismiss listener.
                    PublicMenuV2.this.mPopupMenu.dismiss();
                }

                public void onAnimationRepeat(Animation animation) {
                }

                public void onAnimationStart(Animation animation) {
                }
            });
            this.isDismissing = true;
            this.panelView.startAnimation(loadAnimation);
            // The backdrop fades out in parallel with the panel animation.
            doBackground(0.0f);
        }
    }

    public void closePopupMenu() {
        // Dismisses at once with no slide-down animation.
        if (this.mPopupMenu != null && this.mPopupMenu.isShowing()) {
            this.mPopupMenu.dismiss();
        }
    }

    private void doBackground(float f) {
        // floatingLayer exists only after the first show builds the window; both callers reach
        // here only after that.
        this.floatingLayer.animate().alpha(f).setDuration(300).start();
    }

    @Override
    public void registerOnDismissListener(OnDismissListener onDismissListener) {
        this.mOnDismissListener = onDismissListener;
    }

    @Override
    public void notifyMenuChanged() {
        // Before the first show there are no rows to build, so only the adapters are notified.
        if (this.popupContentView != null) {
            initRecyclerView();
        }
        int i = 0;
        // Walks the stored adapters by position, so gaps between keys are skipped.
        while (i < this.mMenuAdapters.size()) {
            this.mMenuAdapters.valueAt(i).notifyDataSetChanged();
            i++;
        }
    }

    @Override
    public void show(TBActionView tBActionView) {
        if (Build.VERSION.SDK_INT >= 17) {
            // Below API 17 the menu is never shown.
            showPopupMenu(tBActionView);
        }
    }

    @Override
    public void close() {
        // Closes through the animated dismiss path.
        dismiss();
    }

    @Override
    public void setPresenter(MenuContract.ActionBarBasePresenter actionBarBasePresenter) {
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        // Returns false, so the click is left to other handlers.
        return false;
    }

    public interface OnDismissListener {
        void onDismiss(PublicMenuV2 publicMenuV2);
    }

    @Override
    public void onPause() {
        if (this.mPopupMenu != null) {
            // Dismisses at once without animation; the dismiss listener still resets isDismissing.
            this.mPopupMenu.dismiss();
        }
    }
}
