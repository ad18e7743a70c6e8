/*
 * Routes page status events to pluggable handlers: loading start and end, errors, and empty
 * results. Each handler receives the presenter, its context and the request type. Default handlers
 * are created at construction, and any of them can be replaced through the setters. Passing null
 * silences that event, since every dispatch checks its handler for null first.
 */
package com.taobao.android.purchase.core.view.status;

import com.taobao.android.purchase.core.PurchasePresenter;
import com.taobao.android.purchase.core.view.status.defaultHandler.EmptyHandler;
import com.taobao.android.purchase.core.view.status.defaultHandler.ErrorHandler;
import com.taobao.android.purchase.core.view.status.defaultHandler.LoadingHandler;

import mtopsdk.mtop.domain.MtopResponse;

public class StatusManager {

    private PurchasePresenter mPresenter;

    private ILoading mLoadingHandler;

    private IError mErrorHandler;

    private IEmpty mEmptyHandler;

    /**
     * Request type values are passed through unchanged, letting one handler react differently to
     * build, adjust and create order requests.
     */
    public final static int TYPE_BUILD_ORDER_REQUEST = 1;
    public final static int TYPE_ADJUST_ORDER_REQUEST = 2;
    public final static int TYPE_CREATE_ORDER_REQUEST = 3;


    /**
     * Keeps instances from being built without the presenter argument.
     */
    private StatusManager() {
    }

    /**
     * The presenter must be non-null by the time any show or notify method runs, since each
     * dispatch calls mPresenter.getContext().
     */
    public StatusManager(PurchasePresenter presenter) {
        mPresenter = presenter;
        setDefaultValues();
    }

    private void setDefaultValues() {
        mLoadingHandler = new LoadingHandler();
        mErrorHandler = new ErrorHandler();
        mEmptyHandler = new EmptyHandler();
    }

    /**
     * shows loading view if loading handler has been set
     * @param currentRequestType
     */
    public void showLoading(int currentRequestType) {
        // The null check lets a caller turn off loading UI by passing null to setLoadingHandler.
        if (mLoadingHandler != null) {
            mLoadingHandler.onShowLoading(mPresenter, mPresenter.getContext(), currentRequestType);
        }
    }

    /**
     * dismisses loading view.
     * @param currentRequestType
     */
    public void dismissLoading(int currentRequestType) {
        if (mLoadingHandler != null) {
            mLoadingHandler.onFinishLoading(mPresenter, mPresenter.getContext(), currentRequestType);
        }
    }

    /**
     * error callback.
     * @param currentRequestType
     * @param mtopResponse
     */
    public void notifyOnError(int currentRequestType, MtopResponse mtopResponse) {
        // The response is handed over as is; the handler decides what to show for it.
        if (mErrorHandler != null) {
            mErrorHandler.onError(mPresenter, mPresenter.getContext(), currentRequestType, mtopResponse);
        }
    }

    public void notifyOnEmpty(int currentRequestType, MtopResponse mtopResponse) {
        if (mEmptyHandler != null) {
            mEmptyHandler.onEmpty(mPresenter, mPresenter.getContext(), currentRequestType, mtopResponse);
        }
    }

    /**
     * Replaces the default handler; the change applies from the next dispatch on.
     */
    public void setLoadingHandler(ILoading iLoading) {
        mLoadingHandler = iLoading;
    }

    public void setErrorHandler(IError iError) {
        mErrorHandler = iError;
    }

    public void setEmptyHandler(IEmpty iEmpty) {
        mEmptyHandler = iEmpty;
    }
}
