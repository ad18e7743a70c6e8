/*
 * Evaluates expressions with an ExpressionEvaluator, after loading local crowd info when the
 * evaluator is constructed.
 */
package com.tmall.wireless.ant.internal.evaluator;

import android.content.Context;

import com.tmall.wireless.ant.crowd.CrowdManager;
import com.tmall.wireless.ant.expression.ExpressionEvaluator;

public class PushAntEvaluator extends AntEvaluator {

    private ExpressionEvaluator mExpressionEvaluator = new ExpressionEvaluator();

    public PushAntEvaluator(Context context) {
        super(context);
        // Crowd info is loaded once per instance, before any evaluate call can reach the
        // expression evaluator.
        CrowdManager.loadLocalCrowdInfo();
    }

    @Override
    public boolean evaluate(String bridgeExpression) {
        return mExpressionEvaluator.evaluate(bridgeExpression);
    }
}
