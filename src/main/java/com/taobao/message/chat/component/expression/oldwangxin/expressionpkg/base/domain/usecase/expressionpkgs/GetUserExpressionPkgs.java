/*
 * Loads the expression packages that belong to one account as a use case. A caller builds
 * RequestValues with the account and may set needExpressions. executeUseCase passes that whole
 * request object to the shared ExpressionPkgsRepository together with an anonymous callback. On
 * both paths, the repository's ResponseLoadUserExpressionPkgs is wrapped in a ResponseValue: it
 * goes to onSuccess when the packages are loaded and to onError when data is not available. Each
 * class, the anonymous callback included, has its own static $ipChange hook, which takes over any
 * hooked method whenever it is set.
 */
package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase.expressionpkgs;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.chat.component.expression.oldwangxin.Account;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.response.ResponseLoadUserExpressionPkgs;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase.UseCase;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.datasource.expressionpkgs.ExpressionPkgsRepository;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.datasource.expressionpkgs.IExpressionPkgsDataSource;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.utils.ActivityUtils;

/**
 * Fetches the list of ExpressionPkgs
 */
public class GetUserExpressionPkgs extends UseCase<GetUserExpressionPkgs.RequestValues, GetUserExpressionPkgs.ResponseValue> {
    /**
     * Checked first by each hooked method of the outer class; a non-null value diverts the call
     * away from the local body.
     */
    public static transient volatile IpChange $ipChange;

    /**
     * Input for one load. The account comes from the constructor and can be replaced later, while
     * needExpressions stays false until its setter is called.
     */
    public static final class RequestValues implements UseCase.RequestValues {

        public static transient volatile IpChange $ipChange;

        private Account account;

        /**
         * Not read anywhere in this class; it reaches the repository only because the whole
         * request object is handed over.
         */
        private boolean needExpressions;

        public RequestValues(Account account) {
            this.account = account;
        }

        public Account getAccount() {
            IpChange ipChange = $ipChange;
            if (ipChange != null) {
                // When the hook is set, it receives this method's descriptor and the instance, and
                // its Object result is cast back to Account.
                return (Account) ipChange.ipc$dispatch("getAccount.()Lcom/taobao/message/chat/component/expression/oldwangxin/Account;",new Object[]{this});
            }
            return account;
        }

        public void setAccount(Account account) {
            IpChange ipChange = $ipChange;
            if (ipChange != null) {
                ipChange.ipc$dispatch("setAccount.(Lcom/taobao/message/chat/component/expression/oldwangxin/Account;)V",new Object[]{this, account});
                return;
            }
            this.account = account;
        }

        public boolean isNeedExpressions() {
            IpChange ipChange = $ipChange;
            if (ipChange != null) {
                // The hook's Object result is a boxed Boolean here and is unwrapped before
                // returning.
                return ((Boolean) ipChange.ipc$dispatch("isNeedExpressions.()Z",new Object[]{this})).booleanValue();
            }
            return needExpressions;
        }

        public void setNeedExpressions(boolean needExpressions) {
            IpChange ipChange = $ipChange;
            if (ipChange != null) {
                // The flag is boxed so it fits in the Object[] handed to the hook together with
                // the instance.
                ipChange.ipc$dispatch("setNeedExpressions.(Z)V",new Object[]{this, new Boolean(needExpressions)});
                return;
            }
            this.needExpressions = needExpressions;
        }
    }


    /**
     * Output on both the success and the failure path, holding the repository's user package
     * response.
     */
    public static final class ResponseValue implements UseCase.ResponseValue {

        public static transient volatile IpChange $ipChange;

        private ResponseLoadUserExpressionPkgs responseLoadUserExpressionPkgs;

        public ResponseValue(@NonNull ResponseLoadUserExpressionPkgs responseLoadUserExpressionPkgs) {
            // The argument passes through ActivityUtils.checkNotNull with a message, and the
            // returned value is what gets stored.
            this.responseLoadUserExpressionPkgs = ActivityUtils.checkNotNull(responseLoadUserExpressionPkgs, "expressionPkgs cannot be null!");
        }

        public ResponseLoadUserExpressionPkgs getLoadUserExpressionPkgs() {
            IpChange ipChange = $ipChange;
            if (ipChange != null) {
                return (ResponseLoadUserExpressionPkgs) ipChange.ipc$dispatch("getLoadUserExpressionPkgs.()Lcom/taobao/message/chat/component/expression/oldwangxin/expressionpkg/base/domain/model/response/ResponseLoadUserExpressionPkgs;",new Object[]{this});
            }
            return responseLoadUserExpressionPkgs;
        }
    }

    /**
     * Assigned once in the constructor; every execution of this instance goes to the same
     * repository.
     */
    private final ExpressionPkgsRepository mExpressionPkgsRepository;

    public GetUserExpressionPkgs(@NonNull ExpressionPkgsRepository repository) {
        mExpressionPkgsRepository = ActivityUtils.checkNotNull(repository,"mExpressionPkgsRepository cannot be null!");
    }

    /**
     * Unlike the full package load, this forwards the RequestValues instance itself rather than
     * copies of its fields, so the repository reads the account and needExpressions from it
     * directly.
     */
    @Override
    public void executeUseCase(final RequestValues requestValues) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("executeUseCase.(Lcom/taobao/message/chat/component/expression/oldwangxin/expressionpkg/base/domain/usecase/expressionpkgs/GetUserExpressionPkgs$RequestValues;)V",new Object[]{this, requestValues});
            return;
        }

             // The reply arrives only through this anonymous callback; executeUseCase itself
             // returns nothing.
             mExpressionPkgsRepository.getUserExpressionPkgs(requestValues, new IExpressionPkgsDataSource.LoadUserExpressionPkgsCallback() {

            // The callback's own hook, independent of the hooks on the outer class and on
            // RequestValues.
            public static transient volatile IpChange $ipChange;

            @Override
            public void onUserExpressionPkgsLoaded(ResponseLoadUserExpressionPkgs userExpressionPkgs) {
                IpChange ipChange = $ipChange;
                if (ipChange != null) {
                    ipChange.ipc$dispatch("onUserExpressionPkgsLoaded.(Lcom/taobao/message/chat/component/expression/oldwangxin/expressionpkg/base/domain/model/response/ResponseLoadUserExpressionPkgs;)V",new Object[]{this, userExpressionPkgs});
                    return;
                }

                // Success path: the user packages are wrapped and handed to onSuccess.
                ResponseValue responseValue = new ResponseValue(userExpressionPkgs);
                getUseCaseCallback().onSuccess(responseValue);
            }

            @Override
            public void onDataNotAvailable(ResponseLoadUserExpressionPkgs replace) {
                IpChange ipChange = $ipChange;
                if (ipChange != null) {
                    ipChange.ipc$dispatch("onDataNotAvailable.(Lcom/taobao/message/chat/component/expression/oldwangxin/expressionpkg/base/domain/model/response/ResponseLoadUserExpressionPkgs;)V",new Object[]{this, replace});
                    return;
                }

                // Even when data is not available, the repository's response is wrapped into a
                // ResponseValue, so onError listeners get a response object and not a throwable.
                ResponseValue responseValue = new ResponseValue(replace);
                getUseCaseCallback().onError(responseValue);

            }
        });
    }

    // Instant-run hook for super calls; no super method is patched here
    public static Object ipc$super(GetUserExpressionPkgs instance, String methodSignature, Object... args) {
        // A null signature throws a NullPointerException at hashCode, and the catch passes that on
        // just like the exception below.
        try {
            methodSignature.hashCode();
            // Nothing is matched, so every call that reaches this point throws, with the
            // signature, its hash code and this class in the message.
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodSignature, Integer.valueOf(methodSignature.hashCode()),
                    "com/taobao/message/chat/component/expression/oldwangxin/expressionpkg/base/domain/usecase/expressionpkgs/GetUserExpressionPkgs"));
        } catch (Throwable undeclared$) {
            // The caught throwable goes back out through rethrow$ without being wrapped.
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Because T is erased, the cast checks nothing and any Throwable propagates undeclared. The
     * RuntimeException return type exists only so callers can write "throw rethrow$(...)".
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
