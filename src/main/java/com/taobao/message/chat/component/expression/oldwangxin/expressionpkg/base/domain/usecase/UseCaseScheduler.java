/*
 * Separates running a use case from reporting its states: execute takes the work, and each notify
 * method, like onError, hands one response value to a callback, so an implementation picks the
 * thread for both.
 */
package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase;

/**
 * Where use cases run (execute) and on which thread their callbacks are told of each state.
 */
public interface UseCaseScheduler {

    void execute(Runnable runnable);

    <V extends UseCase.ResponseValue> void notifyResponse(V response, UseCase.UseCaseCallback<V> useCaseCallback);

    <V extends UseCase.ResponseValue> void notifyProgress(V response, UseCase.UseCaseCallback<V> useCaseCallback);

    <V extends UseCase.ResponseValue> void notifyWaiting(V response, UseCase.UseCaseCallback<V> useCaseCallback);

    <V extends UseCase.ResponseValue> void notifyPaused(V response, UseCase.UseCaseCallback<V> useCaseCallback);

    <V extends UseCase.ResponseValue> void notifyCancel(V response, UseCase.UseCaseCallback<V> useCaseCallback);

    <V extends UseCase.ResponseValue> void onError(V response, UseCase.UseCaseCallback<V> useCaseCallback);
}
