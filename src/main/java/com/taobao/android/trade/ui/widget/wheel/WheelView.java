/*
 * Wraps a platform NumberPicker in a FrameLayout and maps the wheel API onto it. setViewAdapter
 * copies the adapter's texts into the picker's displayed values, and the picker's value is the
 * current item index. The picker's value callback and scroll callback are relayed to the two
 * listener lists. mCyclic is stored apart from the picker so that setViewAdapter can apply
 * wrapping again after it resets the range.
 */
package com.taobao.android.trade.ui.widget.wheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of items (an adapter's texts) that the user turns to pick one, drawn by the platform's number
 * picker. Changing listeners hear every change of the current item, set by the user or by setCurrentItem; scrolling
 * listeners hear when a turn starts and ends. A cyclic wheel goes round from the last item to the first.
 */
public class WheelView extends FrameLayout {
    private final NumberPicker mPicker;
    private final List<OnWheelChangedListener> mChangingListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> mScrollingListeners = new ArrayList<>();
    private WheelViewAdapter mAdapter;
    private boolean mCyclic;
    private int mVisibleItems = 5;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPicker = new NumberPicker(context);
        // Blocks focus to the picker's children, such as its editable text field, so that items
        // are picked by turning rather than by typing.
        mPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        addView(mPicker, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Only user turns arrive here, because NumberPicker.setValue does not call this
                // listener; for that reason setCurrentItem notifies the listeners itself.
                notifyChangingListeners(oldVal, newVal);
            }
        });
        mPicker.setOnScrollListener(new NumberPicker.OnScrollListener() {
            // Holds the previous scroll state so that each turn reports start and finish once. A
            // turn goes from idle to touch scroll, then fling, then idle, and only the first move
            // away from idle and the return to idle fire callbacks.
            private int mState = SCROLL_STATE_IDLE;

            @Override
            public void onScrollStateChange(NumberPicker view, int scrollState) {
                if (mState == SCROLL_STATE_IDLE && scrollState != SCROLL_STATE_IDLE) {
                    for (OnWheelScrollListener listener : new ArrayList<>(mScrollingListeners)) {
                        listener.onScrollingStarted(WheelView.this);
                    }
                } else if (mState != SCROLL_STATE_IDLE && scrollState == SCROLL_STATE_IDLE) {
                    for (OnWheelScrollListener listener : new ArrayList<>(mScrollingListeners)) {
                        listener.onScrollingFinished(WheelView.this);
                    }
                }
                mState = scrollState;
            }
        });
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        mAdapter = adapter;
        int count = adapter == null ? 0 : adapter.getItemsCount();
        // The array has at least one slot because the picker needs max >= min, so a null or empty
        // adapter shows a single blank item.
        String[] texts = new String[Math.max(count, 1)];
        for (int i = 0; i < count; i++) {
            CharSequence text = adapter.getItemText(i);
            texts[i] = text == null ? "" : text.toString();
        }
        if (count == 0) {
            texts[0] = "";
        }
        // Keeps the current index when it still fits and otherwise clamps it to the new last item;
        // index 7 with 5 new items becomes 4.
        int current = Math.min(mPicker.getValue(), texts.length - 1);
        // Displayed values are cleared before the range changes so that the picker never holds a
        // range longer than its texts, which would index past the array. The texts are set back
        // once the new max is in place.
        mPicker.setDisplayedValues(null);
        mPicker.setMinValue(0);
        mPicker.setMaxValue(texts.length - 1);
        mPicker.setDisplayedValues(texts);
        mPicker.setValue(current);
        // Changing the max value makes the picker recompute its own wrap flag, so the cyclic
        // choice is applied again as the last step.
        mPicker.setWrapSelectorWheel(mCyclic);
    }

    public WheelViewAdapter getViewAdapter() {
        return mAdapter;
    }

    public int getCurrentItem() {
        return mPicker.getValue();
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    /** Out-of-range indexes wrap round on a cyclic wheel and are ignored otherwise. */
    public void setCurrentItem(int index, boolean animated) {
        int count = mAdapter == null ? 0 : mAdapter.getItemsCount();
        if (count == 0) {
            return;
        }
        if (index < 0 || index >= count) {
            if (!mCyclic) {
                return;
            }
            // The double modulo also maps negative indexes: with 12 items, -1 becomes (-1 % 12 +
            // 12) % 12 = 11, and 13 becomes 1.
            index = ((index % count) + count) % count;
        }
        int old = mPicker.getValue();
        // Listeners hear only a real change and receive the old and new index, just as for a user
        // turn.
        if (index != old) {
            mPicker.setValue(index);
            notifyChangingListeners(old, index);
        }
    }

    public void setCyclic(boolean cyclic) {
        mCyclic = cyclic;
        mPicker.setWrapSelectorWheel(cyclic);
    }

    public boolean isCyclic() {
        return mCyclic;
    }

    /** How many items show at once; the platform picker always shows three. */
    public void setVisibleItems(int count) {
        mVisibleItems = count;
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        mChangingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        mScrollingListeners.add(listener);
    }

    private void notifyChangingListeners(int oldValue, int newValue) {
        // Iterates over a copy so that a listener which adds listeners during its callback does
        // not disturb the loop.
        for (OnWheelChangedListener listener : new ArrayList<>(mChangingListeners)) {
            listener.onChanged(this, oldValue, newValue);
        }
    }
}
