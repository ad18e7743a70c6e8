/*
 * Draws an image view as a rounded rectangle whose top edge has a raised tab at its left end,
 * filled with a solid color or with the view's bitmap drawable, and outlined by a stroked border.
 * onMeasure stores the inner width and height that both the outline geometry and the bitmap
 * scaling depend on, so measurement must happen before the first draw. The outline paths are built
 * lazily during drawing, cached separately for each mode, and dropped when the measured width
 * changes. Switching mode rewrites the layout height and selects which cached outline and fill are
 * used.
 */
package com.taobao.tao.sku.widget.maccolor;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.core.util.Pair;

import com.alibaba.android.imagecompat.AliImageView;
import com.taobao.tao.sku.R;

/**
 * sku面板SKU后部颜色及图片区域渲染组件
 */
public class MacColorView extends AliImageView {
    //上下文
    private Context context;

    //视图渲染器
    private Paint viewPaint;

    //边框渲染器
    private Paint borderPaint;

    //边框宽度
    private int borderWidth;

    //高光部分长度
    private int embossRectangleLength;

    //高光部分高度
    private int embossRectangleHeight;

    //圆角弧圆直径
    private int cornerDiameter;

    //高光部分弧圆半径
    private int embossCornerRadius;

    //视图的宽度
    private int viewWidth;

    //视图的高度
    private int viewHeight;

    //颜色模式下高度
    private int colorViewHeight;

    //图片模式下高度
    private int imageViewHeight;

    /**
     * Small mode fills the outline with viewPaint's color; large mode fills it with the drawable's
     * bitmap when one is available.
     */
    private ColorViewMode curViewMode = ColorViewMode.SMALL_VIEW_MODE;
    /**
     * Kept only for an identity check, so the drawable's bitmap is rescaled when a different
     * drawable instance appears rather than on every draw.
     */
    private BitmapDrawable lastBitmapDrawable;
    private Bitmap image; //图片大图模式下使用
    /**
     * Each cached path stays null until the first draw in its mode, and is reset to null by
     * onMeasure when the inner width changes.
     */
    private Path colorViewPath;//颜色模式下的颜色path
    private Path imageViewPath;// 图片模式下的图片path
    private Path colorBorderPath;//边框的path
    private Path imageBorderPath;//图片边框的path

    public enum ColorViewMode {
        SMALL_VIEW_MODE, LARGE_VIEW_MODE
    }

    public MacColorView(Context context) {
        super(context);
        setUp();
    }

    public MacColorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setUp();
    }

    public MacColorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setUp();
    }

    private void setUp() {
        context = getContext();
        // Views can skip onDraw when this flag is set, so clearing it makes sure the custom
        // outline is always drawn.
        setWillNotDraw(false);
        initParams();
        initPaint();
    }

    private void initParams() {
        Resources resources = getContext().getResources();
        borderWidth = resources.getDimensionPixelOffset(R.dimen.sku_mac_color_border_width); //边框宽度，所代表的的dp值
        //重点！！！高光部分长度，所代表的dp值
        embossRectangleLength = resources.getDimensionPixelOffset(R.dimen.sku_mac_color_emboss_length);
        //重点！！！高光部分高度，所代表的dp值
        embossRectangleHeight = resources.getDimensionPixelOffset(R.dimen.sku_mac_color_emboss_height);
        //圆角弧圆的直径，所代表的的dp值
        cornerDiameter = resources.getDimensionPixelOffset(R.dimen.sku_mac_color_corner_diameter);
        //高光部分弧圆半径，所代表的的dp值
        embossCornerRadius = resources.getDimensionPixelOffset(R.dimen.sku_mac_color_emboss_corner_radius);

        //颜色高度
        colorViewHeight = resources.getDimensionPixelSize(R.dimen.sku_mac_color_view_height);
        //重点！！！图片高度
        imageViewHeight = resources.getDimensionPixelSize(R.dimen.sku_mac_color_image_height);
    }

    private void initPaint() {
        viewPaint = new Paint();
        viewPaint.setAntiAlias(true); //抗锯齿
        //边框
        borderPaint = new Paint();
        //边框颜色
        borderPaint.setColor(context.getResources().getColor(R.color.sku_mac_color_border));
        borderPaint.setAntiAlias(true);
        borderPaint.setStyle(Paint.Style.STROKE);//针对空心图形
        //边框粗细
        borderPaint.setStrokeWidth(borderWidth);
    }

    /**
     * 画笔颜色设置，无法解析时使用0
     */
    public void setPaintColor(String colorStr) {
        if (viewPaint != null) {
            // 0 is fully transparent, so a color string that cannot be parsed leaves the shape
            // unfilled. Catching Throwable also covers a null string.
            int color = 0;
            try {
                color = Color.parseColor(colorStr);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            viewPaint.setColor(color);
        }
        // Runs even when viewPaint is null, so a redraw is requested in every case.
        invalidate();//绘制视图
    }

    /**
     * 绘制
     */
    @Override
    public void onDraw(Canvas canvas) {
        // super.onDraw is not called, so the drawable appears only through the shader below. In
        // small mode it is not shown at all.
        refreshBitmap();
        if (curViewMode == ColorViewMode.LARGE_VIEW_MODE &&
                this.image != null) {
            // The bitmap is placed at the canvas origin, and CLAMP repeats its edge pixels past
            // its bounds. It is already sized to the full measured view, so it lines up with the
            // outline.
            Shader shader = new BitmapShader(image, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);//设置渲染器样式
            viewPaint.setShader(shader);
        } else {
            // The shader must be cleared, or a shader set in large mode would keep covering the
            // solid color after switching back.
            viewPaint.setShader(null);
        }
        drawRectangle(canvas, viewPaint);
    }

    /**
     * 获取原生的图片
     */
    private void refreshBitmap() {
        Drawable drawable = getDrawable();
        // A missing drawable or one of another type leaves image unchanged, so a previously
        // prepared bitmap is still drawn.
        if (!(drawable instanceof BitmapDrawable)) return;

        BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
        // A size change alone does not rescale: the work reruns only when a different drawable
        // instance is set, or after recycleBitmap clears lastBitmapDrawable.
        if (bitmapDrawable != null && bitmapDrawable != lastBitmapDrawable) {
            try {
                Bitmap drawableBitmap = ((BitmapDrawable) drawable).getBitmap();
                if (viewWidth + 2 * borderWidth >= drawableBitmap.getWidth() &&
                        viewWidth + 2 * borderWidth <= drawableBitmap.getWidth()) {
                    image = drawableBitmap;
                } else {
                    // Scales to the full measured size, which is the inner size plus a border on
                    // each side. For example, inner values of 96 by 46 with a border of 2 give a
                    // 100 by 50 bitmap.
                    image = Bitmap.createScaledBitmap(drawableBitmap, viewWidth + 2 * borderWidth,
                            viewHeight + 2 * borderWidth, false);
                }
                //每次刷新,把刷新过的包装成新的变量
                lastBitmapDrawable = bitmapDrawable;
            } catch (Error e) {
                image = null;
                e.printStackTrace();
            }
        }
    }

    /**
     * 绘制带有高光凸起的Rectangle
     */
    private void drawRectangle(Canvas canvas, Paint paint) {
        Path viewpath;
        Path borderPath;
        if (curViewMode == ColorViewMode.SMALL_VIEW_MODE) {
            // The returned paths are stored back into the mode's fields so that later draws reuse
            // them without rebuilding.
            Pair<Path, Path> viewPair = createViewPath(colorViewPath, colorViewHeight, colorBorderPath);
            viewpath = viewPair.first;
            colorViewPath = viewpath;
            borderPath = viewPair.second;
            colorBorderPath = borderPath;
        } else {
            Pair<Path, Path> viewPair = createViewPath(imageViewPath, imageViewHeight, imageBorderPath);
            viewpath = viewPair.first;
            imageViewPath = viewpath;
            borderPath = viewPair.second;
            imageBorderPath = borderPath;
        }
        // Both paths trace the same outline. The stroke is centered on it, and the fill drawn
        // afterwards covers the stroke's inner half.
        canvas.drawPath(borderPath, borderPaint);
        canvas.drawPath(viewpath, paint);
    }

    //创建视图及边框的path，已创建时直接返回
    private Pair<Path, Path> createViewPath(Path viewPath, int viewHeight, Path borderPath) {
        // A cached viewPath means both paths are returned unchanged. A non-null borderPath with a
        // null viewPath would have segments appended to it, so callers clear both paths together.
        if (viewPath == null) {
            viewPath = new Path();
            if (borderPath == null) {
                borderPath = new Path();
            }
            RectF rectF;
            //左上角Rectangle
            rectF = new RectF(borderWidth, borderWidth, borderWidth + cornerDiameter, borderWidth + cornerDiameter);
            borderPath.arcTo(rectF, 180, 90);
            viewPath.arcTo(rectF, 180, 90);

            // 上面Rectangle的高光，长度
            borderPath.lineTo(embossRectangleLength + borderWidth, borderWidth);
            viewPath.lineTo(embossRectangleLength + borderWidth, borderWidth);
            //高光弧圆
            rectF = new RectF(borderWidth + embossRectangleLength - embossCornerRadius, borderWidth, borderWidth + embossRectangleLength + embossCornerRadius, borderWidth + embossCornerRadius * 2);
            borderPath.arcTo(rectF, 270, 55);
            viewPath.arcTo(rectF, 270, 45);
            //高光斜线
            borderPath.lineTo(borderWidth + embossRectangleLength + embossCornerRadius * 2, borderWidth + embossRectangleHeight);
            // The diagonal ends 2 × embossCornerRadius past the tab's length. For example, a
            // length of 20 with a radius of 3 and a border of 1 ends at x = 27.
            viewPath.lineTo(borderWidth + embossRectangleLength + embossCornerRadius * 2, borderWidth + embossRectangleHeight);
            //上边rectangle长度
            borderPath.lineTo(viewWidth - cornerDiameter / 2, borderWidth + embossRectangleHeight);
            viewPath.lineTo(viewWidth - cornerDiameter / 2, borderWidth + embossRectangleHeight);
            //右上角Rectangle
            rectF = new RectF(viewWidth - cornerDiameter,
                    borderWidth + embossRectangleHeight,
                    viewWidth,
                    borderWidth + embossRectangleHeight + cornerDiameter);
            borderPath.arcTo(rectF, 270, 90);
            viewPath.arcTo(rectF, 270, 90);
            //右边rectangle长度
            borderPath.lineTo(viewWidth, viewHeight - cornerDiameter / 2);
            viewPath.lineTo(viewWidth, viewHeight - cornerDiameter / 2);
            //右下角Rectangle
            rectF = new RectF(viewWidth - cornerDiameter, viewHeight - cornerDiameter, viewWidth, viewHeight);
            borderPath.arcTo(rectF, 0, 90);
            viewPath.arcTo(rectF, 0, 90);
            //下边rectangle的第一个截线
            borderPath.lineTo(borderWidth + cornerDiameter / 2, viewHeight);
            viewPath.lineTo(borderWidth + cornerDiameter / 2, viewHeight);
            //左下角Rectangle
            rectF = new RectF(borderWidth, viewHeight - cornerDiameter, borderWidth + cornerDiameter, viewHeight);
            borderPath.arcTo(rectF, 90, 90);
            viewPath.arcTo(rectF, 90, 90);
            //左边Rectangle的长度
            borderPath.lineTo(borderWidth, borderWidth + cornerDiameter / 2);
            viewPath.lineTo(borderWidth, borderWidth + cornerDiameter / 2);
            borderPath.close();
            viewPath.close();
        }
        // The pair carries paths that may be newly created, because reassigning the parameters
        // does not update the caller's fields.
        return new Pair<>(viewPath, borderPath);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The superclass runs first so that getMeasuredWidth and getMeasuredHeight give its result
        // when a spec is not EXACTLY.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int measuredWidth = measureWidth(widthMeasureSpec);
        int measuredHeight = measureHeight(heightMeasureSpec);
        // An exact height equal to the color height, as set by setCurViewMode for small mode, is
        // raised to the image height in large mode.
        if (measuredHeight == colorViewHeight && curViewMode == ColorViewMode.LARGE_VIEW_MODE) {
            measuredHeight = imageViewHeight;
        }

        // A width change invalidates all four cached paths, because their right-hand points depend
        // on viewWidth.
        if (viewWidth != measuredWidth - 2 * borderWidth) {
            colorViewPath = null;
            colorBorderPath = null;
            imageViewPath = null;
            imageBorderPath = null;
        }
        // The inner size excludes a border on each side. For example, a measured width of 100 with
        // a border of 2 gives viewWidth 96.
        viewWidth = measuredWidth - 2 * borderWidth;
        viewHeight = measuredHeight - 2 * borderWidth;
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    /**
     * 测量宽度
     */
    private int measureWidth(int widthMeasureSpec) {
        int result;
        int specMode = MeasureSpec.getMode(widthMeasureSpec);
        int specSize = MeasureSpec.getSize(widthMeasureSpec);
        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            // Without EXACTLY this returns the width measured by the superclass.
            result = getMeasuredWidth();
        }
        return result;
    }

    /**
     * 测量高
     */
    private int measureHeight(int heightMeasureSpec) {
        int result;
        int specMode = MeasureSpec.getMode(heightMeasureSpec);
        int specSize = MeasureSpec.getSize(heightMeasureSpec);
        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            // Without EXACTLY this returns the height measured by the superclass.
            result = getMeasuredHeight();
        }
        return result;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
    }

    /**
     * 回收bitmap
     */
    public void recycleBitmap() {
        // When no scaling was needed, image is the drawable's own bitmap, which is left to its
        // owner. lastBitmapDrawable is cleared, so the drawable is read again on the next draw.
        if (image != null) {
            // Only a bitmap created by scaling is recycled. A bitmap that still belongs to the
            // recorded drawable is left untouched.
            if (!image.isRecycled() && (lastBitmapDrawable == null || image != lastBitmapDrawable.getBitmap())) {
                image.recycle();
            }
            image = null;
            lastBitmapDrawable = null;
        }
    }

    public ColorViewMode getCurViewMode() {
        return curViewMode;
    }

    /**
     * 切换Mode
     */
    public void setCurViewMode(ColorViewMode curColorViewMode) {
        // Without layout params, the call is ignored and the mode stays the same. setLayoutParams
        // then lays the view out again at the new mode's height.
        if (curViewMode != curColorViewMode && getLayoutParams() != null) {
            curViewMode = curColorViewMode;
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            layoutParams.height = curViewMode == ColorViewMode.SMALL_VIEW_MODE ? colorViewHeight : imageViewHeight;
            setLayoutParams(layoutParams);
        }
    }

}
