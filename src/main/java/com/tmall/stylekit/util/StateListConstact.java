package com.tmall.stylekit.util;

/**
 * StateListDrawable的状态集合
 */
public class StateListConstact {
    public static final int[] DISABLESTATE = new int[]{-android.R.attr.state_enabled};
    public static final int[] SELECTEDSTATE = new int[]{android.R.attr.state_selected};
    public static final int[] PRESSEDSTATE = new int[]{android.R.attr.state_pressed};
    /** An empty set matches every state, so it must be added last. */
    public static final int[] NORMALSTATE = new int[]{};
}
