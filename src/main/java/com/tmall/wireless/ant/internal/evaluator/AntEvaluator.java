/*
 * Base evaluator that holds the context; its evaluate returns false for any expression.
 */
package com.tmall.wireless.ant.internal.evaluator;

import android.content.Context;

public class AntEvaluator {

    protected Context mContext;

    public AntEvaluator(Context context){
        this.mContext = context;
    }

    public boolean evaluate(String bridgeExpression) {
        return false;
    }
}
