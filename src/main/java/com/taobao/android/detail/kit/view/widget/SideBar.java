/*
 * Draws a list of index letters in equal-height rows and maps touches to rows. setIndexText swaps
 * the list and redraws; setTextView and setOnTouchingLetterChangedListener attach the optional
 * hint view and listener. mChoose is shared by the touch handler, which sets it, and onDraw, which
 * paints that row red. The listener fires only when the touched row changes, not on every move.
 */
package com.taobao.android.detail.kit.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The letter index beside the city list: the letters stand one above the other; touching one tells the
 * listener and shows the letter in the hint view until the finger lifts.
 */
public class SideBar extends View {

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    /**
     * Never null, since setIndexText replaces null with an empty list; onDraw and
     * dispatchTouchEvent rely on this when calling isEmpty.
     */
    private List<String> mLetters = new ArrayList<>();
    private OnTouchingLetterChangedListener mListener;
    private TextView mHint;
    /**
     * The touched row, or -1 while no finger is down.
     */
    private int mChoose = -1;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SideBar(Context context) {
        super(context);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTextView(TextView hint) {
        mHint = hint;
    }

    public void setIndexText(List<String> letters) {
        mLetters = letters == null ? new ArrayList<String>() : letters;
        invalidate();
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mLetters.isEmpty()) {
            return;
        }
        // Integer row height: 260 px for 26 letters gives 10 px rows; any remainder is left empty
        // below the last row.
        int height = getHeight() / mLetters.size();
        mPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        for (int i = 0; i < mLetters.size(); i++) {
            mPaint.setColor(i == mChoose ? Color.RED : Color.DKGRAY);
            // Centres each letter by its own measured width.
            float x = getWidth() / 2f - mPaint.measureText(mLetters.get(i)) / 2f;
            // Row i spans height*i to height*(i+1); the baseline sits three quarters down it, so
            // with 10 px rows row 0 is drawn at y 7.5.
            canvas.drawText(mLetters.get(i), x, height * (i + 1) - height / 4f, mPaint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // With no letters, the touch is not consumed and passes on to other views.
        if (mLetters.isEmpty()) {
            return false;
        }
        // Maps y to a row by the view's full height, e.g. y 55 of 260 px with 26 letters gives
        // 5.5, cut to row 5.
        int index = (int) (event.getY() / getHeight() * mLetters.size());
        // Lifting or cancelling clears the highlight and hides the hint, wherever the finger is.
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            mChoose = -1;
            if (mHint != null) {
                mHint.setVisibility(View.INVISIBLE);
            }
        } else if (index != mChoose && index >= 0 && index < mLetters.size()) {
            mChoose = index;
            if (mListener != null) {
                mListener.onTouchingLetterChanged(mLetters.get(index));
            }
            if (mHint != null) {
                mHint.setText(mLetters.get(index));
                mHint.setVisibility(View.VISIBLE);
            }
        }
        invalidate();
        // Consumes every event, so the whole gesture keeps coming to this view.
        return true;
    }
}
