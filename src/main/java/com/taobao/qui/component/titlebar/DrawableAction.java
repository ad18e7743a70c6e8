/*
 * Shows a title-bar item as an ImageView built from either a drawable resource id or a Drawable,
 * with an optional click listener. buildContentView creates the view on its first call, pads it by
 * the shared Action paddings and fixes its height at 40dp (48dp on tablets); later calls return
 * the same view. The image, enablement, visibility and listener setters act on that view.
 * setVisible drops the change while no view exists, and setActionListener stores the listener for
 * later. Each method defers to $ipChange.ipc$dispatch when it is set.
 */
package com.taobao.qui.component.titlebar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.qui.QUI;

public class DrawableAction extends Action {
    public static transient volatile IpChange $ipChange;

    /**
     * padding in dp
     */
    private static final int DEFAULT_VER_PADDING = 8;
    private static final int DEFAULT_HEIGHT = 40;
    private static final int DEFAULT_HEIGHT_PAD = 48;
    /**
     * The image is scaled by height and its width is scaled proportionally.
     * The default height is 40dp (48dp on tablets).
     */
    public int resId = -1;
    public Drawable drawable;
    public ImageView imageView;
    public View.OnClickListener onClickListener;

    public DrawableAction(int resId) {
        this.resId = resId;
    }

    public DrawableAction(int resId, View.OnClickListener onClickListener) {
        this.resId = resId;
        this.onClickListener = onClickListener;
    }

    public DrawableAction(Drawable drawable) {
        this.drawable = drawable;
    }

    public DrawableAction(Drawable drawable, View.OnClickListener onClickListener) {
        this.drawable = drawable;
        this.onClickListener = onClickListener;
    }

    public void setDrawable(Drawable drawable)  {
        IpChange ipChange = $ipChange;
        boolean b = ipChange instanceof IpChange;
        if (b) {
            ipChange.ipc$dispatch("setDrawable.(Landroid/graphics/drawable/Drawable;)V", new Object[]{this, drawable});
        } else {
            this.drawable = drawable;
            // A null drawable is stored, but the image already on screen stays.
            if (drawable != null) {
                imageView.setImageDrawable(drawable);
            }
        }
    }

    public void setDrawable(int resId)  {
        IpChange ipChange = $ipChange;
        boolean b = ipChange instanceof IpChange;
        if (b) {
            ipChange.ipc$dispatch("setDrawable.(I)V", new Object[]{this, resId});
        } else {
            this.resId = resId;
            // A non-positive id is stored but not shown, so the current image stays.
            if (resId > 0) {
                imageView.setImageResource(resId);
            }
        }
    }

    @Override
    public View getView()  {
        IpChange ipChange = $ipChange;
        boolean b = ipChange instanceof IpChange;
        if (b) {
            return (View)ipChange.ipc$dispatch("getView.()Landroid/view/View;", new Object[]{this});
        } else {
            return imageView;
        }
    }

    @Override
    public void setEnabled(boolean enabled)  {
        IpChange ipChange = $ipChange;
        boolean b = ipChange instanceof IpChange;
        if (b) {
            ipChange.ipc$dispatch("setEnabled.(Z)V", new Object[]{this, enabled});
        } else {
            imageView.setEnabled(enabled);
        }
    }

    @Override
    public View buildContentView(Context context)  {
        IpChange ipChange = $ipChange;
        boolean b = ipChange instanceof IpChange;
        if (b) {
            return (View)ipChange.ipc$dispatch("buildContentView.(Landroid/content/Context;)Landroid/view/View;", new Object[]{this, context});
        } else {
            // Built only once. Later calls, including the nested call from setResourceId below,
            // return the existing view.
            if (imageView == null) {
                imageView = new ImageView(context);
                // The Action paddings are in dp and are converted here. The vertical padding is
                // 8dp at the top and at the bottom.
                int padding = leftPadding(context);
                int left = QUI.dp2px(context, padding);
                padding = rightPadding(context);
                int right = QUI.dp2px(context, padding);
                int vPadding = QUI.dp2px(context, DEFAULT_VER_PADDING);
                imageView.setPadding(left, vPadding, right, vPadding);

                int width = ViewGroup.LayoutParams.WRAP_CONTENT;
                int height = QUI.dp2px(context,
                        QUI.isTabletDevice(context) ? DEFAULT_HEIGHT_PAD : DEFAULT_HEIGHT);
                // A resource image keeps a WRAP_CONTENT width. Only a Drawable with a positive
                // intrinsic width and height gets a computed width.
                if (resId > 0) {
                    imageView.setImageResource(resId);
                } else if (drawable != null) {
                    int w = drawable.getIntrinsicWidth();
                    int h = drawable.getIntrinsicHeight();
                    if (h > 0 && w > 0) {
                        // Fits the image into the height left after vertical padding, keeps its
                        // aspect ratio and adds the side paddings. For example, at 1px per dp on a
                        // phone, height 40, vPadding 8, sides of 8 and a 48x24 drawable give (40 -
                        // 16) * 48 / 24 + 8 + 8 = 64. Multiplying before dividing avoids losing
                        // precision in the integer division.
                        width = (height - vPadding * 2) * w / h + left + right;
                    }
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                            drawable.getIntrinsicHeight());
                    imageView.setImageDrawable(drawable);
                }

                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width, height);
                imageView.setLayoutParams(params);
                // CENTER_INSIDE shrinks an image that is too large to fit inside the padded area
                // without cropping it, and never enlarges a smaller one.
                imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                imageView.setOnClickListener(onClickListener);

                // imageView is already assigned above, so the buildContentView call inside
                // setResourceId returns this same view and applies the custom id when one was set.
                this.setResourceId(context);
            }
            return imageView;
        }
    }

    @Override
    public void setVisible(boolean visible)  {
        IpChange ipChange = $ipChange;
        boolean b = ipChange instanceof IpChange;
        if (b) {
            ipChange.ipc$dispatch("setVisible.(Z)V", new Object[]{this, visible});
        } else if (imageView != null) {
            // Before the view is built the call is ignored, and the visible field is not updated
            // either. GONE takes the icon out of the panel's layout instead of leaving an empty
            // gap.
            this.visible = visible;
            imageView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void setActionListener(View.OnClickListener l)  {
        IpChange ipChange = $ipChange;
        boolean b = ipChange instanceof IpChange;
        if (b) {
            ipChange.ipc$dispatch("setActionListener.(Landroid/view/View$OnClickListener;)V", new Object[]{this, l});
        } else {
            // Kept in the field, so a view built later receives it in buildContentView.
            this.onClickListener = l;
            if (imageView != null) {
                imageView.setOnClickListener(onClickListener);
            }
        }
    }

    /**
     * As in CoTitleBar, there are no names to match, so this always throws the
     * InstantReloadException through rethrow$.
     */
    public static Object ipc$super(DrawableAction action, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/qui/component/titlebar/DrawableAction"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * The unchecked generic cast rethrows any Throwable without declaring it.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
