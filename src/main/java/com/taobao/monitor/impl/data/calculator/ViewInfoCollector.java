/*
 * Walks a view tree from a container and sorts the on-screen, visible views into lists of ViewInfo
 * entries that count as showing content. collectValid and collectAssorted each reset the shared
 * drawable cache and edit-focus flag, then run the recursive getAssortedView. That walk stops at
 * views tagged with ViewToken.APM_VIEW_TOKEN, at web views and at leaf image and text views, and
 * recurses only through other view groups. isEditFocus reports on the latest walk, so read it
 * after a collect call.
 */
package com.taobao.monitor.impl.data.calculator;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableWrapper;
import android.graphics.drawable.NinePatchDrawable;
import android.graphics.drawable.PictureDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.monitor.impl.data.DefaultWebView;
import com.taobao.monitor.impl.data.ViewUtils;
import com.taobao.monitor.impl.data.WebViewProxy;
import com.taobao.monitor.procedure.ViewToken;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * 主要负责收集所有有效的 chlid view
 */
public class ViewInfoCollector {

    final private View container;
    final private View rootView;

    private final String TAG = "ViewInfoCollector";

    /**
     * Drawables already counted during the current walk, so several ImageViews showing one
     * drawable instance give a single entry; e.g. three icons sharing the same BitmapDrawable add
     * only the first.
     */
    private HashSet<Drawable> drawableCache = new HashSet<>();

    public ViewInfoCollector(View container, View rootView) {
        this.container = container;
        this.rootView = rootView;
    }

    public boolean isEditFocus() {
        return editFocus;
    }

    /**
     * Set from the last EditText met in the walk, so it reflects only that view's focusability.
     */
    private boolean editFocus = false;
    
    /**
     * 有效 child view 集合
     */
    public List<ViewInfo> collectValid() {
        drawableCache.clear();
        editFocus = false;
        // A null invalid list is passed below, so safeAdd drops views tagged invalid_view instead
        // of collecting them.
        List<ViewInfo> assortedViewList = new ArrayList<ViewInfo>();
        // 收集有效的 view
        getAssortedView(container, rootView, assortedViewList, null);
        return assortedViewList;
    }

    /**
     * @param list 有效 view
     * @param invalidList 无效 view
     */
    public void collectAssorted(List<ViewInfo> list, List<ViewInfo> invalidList) {
        drawableCache.clear();
        editFocus = false;
        // 收集有效和无效的 view
        getAssortedView(container, rootView, list, invalidList);
    }

    /**
     * The next collect call also clears the cache, so this only frees the drawable references
     * early.
     */
    public void releaseRes() {
        drawableCache.clear();
    }

    private void getAssortedView(View view, View root, List<ViewInfo> list, List<ViewInfo> invalidList) {


        // An off-screen or non-visible view ends the walk for its whole subtree, so hidden
        // containers never contribute children.
        if (!ViewUtils.isInVisibleArea(view,root)) {
            return;
        }

        if (view.getVisibility() != View.VISIBLE) {
            return;
        }


        try{
            // A tag under APM_VIEW_TOKEN overrides the type checks: the view goes into one list
            // and its children are not visited. Any other tag value falls through to the checks
            // below.
            Object tag = view.getTag(ViewToken.APM_VIEW_TOKEN);
            if (tag instanceof String) {
                if ("valid_view".equals(tag)) {
                    safeAdd(list,ViewInfo.obtainWithCheck(view,root));
                    return;
                }

                if ("invalid_view".equals(tag)) {
                    safeAdd(invalidList,ViewInfo.obtainWithCheck(view,root));
                    return;
                }
            }
        } catch (Exception e) {

        }


        if (view instanceof ViewGroup) {

            ViewGroup viewGroup = (ViewGroup) view;

            // 针对webview，总是可能出现在第一屏里卡加载
            if (viewGroup instanceof WebView) {

                // Web views count as one unit: they are added only when load progress is exactly
                // 100, and their children are never walked.
                if (DefaultWebView.INSTANCE.webViewProgress((WebView) viewGroup) == 100) {
                    safeAdd(list,ViewInfo.obtainWithCheck(view,root));
                }
                return;
            }

            // Covers web views recognised through WebViewProxy rather than by subclassing WebView,
            // with the same progress rule.
            if (WebViewProxy.INSTANCE.isWebView(viewGroup)) {
                if (WebViewProxy.INSTANCE.webViewProgress(viewGroup) == 100) {
                    safeAdd(list,ViewInfo.obtainWithCheck(view,root));
                }
                return;
            }

            View[] children = ViewUtils.getChildren(viewGroup);
            if(null == children){
                return;
            }

            for (View child : children) {
                if (child == null) {
                    return;
                }
                // 递归下去
                getAssortedView(child, root,list, invalidList);
            }   
        }
        else if (view instanceof ImageView) {

            Drawable drawable = ((ImageView) view).getDrawable();

            // DrawableWrapper exists from API 23; one level of wrapping is peeled so that the
            // inner drawable's type decides validity.
            if(Build.VERSION.SDK_INT >=23 && drawable instanceof DrawableWrapper) {
                drawable = ((DrawableWrapper) drawable).getDrawable();
            }
            if (isValidDrawable(drawable) && !drawableCache.contains(drawable)) {
                drawableCache.add(drawable);
                safeAdd(list,ViewInfo.obtainWithCheck(view,root));
                return;
            }

            // The background is read only when the image drawable is not a counted type or was
            // already seen in this walk.
            Drawable background = view.getBackground();
            if(Build.VERSION.SDK_INT >=23 && background instanceof DrawableWrapper){
                background = ((DrawableWrapper) background).getDrawable();
            }
            if(isValidDrawable(background)) {
                if(!drawableCache.contains(background)) {
                    drawableCache.add(background);
                    safeAdd(list,ViewInfo.obtainWithCheck(view,root));
                }
            }

        } else if (view instanceof TextView) {

            // a. 获取到输入焦点就代表可以多次上屏
            if (view instanceof EditText) {
                // An EditText is always collected, whether or not it holds text.
                editFocus = view.isFocusable();
                safeAdd(list,ViewInfo.obtainWithCheck(view,root));
                return;
            }

            // b. 按钮存在的也算，虽然不可点击
            if (view instanceof Button) {
                safeAdd(list,ViewInfo.obtainWithCheck(view,root));
                return;
            }

            // Plain text views count only with non-empty text, so views with no text yet are
            // skipped.
            if (TextUtils.isEmpty(((TextView) view).getText().toString())) {
                return;
            }
            safeAdd(list,ViewInfo.obtainWithCheck(view,root));
        } else if ("com.taobao.android.dinamicx.view.DXNativeFastText".equals(view.getClass().getName())) {
            safeAdd(list,ViewInfo.obtainWithCheck(view,root));
        }
    }


    /**
     * Only bitmap, nine-patch, animation, shape and picture drawables count as content; any other
     * type, and null, return false.
     */
    private boolean isValidDrawable(Drawable drawable) {
        return (drawable instanceof BitmapDrawable)
            || (drawable instanceof NinePatchDrawable)
            || (drawable instanceof AnimationDrawable)
            || (drawable instanceof ShapeDrawable)
            || (drawable instanceof PictureDrawable);
    }

    /**
     * Null lists are allowed so that the same walk serves both collect methods.
     */
    private void safeAdd(List<ViewInfo> list,ViewInfo info) {
        if (list != null) {
            list.add(info);
        }
    }
}
