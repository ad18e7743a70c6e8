/*
 * Builds the default load-more footer, a horizontal, centered row with a rotating-capable icon
 * followed by grey 13-size text. The constructor builds both child views once, and setViewState
 * later changes the text and the icon's visibility and animation for a given state code. Each
 * method first checks the static $ipChange hook. If the hook is set, the call is forwarded to it
 * and the local body is skipped.
 */
package com.taobao.android.dxcontainer.loadmore;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.dinamicx.DinamicXEngine;
import com.taobao.android.dinamicx.widget.utils.DXScreenTool;
import com.taobao.etao.R;

public class DXContainerDefaultLoadMoreView extends LinearLayout implements IDXContainerLoadMoreView {
    public static transient volatile IpChange $ipChange;
    private ImageView imageView;
    private TextView textView;

    public DXContainerDefaultLoadMoreView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    /**
     * Called only from the constructor, so imageView and textView exist before setViewState can
     * touch them.
     */
    private void initView(Context context) {
        // A non-null hook receives this instance and the arguments, and the method returns without
        // building any children.
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("initView.(Landroid/content/Context;)V", new Object[]{this, context});
            return;
        }
        this.setOrientation(HORIZONTAL);
        this.setGravity(Gravity.CENTER);

        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setBackgroundResource(R.drawable.iq);
        // The icon's 15-unit size goes through DXScreenTool.ap2px, but the 12 right margin is
        // passed as raw pixels.
        int size = DXScreenTool.ap2px(context, 15f);
        LayoutParams lp = new LayoutParams(size, size);
        lp.setMargins(0, 0, 12, 0);
        this.addView(imageView, lp);

        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(13f);
        textView.setTextColor(Color.parseColor("#A5A5A5"));
        // The text spans the row's full height so that its centered gravity lines it up vertically
        // with the icon.
        this.addView(textView, LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
    }

    /**
     * 设置提示文字；状态 2 隐藏图标，状态 1 播放图标动画，其他状态停止动画。
     */
    @Override
    public void setViewState(String text, int state) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setViewState.(Ljava/lang/String;I)V", new Object[]{this, text, new Integer(state)});
            return;
        }
        textView.setText(text);
        // Clearing the animation before hiding stops a running rotation. For example, state 1
        // followed by state 2 leaves the icon still and gone, and a later state 0 shows it again
        // without motion.
        if (state == 2) {
            imageView.clearAnimation();
            imageView.setVisibility(GONE);
        } else {
            imageView.setVisibility(VISIBLE);
            if (state == 1) {
                // The animation is loaded again from the engine's application context on every
                // state-1 call, so repeating state 1 restarts the rotation.
                Animation rotate = AnimationUtils.loadAnimation(DinamicXEngine.getApplicationContext(), R.anim.c7);
                imageView.startAnimation(rotate);
            } else {
                imageView.clearAnimation();
            }
        }
    }

    /**
     * Always throws. The try block throws an InstantReloadException that names the requested
     * method and its hash code, and the catch block passes it on unchanged through rethrow$.
     */
    public static Object ipc$super(DXContainerDefaultLoadMoreView view, String name, Object... args) {
        try {
            name.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    name, Integer.valueOf(name.hashCode()),
                    "com/taobao/android/dxcontainer/loadmore/DXContainerDefaultLoadMoreView"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    // 以非受检方式重新抛出任意异常
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The RuntimeException return type only lets callers write "throw rethrow$(...)"; the
        // method itself never returns normally.
        throw (T) thrown;
    }

}
