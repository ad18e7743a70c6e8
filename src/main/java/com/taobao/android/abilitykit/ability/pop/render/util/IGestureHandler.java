/*
 * Touch handler contract in the shape of a View's intercept and touch callbacks; only the
 * intercept call may pass a null touched view.
 */
package com.taobao.android.abilitykit.ability.pop.render.util;

import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * 手势处理
 */
public interface IGestureHandler {

    boolean onInterceptTouchEvent(MotionEvent event, @Nullable View touchedView);

    boolean onTouchEvent(MotionEvent event, View touchedView);
}
