/*
 * Loads the detail metadata of one expression package for an account and passes the outcome to the
 * use-case callback. executeUseCase hands the account and package id from RequestValues to the
 * repository. A loaded result is wrapped in ResponseValue and reported through onSuccess. The
 * not-available path wraps the same response type and reports it through onError, so listeners get
 * one response shape on either path.
 */
package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase.expressiondetail;

import androidx.annotation.NonNull;

import com.taobao.message.chat.component.expression.oldwangxin.Account;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.response.ResponseGetExpressionPkgDetail;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase.UseCase;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.datasource.expressionpkgs.ExpressionPkgsRepository;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.datasource.expressionpkgs.IExpressionPkgsDataSource;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.utils.ActivityUtils;

/**
 * Usecase:获取表情元数据
 */
public class GetExpressionPkgDetail extends UseCase<GetExpressionPkgDetail.RequestValues, GetExpressionPkgDetail.ResponseValue> {

    /**
     * Repository used by every execution of this use case; it is set once in the constructor and
     * shared across calls.
     */
    private final ExpressionPkgsRepository mExpressionPkgsRepository;

    public GetExpressionPkgDetail(@NonNull ExpressionPkgsRepository expressionPkgsRepository){
        // The argument goes through ActivityUtils.checkNotNull before it is stored, so the field
        // is meant to hold a non-null repository.
        mExpressionPkgsRepository = ActivityUtils.checkNotNull(expressionPkgsRepository, "mExpressionPkgsRepository cannot be null!");
    }

    @Override
    public void executeUseCase(final RequestValues requestValues) {
        //TODO｜是否强制更新本地的表情数据
        requestValues.isForceUpdate();
        // The outcome comes back through this anonymous callback. Which of its two methods the
        // repository calls decides whether the use-case callback receives onSuccess or onError.
        mExpressionPkgsRepository.getExpressionPkgDetail(requestValues.getAccount(), requestValues.getExpressionPkgId(), new IExpressionPkgsDataSource.GetExpressionPkgDetailCallback() {
            @Override
            public void onExpressionPkgDetailLoaded(ResponseGetExpressionPkgDetail responseGetExpressionPkgDetail) {
                ResponseValue responseValue = new ResponseValue(responseGetExpressionPkgDetail);
                getUseCaseCallback().onSuccess(responseValue);
            }

            @Override
            public void onDataNotAvailable(ResponseGetExpressionPkgDetail responseGetExpressionPkgDetail) {
                // The failure path still receives a ResponseGetExpressionPkgDetail, so the error
                // listener can read whatever the data source filled in.
                ResponseValue responseValue = new ResponseValue(responseGetExpressionPkgDetail);
                getUseCaseCallback().onError(responseValue);
            }
        });
    }

    public static final class RequestValues implements UseCase.RequestValues{

        private Account account;

        private String expressionPkgId;

        /**
         * Force-update flag; ismForceUpdate and isForceUpdate both return it.
         */
        private boolean mForceUpdate;

        /**
         * The parameter order differs from the field order: forceUpdate comes first, then account,
         * then package id.
         */
        public RequestValues(boolean forceUpdate, Account account, String expressionPkgId){
            this.mForceUpdate = forceUpdate;
            this.expressionPkgId = expressionPkgId;
            this.account = account;
        }

        public boolean ismForceUpdate() {
            return mForceUpdate;
        }

        public boolean isForceUpdate() {
            return mForceUpdate;
        }

        public Account getAccount() {
            return account;
        }

        public void setAccount(Account account) {
            this.account = account;
        }

        public String getExpressionPkgId() {
            return expressionPkgId;
        }

        public void setExpressionPkgId(String expressionPkgId) {
            this.expressionPkgId = expressionPkgId;
        }
    }

    public static final class ResponseValue implements UseCase.ResponseValue{

        private final ResponseGetExpressionPkgDetail responseGetExpressionPkgDetail;

        public ResponseValue(@NonNull ResponseGetExpressionPkgDetail responseGetExpressionPkgDetail){
            // The response goes through ActivityUtils.checkNotNull before it is stored, because
            // this wrapper is built on both the success path and the error path.
            this.responseGetExpressionPkgDetail = ActivityUtils.checkNotNull(responseGetExpressionPkgDetail, "expressionPkgs cannot be null!");
        }

        public ResponseGetExpressionPkgDetail getExpressionPkgDetail(){
            return responseGetExpressionPkgDetail;
        }
    }
}
