/*
 * Draws a vertical strip of the 27 entries in zmpy (A to Z, then #) and turns touches on it into
 * letter callbacks for a listener. onDraw derives a header margin and a usable height from the
 * view height, and dispatchTouchEvent reuses those same two fields to map a touch y back to an
 * index, so touches only line up with the letters after a first draw. The choose field is the
 * shared highlight state: touches and setChoosedAlpha set it, onDraw paints that entry bold in the
 * highlight colour, and lifting the finger clears it.
 */
package com.taobao.message.uikit.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;
import com.taobao.message.kit.util.MessageLog;

public class AlphaListView  extends View {

    /**
     * When this static field is non-null, each method below hands its name-and-signature string
     * and arguments to it and skips its own body.
     */
    public static transient volatile IpChange $ipChange;
    /**
     * 自定义选中某字母后的事件
     */
    public interface OnTouchingLetterChangedListener{
        /**
         * Checked before the down and change callbacks fire, so returning false for an entry means
         * touches on it neither notify nor move the highlight; the up callback is not gated by it.
         */
        boolean isAlphaIndex(String s);

        /**
         * 按下时
         * @param s
         */
        void onTouchingLetterDown(String s);
        /**
         * 选中某个字母
         * @param s
         */
        void onTouchingLetterChanged(String s);

        /**
         * 松开时
         * @param s
         */
        void onTouchingLetterUp(String s);
    }
    /**
     * An entry's array index is both its drawing slot and the value dispatchTouchEvent computes
     * from y, and the last slot (#) is where lifts below the strip are clamped to.
     */
    public static final String[] zmpy = {"A", "B", "C", "D", "E", "F", "G", "H", "I",
            "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T",
            "U", "V", "W", "X", "Y", "Z","#"};
        private Context mContext;
    /**
     * 当前选中的index
     */
    private  int choose = -1;
    private Paint paint = new Paint();

    private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
    public AlphaListView(Context context){
        super(context);
        mContext = context;
    }

    public AlphaListView(Context context, AttributeSet attrs){
        super(context, attrs);
        mContext = context;
    }

    public AlphaListView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        mContext = context;
    }

    public void setContext(Context context){
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("setContext.(Landroid/content/Context;)V", new Object[]{this, context});
        } else {
            mContext = context;
        }
    }

    /**
     * 对外的接口，选中字母的方法，选中后，要对字母高亮显示
     *
     */
    public void setChoosedAlpha(String pyGroupName){
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("setChoosedAlpha.(Ljava/lang/String;)V", new Object[]{this, pyGroupName});
        } else {

            // Entries are unique, so at most one index matches; an unknown name leaves choose
            // unchanged, and nothing is invalidated here, so the highlight shows on the next
            // redraw.
            for(int _idx=0; _idx<zmpy.length; _idx++) {
                if (zmpy[_idx].equals(pyGroupName)) {
                    choose = _idx;
                }
            }
        }
    }

    /**
     * Header margin above and below the letters, and the height the letters share; both stay 0
     * until onDraw fills them, and dispatchTouchEvent reads them too.
     */
    private int headHeight = 0;
    private int height = 0;

    @Override
    public void onDraw(Canvas canvas){
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("onDraw.(Landroid/graphics/Canvas;)V", new Object[]{this, canvas});
            return;
        }
        super.onDraw(canvas);
        MessageLog.i("AlphaListView", "onDraw 1");
        // Computed only while headHeight is 0, so normally once: an 800px-tall view gives
        // headHeight 100 and height 600.
        if (headHeight == 0) {
            headHeight = getHeight() / 8;
            height = getHeight() - headHeight * 2;
        }
        int width = getWidth();
        // The height is split into 29 slots (27 entries plus 2 empty), so 600/29 = 20 by integer
        // division. Text size is the smaller of slot and width, minus 4, never below 6; a
        // 40px-wide view gets 16.
        int singleHeight = height / (zmpy.length + 2);
        int tmpSize = singleHeight < width ? singleHeight : width;
        tmpSize -= 4;
        if (tmpSize < 6) {
            tmpSize = 6;
        }
        MessageLog.i("AlphaListView", "onDraw 2 height=" + height + " width=" + width + " singleHeight=" + singleHeight + " headHeight=" + headHeight);
        for(int i=0; i<zmpy.length; i++){
            //设置字母字体的颜色
            paint.setColor(Color.GRAY);
            //设置字体
            paint.setAntiAlias(true);
            //设置字体大小
            paint.setTextSize(tmpSize);

            // The highlight colour comes from the a55 resource when a context is held, otherwise
            // plain red; paint.reset() at the loop end clears it and the bold flag before the next
            // entry.
            if(i == choose){

                if (mContext != null) {
                    paint.setColor(mContext.getResources().getColor(R.color.a55));
                } else {
                    paint.setColor(Color.RED);
                }
                paint.setFakeBoldText(true);
            }
            //获取使用的字体的宽度
            float xPosition = width / 2 - paint.measureText(zmpy[i]) / 2;
            // Baseline of entry i sits i+2 slots below the header: with slot 20 and header 100, A
            // lands at 140 and # at 660.
            float yPosition = (i + 2)*singleHeight + headHeight;
            canvas.drawText(zmpy[i], xPosition, yPosition, paint);
            paint.reset();//重置画笔
        }

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event){
        if (null != $ipChange && $ipChange instanceof IpChange) {
            return (Boolean) $ipChange.ipc$dispatch("dispatchTouchEvent.(Landroid/view/MotionEvent;)Z", new Object[]{this, event});
        } else {
            MessageLog.i("AlphaListView", "dispatchTouchEvent 1");
            final int action = event.getAction();
            final float y = event.getY();//点击y坐标
            final int oldChoose = choose;
            final OnTouchingLetterChangedListener sectionListener = onTouchingLetterChangedListener;
            // Inverse of the drawing layout: with header 100 and height 600, y=140 gives
            // (40/600)*29 - 1 ≈ 0.93, truncated to 0 (A); y=100 gives -1 and y=700 gives 28, both
            // outside zmpy.
            final int c = (int) ((y - headHeight) / height * (zmpy.length + 2) - 1);
            MessageLog.i("AlphaListView", "dispatchTouchEvent 2 c=" + c);
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    MessageLog.i("AlphaListView", "dispatchTouchEvent 3");
                    if (sectionListener != null) {
                        MessageLog.i("AlphaListView", "dispatchTouchEvent 4");
                        if (c >= 0 && c < zmpy.length && sectionListener.isAlphaIndex(zmpy[c])) {
                            sectionListener.onTouchingLetterDown(zmpy[c]);
                            // The down callback fires either way; a repaint is only needed when
                            // the pressed entry differs from the current highlight.
                            if (oldChoose != c) {
                                choose = c;
                                invalidate();
                            }
                        }
                    }
                    break;

                case MotionEvent.ACTION_MOVE:
                    MessageLog.i("AlphaListView", "dispatchTouchEvent 5");
                    // Moves within the same entry are ignored, so onTouchingLetterChanged fires
                    // once per entry crossed rather than once per event.
                    if (oldChoose != c && sectionListener != null) {
                        MessageLog.i("AlphaListView", "dispatchTouchEvent 6");
                        if (c >= 0 && c < zmpy.length && sectionListener.isAlphaIndex(zmpy[c])) {
                            sectionListener.onTouchingLetterChanged(zmpy[c]);
                            choose = c;
                            invalidate();
                        }
                    }
                    break;

                case MotionEvent.ACTION_UP:
                    if (sectionListener != null) {
                        MessageLog.i("AlphaListView", "dispatchTouchEvent ACTION_UP 1 c=" + c);
                        // 越界时取首个或末个字母
                        int nc = 0;
                        if (c >= 0) {
                            // For example, c=-1 sends A and c=28 sends #; unlike down and move,
                            // isAlphaIndex is not consulted here.
                            nc = c >= zmpy.length ? zmpy.length - 1 : c;
                        }
                        MessageLog.i("AlphaListView", "dispatchTouchEvent ACTION_UP 2 c=" + nc + " ZMPY[c]=" + zmpy[nc]);
                        sectionListener.onTouchingLetterUp(zmpy[nc]);

                    }
                    // The highlight is cleared on every lift, even when no listener is set.
                    choose = -1;
                    invalidate();
                    break;
            }
            // Every event is consumed, so the view keeps receiving the move and up events of a
            // gesture that started on it.
            return true;
        }
    }

     public void setOnTouchingLetterChangedListener(
             OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
         if (null != $ipChange && $ipChange instanceof IpChange) {
             $ipChange.ipc$dispatch("setOnTouchingLetterChangedListener.(Lcom/taobao/message/uikit/widget/AlphaListView$OnTouchingLetterChangedListener;)V", new Object[]{this, onTouchingLetterChangedListener});
         } else {
             this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
         }
     }

}
