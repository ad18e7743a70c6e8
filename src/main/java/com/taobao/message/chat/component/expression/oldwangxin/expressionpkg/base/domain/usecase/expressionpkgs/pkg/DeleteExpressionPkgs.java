/*
 * Deletes a list of expression packages for an account through ExpressionPkgsRepository and
 * reports the outcome to the use-case callback. executeUseCase passes the account and the package
 * list to deleteExpressionPkgs. When the repository reports success, the success callback first
 * cleans up local data for shop packages and then wraps the repository response in ResponseValue
 * for onSuccess. On failure, the repository's response is wrapped the same way and sent to
 * onError. RequestValues carries the inputs and ResponseValue carries the repository result.
 */
package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase.expressionpkgs.pkg;

import androidx.annotation.NonNull;

import com.taobao.message.chat.component.expression.oldwangxin.Account;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.ExpressionPkg;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.response.expressionpkgs.ResponseDeleteExpressionPkgs;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase.UseCase;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.datasource.expressionpkgs.ExpressionPkgsRepository;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.datasource.expressionpkgs.IExpressionPkgsDataSource;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.utils.ActivityUtils;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.utils.ExpressionUtils;
import com.taobao.message.chat.component.expression.oldwangxin.roam.RoamCenter;

import java.util.List;

/**
 * <p>标  题:删除表情包usecase</p>
 */

public class DeleteExpressionPkgs extends UseCase<DeleteExpressionPkgs.RequestValues,DeleteExpressionPkgs.ResponseValue> {
    /**
     * Repository that performs the deletion; it is set once in the constructor and never replaced.
     */
    private final ExpressionPkgsRepository mExpressionPkgsRepository;

    public DeleteExpressionPkgs (@NonNull ExpressionPkgsRepository repository) {
        // The repository is passed through ActivityUtils.checkNotNull before it is stored, so
        // executeUseCase uses it without a further check.
        mExpressionPkgsRepository = ActivityUtils.checkNotNull(repository, "mExpressionPkgsRepository cannot be null!");
    }

    @Override
    public void executeUseCase(final DeleteExpressionPkgs.RequestValues values) {
        // The account is held in a final local so the anonymous callback can still build directory
        // paths and send roam deletions after the repository answers.
        final Account account = values.getAccount();
        mExpressionPkgsRepository.deleteExpressionPkgs(values.getAccount(), values.getExpressionPkg(), new IExpressionPkgsDataSource.DeleteExpressionPkgsCallback() {

            @Override
            public void onExpressionPkgsDelete(ResponseDeleteExpressionPkgs responseValue) {
                // shop packages (shopId != -1) also have their local files and roam entry removed
                for (ExpressionPkg epkg : values.expressionPkg) {
                    // Example: for a list with shop ids 12 and -1, only the directory built from
                    // shop id 12 and the account lid is deleted, and only package 12 gets a roam
                    // deletion.
                    if (epkg.getShopId().longValue() != -1) {
                        ExpressionUtils.delDir(ExpressionUtils.getExpressionPkgDir(epkg.getShopId().longValue(), account.getLid()));
                        RoamCenter.getInstance().deleteShopToRoam(account, epkg);
                    }
                }
                // The cleanup loop runs before this line, so onSuccess fires only after every shop
                // package in the list has been handled.
                DeleteExpressionPkgs.ResponseValue responseValue1 = new DeleteExpressionPkgs.ResponseValue(responseValue);
                getUseCaseCallback().onSuccess(responseValue1);
            }

            @Override
            public void onFail(ResponseDeleteExpressionPkgs responseValue) {
                // Failure here still carries the repository's response object, wrapped like the
                // success path, so an error handler can inspect it.
                DeleteExpressionPkgs.ResponseValue responseValue1 = new DeleteExpressionPkgs.ResponseValue(responseValue);
                getUseCaseCallback().onError(responseValue1);
            }
        });
    }

    public static final class RequestValues implements UseCase.RequestValues {

        private Account account;

        public List<ExpressionPkg> getExpressionPkg() {
            return expressionPkg;
        }

        public void setExpressionPkg(List<ExpressionPkg> expressionPkg) {
            this.expressionPkg = expressionPkg;
        }

        /**
         * This public field is read directly by the success callback at callback time. Calling
         * setExpressionPkg before the repository answers therefore changes which packages are
         * cleaned up locally, but not which list the repository received.
         */
        public List<ExpressionPkg> expressionPkg;

        public Account getAccount() {
            return account;
        }

        public void setAccount(Account account) {
            this.account = account;
        }

        /**
         * The account and list are stored exactly as given.
         */
        public RequestValues(Account account, List<ExpressionPkg> expressionPkg) {
            this.account = account;
            this.expressionPkg = expressionPkg;
        }
    }

    public static final class ResponseValue implements UseCase.ResponseValue {

        private ResponseDeleteExpressionPkgs responseDeleteExpressionPkgs;

        public ResponseValue(@NonNull ResponseDeleteExpressionPkgs responseDeleteExpressionPkgs) {
            // The response is passed through ActivityUtils.checkNotNull before storing; both the
            // success path and the failure path reach this constructor.
            this.responseDeleteExpressionPkgs = ActivityUtils.checkNotNull(responseDeleteExpressionPkgs, "expressionPkgs cannot be null!");
        }

        public ResponseDeleteExpressionPkgs getResponseDeleteExpressionPkgs() {
            return responseDeleteExpressionPkgs;
        }
    }

}
