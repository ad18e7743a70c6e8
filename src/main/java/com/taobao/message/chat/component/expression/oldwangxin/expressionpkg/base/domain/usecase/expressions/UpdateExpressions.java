/*
 * Submits changes to an account's expressions through the expression-package repository and
 * reports the result to the use case's callback. A caller builds a RequestValues with the account
 * and the IXExpression items to update, and executeUseCase hands them to the repository's
 * updateExpressions. A successful ResponseUpdateExpressions is wrapped in a ResponseValue and sent
 * to onSuccess. A failure is signalled with a bare onFail, and onError then receives null,
 * matching GetExpressions rather than InsertExpressions.
 */
package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase.expressions;

import androidx.annotation.NonNull;

import com.taobao.message.chat.component.expression.oldwangxin.Account;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.response.expressions.ResponseUpdateExpressions;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase.UseCase;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.datasource.expressionpkgs.ExpressionPkgsRepository;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.datasource.expressionpkgs.IExpressionPkgsDataSource;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.interfacex.IXExpression;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.utils.ActivityUtils;

import java.util.List;

public class UpdateExpressions extends UseCase<UpdateExpressions.RequestValues, UpdateExpressions.ResponseValue> {
    /**
     * Set once in the constructor and shared by every run of this use case.
     */
    private final ExpressionPkgsRepository mExpressionPkgsRepository;

    public UpdateExpressions(@NonNull ExpressionPkgsRepository expressionPkgsRepository) {
        mExpressionPkgsRepository = ActivityUtils.checkNotNull(expressionPkgsRepository, "mExpressionPkgsRepository cannot be null!");
    }

    @Override
    public void executeUseCase(final RequestValues values) {
        // Only the account and list go to the repository; the request carries no other options for
        // an update.
        mExpressionPkgsRepository.updateExpressions(values.getAccount(), values.getExpressionList(),
                new IExpressionPkgsDataSource.UpdateExpressionsCallback() {

                    @Override
                    public void onExpressionsUpdate(ResponseUpdateExpressions responseUpdateExpressions) {
                        // The repository result goes through ResponseValue's checkNotNull before
                        // onSuccess is called.
                        ResponseValue responseValue = new ResponseValue(responseUpdateExpressions);
                        getUseCaseCallback().onSuccess(responseValue);
                    }

                    @Override
                    public void onFail() {
                        // The repository's failure callback carries no data, so the error handler
                        // gets null and cannot tell which expressions failed.
                        getUseCaseCallback().onError(null);
                    }
                });
    }

    public static final class RequestValues implements UseCase.RequestValues {
        private Account account;

        /**
         * The expressions to update, held by reference and read once when executeUseCase starts;
         * it is not checked for null or empty here.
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

        private ResponseUpdateExpressions responseUpdateExpressions;

        public ResponseUpdateExpressions getResponseUpdateExpressions() {
            return responseUpdateExpressions;
        }

        /**
         * Wraps the successful update result after checkNotNull; it is built only on the success
         * path, because failures pass null instead.
         */
        public ResponseValue(@NonNull ResponseUpdateExpressions responseUpdateExpressions) {
            this.responseUpdateExpressions = ActivityUtils.checkNotNull(responseUpdateExpressions, "expressionPkgs cannot be null!");
        }

    }
}
