/*
 * Updates a list of expression packages for an account by passing the request to
 * ExpressionPkgsRepository and relaying its asynchronous answer to the use case callback. A caller
 * builds RequestValues with the account and the package list, then runs the use case.
 * executeUseCase reads both values and hands them to updateExpressionPkgs together with an
 * anonymous callback. Whether the repository reports success or failure, its
 * ResponseUpdateExpressionPkgs is wrapped in a ResponseValue, so onSuccess and onError receive the
 * same type.
 */
package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase.expressionpkgs.pkg;

import androidx.annotation.NonNull;

import com.taobao.message.chat.component.expression.oldwangxin.Account;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.ExpressionPkg;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.response.expressionpkgs.ResponseUpdateExpressionPkgs;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase.UseCase;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.datasource.expressionpkgs.ExpressionPkgsRepository;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.datasource.expressionpkgs.IExpressionPkgsDataSource;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.utils.ActivityUtils;

import java.util.List;

public class UpdateExpressionPkgs extends UseCase<UpdateExpressionPkgs.RequestValues, UpdateExpressionPkgs.ResponseValue> {
    /**
     * Repository shared by every execution of this instance; it is final, so it is fixed at
     * construction.
     */
    private final ExpressionPkgsRepository mExpressionPkgsRepository;
    public UpdateExpressionPkgs(@NonNull ExpressionPkgsRepository expressionPkgsRepository){
        mExpressionPkgsRepository= ActivityUtils.checkNotNull(expressionPkgsRepository, "mExpressionPkgsRepository cannot be null!");
    }
    @Override
    public void executeUseCase(RequestValues requestValues) {
        // The request's account and list are read at this moment, so any setter changes made
        // before execution are what the repository receives. The method returns without waiting,
        // and the result reaches the caller only through one of the two callback methods below.
        mExpressionPkgsRepository.updateExpressionPkgs(requestValues.getAccount(),requestValues.getmExpressionPkg(), new IExpressionPkgsDataSource.UpdateExpressionPkgCallback() {
            @Override
            public void onExpressionPkgUpdate(ResponseUpdateExpressionPkgs responseUpdateExpressionPkgs) {
                ResponseValue responseValue=new ResponseValue(responseUpdateExpressionPkgs);
                getUseCaseCallback().onSuccess(responseValue);
            }

            @Override
            public void onFail(ResponseUpdateExpressionPkgs responseUpdateExpressionPkgs) {
                ResponseValue responseValue=new ResponseValue(responseUpdateExpressionPkgs);
                getUseCaseCallback().onError(responseValue);
            }
        });
    }


    /**
     * Mutable holder of the inputs; the setters let a caller replace the account or the list after
     * construction.
     */
    public static final class RequestValues implements UseCase.RequestValues {
        private Account account;
        private List<ExpressionPkg> mExpressionPkg;

        public Account getAccount() {
            return account;
        }

        public void setAccount(Account account) {
            this.account = account;
        }

        public RequestValues(Account account,List<ExpressionPkg> mExpressionPkg) {
            this.account=account;
            this.mExpressionPkg = mExpressionPkg;
        }
        public List<ExpressionPkg> getmExpressionPkg() {
            return mExpressionPkg;
        }
        public void setmExpressionPkg(List<ExpressionPkg> mExpressionPkg) {
            this.mExpressionPkg = mExpressionPkg;
        }
    }

    public static final class ResponseValue implements UseCase.ResponseValue {
        private ResponseUpdateExpressionPkgs responseUpdateExpressionPkgs;
        /**
         * The wrapped response passes through ActivityUtils.checkNotNull before it is stored, on
         * both the success and the failure path.
         */
        public ResponseValue(@NonNull ResponseUpdateExpressionPkgs responseUpdateExpressionPkgs){
            this.responseUpdateExpressionPkgs = ActivityUtils.checkNotNull(responseUpdateExpressionPkgs, "expressionPkgs cannot be null!");
        }
        public ResponseUpdateExpressionPkgs getResponseUpdateExpressionPkgs(){
            return responseUpdateExpressionPkgs;
        }
    }
}
