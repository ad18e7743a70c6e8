/*
 * Runs UseCase objects in a chosen thread mode and routes their events back to the caller's
 * callback. execute stores the request values on the use case and wraps the callback in a
 * UiCallbackWrapper bound to this handler. It then hands the use case to the scheduler, posts it
 * to an Android Handler, or runs it inline. The wrapper turns each event into a notify call here,
 * which delegates to the shared UseCaseScheduler. The synchronous mode swaps in a
 * NoUiCallbackWrapper that calls the callback directly, and getInstance hands out one lazily
 * created instance.
 */
package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase;

import android.os.Handler;

import com.android.alibaba.ip.runtime.IpChange;

public class UseCaseHandler {

    /**
     * Static hook shared by all instances: when non-null, every method below forwards its
     * name-and-descriptor string and arguments to ipc$dispatch and skips its own body; a null hook
     * makes the instanceof checks false.
     */
    public static transient volatile IpChange $ipChange;

    /**
     * Receives background runs from execute and all response, progress, waiting, paused, cancel
     * and error notifications; getInstance supplies a UseCaseThreadPoolScheduler here.
     */
    private final UseCaseScheduler mUseCaseScheduler;

    /**
     * The scheduler is fixed for this handler's whole life, so every background run and
     * notification from this instance goes through the same object.
     */
    public UseCaseHandler(UseCaseScheduler useCaseScheduler) {
        this.mUseCaseScheduler = useCaseScheduler;
    }

    /**
     * The no-argument Android Handler binds to the Looper of the thread constructing this object,
     * so threadMode 0 posts to that thread; constructing it on a thread without a Looper throws.
     */
    private Handler handler = new Handler();

    //使用单例模式
    private static UseCaseHandler INSTANCE;

    /**
     * Returns the shared instance, or the hook's result when the hook is set; the public
     * constructor still lets other code build separate handlers with their own scheduler.
     */
    public static UseCaseHandler getInstance() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (UseCaseHandler)ipChange.ipc$dispatch("getInstance.()Lcom/taobao/message/chat/component/expression/oldwangxin/expressionpkg/base/domain/usecase/UseCaseHandler;", new Object[0]);
        } else {
            // INSTANCE is built by the first caller and returned to every later one, so the
            // Handler field is bound to that first caller's thread.
            if (INSTANCE == null) {
                INSTANCE = new UseCaseHandler(new UseCaseThreadPoolScheduler());
            }
            return INSTANCE;
        }
    }

    /**
     * 执行方法
     * @param useCase 某功能类
     * @param requestValues 请求参数
     * @param threadMode 线程模式,0代表主线程，1代表子线程，2代表无通知，3代表同步执行
     * @param callback 回调
     */
    public <T extends UseCase.RequestValues, R extends UseCase.ResponseValue> void execute(
        final UseCase<T, R> useCase, T requestValues, int threadMode, UseCase.UseCaseCallback<R> callback) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("execute.(Lcom/taobao/message/chat/component/expression/oldwangxin/expressionpkg/base/domain/usecase/UseCase;Lcom/taobao/message/chat/component/expression/oldwangxin/expressionpkg/base/domain/usecase/UseCase$RequestValues;ILcom/taobao/message/chat/component/expression/oldwangxin/expressionpkg/base/domain/usecase/UseCase$UseCaseCallback;)V", new Object[]{this, useCase, requestValues, new Integer(threadMode), callback});
        } else {
            // Both values are stored before the mode is checked, so whichever path runs the use
            // case, it already holds the request and the wrapped callback.
            useCase.setRequestValues(requestValues);
            // In modes 0, 1 and 2 the use case receives only this wrapper, so its events reach the
            // caller's callback through this handler's notify methods and the scheduler.
            useCase.setUseCaseCallback(new UiCallbackWrapper<R>(callback, this));

            // threadMode picks the path: 1 queues on the scheduler, 0 posts to the Handler's
            // thread, 2 runs nothing, and 3 runs inline; any other value, such as 4, also leaves
            // the use case set up but never started.
            if (threadMode == 1) {
                //在子线程执行
                mUseCaseScheduler.execute(new Runnable() {

                    // Each anonymous Runnable has its own hook field, checked in run the same way
                    // as the outer class's.
                    public static transient volatile IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange ipChange = $ipChange;
                        if (ipChange instanceof IpChange) {
                            ipChange.ipc$dispatch("run.()V", new Object[]{this});
                        } else {
                            // Runs inside the Runnable handed to the scheduler's execute; when and
                            // on which thread this happens is up to the scheduler.
                            useCase.run();
                        }
                    }
                });
            } else if (threadMode == 0) {
                //在主线程执行
                handler.post(new Runnable() {

                    public static transient volatile IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange ipChange = $ipChange;
                        if (ipChange instanceof IpChange) {
                            ipChange.ipc$dispatch("run.()V", new Object[]{this});
                        } else {
                            // Posting, rather than calling run directly, defers the use case until
                            // the Handler's Looper processes the message, even when execute is
                            // already on that thread.
                            useCase.run();
                        }
                    }
                });

            } else if (threadMode == 2) {
                //无通知

            } else if (threadMode == 3) {
                //同步请求
                useCase.setUseCaseCallback(new NoUiCallbackWrapper<R>(callback, this));
                // Just before this, the NoUiCallbackWrapper was set after the UI wrapper, so
                // events raised during this inline run go straight to the caller's callback on the
                // calling thread.
                useCase.run();
            }

        }
    }

    /**
     * Success path used by UiCallbackWrapper: passes the response and the caller's original
     * callback to the scheduler, which decides how the response reaches the callback.
     */
    public <V extends UseCase.ResponseValue> void notifyResponse(final V response,
                                                                 final UseCase.UseCaseCallback<V> useCaseCallback) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("notifyResponse.(Lcom/taobao/message/chat/component/expression/oldwangxin/expressionpkg/base/domain/usecase/UseCase$ResponseValue;Lcom/taobao/message/chat/component/expression/oldwangxin/expressionpkg/base/domain/usecase/UseCase$UseCaseCallback;)V", new Object[]{this, response, useCaseCallback});
        } else {
            // This class adds no state or checks; the scheduler receives the response and callback
            // as given, null included.
            mUseCaseScheduler.notifyResponse(response, useCaseCallback);
        }
    }

    /**
     * Like notifyResponse, each of these notify methods passes its event straight to the scheduler
     * method of the same kind and holds no state of its own.
     */
    public <V extends UseCase.ResponseValue> void notifyProgress(final V response,
                                                                 final UseCase.UseCaseCallback<V> useCaseCallback) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("notifyProgress.(Lcom/taobao/message/chat/component/expression/oldwangxin/expressionpkg/base/domain/usecase/UseCase$ResponseValue;Lcom/taobao/message/chat/component/expression/oldwangxin/expressionpkg/base/domain/usecase/UseCase$UseCaseCallback;)V", new Object[]{this, response, useCaseCallback});
        } else {
            mUseCaseScheduler.notifyProgress(response, useCaseCallback);
        }
    }

    public <V extends UseCase.ResponseValue> void notifyWaiting(final V response,
                                                                final UseCase.UseCaseCallback<V> useCaseCallback) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("notifyWaiting.(Lcom/taobao/message/chat/component/expression/oldwangxin/expressionpkg/base/domain/usecase/UseCase$ResponseValue;Lcom/taobao/message/chat/component/expression/oldwangxin/expressionpkg/base/domain/usecase/UseCase$UseCaseCallback;)V", new Object[]{this, response, useCaseCallback});
        } else {
            mUseCaseScheduler.notifyWaiting(response, useCaseCallback);
        }
    }

    public <V extends UseCase.ResponseValue> void notifyPaused(final V response,
                                                               final UseCase.UseCaseCallback<V> useCaseCallback) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("notifyPaused.(Lcom/taobao/message/chat/component/expression/oldwangxin/expressionpkg/base/domain/usecase/UseCase$ResponseValue;Lcom/taobao/message/chat/component/expression/oldwangxin/expressionpkg/base/domain/usecase/UseCase$UseCaseCallback;)V", new Object[]{this, response, useCaseCallback});
        } else {
            mUseCaseScheduler.notifyPaused(response, useCaseCallback);
        }
    }

    public <V extends UseCase.ResponseValue> void notifyCancel(final V response,
                                                               final UseCase.UseCaseCallback<V> useCaseCallback) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("notifyCancel.(Lcom/taobao/message/chat/component/expression/oldwangxin/expressionpkg/base/domain/usecase/UseCase$ResponseValue;Lcom/taobao/message/chat/component/expression/oldwangxin/expressionpkg/base/domain/usecase/UseCase$UseCaseCallback;)V", new Object[]{this, response, useCaseCallback});
        } else {
            mUseCaseScheduler.notifyCancel(response, useCaseCallback);
        }
    }

    /**
     * Unlike the other notify methods, errors go to the scheduler's onError rather than to a
     * method named notifyError.
     */
    public <V extends UseCase.ResponseValue> void notifyError(final V response,
                                                              final UseCase.UseCaseCallback<V> useCaseCallback) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("notifyError.(Lcom/taobao/message/chat/component/expression/oldwangxin/expressionpkg/base/domain/usecase/UseCase$ResponseValue;Lcom/taobao/message/chat/component/expression/oldwangxin/expressionpkg/base/domain/usecase/UseCase$UseCaseCallback;)V", new Object[]{this, response, useCaseCallback});
        } else {
            mUseCaseScheduler.onError(response, useCaseCallback);
        }

    }

    /**
     * 封装返回到主线程的功能
     * @param <V>
     */
    public static final class UiCallbackWrapper<V extends UseCase.ResponseValue> implements UseCase.UseCaseCallback<V> {

        public static transient volatile IpChange $ipChange;

        /**
         * The caller's callback, built into a new wrapper on each execute call; it is reached only
         * through mUseCaseHandler's notify methods, never called directly by this wrapper.
         */
        private final UseCase.UseCaseCallback<V> mCallback;
        private final UseCaseHandler mUseCaseHandler;

        public UiCallbackWrapper(UseCase.UseCaseCallback<V> callback, UseCaseHandler handler) {
            this.mCallback = callback;
            this.mUseCaseHandler = handler;
        }

        /**
         * Success maps to notifyResponse; every other event below maps to the notify method named
         * after it.
         */
        @Override
        public void onSuccess(V v) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("onSuccess.(Lcom/taobao/message/chat/component/expression/oldwangxin/expressionpkg/base/domain/usecase/UseCase$ResponseValue;)V", new Object[]{this, v});
            } else {
                //保证回调在主线程执行
                mUseCaseHandler.notifyResponse(v, mCallback);
            }
        }

        /**
         * Error events go through notifyError, which reaches the scheduler's onError.
         */
        @Override
        public void onError(V v) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("onError.(Lcom/taobao/message/chat/component/expression/oldwangxin/expressionpkg/base/domain/usecase/UseCase$ResponseValue;)V", new Object[]{this, v});
            } else {
                mUseCaseHandler.notifyError(v, mCallback);
            }
        }

        @Override
        public void onWaiting(V v) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("onWaiting.(Lcom/taobao/message/chat/component/expression/oldwangxin/expressionpkg/base/domain/usecase/UseCase$ResponseValue;)V", new Object[]{this, v});
            } else {
                mUseCaseHandler.notifyWaiting(v, mCallback);
            }
        }

        @Override
        public void onProgress(V v) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("onProgress.(Lcom/taobao/message/chat/component/expression/oldwangxin/expressionpkg/base/domain/usecase/UseCase$ResponseValue;)V", new Object[]{this, v});
            } else {
                mUseCaseHandler.notifyProgress(v, mCallback);

            }
        }

        @Override
        public void onCancel(V v) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("onCancel.(Lcom/taobao/message/chat/component/expression/oldwangxin/expressionpkg/base/domain/usecase/UseCase$ResponseValue;)V", new Object[]{this, v});
            } else {
                mUseCaseHandler.notifyCancel(v, mCallback);
            }
        }

        @Override
        public void onPaused(V v) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("onPaused.(Lcom/taobao/message/chat/component/expression/oldwangxin/expressionpkg/base/domain/usecase/UseCase$ResponseValue;)V", new Object[]{this, v});
            } else {
                mUseCaseHandler.notifyPaused(v, mCallback);
            }
        }
    }

    /**
     * 不需要回主线程的callback
     * @param <V>
     */
    public static final class NoUiCallbackWrapper<V extends UseCase.ResponseValue> implements UseCase.UseCaseCallback<V> {

        public static transient volatile IpChange $ipChange;

        /**
         * Called directly on whatever thread raises the event; execute uses this wrapper only for
         * threadMode 3, where run executes on the calling thread.
         */
        private final UseCase.UseCaseCallback<V> mCallback;
        private final UseCaseHandler mUseCaseHandler;

        public NoUiCallbackWrapper(UseCase.UseCaseCallback<V> callback, UseCaseHandler handler) {
            this.mCallback = callback;
            this.mUseCaseHandler = handler;
        }

        /**
         * Each event is passed to the same method of the wrapped callback, with no scheduler or
         * thread switch in between.
         */
        @Override
        public void onSuccess(V v) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("onSuccess.(Lcom/taobao/message/chat/component/expression/oldwangxin/expressionpkg/base/domain/usecase/UseCase$ResponseValue;)V", new Object[]{this, v});
            } else {
                mCallback.onSuccess(v);
            }
        }

        @Override
        public void onError(V v) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("onError.(Lcom/taobao/message/chat/component/expression/oldwangxin/expressionpkg/base/domain/usecase/UseCase$ResponseValue;)V", new Object[]{this, v});
            } else {
                mCallback.onError(v);
            }
        }

        @Override
        public void onWaiting(V v) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("onWaiting.(Lcom/taobao/message/chat/component/expression/oldwangxin/expressionpkg/base/domain/usecase/UseCase$ResponseValue;)V", new Object[]{this, v});
            } else {
                mCallback.onWaiting(v);
            }
        }

        @Override
        public void onProgress(V v) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("onProgress.(Lcom/taobao/message/chat/component/expression/oldwangxin/expressionpkg/base/domain/usecase/UseCase$ResponseValue;)V", new Object[]{this, v});
            } else {
                mCallback.onProgress(v);
            }
        }

        @Override
        public void onCancel(V v) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("onCancel.(Lcom/taobao/message/chat/component/expression/oldwangxin/expressionpkg/base/domain/usecase/UseCase$ResponseValue;)V", new Object[]{this, v});
            } else {
                mCallback.onCancel(v);
            }
        }

        @Override
        public void onPaused(V v) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("onPaused.(Lcom/taobao/message/chat/component/expression/oldwangxin/expressionpkg/base/domain/usecase/UseCase$ResponseValue;)V", new Object[]{this, v});
            } else {
                mCallback.onPaused(v);
            }
        }
    }
}
