/*
 * Weex module that tells the page when the soft keyboard appears or disappears, through the global
 * events "willshow" and "willhide" with a "height" in rpx (750 rpx equal the screen width).
 * start() sets the isStart flag and attaches a global-layout listener, and stop() clears the flag
 * and detaches it; onActivityDestroy calls stop(). On each layout pass the listener compares the
 * window's visible frame with the screen height and fires only when the shown/hidden state flips.
 * The status-bar and navigation-bar helpers read system dimension and bool resources and return 0
 * or false when a lookup fails.
 */
package com.taobao.android.interactive.wxplatform.module;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.taobao.android.interactive.utils.AndroidUtils;
import com.taobao.weex.RenderContainer;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXModuleAnno;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;

public class WXKeyboardModule extends WXModule {

    /**
     * Gates the layout listener: callbacks that arrive while this is false return at once.
     */
    private boolean isStart = false;
    //软键盘状态
    private boolean mIsSoftKeyboardShowing = false;
    //需要进行监控的View
    private View mViewListenTo=null;

    /**
     * Kept so stop() can remove the exact listener instance that start() added.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mGlobalLayoutListener=null;

    @WXModuleAnno
    public void start() {
        isStart = true;
        setListenerToRootView();
    }

    @WXModuleAnno
    public void stop() {
        isStart = false;
        if (mGlobalLayoutListener != null && mViewListenTo != null){
            mViewListenTo.getViewTreeObserver().removeGlobalOnLayoutListener(mGlobalLayoutListener);
        }
    }

    private void setListenerToRootView() {
        // One map is shared by every callback of this listener; its "height" entry is overwritten
        // before each event fires.
        final HashMap result = new HashMap();
        // The window decor view is needed, so only an Activity context works; otherwise start()
        // attaches nothing and reports nothing.
        if (mWXSDKInstance.getContext() == null){
            return;
        }
        if (!(mWXSDKInstance.getContext() instanceof Activity)){
            return;
        }
        final Activity activity = (Activity) mWXSDKInstance.getContext();
        //首选获取Activity的根部局
        View decorView = (activity).getWindow().getDecorView();

        ViewGroup wxRootContainer = null;
        // The first Weex RenderContainer found under the decor view is preferred, and the decor
        // view itself is the fallback.
        if(decorView instanceof ViewGroup){
            wxRootContainer = getWXRootView((ViewGroup)decorView);
        }

        mViewListenTo = null;
        if(wxRootContainer != null){
            mViewListenTo = wxRootContainer;
        }else{
            mViewListenTo = decorView;
        }
        // Reached only when the decor view itself is null, since a missing render container falls
        // back to it.
        if(mViewListenTo == null){
            Toast.makeText(activity,"获取 Weex 根容器失败！无法计算软键盘高度！",Toast.LENGTH_SHORT).show();
            return;
        }

        //添加监听事件
        mGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Layout passes still reach the listener between stop() being flagged and removal,
                // so this check keeps them silent.
                if (!isStart) {
                    return;
                }
                // The visible frame is always read from the decor view, even when the listener
                // sits on the render container.
                Rect rect = new Rect();
                //获取当前界面可视部分
                decorView.getWindowVisibleDisplayFrame(rect);
                //获取屏幕的高度
                int screenViewHeight = AndroidUtils.getScreenHeight(activity);
                // Screen width in px is the base for the rpx conversion below.
                int screenWidth = AndroidUtils.getScreenWidth(activity);
                //计算软键盘高度
                int keyboardHeight = screenViewHeight - (rect.bottom - rect.top);
                //判断软键盘高度是否超过屏幕高度的 1/3
                boolean isSoftKeyboardShowing = keyboardHeight > screenViewHeight / 3;
                // Fires only on a change of state, so repeated layout passes with the keyboard
                // still open send nothing. For example, with screen height 2400 and a visible
                // frame of 80..1400, keyboardHeight is 2400 - 1320 = 1080, which is above 800, so
                // the state is showing.
                if ((mIsSoftKeyboardShowing && !isSoftKeyboardShowing) ||
                        (!mIsSoftKeyboardShowing && isSoftKeyboardShowing)) {
                    mIsSoftKeyboardShowing = isSoftKeyboardShowing;

                    // The visible frame excludes the status bar, so keyboardHeight includes it;
                    // subtracting it leaves the keyboard itself. Continuing the example with a
                    // status bar of 80 and width 1080: 1080 - 80 = 1000 px, then 1000 * 750 / 1080
                    // = 694 rpx by integer division. Multiplying before dividing keeps the rpx
                    // value from truncating to 0.
                    int keyboardHeightDiff = keyboardHeight - getStatusBarHeight();
                    int rpx_height = keyboardHeightDiff * 750 / screenWidth;
                    result.put("height", rpx_height);
                    if (mIsSoftKeyboardShowing){
                        mWXSDKInstance.fireGlobalEventCallback("willshow",result);
                    }else {
                        mWXSDKInstance.fireGlobalEventCallback("willhide",result);
                    }
                }
            }
        };
        //添加getViewTreeObserver().addOnGlobalLayoutListener之后，所有关于该view的布局或动画变化，都会引起
        //onGlobalLayout,所以我们绑定到wxRootContainer，不应该是decorview，因为他会因为vkeyboard的显隐而变化
        mViewListenTo.getViewTreeObserver().addOnGlobalLayoutListener(mGlobalLayoutListener);
    }

    @Nullable
    private ViewGroup getWXRootView(ViewGroup viewGroup){
        ArrayList<ViewGroup> allContainerList = new ArrayList<>();
        for (int i = 0 ; i < viewGroup.getChildCount();i++) {
            View child = viewGroup.getChildAt(i);
            if(child instanceof RenderContainer){
                return (ViewGroup) child;
            }
            if (child instanceof ViewGroup){
                allContainerList.add((ViewGroup) child);
            }
        }
        for (ViewGroup viewGroupChild:allContainerList){
            ViewGroup result = getWXRootView(viewGroupChild);
            if(result == null){
                continue;
            }
            return result;
        }
        return null;
    }

    @Override
    public void onActivityDestroy() {
        // Detaches the layout listener so it does not keep firing events after the activity is
        // gone.
        super.onActivityDestroy();
        stop();
    }

    /**
     * Reads the platform "status_bar_height" dimension. Returns 0 when the resource is missing or
     * any lookup throws.
     */
    public int getStatusBarHeight() {
        int result = 0;
        try {
            int resourceId = mWXSDKInstance.getContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                result = mWXSDKInstance.getContext().getResources().getDimensionPixelSize(resourceId);
            }
        } catch (Throwable e) {

        }

        return result;
    }

    /**
     * 虚拟导航栏高度
     */
    public int getNavigationBarHeight() {
        HashMap map = new HashMap();
        // Returns 0 without a context. The dimension is read only when hasNavBar reports a bar,
        // and stays 0 if the resource is missing.
        Context activity = mWXSDKInstance.getContext();
        if (activity == null) {
            return 0;
        }

        int navigationBarHeight = 0;
        if (hasNavBar(activity)) {
            Resources rs = activity.getResources();
            int id = rs.getIdentifier("navigation_bar_height", "dimen", "android");
            if (id > 0) {
                navigationBarHeight = rs.getDimensionPixelSize(id);
            }
        }
        return navigationBarHeight;
    }

    /**
     * 判断是否存在虚拟导航栏
     */
    public boolean hasNavBar(Context context) {
        int id = 0;
        // Below API 14 a navigation bar is never reported.
        if (Build.VERSION.SDK_INT < 14) {
            return false;
        }

        Resources res = context.getResources();
        id = res.getIdentifier("config_showNavigationBar", "bool", "android");
        // When the platform bool "config_showNavigationBar" exists, its value is used, but the
        // qemu.hw.mainkeys property overrides it: "1" forces no bar, "0" forces a bar, and any
        // other value or null keeps the resource value. Without the resource, a bar is assumed
        // exactly when the device has no permanent menu key.
        if (id != 0) {
            boolean hasNav = res.getBoolean(id);
            //判断是否强制设置
            String navOverride = getNavBarOverride();
            if ("1".equals(navOverride)) {
                hasNav = false;
            } else if ("0".equals(navOverride)) {
                hasNav = true;
            }

            return hasNav;
        } else {
            return !ViewConfiguration.get(context).hasPermanentMenuKey();
        }
    }

    /**
     * 判断虚拟按键栏是否重写
     */
    private static String getNavBarOverride() {
        // Reads the "qemu.hw.mainkeys" system property through reflection on
        // android.os.SystemProperties.get, only on API 19 and above. Returns null below 19 or on
        // any failure, which hasNavBar treats as no override.
        String sNavBarOverride = null;
        if (Build.VERSION.SDK_INT >= 19) {
            try {
                Class c = Class.forName("android.os.SystemProperties");
                Method m = c.getDeclaredMethod("get", String.class);
                m.setAccessible(true);
                sNavBarOverride = (String) m.invoke(null, "qemu.hw.mainkeys");
            } catch (Throwable e) {

            }
        }
        return sNavBarOverride;
    }
}
