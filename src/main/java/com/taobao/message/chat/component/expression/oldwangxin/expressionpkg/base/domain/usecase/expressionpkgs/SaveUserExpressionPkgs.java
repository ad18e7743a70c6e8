/*
 * Saves a user's expression packages as a use case. A caller builds RequestValues with an account,
 * a list of ExpressionPkg and a list of content strings. executeUseCase reads the three values and
 * passes them separately to the shared ExpressionPkgsRepository with an anonymous save callback.
 * The repository answers with a ResponseLoadUserExpressionPkgs, the same response type the user
 * package load returns. The callback wraps that response in a ResponseValue and sends it to
 * onSuccess when the packages are saved, or to onError on failure. Each class here, the anonymous
 * callback included, has its own static $ipChange hook that takes over any hooked method when set.
 */
package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase.expressionpkgs;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.chat.component.expression.oldwangxin.Account;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.ExpressionPkg;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.response.ResponseLoadUserExpressionPkgs;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase.UseCase;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.datasource.expressionpkgs.ExpressionPkgsRepository;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.datasource.expressionpkgs.IExpressionPkgsDataSource;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.utils.ActivityUtils;

import java.util.List;

/**
 * Saves the user's list of ExpressionPkgs
 */
public class SaveUserExpressionPkgs extends UseCase<SaveUserExpressionPkgs.RequestValues, SaveUserExpressionPkgs.ResponseValue> {
    /**
     * Checked at the start of each hooked method of the outer class; while it is null, the local
     * body runs.
     */
    public static transient volatile IpChange $ipChange;

    /**
     * Input for one save. All three values come from the constructor, and each setter replaces one
     * of them before the use case runs.
     */
    public static final class RequestValues implements UseCase.RequestValues {

        public static transient volatile IpChange $ipChange;

        private Account account;

        /**
         * Stored by reference as passed in, with no copy, so the repository receives the caller's
         * own list object.
         */
        private List<ExpressionPkg> expressionPkgs;

        /**
         * Nothing in this class looks inside this list; it is forwarded to the repository as it
         * is.
         */
        private List<String> content;

        public List<ExpressionPkg> getExpressionPkgs() {
            IpChange ipChange = $ipChange;
            if (ipChange != null) {
                // The hook returns an Object, so the list is cast back to its generic type without
                // an element check.
                return (List<ExpressionPkg>) ipChange.ipc$dispatch("getExpressionPkgs.()Ljava/util/List;",new Object[]{this});
            }
            return expressionPkgs;
        }

        public void setExpressionPkgs(List<ExpressionPkg> expressionPkgs) {
            IpChange ipChange = $ipChange;
            if (ipChange != null) {
                ipChange.ipc$dispatch("setExpressionPkgs.(Ljava/util/List;)V",new Object[]{this, expressionPkgs});
                return;
            }
            this.expressionPkgs = expressionPkgs;
        }

        public Account getAccount() {
            IpChange ipChange = $ipChange;
            if (ipChange != null) {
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

        /**
         * None of the three arguments is checked here; whatever is passed, null included, is what
         * executeUseCase later forwards.
         */
        public RequestValues(Account account,List<ExpressionPkg> expressionPkgs, List<String> content) {
            this.account = account;
            this.expressionPkgs = expressionPkgs;
            this.content = content;
        }

        public List<String> getContent() {
            IpChange ipChange = $ipChange;
            if (ipChange != null) {
                return (List<String>) ipChange.ipc$dispatch("getContent.()Ljava/util/List;",new Object[]{this});
            }
            return content;
        }

        public void setContent(List<String> content) {
            IpChange ipChange = $ipChange;
            if (ipChange != null) {
                // The list is handed to the hook as it is, next to the instance, in the Object[]
                // of arguments.
                ipChange.ipc$dispatch("setContent.(Ljava/util/List;)V",new Object[]{this, content});
                return;
            }
            this.content = content;
        }
    }


    /**
     * Holds the repository's reply on both the success and the failure path of a save. It is a
     * separate class from the one in the user package load, though both wrap the same response
     * type.
     */
    public static final class ResponseValue implements UseCase.ResponseValue {

        public static transient volatile IpChange $ipChange;

        private ResponseLoadUserExpressionPkgs responseLoadUserExpressionPkgs;

        public ResponseValue(@NonNull ResponseLoadUserExpressionPkgs responseLoadUserExpressionPkgs) {
            // The argument passes through ActivityUtils.checkNotNull with a message, and the
            // returned value is what is kept.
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
     * Set once in the constructor and shared by every execution of this use case instance.
     */
    private final ExpressionPkgsRepository mExpressionPkgsRepository;

    public SaveUserExpressionPkgs(@NonNull ExpressionPkgsRepository repository) {
        mExpressionPkgsRepository = ActivityUtils.checkNotNull(repository,"mExpressionPkgsRepository cannot be null!");
    }

    /**
     * The three values are read through the request's getters, so a hook installed on
     * RequestValues decides what is sent. The outcome arrives only through the callback, never as
     * a return value.
     */
    @Override
    public void executeUseCase(final RequestValues requestValues) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("executeUseCase.(Lcom/taobao/message/chat/component/expression/oldwangxin/expressionpkg/base/domain/usecase/expressionpkgs/SaveUserExpressionPkgs$RequestValues;)V",new Object[]{this, requestValues});
            return;
        }

        // Arguments go in the order account, packages, content, matching the repository method's
        // parameter order.
        mExpressionPkgsRepository.saveUserExpressionPkgs( requestValues.getAccount(),requestValues.getExpressionPkgs(),requestValues.getContent(), new IExpressionPkgsDataSource.SaveUserExpressionPkgsCallback() {

            // The save callback's own hook, separate from the outer class's $ipChange.
            public static transient volatile IpChange $ipChange;

            @Override
            public void onUserExpressionPkgsSaved(ResponseLoadUserExpressionPkgs userExpressionPkgs) {
                IpChange ipChange = $ipChange;
                if (ipChange != null) {
                    ipChange.ipc$dispatch("onUserExpressionPkgsSaved.(Lcom/taobao/message/chat/component/expression/oldwangxin/expressionpkg/base/domain/model/response/ResponseLoadUserExpressionPkgs;)V",new Object[]{this, userExpressionPkgs});
                    return;
                }

                // Saved: the response the repository returns is wrapped and delivered to
                // onSuccess.
                ResponseValue responseValue = new ResponseValue(userExpressionPkgs);
                getUseCaseCallback().onSuccess(responseValue);
            }
            @Override
            public void onFail(ResponseLoadUserExpressionPkgs userExpressionPkgs) {
                IpChange ipChange = $ipChange;
                if (ipChange != null) {
                    ipChange.ipc$dispatch("onFail.(Lcom/taobao/message/chat/component/expression/oldwangxin/expressionpkg/base/domain/model/response/ResponseLoadUserExpressionPkgs;)V",new Object[]{this, userExpressionPkgs});
                    return;
                }

                // Failure still yields a ResponseValue built from the repository's response, so
                // onError listeners receive the same wrapper type as onSuccess listeners.
                ResponseValue responseValue = new ResponseValue(userExpressionPkgs);
                getUseCaseCallback().onError(responseValue);

            }
        });
    }

    // Instant-run hook for super calls; no super method is patched here
    public static Object ipc$super(SaveUserExpressionPkgs instance, String methodSignature, Object... args) {
        // A null signature makes hashCode throw a NullPointerException, which is caught and passed
        // on like the exception below.
        try {
            methodSignature.hashCode();
            // No signature matches, so every call that reaches this point throws, and the message
            // carries the signature, its hash code and this class.
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodSignature, Integer.valueOf(methodSignature.hashCode()),
                    "com/taobao/message/chat/component/expression/oldwangxin/expressionpkg/base/domain/usecase/expressionpkgs/SaveUserExpressionPkgs"));
        } catch (Throwable undeclared$) {
            // The caught throwable leaves through rethrow$, unchanged and unwrapped.
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Because T is erased, the cast never checks the type and any Throwable escapes without a
     * throws clause. The RuntimeException return type lets callers write "throw rethrow$(...)" so
     * the compiler sees the branch end.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
