/*
 * Evaluates a quadratic Bézier curve for animating a PointF from start to end, bending toward the
 * control point given to the constructor.
 */
package com.taobao.taolive.room.utils;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

/**
 * 贝塞尔曲线计算工具
 *
 */
public class BezierEvaluator implements TypeEvaluator<PointF> {

    /**
     * This single point is created on first use and reused, so every evaluate call returns the
     * same object with new values.
     */
    public PointF point;
    private PointF controlPoint;

    public BezierEvaluator(PointF point){
        this.controlPoint = point;
    }

    @Override
    public PointF evaluate(float fraction, PointF startValue, PointF endValue) {

        float v = 1- fraction;

        if(point == null)
        point=new PointF();
        // This computes (1-t)²·start + 2(1-t)t·control + t²·end; at t = 0.5 that is 0.25 start +
        // 0.5 control + 0.25 end.
        point.x = v*v*startValue.x + 2*v*fraction*controlPoint.x+fraction*fraction*endValue.x;

        point.y = v*v*startValue.y+2*v*fraction*controlPoint.y + fraction*fraction*endValue.y;

        return point;
    }
}
