/*
 * Routes purchase-flow errors to one of three stage handlers by error type, counting each type
 * before dispatch. The counts are static, so they accumulate across every ErrorHandler instance in
 * the process. Each new count is handed to OrderOrange.isErrorCountMax before the handler runs.
 */
package com.telnenor.order.status;

import android.content.Context;

import com.telnenor.order.constants.OrderOrange;
import com.taobao.android.purchase.core.PurchasePresenter;
import com.taobao.android.purchase.core.view.status.IError;

import mtopsdk.mtop.domain.MtopResponse;

public class ErrorHandler implements IError {
    private IRequestError mBuildOrderError;
    private IRequestError mAdjustOrderError;
    private IRequestError mCreateOrderError;

    /**
     * Counters start at zero and are only incremented in this class; nothing here resets them.
     */
    private static int buildErrorCount = 0;
    private static int adjustErrorCount = 0;
    private static int createErrorCount = 0;

    public ErrorHandler() {
        mBuildOrderError = new BuildOrderError();
        mAdjustOrderError = new AdjustOrderError();
        mCreateOrderError = new CreateOrderError();
    }

    @Override
    public void onError(PurchasePresenter presenter, Context context, int errorType, MtopResponse mtopResponse) {
        // 1: build, 2: adjust, 3: create
        if (errorType == 1) {
            buildErrorCount++;
            OrderOrange.getInstance().isErrorCountMax(buildErrorCount);
            mBuildOrderError.onError(context, mtopResponse);
        } else if (errorType == 2) {
            adjustErrorCount++;
            OrderOrange.getInstance().isErrorCountMax(adjustErrorCount);
            mAdjustOrderError.onError(context, mtopResponse);
        } else if (errorType == 3) {
            createErrorCount++;
            OrderOrange.getInstance().isErrorCountMax(createErrorCount);
            mCreateOrderError.onError(context, mtopResponse);
        }
    }
}
