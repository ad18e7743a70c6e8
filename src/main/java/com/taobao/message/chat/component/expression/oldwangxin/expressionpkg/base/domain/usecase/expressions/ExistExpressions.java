/*
 * Asks ExpressionPkgsRepository about a list of expressions for an account and forwards the
 * asynchronous answer to the use case callback. Callers set up RequestValues with the account and
 * the IXExpression items. executeUseCase hands them to existExpressions with an anonymous
 * ExistExpressionsCallback. The repository's ResponseExistExpressions is wrapped in ResponseValue
 * and delivered to onSuccess when onExpressionsExist fires, or to onError when onFail fires.
 */
package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase.expressions;

import androidx.annotation.NonNull;

import com.taobao.message.chat.component.expression.oldwangxin.Account;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.response.expressions.ResponseExistExpressions;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase.UseCase;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.datasource.expressionpkgs.ExpressionPkgsRepository;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.datasource.expressionpkgs.IExpressionPkgsDataSource;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.interfacex.IXExpression;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.utils.ActivityUtils;

import java.util.List;

public class ExistExpressions extends UseCase<ExistExpressions.RequestValues, ExistExpressions.ResponseValue> {
    private final ExpressionPkgsRepository mExpressionPkgsRepository;
    public ExistExpressions(@NonNull ExpressionPkgsRepository expressionPkgsRepository){
        mExpressionPkgsRepository= ActivityUtils.checkNotNull(expressionPkgsRepository, "mExpressionPkgsRepository cannot be null!");
    }
    @Override
    public void executeUseCase(ExistExpressions.RequestValues requestValues) {
        // Values are read from the request at call time; the method ends without waiting, and the
        // caller learns the result only through the callback.
        mExpressionPkgsRepository.existExpressions(requestValues.getAccount(),requestValues.getExpressionList(), new IExpressionPkgsDataSource.ExistExpressionsCallback() {
            @Override
            public void onExpressionsExist(ResponseExistExpressions responseExistExpressions) {
                ResponseValue responseValue=new ResponseValue(responseExistExpressions);
                getUseCaseCallback().onSuccess(responseValue);
            }

            @Override
            public void onFail(ResponseExistExpressions responseExistExpressions) {
                ResponseValue responseValue=new ResponseValue(responseExistExpressions);
                getUseCaseCallback().onError(responseValue);
            }
        });
    }


    /**
     * The setters let the account and the list be replaced after construction, and the list
     * reference is stored as given.
     */
    public static final class RequestValues implements UseCase.RequestValues {
        private Account account;
        private List<IXExpression> mExpressionList;

        public Account getAccount() {
            return account;
        }

        public void setAccount(Account account) {
            this.account = account;
        }

        public void setExpressionList(List<IXExpression> expressionList) {
            this.mExpressionList = expressionList;
        }

        public List<IXExpression> getExpressionList() {
            return mExpressionList;
        }

        public RequestValues(Account account,List<IXExpression> expressionList) {
            this.account = account;
            this.mExpressionList = expressionList;
        }
    }

    public static final class ResponseValue implements UseCase.ResponseValue {
        private ResponseExistExpressions responseExistExpressions;
        /**
         * The response is stored only after passing ActivityUtils.checkNotNull, on both callback
         * paths.
         */
        public ResponseValue(@NonNull ResponseExistExpressions responseExistExpressions){
            this.responseExistExpressions = ActivityUtils.checkNotNull(responseExistExpressions, "expressionPkgs cannot be null!");
        }
        public ResponseExistExpressions getResponseExistExpressions(){
            return responseExistExpressions;
        }
    }
}
