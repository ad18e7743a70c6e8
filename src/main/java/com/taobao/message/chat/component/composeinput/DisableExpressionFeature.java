/*
 * Turns off the expression bar of a chat's default expression component once that component is
 * available, logging any error from the lookup instead of rethrowing it. The work starts in
 * componentWillMount, and getName reports the feature's fixed name.
 */
package com.taobao.message.chat.component.composeinput;

import androidx.annotation.NonNull;

import com.taobao.message.chat.component.chat.ChatBizFeature;
import com.taobao.message.chat.component.expression.ExpressionComponent;
import com.taobao.message.container.annotation.annotaion.ExportExtension;
import com.taobao.message.container.common.component.AbsComponentGroup;
import com.taobao.message.kit.util.MessageLog;

@ExportExtension
public class DisableExpressionFeature extends ChatBizFeature {

    /**
     * Same value getName returns, so this string identifies the feature.
     */
    public static final String NAME = "extension.message.chat.disableExpression";//function name

    private static final String TAG = "DisableExpressionFeature";

    @Override
    public void componentWillMount(@NonNull AbsComponentGroup componentGroup) {
        super.componentWillMount(componentGroup);
        // The subscription is kept in the inherited mDisposables with the feature's other
        // subscriptions.
        mDisposables.add(observeComponentById("DefaultExpressionComponent", ExpressionComponent.class)
                                     .subscribe(expressionComponent -> {
                                         expressionComponent.enableBar(false);
                                     }, e -> {
                                         // A failed lookup is only logged, so the bar keeps
                                         // whatever state it had.
                                         MessageLog.e(TAG, e.toString());
                                     }));

    }

    @Override
    @NonNull
    public String getName() {
        return NAME;
    }

}
