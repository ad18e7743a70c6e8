/*
 * Adds a list of expressions to an account's stored expressions through the expression-package
 * repository and reports the result to the use case's callback. A caller builds a RequestValues
 * with the account and the list of IXExpression items, and executeUseCase hands both to the
 * repository's insertExpressions. The repository answers with a ResponseInsertExpressions on both
 * success and failure. Either way that response is wrapped in a ResponseValue and routed to
 * onSuccess or onError, so error handlers still receive the insert result.
 */
package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase.expressions;

import androidx.annotation.NonNull;

import com.taobao.message.chat.component.expression.oldwangxin.Account;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.response.expressions.ResponseInsertExpressions;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase.UseCase;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.datasource.expressionpkgs.ExpressionPkgsRepository;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.datasource.expressionpkgs.IExpressionPkgsDataSource;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.interfacex.IXExpression;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.utils.ActivityUtils;

import java.util.List;

public class InsertExpressions extends UseCase<InsertExpressions.RequestValues, InsertExpressions.ResponseValue> {
    /**
     * Set once in the constructor and shared by every run; each run makes its own repository call
     * with that run's values.
     */
    private final ExpressionPkgsRepository mExpressionPkgsRepository;
    public static final int MAX_CUSTOM_EXPRESSION_COUNT = 1000;

    public InsertExpressions(@NonNull ExpressionPkgsRepository expressionPkgsRepository) {
        mExpressionPkgsRepository = ActivityUtils.checkNotNull(expressionPkgsRepository, "mExpressionPkgsRepository cannot be null!");
    }

    @Override
    public void executeUseCase(final RequestValues values) {
        // The account and list are read from RequestValues when execution starts; no check on null
        // or empty lists happens here, and they reach the repository as given.
        mExpressionPkgsRepository.insertExpressions(values.getAccount(), values.getExpressionList(),
                new IExpressionPkgsDataSource.InsertExpressionsCallback() {

                    @Override
                    public void onExpressionsInsert(ResponseInsertExpressions responseInsertExpressions) {
                        ResponseValue responseValue = new ResponseValue(responseInsertExpressions);
                        getUseCaseCallback().onSuccess(responseValue);
                    }

                    @Override
                    public void onFail(ResponseInsertExpressions responseInsertExpressions) {
                        // Unlike GetExpressions and UpdateExpressions, a failure here still wraps
                        // the repository's response, so the ResponseValue checkNotNull also runs
                        // on the error path. Error handlers can read getResponseInsertExpressions
                        // to inspect the failed insert.
                        ResponseValue responseValue = new ResponseValue(responseInsertExpressions);
                        getUseCaseCallback().onError(responseValue);
                    }
                });
    }

    public static final class RequestValues implements UseCase.RequestValues {
        private Account account;

        /**
         * The expressions to insert, held by reference; the setter replaces the reference that
         * executeUseCase will pass to the repository.
         */
        private List<IXExpression> mExpressionList;

        public Account getAccount() {
            return account;
        }

        public void setAccount(Account account) {
            this.account = account;
        }

        public void setExpressionList(List<IXExpression> expressionList) {
            mExpressionList = expressionList;
        }

        public List<IXExpression> getExpressionList() {
            return mExpressionList;
        }

        public RequestValues(Account account, List<IXExpression> expressionList) {
            this.account = account;
            mExpressionList = expressionList;
        }

    }

    public static final class ResponseValue implements UseCase.ResponseValue {

        private ResponseInsertExpressions responseInsertExpressions;

        public ResponseInsertExpressions getResponseInsertExpressions() {
            return responseInsertExpressions;
        }

        /**
         * Used for both outcomes, so the wrapped response is whatever the repository passed to
         * either callback method; it goes through checkNotNull first.
         */
        public ResponseValue(@NonNull ResponseInsertExpressions responseInsertExpressions) {
            this.responseInsertExpressions = ActivityUtils.checkNotNull(responseInsertExpressions, "expressionPkgs cannot be null!");
        }

    }
}
