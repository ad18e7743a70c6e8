/*
 * Draws a bitmap marker under a row of tab TextViews and slides it between tabs as a ViewPager
 * scrolls. The owner passes the tab list once and calls notifyScroll from the pager's scroll
 * callback. notifyScroll computes the current tab index and the fraction of the way to the next
 * tab, then invalidates so that onDraw positions the marker.
 */
package com.taobao.etao.common.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.taobao.etao.R;

import java.util.ArrayList;
import java.util.List;

public class CommonTriangleIndicator extends View {

    private int mPos = 0;

    private float mPercent = 0;

    private Bitmap mBitmap;

    private int mInitScrollX;

    private List<TextView> mTextViewList = new ArrayList<TextView>();

    private int mLeft;

    public CommonTriangleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.adr);
    }

    public CommonTriangleIndicator(Context context) {
        this(context, null);
    }

    public void setTextViewList(List<TextView> textViewList) {
        this.mTextViewList = textViewList;
    }

    public void notifyScroll(ViewPager viewPager) {
        int width = viewPager.getWidth();
        if (viewPager.getScrollX() == 0) {
            // At scroll 0 the offset is rebuilt from the current item; for example, width 1080 and
            // item 2 give 2160.
            mInitScrollX = viewPager.getCurrentItem() * width;
        }

        int currentX = viewPager.getScrollX() + mInitScrollX;//当前
        //现在滚到的百分比(滑动一次的百分比)
        if(width != 0) {
            // Continuing the example, scrollX 540 gives currentX 2700, so mPercent is 0.5 and mPos
            // is 2.
            mPercent = (float)(currentX % width)  / width;
            mPos = currentX / width;     //每次滑动切换的导航栏。
        }else {
            mPercent = 0;
            mPos = 0;
        }

        //容错机制，最后一个无法触发下一个。
        if (mPos >= mTextViewList.size()) {
            mPos = mTextViewList.size() - 1;
        }

        if (mPos <0){
            mPos = 0;
        }
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // With an empty list, nothing is drawn.
        if (mPos >= mTextViewList.size()){
                return;
        }

        TextView textView = mTextViewList.get(mPos);
        int width = textView.getWidth();

        if (mPos +1 >= mTextViewList.size()) {
            mLeft = textView.getLeft() + width / 2 - mBitmap.getWidth()/2;
        }else{
            int w0 = mTextViewList.get(mPos + 1).getLeft() - textView.getLeft();
            // Centres the marker under the tab and shifts it by the fraction of the gap to the
            // next tab's left edge. For example, left 100, width 200, next left 300, percent 0.5
            // and a 20 px bitmap give 100 + 100 + 100 - 10 = 290.
            mLeft = textView.getLeft() + (int)(w0 * mPercent) + width/2 - mBitmap.getWidth()/2;
        }

        // The +2 places the bitmap 2 px below the view's bottom edge.
        canvas.drawBitmap(mBitmap,mLeft , getHeight() - mBitmap.getHeight() + 2,null);

    }


}
