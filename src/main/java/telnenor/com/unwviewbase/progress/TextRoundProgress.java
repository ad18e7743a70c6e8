/*
 * Setters change paint state and call invalidate, so every change is drawn on the next pass.
 * onDraw rebuilds the square oval each time from the current size and stroke width, then draws the
 * ring, the arc and the text over it.
 */
package telnenor.com.unwviewbase.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring progress (0-100) with a text in its middle: the full ring in the round colour, the done part as an
 * arc in the progress colour from the start angle, clockwise. Widths and text size are in pixels.
 */
public class TextRoundProgress extends View {
    private final Paint mRoundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();

    private float mProgress;
    private String mText;
    /**
     * Degrees in Canvas terms: 0 is three o'clock, and positive angles turn clockwise.
     */
    private int mStartAngle;

    public TextRoundProgress(Context context) {
        this(context, null);
    }

    public TextRoundProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRoundPaint.setStyle(Paint.Style.STROKE);
        mRoundPaint.setColor(Color.LTGRAY);
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setStrokeCap(Paint.Cap.ROUND);
        mProgressPaint.setColor(Color.RED);
        mTextPaint.setColor(Color.RED);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(24);
        // Both paints share one width so the arc lies exactly on the ring.
        setProgressWidth(4);
    }

    /** progress from 0 to 100; text shown in the middle. */
    public void setProgress(float progress, String text) {
        // Clamped, so 120 draws as 100 and -5 as 0.
        mProgress = Math.max(0f, Math.min(100f, progress));
        mText = text;
        invalidate();
    }

    public void setProgressColor(int color) {
        mProgressPaint.setColor(color);
        invalidate();
    }

    public void setRoundColor(int color) {
        mRoundPaint.setColor(color);
        invalidate();
    }

    public void setTextColor(int color) {
        mTextPaint.setColor(color);
        invalidate();
    }

    public void setTextSize(int size) {
        mTextPaint.setTextSize(size);
        invalidate();
    }

    public void setProgressWidth(int width) {
        mRoundPaint.setStrokeWidth(width);
        mProgressPaint.setStrokeWidth(width);
        invalidate();
    }

    public void setStartAngle(int startAngle) {
        mStartAngle = startAngle;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The oval is inset by half the stroke so the stroke stays inside the view. For 100x60
        // with width 4: size 60, left 22, top 2, oval 22,2 to 78,58.
        float half = mProgressPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2 + half;
        float top = (getHeight() - size) / 2 + half;
        mOval.set(left, top, left + size - 2 * half, top + size - 2 * half);
        canvas.drawArc(mOval, 0, 360, false, mRoundPaint);
        // Sweep is 3.6 degrees per percent, so 25 draws a 90-degree arc.
        canvas.drawArc(mOval, mStartAngle, 360 * mProgress / 100f, false, mProgressPaint);
        if (mText != null) {
            Paint.FontMetrics fm = mTextPaint.getFontMetrics();
            // Ascent is negative and descent positive, so subtracting their mean centres the
            // glyphs on the middle.
            canvas.drawText(mText, getWidth() / 2f, getHeight() / 2f - (fm.ascent + fm.descent) / 2, mTextPaint);
        }
    }
}
