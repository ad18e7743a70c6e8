/*
 * Draws an avatar image cropped to a rounded rectangle, with its side length and corner radius
 * taken from one of five size types. setHeadType stores the type and resizes the layout params to
 * a square of getHeadSize. onDraw handles a drawable that is a BitmapDrawable with a non-null
 * bitmap: GenerateRoundedBitmap scales that bitmap through a shader so it covers the view, then
 * fills a rounded rectangle with getHeadRadius corners. Any other drawable is left to ImageView.
 * setIsGray swaps a shared zero-saturation filter on the same Paint. When $ipChange holds an
 * IpChange, each instance method forwards its call there and skips its own body.
 */
package com.taobao.qui.cell;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.qui.QUI;

/**
 * 头像
 */
public class CeHeadImageView extends ImageView {
    /**
     * When this holds an IpChange, the instance methods below pass their name, signature and
     * arguments to ipc$dispatch. They then return that result instead of running their own code.
     */
    public static transient volatile IpChange $ipChange;
    private static final String TAG = "CeHeadImageView";

    /**
     * Grayscale filter built once in the static block and shared by every instance; setIsGray
     * installs it on mPaint.
     */
    private static ColorMatrixColorFilter colorFeature;
    private Context mContext;
    /**
     * Reused for each rounded draw; holds the latest shader and the optional gray filter.
     */
    private Paint mPaint;
    /**
     * With HEAD_TYPE_3, the view is a 44dp square with 6dp corners until setHeadType is called.
     */
    private HeadType mHeadType = HeadType.HEAD_TYPE_3;

    public enum HeadType {
        /**
         * mType is the code that getHeadSize and getHeadRadius switch on; the constants carry the
         * codes 1 to 5 in order.
         */
        HEAD_TYPE_1(1), HEAD_TYPE_2(2), HEAD_TYPE_3(3), HEAD_TYPE_4(4), HEAD_TYPE_5(5);
        public static transient volatile IpChange $ipChange;
        public int mType;

        HeadType(int type) {
            this.mType = type;
        }

        /**
         * The body has no cases, so any signature passed in ends in an InstantReloadException
         * thrown through rethrow$.
         */
        public static Object ipc$super(HeadType type, String methodSignature, Object... args) {
            try {
                methodSignature.hashCode();
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        methodSignature, Integer.valueOf(methodSignature.hashCode()), "com/taobao/qui/cell/CeHeadImageView$HeadType"));
            } catch (Throwable undeclared$) {
                throw rethrow$(undeclared$);
            }
        }

        /**
         * The unchecked cast to a type parameter lets a checked Throwable be rethrown without
         * being declared; the method never returns normally.
         */
        private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }

    static {
        // Saturation 0 maps every color to its gray level.
        ColorMatrix colorMatrix = new ColorMatrix();
        colorMatrix.setSaturation(0);
        colorFeature = new ColorMatrixColorFilter(colorMatrix);
    }

    public CeHeadImageView(Context context) {
        this(context, null);
    }

    public CeHeadImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CeHeadImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        mPaint = new Paint();
    }

    /**
     * 设置灰度
     */
    public void setIsGray(boolean isGray) {
        final IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setIsGray.(Z)V", new Object[]{this, new Boolean(isGray)});
            return;
        }
        // The filter lives only on mPaint, which only the rounded bitmap path uses, so other
        // drawables are never grayed. There is no invalidate here, so the change appears at the
        // next redraw.
        if (isGray) {
            mPaint.setColorFilter(colorFeature);
        } else {
            mPaint.setColorFilter(null);

        }
    }

    public void setHeadType(HeadType headType) {
        final IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setHeadType.(Lcom/taobao/qui/cell/CeHeadImageView$HeadType;)V", new Object[]{this, headType});
            return;
        }
        // A null type throws RuntimeException before mHeadType is changed.
        checkNull(headType);
        mHeadType = headType;
        // Existing params are resized in place, so their class and other fields are kept; without
        // params a plain ViewGroup.LayoutParams is created. For example, HEAD_TYPE_1 sets both
        // width and height to dp2px(24).
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (layoutParams != null) {
            layoutParams.height = getHeadSize();
            layoutParams.width = getHeadSize();
        } else {
            layoutParams = new ViewGroup.LayoutParams(getHeadSize(), getHeadSize());
        }
        setLayoutParams(layoutParams);
    }

    @Override
    public void setImageResource(int resId) {
        final IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setImageResource.(I)V", new Object[]{this, new Integer(resId)});
            return;
        }
        // Zero and negative IDs throw RuntimeException before anything reaches ImageView.
        if (resId <= 0) {
            throw new RuntimeException("参数错误!");
        }
        super.setImageResource(resId);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        final IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setImageDrawable.(Landroid/graphics/drawable/Drawable;)V", new Object[]{this, drawable});
            return;
        }
        super.setImageDrawable(drawable);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        final IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setImageBitmap.(Landroid/graphics/Bitmap;)V", new Object[]{this, bm});
            return;
        }
        super.setImageBitmap(bm);
    }

    /**
     * 获取大小
     *
     * @return size px
     */
    public int getHeadSize() {
        final IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("getHeadSize.()I", new Object[]{this})).intValue();
        }
        // Side length in dp, converted to px by QUI.dp2px: 24, 40, 44, 60 and 76 for codes 1 to 5,
        // with 44 as the default.
        switch (mHeadType.mType) {
            case 1:
                return QUI.dp2px(mContext, 24f);
            case 2:
                return QUI.dp2px(mContext, 40f);
            case 3:
                return QUI.dp2px(mContext, 44f);
            case 4:
                return QUI.dp2px(mContext, 60f);
            case 5:
                return QUI.dp2px(mContext, 76f);
            default:
                return QUI.dp2px(mContext, 44f);
        }
    }

    /**
     * 获取圆角大小
     *
     * @return radius px
     */
    public int getHeadRadius() {
        final IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("getHeadRadius.()I", new Object[]{this})).intValue();
        }
        // Corner radius in dp: 4 for code 1, 6 for codes 2 to 4, 10 for code 5, and 6 as the
        // default.
        switch (mHeadType.mType) {
            case 1:
                return QUI.dp2px(mContext, 4f);
            case 2:
            case 3:
            case 4:
                return QUI.dp2px(mContext, 6f);
            case 5:
                return QUI.dp2px(mContext, 10f);
            default:
                return QUI.dp2px(mContext, 6f);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        final IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onDraw.(Landroid/graphics/Canvas;)V", new Object[]{this, canvas});
            return;
        }
        // Only a BitmapDrawable with a non-null bitmap takes the rounded path. Any other drawable,
        // or none, is drawn by ImageView without clipping and without the gray filter.
        Drawable drawable = getDrawable();
        Bitmap bitmap = drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
        if (bitmap != null) {
            GenerateRoundedBitmap(canvas, bitmap);
            return;
        }
        super.onDraw(canvas);

    }

    /**
     * 裁剪成圆角
     */
    private void GenerateRoundedBitmap(Canvas canvas, Bitmap bitmap) {
        final IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("GenerateRoundedBitmap.(Landroid/graphics/Canvas;Landroid/graphics/Bitmap;)V", new Object[]{this, canvas, bitmap});
            return;
        }
        // This save is balanced by the restore at the end, around the shader draw.
        canvas.save();
        // 创建BitmapShader对象
        BitmapShader mBitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // Scale is the larger of the width and height ratios, so the bitmap covers the whole view
        // and any excess on the right or bottom is cut off. Example: a 100x50 bitmap in a 200x200
        // view gives max(2.0, 4.0) = 4 and is painted as 400x200.
        float scale = 1;
        if (bitmap.getWidth() != this.getWidth() || bitmap.getHeight() != this.getHeight()) {
            scale = Math.max(
                    this.getWidth() * 1.0f / bitmap.getWidth(),
                    this.getHeight() * 1.0f / bitmap.getHeight());
        }
        // The matrix only scales and never translates, so the image is anchored at the view's
        // top-left corner, and ImageView's scaleType has no effect on this path.
        Matrix mMatrix = new Matrix();
        mMatrix.setScale(scale, scale); // 设置缩放
        mBitmapShader.setLocalMatrix(mMatrix); // 设置变换
        // A new shader replaces the previous one on each draw. drawRoundRect then fills the view
        // bounds with it, so the bitmap shows only inside the rounded corners.
        mPaint.setShader(mBitmapShader); // 设置着色器
        // 创建与View同大小的矩形区域
        RectF rectF = new RectF(0, 0, getWidth(), getHeight());
        // 把传入的bitmap绘制到圆角矩形区域内
        canvas.drawRoundRect(rectF, getHeadRadius(), getHeadRadius(), mPaint);
        canvas.restore();
    }

    /**
     * Throws RuntimeException for null; otherwise does nothing.
     */
    private void checkNull(Object p) {
        final IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("checkNull.(Ljava/lang/Object;)V", new Object[]{this, p});
            return;
        }
        if (p == null) {
            throw new RuntimeException("参数不能为空!");
        }
    }

    /**
     * Forwarded calls come back here to reach the ImageView versions. Each case matches the hash
     * code of a method signature and calls the matching super$ helper with arguments unboxed from
     * args. Any other hash raises InstantReloadException.
     */
    public static Object ipc$super(CeHeadImageView view, String methodSignature, Object... args) {
        try {
            switch (methodSignature.hashCode()) {
                case -1150258430:
                    view.super$setImageDrawable((Drawable) args[0]);
                    return null;
                case -1117127205:
                    view.super$onDraw((Canvas) args[0]);
                    return null;
                case -974402955:
                    view.super$setImageResource(((Number) args[0]).intValue());
                    return null;
                case -303694881:
                    view.super$setImageBitmap((Bitmap) args[0]);
                    return null;
                default:
                    throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                            methodSignature, Integer.valueOf(methodSignature.hashCode()), "com/taobao/qui/cell/CeHeadImageView"));
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * These helpers let the static ipc$super reach ImageView's implementations on a given
     * instance, which a super call from a static context cannot do.
     */
    private void super$setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
    }

    private void super$onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    private void super$setImageResource(int resId) {
        super.setImageResource(resId);
    }

    private void super$setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
    }
}
