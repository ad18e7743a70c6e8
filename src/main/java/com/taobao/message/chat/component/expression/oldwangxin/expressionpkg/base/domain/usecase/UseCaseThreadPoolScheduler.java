/*
 * Runs use-case work on a shared background pool and delivers results back through a Handler.
 * execute wraps the Runnable in a BaseRunnable and passes it to ThreadPoolManager's doAsyncRun.
 * Each notify method, and onError, instead posts a Runnable that calls the matching
 * UseCaseCallback method on the Handler's thread. The Handler comes from the no-argument
 * constructor when the scheduler is built, so construction must happen on a thread with a Looper,
 * and every callback then runs on that thread. Each method and each anonymous class forwards to
 * its own static $ipChange when that field is set.
 */
package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase;

import android.os.Handler;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.kit.threadpool.BaseRunnable;
import com.taobao.message.kit.threadpool.ThreadPoolManager;

import java.util.concurrent.Executor;

public class UseCaseThreadPoolScheduler implements UseCaseScheduler {
    public static transient volatile IpChange $ipChange;
    public static final int TIMEOUT = 30;
    /**
     * Bound to the Looper of the constructing thread; the no-argument Handler constructor throws
     * if that thread has no Looper. Posts from any thread run on that one thread, in the order
     * they are queued.
     */
    private final Handler mHandler = new Handler();
    /**
     * Public and not final, so another Executor can be assigned. execute reads the field on every
     * call, so a replacement applies only to later submissions.
     */
    public Executor mExecutor = new Executor() {
        public static transient volatile IpChange $ipChange;

        @Override // java.util.concurrent.Executor
        public void execute(@NonNull final Runnable command) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("execute.(Ljava/lang/Runnable;)V", new Object[]{this, command});
                // The early return keeps the pooled path from also running once the call has been
                // forwarded.
                return;
            }
            // Nothing here waits for the command or catches what it throws; handling of both is
            // left to BaseRunnable and ThreadPoolManager.
            ThreadPoolManager.getInstance().doAsyncRun(new BaseRunnable() {
                public static transient volatile IpChange $ipChange;

                @Override // com.taobao.message.kit.threadpool.BaseRunnable
                public void execute() {
                    IpChange ipChange = $ipChange;
                    if (ipChange instanceof IpChange) {
                        ipChange.ipc$dispatch("execute.()V", new Object[]{this});
                    } else {
                        // command is final in the enclosing method so this anonymous class can
                        // capture it.
                        command.run();
                    }
                }
            });
        }
    };

    @Override // com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase.UseCaseScheduler
    public void execute(Runnable runnable) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("execute.(Ljava/lang/Runnable;)V", new Object[]{this, runnable});
        } else {
            this.mExecutor.execute(runnable);
        }
    }

    @Override // com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase.UseCaseScheduler
    public <V extends UseCase.ResponseValue> void notifyResponse(final V response, final UseCase.UseCaseCallback<V> useCaseCallback) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("notifyResponse.(Lcom/taobao/message/chat/component/expression/oldwangxin/expressionpkg/base/domain/usecase/UseCase$ResponseValue;Lcom/taobao/message/chat/component/expression/oldwangxin/expressionpkg/base/domain/usecase/UseCase$UseCaseCallback;)V", new Object[]{this, response, useCaseCallback});
        } else {
            // The response and callback are captured by reference. A null callback only fails
            // later, with a NullPointerException on the Handler's thread, not inside this call.
            this.mHandler.post(new Runnable() {
                public static transient volatile IpChange $ipChange;

                @Override // java.lang.Runnable
                public void run() {
                    // ipChange2 reads the anonymous Runnable's own $ipChange, which is separate
                    // from the scheduler's field checked above.
                    IpChange ipChange2 = $ipChange;
                    if (ipChange2 instanceof IpChange) {
                        ipChange2.ipc$dispatch("run.()V", new Object[]{this});
                    } else {
                        useCaseCallback.onSuccess(response);
                    }
                }
            });
        }
    }

    @Override // com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase.UseCaseScheduler
    public <V extends UseCase.ResponseValue> void notifyProgress(final V response, final UseCase.UseCaseCallback<V> useCaseCallback) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("notifyProgress.(Lcom/taobao/message/chat/component/expression/oldwangxin/expressionpkg/base/domain/usecase/UseCase$ResponseValue;Lcom/taobao/message/chat/component/expression/oldwangxin/expressionpkg/base/domain/usecase/UseCase$UseCaseCallback;)V", new Object[]{this, response, useCaseCallback});
        } else {
            this.mHandler.post(new Runnable() {
                public static transient volatile IpChange $ipChange;

                @Override // java.lang.Runnable
                public void run() {
                    IpChange ipChange2 = $ipChange;
                    if (ipChange2 instanceof IpChange) {
                        ipChange2.ipc$dispatch("run.()V", new Object[]{this});
                    } else {
                        useCaseCallback.onProgress(response);
                    }
                }
            });
        }
    }

    @Override // com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase.UseCaseScheduler
    public <V extends UseCase.ResponseValue> void notifyWaiting(final V response, final UseCase.UseCaseCallback<V> useCaseCallback) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("notifyWaiting.(Lcom/taobao/message/chat/component/expression/oldwangxin/expressionpkg/base/domain/usecase/UseCase$ResponseValue;Lcom/taobao/message/chat/component/expression/oldwangxin/expressionpkg/base/domain/usecase/UseCase$UseCaseCallback;)V", new Object[]{this, response, useCaseCallback});
        } else {
            this.mHandler.post(new Runnable() {
                public static transient volatile IpChange $ipChange;

                @Override // java.lang.Runnable
                public void run() {
                    IpChange ipChange2 = $ipChange;
                    if (ipChange2 instanceof IpChange) {
                        ipChange2.ipc$dispatch("run.()V", new Object[]{this});
                    } else {
                        useCaseCallback.onWaiting(response);
                    }
                }
            });
        }
    }

    @Override // com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase.UseCaseScheduler
    public <V extends UseCase.ResponseValue> void notifyPaused(final V response, final UseCase.UseCaseCallback<V> useCaseCallback) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("notifyPaused.(Lcom/taobao/message/chat/component/expression/oldwangxin/expressionpkg/base/domain/usecase/UseCase$ResponseValue;Lcom/taobao/message/chat/component/expression/oldwangxin/expressionpkg/base/domain/usecase/UseCase$UseCaseCallback;)V", new Object[]{this, response, useCaseCallback});
        } else {
            this.mHandler.post(new Runnable() {
                public static transient volatile IpChange $ipChange;

                @Override // java.lang.Runnable
                public void run() {
                    IpChange ipChange2 = $ipChange;
                    if (ipChange2 instanceof IpChange) {
                        ipChange2.ipc$dispatch("run.()V", new Object[]{this});
                    } else {
                        useCaseCallback.onPaused(response);
                    }
                }
            });
        }
    }

    @Override // com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase.UseCaseScheduler
    public <V extends UseCase.ResponseValue> void notifyCancel(final V response, final UseCase.UseCaseCallback<V> useCaseCallback) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("notifyCancel.(Lcom/taobao/message/chat/component/expression/oldwangxin/expressionpkg/base/domain/usecase/UseCase$ResponseValue;Lcom/taobao/message/chat/component/expression/oldwangxin/expressionpkg/base/domain/usecase/UseCase$UseCaseCallback;)V", new Object[]{this, response, useCaseCallback});
        } else {
            this.mHandler.post(new Runnable() {
                public static transient volatile IpChange $ipChange;

                @Override // java.lang.Runnable
                public void run() {
                    IpChange ipChange2 = $ipChange;
                    if (ipChange2 instanceof IpChange) {
                        ipChange2.ipc$dispatch("run.()V", new Object[]{this});
                    } else {
                        useCaseCallback.onCancel(response);
                    }
                }
            });
        }
    }

    @Override // com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase.UseCaseScheduler
    public <V extends UseCase.ResponseValue> void onError(final V response, final UseCase.UseCaseCallback<V> useCaseCallback) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onError.(Lcom/taobao/message/chat/component/expression/oldwangxin/expressionpkg/base/domain/usecase/UseCase$ResponseValue;Lcom/taobao/message/chat/component/expression/oldwangxin/expressionpkg/base/domain/usecase/UseCase$UseCaseCallback;)V", new Object[]{this, response, useCaseCallback});
        } else {
            this.mHandler.post(new Runnable() {
                public static transient volatile IpChange $ipChange;

                @Override // java.lang.Runnable
                public void run() {
                    IpChange ipChange2 = $ipChange;
                    if (ipChange2 instanceof IpChange) {
                        ipChange2.ipc$dispatch("run.()V", new Object[]{this});
                    } else {
                        useCaseCallback.onError(response);
                    }
                }
            });
        }
    }
}
