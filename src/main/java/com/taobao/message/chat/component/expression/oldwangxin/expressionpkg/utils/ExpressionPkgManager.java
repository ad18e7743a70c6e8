/*
 * Lazily creates one process-wide manager. On first request it resolves the expression-package
 * customizer: an IExpressionPkgCustomizer registered in GlobalContainer if there is one, otherwise
 * a new YWExpressionPkgCustomizer.
 */
package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.utils;

import com.taobao.message.chat.component.expression.oldwangxin.custom.IExpressionPkgCustomizer;
import com.taobao.message.chat.component.expression.oldwangxin.custom.YWExpressionPkgCustomizer;
import com.taobao.message.kit.core.GlobalContainer;

public class ExpressionPkgManager {
    private static ExpressionPkgManager sInstance;
    private IExpressionPkgCustomizer mExpressionPkgCustomizer;

    public static ExpressionPkgManager getInstance() {
        if (sInstance == null) {
            sInstance = new ExpressionPkgManager();
        }
        return sInstance;
    }

    public IExpressionPkgCustomizer getExpressionPkgCustomizer() {
        // Double-checked under the class lock, so concurrent first calls create one customizer;
        // once set it is cached, and later GlobalContainer registrations are not picked up.
        if (mExpressionPkgCustomizer == null) {
            synchronized (ExpressionPkgManager.class) {
                if (mExpressionPkgCustomizer == null) {
                    mExpressionPkgCustomizer = newExpressionPkgCustomizer();
                }
            }
        }
        return mExpressionPkgCustomizer;
    }

    private IExpressionPkgCustomizer newExpressionPkgCustomizer() {
        IExpressionPkgCustomizer expressionPkgCustomizer = GlobalContainer.getInstance().get(IExpressionPkgCustomizer.class);
        if(expressionPkgCustomizer != null){
            return expressionPkgCustomizer;
        }
        return new YWExpressionPkgCustomizer();
    }
}
