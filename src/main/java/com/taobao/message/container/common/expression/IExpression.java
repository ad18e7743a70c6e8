package com.taobao.message.container.common.expression;

import android.content.Context;
import android.os.Bundle;

import java.util.Map;

import io.reactivex.Observable;

/**
 * An expression engine: evaluates expressions and fills the @{expression} placeholders of a
 * string from a bundle of values.
 */
public interface IExpression {
    void init(Context context);

    String bindParamWithExpression(String origin, Bundle bundle);

    Observable<String> bindParamWithExpressionAsync(String origin, Bundle bundle);

    Object eval(String expression, Map<String, Object> mvc);

    Observable<Object> evalAsync(String expression, Map<String, Object> mvc);
}
