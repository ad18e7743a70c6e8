/*
 * Looks up one expression package by account and numeric package id through
 * ExpressionPkgsRepository.getExpressionPkg and relays the result to the use-case callback.
 * RequestValues supplies both keys, which are read when executeUseCase runs. A successful lookup
 * is wrapped in ResponseValue and sent to onSuccess. A failed lookup sends null to onError, since
 * the repository's failure callback carries nothing. The only state kept is the repository
 * reference set in the constructor.
 */
package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase.expressionpkgs.pkg;

import androidx.annotation.NonNull;

import com.taobao.message.chat.component.expression.oldwangxin.Account;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.response.expressionpkgs.ResponeseGetExpressionPkg;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase.UseCase;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.datasource.expressionpkgs.ExpressionPkgsRepository;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.datasource.expressionpkgs.IExpressionPkgsDataSource;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.utils.ActivityUtils;

/**
 * <p>标  题:获取表情包信息（不含列表）usecase</p>
 */

public class GetExpressionPkgWithoutList extends UseCase<GetExpressionPkgWithoutList.RequestValues, GetExpressionPkgWithoutList.ResponseValue> {
    private final ExpressionPkgsRepository mExpressionPkgsRepository;

    public GetExpressionPkgWithoutList(@NonNull ExpressionPkgsRepository repository) {
        // The repository is passed through ActivityUtils.checkNotNull before it is stored, so
        // executeUseCase calls it without checking.
        mExpressionPkgsRepository = ActivityUtils.checkNotNull(repository, "mExpressionPkgsRepository cannot be null!");
    }

    @Override
    public void executeUseCase(final RequestValues values) {
        // The account and package id are read from the request at this moment, so setters called
        // beforehand change the lookup. The id is a primitive long, so there is no null case.
        mExpressionPkgsRepository.getExpressionPkg(values.getAccount(), values.getPackageId(), new IExpressionPkgsDataSource.GetExpressionPkgCallback() {
            @Override
            public void onExpressionPkgGet(ResponeseGetExpressionPkg responseValue) {
                // The repository's response object is wrapped as is, with no filtering or
                // conversion.
                ResponseValue responseValue1 = new ResponseValue(responseValue);
                getUseCaseCallback().onSuccess(responseValue1);
            }

            @Override
            public void onFail() {
                // No response data exists on this path, so onError is called with null instead of
                // a ResponseValue.
                getUseCaseCallback().onError(null);
            }
        });
    }

    public static final class RequestValues implements UseCase.RequestValues {

        private Account account;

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

        /**
         * The package id is set by the constructor and replaceable through setPackageId. Besides
         * the account, it is the only key the repository receives.
         */
        private long mPackageId;

        public RequestValues(Account account, long id) {
            this.account = account;
            mPackageId = id;
        }
    }

    public static final class ResponseValue implements UseCase.ResponseValue {

        private ResponeseGetExpressionPkg getExpressionPkg;

        public ResponseValue(@NonNull ResponeseGetExpressionPkg getExpressionPkg) {
            // The response is passed through ActivityUtils.checkNotNull before storing.
            this.getExpressionPkg = ActivityUtils.checkNotNull(getExpressionPkg, "expressionPkgs cannot be null!");
        }

        /**
         * This accessor has the same name as the field it returns. It gives the repository's
         * response object, not an ExpressionPkg.
         */
        public ResponeseGetExpressionPkg getExpressionPkg() {
            return getExpressionPkg;
        }
    }
}
