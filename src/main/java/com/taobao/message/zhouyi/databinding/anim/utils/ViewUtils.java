/*
 * Tells whether a scrollable view sits at its top or bottom edge: a ScrollView by its scroll
 * offset, and an AdapterView by where its first or last visible child lies. isAllowToBottom picks
 * the check by view type and relies on isFirstItemVisible for lists, while isLastItemVisible is
 * the bottom-edge counterpart.
 */
package com.taobao.message.zhouyi.databinding.anim.utils;

import android.annotation.TargetApi;
import android.util.Log;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ScrollView;

@TargetApi(11)
public class ViewUtils {
    /**
     * Null, and any view that is neither a ScrollView nor an AdapterView, yield false; a
     * ScrollView counts only when scrollY is zero or less.
     */
    public static boolean isAllowToBottom(View conment_view) {
        if (conment_view == null) {
            return false;
        }

        if (conment_view instanceof ScrollView) {
            return conment_view.getScrollY() > 0 ? false : true;
        } else if (conment_view instanceof AdapterView) {
            return isFirstItemVisible((AdapterView) conment_view);
        }
        return false;
    }

    public static boolean isFirstItemVisible(AdapterView<? extends Adapter> adapterView) {
        final Adapter adapter = adapterView.getAdapter();

//		adapter为空时说明并没有item被显示出来，那显然它是在顶部了
        if (null == adapter || adapter.isEmpty()) {
            return true;
        }

        if (adapterView.getFirstVisiblePosition() <= 1) {
//			第一个可见子View的顶部不高于列表相对父布局的偏移时，视为到顶
            final View firstVisibleChild = adapterView.getChildAt(0);

            if (firstVisibleChild != null) {
                Log.w("test", " fTop = " + firstVisibleChild.getTop() + " aTop = " + adapterView.getTop() + "ay = " + adapterView.getY());
                // getY() minus getTop() equals the view's translationY, so with no translation the
                // first child needs top >= 0; a child at top -5 means the list is scrolled, and
                // the result is false.
                return firstVisibleChild.getTop() >= adapterView.getY() - adapterView.getTop();
            }
        }
        return false;
    }

    public static boolean isLastItemVisible(AdapterView<? extends Adapter> adapterView) {
        final Adapter adapter = adapterView.getAdapter();

        if (null == adapter || adapter.isEmpty()) {
            return true;
        }

        final int lastItemPosition = adapterView.getCount() - 1;
        final int lastVisiblePosition = adapterView.getLastVisiblePosition();

        /**
         * This check should really just be:
         * lastVisiblePosition == lastItemPosition
         *
         * But ListView internally uses a FooterView which messes the positions
         * up. So we'll just subtract one to account for it and rely on the
         * inner condition which checks getBottom().
         */
        if (lastVisiblePosition >= lastItemPosition - 1) {
            // With 20 items, first visible 12 and last visible 19, the check above passes (19 >=
            // 18) and child index 7 is the last child on screen; its bottom must not pass the
            // list's own bottom.
            final int childIndex = lastVisiblePosition
                    - adapterView.getFirstVisiblePosition();
            final View lastVisibleChild = adapterView.getChildAt(childIndex);
            if (lastVisibleChild != null) {
                return lastVisibleChild.getBottom() <= adapterView.getBottom();
            }
        }

        return false;
    }
}
