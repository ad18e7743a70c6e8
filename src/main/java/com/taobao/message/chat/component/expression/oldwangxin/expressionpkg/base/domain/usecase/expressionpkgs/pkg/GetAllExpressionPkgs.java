/*
 * Fetches every expression package for an account from ExpressionPkgsRepository and relays the
 * result to the use-case callback. executeUseCase passes the account from RequestValues to
 * getAllExpressionPkgs. On success, the callback wraps the repository's
 * ResponseGetAllExpressionPkgs in ResponseValue and calls onSuccess. On failure, it calls onError
 * with null because the repository's failure callback supplies no data. The use case keeps no
 * state besides the repository reference.
 */
package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase.expressionpkgs.pkg;

import androidx.annotation.NonNull;

import com.taobao.message.chat.component.expression.oldwangxin.Account;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.response.ResponseGetAllExpressionPkgs;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase.UseCase;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.datasource.expressionpkgs.ExpressionPkgsRepository;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.datasource.expressionpkgs.IExpressionPkgsDataSource;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.utils.ActivityUtils;

/**
 * <p>标  题:获取所有表情包usecase</p>
 */

public class GetAllExpressionPkgs extends UseCase<GetAllExpressionPkgs.RequestValues, GetAllExpressionPkgs.ResponseValue> {
    private final ExpressionPkgsRepository mExpressionPkgsRepository;

    public GetAllExpressionPkgs(@NonNull ExpressionPkgsRepository repository) {
        // The repository is passed through ActivityUtils.checkNotNull before it is stored and is
        // never reassigned.
        mExpressionPkgsRepository = ActivityUtils.checkNotNull(repository, "mExpressionPkgsRepository cannot be null!");
    }

    @Override
    public void executeUseCase(final GetAllExpressionPkgs.RequestValues values) {
        // Only the account is sent and there is no filter, so whatever the repository returns for
        // that account goes back unchanged inside ResponseValue.
        mExpressionPkgsRepository.getAllExpressionPkgs(values.getAccount(), new IExpressionPkgsDataSource.GetAllExpressionPkgsCallback() {
            @Override
            public void onAllExpressionPkgsGet(ResponseGetAllExpressionPkgs responseValue) {
                GetAllExpressionPkgs.ResponseValue responseValue1 = new GetAllExpressionPkgs.ResponseValue(responseValue);
                getUseCaseCallback().onSuccess(responseValue1);
            }

            @Override
            public void onFail() {
                // onError receives null rather than a ResponseValue, so error handlers for this
                // use case must not dereference their argument.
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

        /**
         * The request holds only the account. executeUseCase reads it through getAccount at
         * execution time, so setAccount can still change it before then.
         */
        public RequestValues(Account account) {
            this.account = account;
        }
    }

    public static final class ResponseValue implements UseCase.ResponseValue {

        private ResponseGetAllExpressionPkgs responseGetAllExpressionPkgs;

        public ResponseValue(@NonNull ResponseGetAllExpressionPkgs responseGetAllExpressionPkgs) {
            // The wrapped result is passed through ActivityUtils.checkNotNull before storing and
            // is read back through getResponseGetAllExpressionPkgs.
            this.responseGetAllExpressionPkgs = ActivityUtils.checkNotNull(responseGetAllExpressionPkgs, "expressionPkgs cannot be null!");
        }

        public ResponseGetAllExpressionPkgs getResponseGetAllExpressionPkgs() {
            return responseGetAllExpressionPkgs;
        }
    }
}
