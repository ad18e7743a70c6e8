/*
 * Throttles repeated clicks per integer id and widens the touchable area of small views. The three
 * isClickable methods share one LRU map of last-accepted click times, so a click accepted by any
 * of them restarts the window the others check for that id. The tap-area helpers defer their work
 * with post on the icon's parent and mark the icon with a view tag under one resource-id key,
 * which later calls check to skip or reuse earlier work.
 */
package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.utils;

import android.graphics.Rect;
import android.os.SystemClock;
import android.util.LruCache;
import android.view.TouchDelegate;
import android.view.View;

import com.taobao.etao.R;

public class IMClickManager {
    /**
     * Holds elapsedRealtime of the last accepted click per id. Past 100 ids the least recently
     * used entry is evicted, and that id's next click then counts as a first click.
     */
    private LruCache<Integer,Long> laskClickTimeMap=new LruCache<>(100);
    public static volatile IMClickManager mInstance;
    /**
     * Resource id used only as the view-tag key; View.setTag(int, Object) requires keys that are
     * resource ids.
     */
    public static int clickReginExpandedFlag = R.drawable.a5;

    public static IMClickManager getInstance() {
        if (mInstance == null) {
            synchronized (IMClickManager.class) {
                if (mInstance == null) {
                    mInstance = new IMClickManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Accepts when no time is recorded for id or at least 1000 ms have passed, and stores the new
     * time. A rejected click leaves the stored time alone, so clicks at 0, 600 and 1100 ms give
     * true, false, true.
     */
    public boolean isClickable1s(Integer id){
        Long lastClickTime=laskClickTimeMap.get(id);
        if(lastClickTime==null){
            laskClickTimeMap.put(id,SystemClock.elapsedRealtime());
            return true;
        }

        if(SystemClock.elapsedRealtime()-lastClickTime<1000){
            return false;
        }else{
            laskClickTimeMap.put(id,SystemClock.elapsedRealtime());
            return true;
        }
    }
    /**
     * Same rule with a 700 ms window; clicks at 0 and 700 ms both pass because the check is
     * strictly less-than.
     */
    public boolean isClickable700ms(Integer id){
        Long lastClickTime=laskClickTimeMap.get(id);
        if(lastClickTime==null){
            laskClickTimeMap.put(id,SystemClock.elapsedRealtime());
            return true;
        }

        if(SystemClock.elapsedRealtime()-lastClickTime<700){
            return false;
        }else{
            laskClickTimeMap.put(id,SystemClock.elapsedRealtime());
            return true;
        }
    }

    /**
     * Same rule with a 200 ms window.
     */
    public boolean isClickable200ms(Integer id){
        Long lastClickTime=laskClickTimeMap.get(id);
        if(lastClickTime==null){
            laskClickTimeMap.put(id,SystemClock.elapsedRealtime());
            return true;
        }

        if(SystemClock.elapsedRealtime()-lastClickTime<200){
            return false;
        }else{
            laskClickTimeMap.put(id,SystemClock.elapsedRealtime());
            return true;
        }
    }

    /**
     * Installs a TouchDelegate on the parent that forwards touches inside the icon's hit rect
     * grown by the four gaps. For example, a hit rect of 100,100,140,140 with every gap 10 becomes
     * 90,90,150,150. Icons already tagged are skipped.
     */
    public void setEasyierToTap(final View smallIcon, final int leftGp, final int RightGap, final int topGap, final int bottomGap){
        if(smallIcon==null||smallIcon.getTag(clickReginExpandedFlag)!=null){
            return;
        }
        final View parent=(View) smallIcon.getParent();

        //使用touch
        parent.post(new Runnable() {
            @Override
            public void run() {

                Rect rect=new Rect();
                // Measured inside the posted runnable rather than at call time, so the bounds come
                // from the icon's position in parent coordinates after work already queued on the
                // UI thread.
                smallIcon.getHitRect(rect);
                rect.top -=topGap;
                rect.bottom +=bottomGap;
                rect.left -=leftGp;
                rect.right +=RightGap;

                parent.setTouchDelegate(new TouchDelegate(rect,smallIcon));
                smallIcon.setTag(clickReginExpandedFlag,true);
            }
        });
    }


    /**
     * A parent holds a single TouchDelegate. This variant therefore caches each icon's delegate in
     * its tag and re-installs it on every call, replacing whichever child's delegate the parent
     * held before.
     */
    public void setEasyierToTapWhenBigIconHasMulutipleChildren(final View smallIcon, final int leftGp, final int RightGap, final int topGap, final int bottomGap){
        if(smallIcon==null){
            return;
        }
        final View parent=(View) smallIcon.getParent();

        TouchDelegate touchDelegate=(TouchDelegate) smallIcon.getTag(clickReginExpandedFlag);
       if(touchDelegate!=null){
           parent.setTouchDelegate(touchDelegate);
           return;
       }else{
           //使用touch
           parent.post(new Runnable() {
               @Override
               public void run() {
                   // Checked again because several calls can queue runnables before the first one
                   // stores the delegate.
                   TouchDelegate touchDelegate=(TouchDelegate) smallIcon.getTag(clickReginExpandedFlag);
                   if(touchDelegate==null){
                       Rect rect=new Rect();
                       smallIcon.getHitRect(rect);
                       rect.top -=topGap;
                       rect.bottom +=bottomGap;
                       rect.left -=leftGp;
                       rect.right +=RightGap;
                       touchDelegate=new TouchDelegate(rect,smallIcon);
                       smallIcon.setTag(clickReginExpandedFlag,touchDelegate);
                   }

                   parent.setTouchDelegate(touchDelegate);
               }
           });
       }
    }

    /**
     * Grows the icon itself by adding the gaps to its current padding instead of using a delegate;
     * the tag keeps later calls from adding the gaps again.
     */
    public void setPaddingMakeItEasyierToTap(final View smallIcon, final int leftGap, final int rightGap, final int topGap, final int bottomGap){
        if(smallIcon==null||smallIcon.getTag(clickReginExpandedFlag)!=null){
            return;
        }
        final View parent=(View) smallIcon.getParent();

        parent.post(new Runnable() {
            @Override
            public void run() {
                smallIcon.setPadding(smallIcon.getPaddingLeft()+leftGap,
                        smallIcon.getPaddingTop()+topGap,
                        smallIcon.getPaddingRight()+rightGap,
                        smallIcon.getPaddingBottom()+bottomGap);
                smallIcon.setTag(clickReginExpandedFlag,true);
            }
        });
    }

}
