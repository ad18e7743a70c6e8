/*
 * Deletes a list of expressions for an account through ExpressionPkgsRepository and reports the
 * asynchronous outcome to the use case callback. The caller packs the account and a list of
 * IXExpression items into RequestValues. executeUseCase passes them to deleteExpressions along
 * with an anonymous DeleteExpressionsCallback. Both the deletion notice and the failure notice
 * carry a ResponseDeleteExpressions, which is wrapped in ResponseValue and sent to onSuccess or
 * onError respectively.
 */
package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase.expressions;

import androidx.annotation.NonNull;

import com.taobao.message.chat.component.expression.oldwangxin.Account;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.response.expressions.ResponseDeleteExpressions;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase.UseCase;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.datasource.expressionpkgs.ExpressionPkgsRepository;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.datasource.expressionpkgs.IExpressionPkgsDataSource;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.interfacex.IXExpression;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.utils.ActivityUtils;

import java.util.List;

public class DeleteExpressions extends UseCase<DeleteExpressions.RequestValues, DeleteExpressions.ResponseValue> {
    private final ExpressionPkgsRepository mExpressionPkgsRepository;
    /**
     * Takes the repository that all later executions use; it is checked with
     * ActivityUtils.checkNotNull and kept in a final field.
     */
    public DeleteExpressions(@NonNull ExpressionPkgsRepository expressionPkgsRepository){
        mExpressionPkgsRepository= ActivityUtils.checkNotNull(expressionPkgsRepository, "mExpressionPkgsRepository cannot be null!");
    }
    @Override
    public void executeUseCase(DeleteExpressions.RequestValues requestValues) {
        // Execution returns at once. Completion is signalled only when the repository invokes one
        // of the callback methods below, so no result reaches the caller if neither is invoked.
        mExpressionPkgsRepository.deleteExpressions(requestValues.getAccount(),requestValues.getExpressionList(), new IExpressionPkgsDataSource.DeleteExpressionsCallback() {
            @Override
            public void onExpressionsDelete(ResponseDeleteExpressions responseDeleteExpressions) {
                ResponseValue responseValue=new ResponseValue(responseDeleteExpressions);
                getUseCaseCallback().onSuccess(responseValue);
            }

            @Override
            public void onFail(ResponseDeleteExpressions responseDeleteExpressions) {
                ResponseValue responseValue=new ResponseValue(responseDeleteExpressions);
                getUseCaseCallback().onError(responseValue);
            }
        });
    }


    /**
     * The list reference is stored as passed, without a copy, so a caller that changes it before
     * the use case runs changes what is sent for deletion.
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
        private ResponseDeleteExpressions responseDeleteExpressions;
        /**
         * Wrapping goes through ActivityUtils.checkNotNull on both the deletion path and the
         * failure path.
         */
        public ResponseValue(@NonNull ResponseDeleteExpressions responseDeleteExpressions){
            this.responseDeleteExpressions = ActivityUtils.checkNotNull(responseDeleteExpressions, "expressionPkgs cannot be null!");
        }
        public ResponseDeleteExpressions getResponseDeleteExpressions(){
            return responseDeleteExpressions;
        }
    }
}
