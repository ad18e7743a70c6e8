/*
 * A FrameLayout whose corner radii and drawing go through an AKRoundCornerLayoutUtil created in
 * the constructor. dispatchDraw passes the canvas and a Runnable to that helper. The Runnable
 * draws the children through FrameLayout's own dispatchDraw, reached via access$001 and
 * super$dispatchDraw, so the helper decides when the children appear within its drawing. Each
 * method first forwards to a static IpChange when one is set, and ipc$super routes one signature
 * back to the parent's dispatchDraw.
 */
package com.taobao.android.abilitykit.ability.pop.render.container.util;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * 圆角视图
 */
public class AKPopRoundCornerFrameLayout extends FrameLayout {

    /**
     * Shared by all instances: when it is set, each method and the draw Runnable hand their call
     * to it and skip their own body.
     */
    public static transient volatile IpChange $ipChange;

    private AKRoundCornerLayoutUtil mRoundCornerLayoutHelper;

    /**
     * 调用父类的 dispatchDraw
     */
    public static void access$001(AKPopRoundCornerFrameLayout layout, Canvas canvas) {

        final IpChange $ipChange = AKPopRoundCornerFrameLayout.$ipChange;
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("access$001.(Lcom/taobao/android/abilitykit/ability/pop/render/container/util/AKPopRoundCornerFrameLayout;Landroid/graphics/Canvas;)V", new Object[]{layout, canvas});
            return;
        }

        // A static method can't write super.dispatchDraw, so it goes through the private instance
        // method that can.
        layout.super$dispatchDraw(canvas);
    }

    public AKPopRoundCornerFrameLayout(Context context) {
        this(context, null);
    }

    public AKPopRoundCornerFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AKPopRoundCornerFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Every constructor chains here, so each instance has its helper before setRadius or
        // dispatchDraw can run.
        mRoundCornerLayoutHelper = new AKRoundCornerLayoutUtil(this);
    }

    /**
     * 设置四角圆角角度
     *
     * @param radius 圆角
     */
    public void setRadius(float radius) {

        final IpChange $ipChange = AKPopRoundCornerFrameLayout.$ipChange;
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("setRadius.(F)V", new Object[]{this, new Float(radius)});
            return;
        }

        // One value is applied to all four corners, in the order top-left, top-right,
        // bottom-right, bottom-left.
        setRadius(radius, radius, radius, radius);
    }

    /**
     * 设置四角圆角角度
     *
     * @param topLeftRadius     左上
     * @param topRightRadius    右上
     * @param bottomRightRadius 右下
     * @param bottomLeftRadius  左下
     */
    public void setRadius(float topLeftRadius, float topRightRadius, float bottomRightRadius, float bottomLeftRadius) {

        final IpChange $ipChange = AKPopRoundCornerFrameLayout.$ipChange;
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("setRadius.(FFFF)V", new Object[]{this, new Float(topLeftRadius), new Float(topRightRadius), new Float(bottomRightRadius), new Float(bottomLeftRadius)});
            return;
        }

        // 圆角设置
        mRoundCornerLayoutHelper.setRadius(topLeftRadius, topRightRadius, bottomRightRadius, bottomLeftRadius);
    }

    @Override
    public void dispatchDraw(final Canvas canvas) {

        final IpChange $ipChange = AKPopRoundCornerFrameLayout.$ipChange;
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("dispatchDraw.(Landroid/graphics/Canvas;)V", new Object[]{this, canvas});
            return;
        }

        // 绘制圆角
        mRoundCornerLayoutHelper.dispatchDraw(canvas, new Runnable() {

            public static transient volatile IpChange $ipChange;

            @Override
            public void run() {

                final IpChange ipChange = $ipChange;
                if (null != ipChange && ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("run.()V", new Object[]{this});
                    return;
                }

                AKPopRoundCornerFrameLayout.access$001(AKPopRoundCornerFrameLayout.this, canvas);
            }
        });
    }

    /**
     * 按方法签名调用父类方法
     */
    public static Object ipc$super(AKPopRoundCornerFrameLayout instance, String methodSignature, Object... args) {
        try {
            // Only one signature hash is accepted, and it is routed to the parent's dispatchDraw
            // with args[0] as the Canvas; any other signature throws InstantReloadException.
            if (methodSignature.hashCode() != 623593120) {
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        methodSignature, Integer.valueOf(methodSignature.hashCode()),
                        "com/taobao/android/abilitykit/ability/pop/render/container/util/AKPopRoundCornerFrameLayout"));
            }
            instance.super$dispatchDraw((Canvas) args[0]);
            return null;
        } catch (Throwable undeclared$) {
            // Any Throwable, checked ones included, is rethrown unchanged rather than wrapped.
            throw rethrow$(undeclared$);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The unchecked cast to T lets a checked Throwable leave without a throws clause. The
        // RuntimeException return type only lets callers write throw before the call, since
        // nothing is ever returned.
        throw (T) thrown;
    }

    private void super$dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }
}
