/*
 * Animates a view sliding up from its parent's bottom edge into place while the parent's
 * background fades from transparent to translucent black. reset places the view just below the
 * parent with neutral alpha, scale and rotation. prepare builds both animators and passes them to
 * getAnimatorAgent() to run together. Both methods cast getParent() to ViewGroup, so the target
 * must sit in one.
 */
package com.taobao.tao.sku.anim;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.detail.protocol.utils.CommonUtils;

/**
 * 底部滑入动画
 */

public class SlideInUpAnimator extends BaseViewAnimator {
    public static String TAG = "SKU_ANIMATION";
    public static transient volatile /* synthetic */ IpChange $ipChange;

    @Override
    public void reset(View target) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("reset.(Landroid/view/View;)V", new Object[]{this, target});
            return;
        }
        target.setAlpha(1);
        target.setScaleX(1);
        target.setScaleY(1);
        target.setTranslationX(0);
        // Parent height minus the view's top puts the view's top edge exactly at the parent's
        // bottom; for example, 1920 - 600 = 1320.
        target.setTranslationY(((ViewGroup) target.getParent()).getHeight() - target.getTop());
        target.setRotation(0);
        target.setRotationY(0);
        target.setRotationX(0);
        target.setPivotX(target.getMeasuredWidth() / 2f);
        target.setPivotY(target.getMeasuredHeight() / 2f);
    }

    @Override
    public void prepare(View target) {

        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("prepare.(Landroid/view/View;)V", new Object[]{this, target});
            return;
        }
        ViewGroup parent = (ViewGroup) target.getParent();
        final int end = parent.getHeight() - target.getTop();
        // If the offset is zero or negative, as before layout when both values are 0, four fifths
        // of the screen height is used instead.
        final int startF = (end > 0 ? end : (int) (CommonUtils.screen_height * 4.0 / 5.0));
        ObjectAnimator root = ObjectAnimator.ofInt(parent, "backgroundColor", new int[]{0X0000000, 0XCC000000});
        // ArgbEvaluator interpolates each colour channel separately; plain int interpolation
        // between the two colours would pass through unrelated colours.
        root.setEvaluator(new ArgbEvaluator());

        getAnimatorAgent().playTogether(
                root,
                ObjectAnimator.ofFloat(target, "translationY", new float[]{startF, 0}));
    }

    // Instant Run 的父类方法分发入口，未找到对应方法时抛出异常
    public static Object ipc$super(SlideInUpAnimator animator, String methodName, Object... args) {
        // The try block always throws, so control always reaches the catch, which passes the same
        // exception to rethrow$.
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/tao/sku/anim/SlideInUpAnimator"));
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The unchecked cast to T lets a checked throwable escape without a throws clause; the
        // RuntimeException return type only lets callers write throw rethrow$(...).
        throw (T) thrown;
    }
}
