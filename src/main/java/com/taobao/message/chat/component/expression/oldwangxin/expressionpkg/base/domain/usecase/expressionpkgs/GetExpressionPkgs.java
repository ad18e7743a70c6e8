/*
 * Loads the expression package list for one account as a use case. A caller builds RequestValues
 * with the force flag and fills in the account and gmtTime through their setters. executeUseCase
 * then hands those two values to the shared ExpressionPkgsRepository along with an anonymous
 * callback. Whichever callback method the repository invokes, the ResponseLoadExpressionPkgs it
 * passes is wrapped in a ResponseValue and sent to the use case callback: onSuccess for loaded
 * data, onError when data is not available. Every class here, the anonymous callback included, has
 * its own static $ipChange hook; when it is set, each hooked method forwards its call to it and
 * skips its own body.
 */
package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase.expressionpkgs;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.chat.component.expression.oldwangxin.Account;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.response.ResponseLoadExpressionPkgs;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase.UseCase;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.datasource.expressionpkgs.ExpressionPkgsRepository;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.datasource.expressionpkgs.IExpressionPkgsDataSource;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.utils.ActivityUtils;

/**
 * Fetches the list of ExpressionPkgs
 */
public class GetExpressionPkgs extends UseCase<GetExpressionPkgs.RequestValues,GetExpressionPkgs.ResponseValue> {
    /**
     * Checked at the top of each hooked method of the outer class; while it stays null, the
     * methods run their own bodies.
     */
    public static transient volatile IpChange $ipChange;

    /**
     * Input for one load. Only the force flag is fixed at construction. The account and gmtTime
     * start as null and keep that value unless their setters are called before the use case runs,
     * because executeUseCase reads them as they are.
     */
    public static final class RequestValues implements UseCase.RequestValues {

        public static transient volatile IpChange $ipChange;

        /**
         * Final, so the force choice cannot change after construction, unlike the account and
         * gmtTime, which have setters.
         */
        private final boolean mForceUpdate;

        private Account account;

        private String gmtTime;

        public RequestValues(boolean forceUpdate) {
            mForceUpdate = forceUpdate;
        }

        public Account getAccount() {
            IpChange ipChange = $ipChange;
            if (ipChange != null) {
                // When the hook is set, the call goes to it with this method's descriptor and the
                // instance as the only argument, and the Object it returns is cast back to
                // Account.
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

        public String getGmtTime() {
            IpChange ipChange = $ipChange;
            if (ipChange != null) {
                return (String) ipChange.ipc$dispatch("getGmtTime.()Ljava/lang/String;",new Object[]{this});
            }
            return gmtTime;
        }

        public void setGmtTime(String gmtTime) {
            IpChange ipChange = $ipChange;
            if (ipChange != null) {
                ipChange.ipc$dispatch("setGmtTime.(Ljava/lang/String;)V",new Object[]{this, gmtTime});
                return;
            }
            this.gmtTime = gmtTime;
        }

        public boolean isForceUpdate() {
            IpChange ipChange = $ipChange;
            if (ipChange != null) {
                // The hook returns an Object, so the flag comes back boxed as a Boolean and is
                // unwrapped here.
                return ((Boolean) ipChange.ipc$dispatch("isForceUpdate.()Z",new Object[]{this})).booleanValue();
            }
            return mForceUpdate;
        }
    }


    /**
     * Carries the repository's response on both the success and the failure path, so listeners
     * read the same type either way.
     */
    public static final class ResponseValue implements UseCase.ResponseValue {

        public static transient volatile IpChange $ipChange;

        private ResponseLoadExpressionPkgs mEventLoadExpressionPkgs;

        public ResponseValue(@NonNull ResponseLoadExpressionPkgs eventLoadExpressionPkgs) {
            // The argument passes through ActivityUtils.checkNotNull with a message, and what that
            // call returns is what gets stored.
            mEventLoadExpressionPkgs = ActivityUtils.checkNotNull(eventLoadExpressionPkgs, "expressionPkgs cannot be null!");
        }

        public ResponseLoadExpressionPkgs getEventLoadExpressionPkgs() {
            IpChange ipChange = $ipChange;
            if (ipChange != null) {
                return (ResponseLoadExpressionPkgs) ipChange.ipc$dispatch("getEventLoadExpressionPkgs.()Lcom/taobao/message/chat/component/expression/oldwangxin/expressionpkg/base/domain/model/response/ResponseLoadExpressionPkgs;",new Object[]{this});
            }
            return mEventLoadExpressionPkgs;
        }
    }

    /**
     * Set once in the constructor and shared by every execution of this use case instance.
     */
    private final ExpressionPkgsRepository mExpressionPkgsRepository;

    public GetExpressionPkgs(@NonNull ExpressionPkgsRepository repository) {
        mExpressionPkgsRepository = ActivityUtils.checkNotNull(repository,"mExpressionPkgsRepository cannot be null!");
    }

    /**
     * Results come back only through the anonymous callback below, never as a return value. The
     * account and gmtTime are read from the request at the moment of this call, so setting them
     * afterwards does not affect this load.
     */
    @Override
    public void executeUseCase(final RequestValues requestValues) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("executeUseCase.(Lcom/taobao/message/chat/component/expression/oldwangxin/expressionpkg/base/domain/usecase/expressionpkgs/GetExpressionPkgs$RequestValues;)V",new Object[]{this, requestValues});
            return;
        }


        requestValues.isForceUpdate();
             // Only the account and gmtTime reach the repository; the request object itself is not
             // passed on.
             mExpressionPkgsRepository.getExpressionPkgs(requestValues.getAccount(), requestValues.getGmtTime(), new IExpressionPkgsDataSource.LoadExpressionPkgsCallback() {

            // A hook of the anonymous callback's own, separate from the outer class's $ipChange.
            public static transient volatile IpChange $ipChange;

            @Override
            public void onExpressionPkgsLoaded(ResponseLoadExpressionPkgs expressionPkgs) {
                IpChange ipChange = $ipChange;
                if (ipChange != null) {
                    ipChange.ipc$dispatch("onExpressionPkgsLoaded.(Lcom/taobao/message/chat/component/expression/oldwangxin/expressionpkg/base/domain/model/response/ResponseLoadExpressionPkgs;)V",new Object[]{this, expressionPkgs});
                    return;
                }

                // Success path: the loaded response is wrapped and forwarded to onSuccess.
                ResponseValue responseValue = new ResponseValue(expressionPkgs);
                getUseCaseCallback().onSuccess(responseValue);
            }

            @Override
            public void onDataNotAvailable(ResponseLoadExpressionPkgs replace) {
                IpChange ipChange = $ipChange;
                if (ipChange != null) {
                    ipChange.ipc$dispatch("onDataNotAvailable.(Lcom/taobao/message/chat/component/expression/oldwangxin/expressionpkg/base/domain/model/response/ResponseLoadExpressionPkgs;)V",new Object[]{this, replace});
                    return;
                }

                // The failure path still builds a ResponseValue from the response the repository
                // supplies, so onError listeners receive a response object rather than an
                // exception.
                ResponseValue responseValue = new ResponseValue(replace);
                getUseCaseCallback().onError(responseValue);

            }
        });
    }

    // Instant-run hook for super calls; no super method is patched here
    public static Object ipc$super(GetExpressionPkgs instance, String methodSignature, Object... args) {
        // A null signature fails here at hashCode with a NullPointerException, which the catch
        // passes on in the same way as the exception below.
        try {
            methodSignature.hashCode();
            // No signature is matched, so every call that gets this far throws, and the message
            // names the signature, its hash code and this class.
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodSignature, Integer.valueOf(methodSignature.hashCode()),
                    "com/taobao/message/chat/component/expression/oldwangxin/expressionpkg/base/domain/usecase/expressionpkgs/GetExpressionPkgs"));
        } catch (Throwable undeclared$) {
            // The caught throwable goes to rethrow$, which throws it again unchanged instead of
            // wrapping it.
            throw rethrow$(undeclared$);
        }
    }

    /**
     * T is erased, so the cast performs no check and any Throwable, checked or not, leaves without
     * being declared. The RuntimeException return type only lets callers write "throw
     * rethrow$(...)".
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
