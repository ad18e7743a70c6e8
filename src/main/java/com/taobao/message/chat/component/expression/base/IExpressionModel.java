package com.taobao.message.chat.component.expression.base;

import java.util.List;

/**
 * The expression packages the panel shows, loaded from the expression service.
 */
public interface IExpressionModel {

    void loadExpressionPackageVO(ILoadCallback callback);

    /** How many packages the last load gave. */
    int getExpressionPackageVOSize();

    interface ILoadCallback {
        void onSuccess(List<ExpressionPackageVO> data);

        void onError();
    }
}
