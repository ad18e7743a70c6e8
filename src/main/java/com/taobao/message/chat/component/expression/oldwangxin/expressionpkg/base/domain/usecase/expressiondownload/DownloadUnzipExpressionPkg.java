/*
 * Downloads and unzips one expression package for an account through the repository, and passes
 * progress, success and errors to the use-case callback. Each repository event that is forwarded
 * builds a new ResponseDownloadUnzipExpressionPkg, wraps it in ResponseValue and passes it on. On
 * completion the package's expression list is replaced by what ExpressionUtils.getLocalExpressions
 * returns for its shop and user id, and its count and modify time are updated. The package is then
 * saved through ExpressionPkgMainDal under the account identity before success is reported.
 * Waiting, paused and cancel events produce no callback.
 */
package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase.expressiondownload;

import androidx.annotation.NonNull;

import com.taobao.message.chat.component.expression.oldwangxin.Account;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.Expression;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.ExpressionPkg;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.response.ResponseDownloadUnzipExpressionPkg;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase.UseCase;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase.status.ExpressionPkgDownloadUnzipError;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.datasource.dal.ExpressionPkgMainDal;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.datasource.expressionpkgs.ExpressionPkgsRepository;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.datasource.expressionpkgs.IExpressionPkgsDataSource;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.utils.ActivityUtils;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.utils.ExpressionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Usecase:下载一个表情包
 */
public class DownloadUnzipExpressionPkg extends UseCase<DownloadUnzipExpressionPkg.RequestValues, DownloadUnzipExpressionPkg.ResponseValue> {

    /**
     * Repository that performs the download and unzip; it is set once in the constructor and
     * shared by every execution.
     */
    private final ExpressionPkgsRepository mExpressionPkgsRepository;

    public DownloadUnzipExpressionPkg(@NonNull ExpressionPkgsRepository expressionPkgsRepository){
        mExpressionPkgsRepository = ActivityUtils.checkNotNull(expressionPkgsRepository, "mExpressionPkgsRepository cannot be null!");
    }

    @Override
    public void executeUseCase(final RequestValues requestValues) {
        // The repository drives the work. This callback maps its events onto the use-case
        // callback: progress goes to onProgress, completion to onSuccess, and an error to onError.
        mExpressionPkgsRepository.downloadUnzipExpressionPkg(requestValues.getAccount(), requestValues.getExpressionPkg(), new IExpressionPkgsDataSource.DownloadUnzipExpressionPkgCallback() {

            @Override
            public void onDownloadUnziping(ExpressionPkg expressionPkg, int progress) {
                // A progress response carries only the package and the percentage. The expression
                // list is filled only on completion.
                ResponseDownloadUnzipExpressionPkg response = new ResponseDownloadUnzipExpressionPkg();
                response.setProgress(progress);
                response.setExpressionPkg(expressionPkg);
                ResponseValue responseValue = new ResponseValue(response);
                getUseCaseCallback().onProgress(responseValue);
            }

            // The waiting, paused and cancel states are not forwarded, so the caller gets no event
            // for them.
            @Override
            public void onWaiting(ExpressionPkg expressionPkg) {
            }

            @Override
            public void onPaused(ExpressionPkg expressionPkg) {
            }

            @Override
            public void onCancel(ExpressionPkg expressionPkg) {
            }

            @Override
            public void onComplete(ExpressionPkg expressionPkg) {
                // 存储到数据库
                List<ExpressionPkg> expressionPkgList = new ArrayList<>();
                expressionPkgList.add(expressionPkg);
                // The expressions are read back after unzip, keyed by the package's shop and user
                // id, so the stored list is whatever this local lookup returns, not what the
                // package object held before.
                List<Expression> expressionList = ExpressionUtils.getLocalExpressions(expressionPkg.getShopId(), expressionPkg.getUserId());
                //保存新扫描到的expressionList
                expressionPkg.expressionList.clear();
                expressionPkg.expressionList.addAll(expressionList);
                expressionPkg.setExpressionCount(expressionList.size());
                expressionPkg.setModifyTime(System.currentTimeMillis()); //保存一下更新时间
                // The package is saved before onSuccess, so a success listener that reads the
                // database sees the updated list, count and modify time. The DAL takes a list,
                // which is why the package was wrapped in a one-element list. The account from the
                // request must be non-null here for getIdentity.
                new ExpressionPkgMainDal().insertOrUpdateExpressionPkgList(requestValues.getAccount().getIdentity(),expressionPkgList);
                ResponseDownloadUnzipExpressionPkg response = new ResponseDownloadUnzipExpressionPkg();
                response.setList(expressionList);
                response.setExpressionPkg(expressionPkg);
                // Completion always reports 100, whatever the last progress value was.
                response.setProgress(100);
                ResponseValue responseValue = new ResponseValue(response);
                getUseCaseCallback().onSuccess(responseValue);
            }

            @Override
            public void onError(ExpressionPkg expressionPkg, ExpressionPkgDownloadUnzipError expressionPkgDownloadUnzipError) {
                ResponseDownloadUnzipExpressionPkg response = new ResponseDownloadUnzipExpressionPkg();
                response.setExpressionPkg(expressionPkg);
                // An error resets progress to 0 and attaches the error object, so the caller can
                // tell why the download or unzip failed.
                response.setProgress(0);
                response.setExpressionPkgsPrepareError(expressionPkgDownloadUnzipError);
                ResponseValue responseValue = new ResponseValue(response);
                getUseCaseCallback().onError(responseValue);
            }
        });
    }

    public static final class RequestValues implements UseCase.RequestValues{

        /**
         * These public fields can also be reached through the getters and setters below.
         */
        public Account account;

        public ExpressionPkg expressionPkg;

        public RequestValues(Account account, ExpressionPkg expressionPkg){
            this.expressionPkg = expressionPkg;
            this.account = account;
        }

        public ExpressionPkg getExpressionPkg() {
            return expressionPkg;
        }

        public void setExpressionPkg(ExpressionPkg expressionPkg) {
            this.expressionPkg = expressionPkg;
        }

        public Account getAccount() {
            return account;
        }

        public void setAccount(Account account) {
            this.account = account;
        }

    }

    public static final class ResponseValue implements UseCase.ResponseValue{

        private final ResponseDownloadUnzipExpressionPkg responseDownloadUnzipExpressionPkg;

        public ResponseValue(@NonNull ResponseDownloadUnzipExpressionPkg responseDownloadUnzipExpressionPkg){
            // The response goes through ActivityUtils.checkNotNull before it is stored. The
            // progress, success and error paths each build a new, non-null response before they
            // get here.
            this.responseDownloadUnzipExpressionPkg = ActivityUtils.checkNotNull(responseDownloadUnzipExpressionPkg, "responseDownloadUnzipExpressionPkg cannot be null!");
        }

        public ResponseDownloadUnzipExpressionPkg getDownloadUnzipExpressionPkgResponse(){
            return responseDownloadUnzipExpressionPkg;
        }
    }
}
