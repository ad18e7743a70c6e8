/*
 * Fetches the expressions of one package for an account through the expression-package repository
 * and reports the outcome to the use case's callback. A caller builds a RequestValues holding the
 * account, package id, start time and max count. executeUseCase reads those values and passes them
 * to the repository's getExpressions together with an anonymous callback. When the repository
 * answers, its ResponseGetExpressions is wrapped in a ResponseValue and sent to onSuccess. On
 * failure onError receives null, so error handlers get no response data.
 */
package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase.expressions;

import androidx.annotation.NonNull;

import com.taobao.message.chat.component.expression.oldwangxin.Account;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.response.expressions.ResponseGetExpressions;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase.UseCase;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.datasource.expressionpkgs.ExpressionPkgsRepository;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.datasource.expressionpkgs.IExpressionPkgsDataSource;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.utils.ActivityUtils;

public class GetExpressions extends UseCase<GetExpressions.RequestValues, GetExpressions.ResponseValue> {
    /**
     * Set once in the constructor and shared by every run of this use case; each run makes its own
     * repository call.
     */
    private final ExpressionPkgsRepository mExpressionPkgsRepository;

    public GetExpressions(@NonNull ExpressionPkgsRepository expressionPkgsRepository) {
        mExpressionPkgsRepository = ActivityUtils.checkNotNull(expressionPkgsRepository, "mExpressionPkgsRepository cannot be null!");
    }

    @Override
    public void executeUseCase(final RequestValues values) {
        // The repository takes the start time before the max count, while the RequestValues
        // constructor takes them the other way round, so the values are taken from the getters in
        // the order the repository expects.
        mExpressionPkgsRepository.getExpressions(values.getAccount(), values.getPackageId(), values.getmStartTime(),
                values.getmMaxCount(), new IExpressionPkgsDataSource.GetExpressionsCallback() {

                    @Override
                    public void onExpressionsGet(ResponseGetExpressions responseGetExpressions) {
                        // The repository result goes through ResponseValue's checkNotNull before
                        // onSuccess is called.
                        ResponseValue responseValue = new ResponseValue(responseGetExpressions);
                        getUseCaseCallback().onSuccess(responseValue);
                    }

                    @Override
                    public void onFail() {
                        // A failed fetch carries no payload, so this use case always passes null
                        // to onError, even when the repository had a partial result.
                        getUseCaseCallback().onError(null);
                    }
                });
    }

    public static final class RequestValues implements UseCase.RequestValues {

        /**
         * These four values are read through the getters only when executeUseCase starts, so
         * calling a setter after that does not change the request already sent.
         */
        private long mPackageId;

        private Account account;

        private long mStartTime;

        private int mMaxCount;

        public Account getAccount() {
            return account;
        }

        public void setAccount(Account account) {
            this.account = account;
        }

        public void setPackageId(long packageId) {
            mPackageId = packageId;
        }

        public long getPackageId() {
            return mPackageId;
        }

        public long getmStartTime() {
            return mStartTime;
        }

        public void setmStartTime(long mStartTime) {
            this.mStartTime = mStartTime;
        }

        public int getmMaxCount() {
            return mMaxCount;
        }

        public void setmMaxCount(int mMaxCount) {
            this.mMaxCount = mMaxCount;
        }

        /**
         * The parameter order is account, packageId, maxCount, startTime, so check call sites when
         * editing this signature or its callers.
         */
        public RequestValues(Account account, long packageId, int maxCount, long startTime) {
            this.account = account;
            mPackageId = packageId;
            mMaxCount = maxCount;
            mStartTime = startTime;
        }

    }

    public static final class ResponseValue implements UseCase.ResponseValue {

        private ResponseGetExpressions getExpressions;

        public ResponseGetExpressions getGetExpressions() {
            return getExpressions;
        }

        /**
         * Wraps the repository result; the value goes through checkNotNull before it is stored,
         * and getGetExpressions returns it unchanged.
         */
        public ResponseValue(@NonNull ResponseGetExpressions getExpressions) {
            this.getExpressions = ActivityUtils.checkNotNull(getExpressions, "expressionPkgs cannot be null!");
        }

    }
}
