/*
 * Renders a map marker as one bitmap: a rounded text bubble with a small pointed tail, and the
 * marker icon below it with a gap, the narrower of the two centred on the wider. Callers run
 * bindData to read the style from JSON and set up the shared text paint, then measure to size the
 * bubble and the whole image, then getBitmapImpl to draw and deliver the bitmap. Each step reads
 * fields the previous one wrote, so that order matters. Every method first forwards to $ipChange
 * when it is set and skips its own body.
 */
package com.alibaba.ariver.commonability.map.app.marker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;

import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.ariver.commonability.map.app.utils.H5MapUtils;
import com.alibaba.ariver.kernel.common.utils.DimensionUtil;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

public class MarkerLabel extends MarkerStyle {

    /**
     * When non-null, each method hands its call and arguments to this object and returns its
     * result instead of running its own code.
     */
    public static transient volatile IpChange $ipChange;

    private String mContent;

    private int mTextColor;

    private int mFontSize;

    private int mBorderRadius;

    private int mPadding;

    private int mBgColor;

    private Paint mTextPaint;

    private int mBubbleTailSize;

    private int mBubbleMargin;

    private int mTopBottomPadding;

    /**
     * Icon drawn under the bubble; when null its size counts as zero and nothing is drawn for it.
     */
    private Bitmap mMarkerIcon;

    private int mMarkerWidth;

    private int mMarkerHeight;

    /**
     * Bubble size from measure; the height includes the tail, while the drawn body stops
     * mBubbleTailSize above it.
     */
    private int mBubbleWidth;

    private int mBubbleHeight;

    public MarkerLabel(H5MapContainer h5Container, Bitmap iconBitmap) {
        super(h5Container);

        mMarkerIcon = iconBitmap;
        if (mMarkerIcon != null) {
            mMarkerWidth = mMarkerIcon.getWidth();
            mMarkerHeight = mMarkerIcon.getHeight();
        } else {
            mMarkerWidth = 0;
            mMarkerHeight = 0;
        }

        // One paint serves both measuring and drawing the text, so the size set in bindData must
        // be in place before measure.
        mTextPaint = new Paint();
        mTextPaint.setTextAlign(Paint.Align.LEFT);
        mTextPaint.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL));
        mTextPaint.setAntiAlias(true);
        mTextPaint.setStrokeWidth(DimensionUtil.dip2px(getContext(), 1.5f));
    }

    @Override
    public MarkerStyle bindData(JSONObject jsonObject) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (MarkerStyle) change.ipc$dispatch("bindData.(Lcom/alibaba/fastjson/JSONObject;)Lcom/alibaba/ariver/commonability/map/app/marker/MarkerStyle;",
                    new Object[]{this, jsonObject});
        }
        Context context = getContext();
        // Without a context no dimension can be converted, so the previous style stays untouched.
        if (context == null) {
            return this;
        }

        mContent = jsonObject.getString("content");
        mTextColor = H5MapUtils.convertRGBAColor(jsonObject.getString("color"));
        mFontSize = DimensionUtil.dip2px(context, H5MapUtils.getFloatValue(jsonObject, "fontSize", 14f));
        mBorderRadius = DimensionUtil.dip2px(context, H5MapUtils.getFloatValue(jsonObject, "borderRadius", 20f));
        mBgColor = H5MapUtils.convertRGBAColor(jsonObject.getString("bgColor"), Color.WHITE);
        mPadding = DimensionUtil.dip2px(context, H5MapUtils.getFloatValue(jsonObject, "padding", 10f));
        // Vertical padding follows the font size rather than the padding key: a 14dp font gives
        // 7dp above and below the text.
        mTopBottomPadding = mFontSize / 2;
        mBubbleTailSize = DimensionUtil.dip2px(context, 4f);
        mBubbleMargin = DimensionUtil.dip2px(context, 5f);

        mTextPaint.setColor(mTextColor);
        mTextPaint.setTextSize(mFontSize);
        return this;
    }

    @Override
    public boolean measure() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (Boolean) change.ipc$dispatch("measure.()Z", new Object[]{this});
        }
        Rect bounds = new Rect();
        mTextPaint.getTextBounds(mContent, 0, mContent.length(), bounds);

        // Example at 2px per dp with defaults: text bounds 100x20, padding 20, vertical padding
        // 14, tail 8 and margin 10 give a bubble 140x56; with a 40x50 icon the image is
        // max(140,40)=140 wide and 56+50+10=116 tall.
        mBubbleWidth = bounds.width() + mPadding * 2;
        mBubbleHeight = bounds.height() + mTopBottomPadding * 2 + mBubbleTailSize;
        mMeasuredWidth = Math.max(mBubbleWidth, mMarkerWidth);
        mMeasuredHeight = bounds.height() + mTopBottomPadding * 2 + mBubbleTailSize + mMarkerHeight + mBubbleMargin;
        return true;
    }

    @Override
    public void getBitmapImpl(Callback callback) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("getBitmapImpl.(Lcom/alibaba/ariver/commonability/map/app/marker/MarkerStyle$Callback;)V",
                    new Object[]{this, callback});
            return;
        }
        // Uses the size from measure, so measure must have run after the latest bindData.
        Bitmap bitmap = Bitmap.createBitmap(mMeasuredWidth, mMeasuredHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Drawing order sets layering: the text lands on top of the bubble fill, and the icon gets
        // its own region below.
        drawBubble(canvas);
        drawText(canvas);
        drawMarkerIcon(canvas);
        callback.call(bitmap, 0);
    }

    private void drawMarkerIcon(Canvas canvas) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("drawMarkerIcon.(Landroid/graphics/Canvas;)V", new Object[]{this, canvas});
            return;
        }
        if (mMarkerIcon == null) {
            return;
        }

        Paint paint = new Paint();
        paint.setAntiAlias(true);

        int dx = 0;
        // Centres the icon under a wider bubble; in the example dx=(140-40)/2=50 and the icon's
        // top sits at 56+10=66.
        if (mMarkerWidth < mBubbleWidth) {
            dx = (mBubbleWidth - mMarkerWidth) / 2;
        }
        int save = canvas.save();
        canvas.translate(dx, mBubbleHeight + mBubbleMargin);
        canvas.drawBitmap(mMarkerIcon, 0, 0, paint);
        canvas.restoreToCount(save);
    }

    private void drawText(Canvas canvas) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("drawText.(Landroid/graphics/Canvas;)V", new Object[]{this, canvas});
            return;
        }
        Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
        float top = fontMetrics.top;
        float bottom = fontMetrics.bottom;
        // Centres the text in the bubble body (height minus tail): the baseline is half the body
        // height minus the midpoint of the font's top and bottom, which are offsets above and
        // below the baseline. Halving the body height is integer division.
        int baselineY = (int) ((mBubbleHeight - mBubbleTailSize) / 2 - top / 2 - bottom / 2);

        int dx = 0;
        if (mBubbleWidth < mMarkerWidth) {
            dx = (mMarkerWidth - mBubbleWidth) / 2;
        }

        canvas.drawText(mContent, dx + mPadding, baselineY, mTextPaint);
    }

    private void drawBubble(Canvas canvas) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("drawBubble.(Landroid/graphics/Canvas;)V", new Object[]{this, canvas});
            return;
        }
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(mBgColor);
        // Forces full opacity, dropping any alpha carried by the bgColor value.
        paint.setAlpha(255);

        RectF rectF = new RectF();
        rectF.set(0, 0, mBubbleWidth, mBubbleHeight - mBubbleTailSize);

        int dx = 0;
        if (mBubbleWidth < mMarkerWidth) {
            dx = (mMarkerWidth - mBubbleWidth) / 2;
        }
        int count = canvas.save();
        canvas.translate(dx, 0);
        canvas.drawRoundRect(rectF, mBorderRadius, mBorderRadius, paint);

        // The tail is a square rotated by 45 degrees below the bubble body
        int centerX = mBubbleWidth / 2;
        // The square has side 2*tail; rotated 45 degrees its half-diagonal is tail*sqrt(2), so
        // centring it that far above mBubbleHeight puts its lower corner on the bubble's bottom
        // edge while the upper half hides in the body. With tail 8: 8*1.414 truncates to 11,
        // centre y 45, lower corner near 56.
        int centerY = mBubbleHeight - (int) (mBubbleTailSize * Math.sqrt(2));
        rectF.set(centerX - mBubbleTailSize, centerY - mBubbleTailSize, centerX + mBubbleTailSize, centerY + mBubbleTailSize);
        int save = canvas.save();
        canvas.rotate(45, rectF.centerX(), rectF.centerY());
        canvas.drawRoundRect(rectF, 2, 2, paint);
        canvas.restoreToCount(save);
        canvas.restoreToCount(count);
    }

    /**
     * Has no method to dispatch to: it always throws InstantReloadException naming the method and
     * its hash code, rethrown through rethrow$.
     */
    public static Object ipc$super(MarkerLabel label, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()), "com/alibaba/ariver/commonability/map/app/marker/MarkerLabel"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Throws the given throwable unchanged; the generic cast lets a checked exception pass
     * undeclared, and the RuntimeException return type lets callers write throw.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
