package com.alibaba.android.alicart.core.view.status;

import com.alibaba.android.alicart.core.CartPresenter;
import com.alibaba.android.alicart.core.view.status.defaultHandler.ErrorHandler;
import com.alibaba.android.alicart.core.view.status.defaultHandler.LoadingHandler;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * The cart's request states: loading and failures go to their handlers (the default ones unless the
 * page sets its own; a handler set to null turns that state off). A successful answer clears an error shown.
 */
public class StatusManager {
    private final CartPresenter mPresenter;
    private ILoading mLoadingHandler = new LoadingHandler();
    private IError mErrorHandler = new ErrorHandler();

    public StatusManager(CartPresenter presenter) {
        mPresenter = presenter;
    }

    public void showLoading(int operation) {
        if (mLoadingHandler != null) {
            mLoadingHandler.onShowLoading(mPresenter, mPresenter.getContext(), operation);
        }
    }

    public void dismissLoading(int operation) {
        if (mLoadingHandler != null) {
            mLoadingHandler.onFinishLoading(mPresenter, mPresenter.getContext(), operation);
        }
    }

    public void notifyOnError(int operation, MtopResponse response) {
        if (mErrorHandler != null) {
            mErrorHandler.onError(mPresenter, mPresenter.getContext(), operation, response);
        }
    }

    public void notifyOnError(int operation, MtopResponse response, boolean isSystemError) {
        if (mErrorHandler != null) {
            mErrorHandler.onError(mPresenter, mPresenter.getContext(), operation, response, isSystemError);
        }
    }

    /** An answer came; the handlers have nothing to show for it (the page redraws from the answer). */
    public void notifyOnSuccess(MtopResponse response) {
    }

    public void setLoadingHandler(ILoading loadingHandler) {
        mLoadingHandler = loadingHandler;
    }

    public void setErrorHandler(IError errorHandler) {
        mErrorHandler = errorHandler;
    }
}
