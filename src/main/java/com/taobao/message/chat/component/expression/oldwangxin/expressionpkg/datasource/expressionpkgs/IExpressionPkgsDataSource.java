/*
 * Declares the asynchronous operations on expression packages and on the expressions inside them,
 * and none of them returns a value. Each operation takes an Account and reports back through its
 * own nested callback interface. Most callbacks pair one success method with one failure method.
 * The download-and-unzip callback instead names the states of one job. Package operations work on
 * ExpressionPkg values or ids, and expression operations work on lists of IXExpression.
 */
package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.datasource.expressionpkgs;

import com.taobao.message.chat.component.expression.oldwangxin.Account;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.ExpressionPkg;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.response.ResponseGetAllExpressionPkgs;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.response.ResponseGetExpressionPkgDetail;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.response.ResponseLoadExpressionPkgs;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.response.ResponseLoadUserExpressionPkgs;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.response.expressionpkgs.ResponeseGetExpressionPkg;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.response.expressionpkgs.ResponseDeleteExpressionPkgs;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.response.expressionpkgs.ResponseInsertExpressionPkgs;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.response.expressionpkgs.ResponseUpdateExpressionPkgs;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.response.expressions.ResponseDeleteExpressions;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.response.expressions.ResponseExistExpressions;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.response.expressions.ResponseGetExpressions;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.response.expressions.ResponseInsertExpressions;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.response.expressions.ResponseUpdateExpressions;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase.expressionpkgs.GetUserExpressionPkgs;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase.status.ExpressionPkgDownloadUnzipError;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.interfacex.IXExpression;

import java.util.List;

/**
 * Where expression packages and their expressions come from: the local database
 * (ExpressionPkgsLocalDataSource), the server (ExpressionPkgsRemoteDataSource) and the repository
 * that joins the two. Every call answers through its callback.
 */
public interface IExpressionPkgsDataSource {

    /**
     * Answer of getExpressionPkgs; both branches receive a ResponseLoadExpressionPkgs, so the
     * no-data branch is handed the same response type as the loaded branch.
     */
    interface LoadExpressionPkgsCallback {
        void onExpressionPkgsLoaded(ResponseLoadExpressionPkgs expressionPkgs);

        void onDataNotAvailable(ResponseLoadExpressionPkgs expressionPkgs);
    }

    /**
     * Answer of getUserExpressionPkgs; as with the store list, the no-data branch also gets a
     * ResponseLoadUserExpressionPkgs.
     */
    interface LoadUserExpressionPkgsCallback {
        void onUserExpressionPkgsLoaded(ResponseLoadUserExpressionPkgs userExpressionPkgs);

        void onDataNotAvailable(ResponseLoadUserExpressionPkgs userExpressionPkgs);
    }

    /**
     * Answer of saveUserExpressionPkgs, reported with the same response type that
     * getUserExpressionPkgs loads, on success and on failure alike.
     */
    interface SaveUserExpressionPkgsCallback {
        void onUserExpressionPkgsSaved(ResponseLoadUserExpressionPkgs userExpressionPkgs);

        void onFail(ResponseLoadUserExpressionPkgs userExpressionPkgs);
    }

    /**
     * Answer of getExpressionPkgDetail; the no-data branch still receives a
     * ResponseGetExpressionPkgDetail.
     */
    interface GetExpressionPkgDetailCallback {
        void onExpressionPkgDetailLoaded(ResponseGetExpressionPkgDetail expressionPkgDetail);

        void onDataNotAvailable(ResponseGetExpressionPkgDetail expressionPkgDetail);
    }

    /**
     * States of one downloadUnzipExpressionPkg job, each reported with the package it concerns:
     * waiting, a progress value while downloading and unzipping, paused, cancelled, complete, or
     * an error.
     */
    interface DownloadUnzipExpressionPkgCallback {
        void onWaiting(ExpressionPkg expressionPkg);

        void onDownloadUnziping(ExpressionPkg expressionPkg, int progress);

        void onPaused(ExpressionPkg expressionPkg);

        void onCancel(ExpressionPkg expressionPkg);

        void onComplete(ExpressionPkg expressionPkg);

        /**
         * The failure state carries an ExpressionPkgDownloadUnzipError along with the package.
         */
        void onError(ExpressionPkg expressionPkg, ExpressionPkgDownloadUnzipError error);
    }

    /**
     * Answer of getAllExpressionPkgs; onFail takes no argument, so a failure carries no response.
     */
    interface GetAllExpressionPkgsCallback {
        void onAllExpressionPkgsGet(ResponseGetAllExpressionPkgs responseValue);

        void onFail();
    }

    /**
     * Answer of getExpressionPkg; like getAllExpressionPkgs, its failure carries nothing.
     */
    interface GetExpressionPkgCallback {
        void onExpressionPkgGet(ResponeseGetExpressionPkg responseValue);

        void onFail();
    }

    /**
     * Answer of insertExpressionPkgs; unlike the get callbacks, the failure branch receives the
     * response value too.
     */
    interface InsertExpressionPkgCallback {
        void onExpressionPkgInsert(ResponseInsertExpressionPkgs responseValue);

        void onFail(ResponseInsertExpressionPkgs responseValue);
    }

    /**
     * Answer of updateExpressionPkgs; the failure branch also receives the response.
     */
    interface UpdateExpressionPkgCallback {
        void onExpressionPkgUpdate(ResponseUpdateExpressionPkgs responseValue);

        void onFail(ResponseUpdateExpressionPkgs responseValue);
    }

    /**
     * Answer of deleteExpressionPkgs; the failure branch also receives the response.
     */
    interface DeleteExpressionPkgsCallback {
        void onExpressionPkgsDelete(ResponseDeleteExpressionPkgs responseValue);

        void onFail(ResponseDeleteExpressionPkgs responseValue);
    }

    /**
     * Answer of getExpressions; a failure carries no response.
     */
    interface GetExpressionsCallback {
        void onExpressionsGet(ResponseGetExpressions responseValue);

        void onFail();
    }

    /**
     * Answer of insertExpressions; the failure branch receives the response.
     */
    interface InsertExpressionsCallback {
        void onExpressionsInsert(ResponseInsertExpressions responseValue);

        void onFail(ResponseInsertExpressions responseValue);
    }

    /**
     * Answer of updateExpressions; unlike insert and delete, its onFail takes no argument.
     */
    interface UpdateExpressionsCallback {
        void onExpressionsUpdate(ResponseUpdateExpressions responseValue);

        void onFail();
    }

    /**
     * Answer of deleteExpressions; the failure branch receives the response.
     */
    interface DeleteExpressionsCallback {
        void onExpressionsDelete(ResponseDeleteExpressions responseValue);

        void onFail(ResponseDeleteExpressions responseValue);
    }

    /**
     * Answer of existExpressions; both branches receive a ResponseExistExpressions.
     */
    interface ExistExpressionsCallback {
        void onExpressionsExist(ResponseExistExpressions responseValue);

        void onFail(ResponseExistExpressions responseValue);
    }

    /** The packages of the store for an environment. */
    void getExpressionPkgs(Account account, String env, LoadExpressionPkgsCallback callback);

    /** The packages the user has, in the user's order. */
    void getUserExpressionPkgs(GetUserExpressionPkgs.RequestValues requestValues, LoadUserExpressionPkgsCallback callback);

    /**
     * Saves pkgs for the account together with the sortedShopIds list, and answers with a
     * ResponseLoadUserExpressionPkgs.
     */
    void saveUserExpressionPkgs(Account account, List<ExpressionPkg> pkgs, List<String> sortedShopIds,
                                SaveUserExpressionPkgsCallback callback);

    /**
     * Takes the package id as a String, whereas getExpressionPkg and getExpressions take it as a
     * long.
     */
    void getExpressionPkgDetail(Account account, String expressionPkgId, GetExpressionPkgDetailCallback callback);

    /**
     * Reports through the state callback rather than a single success or failure.
     */
    void downloadUnzipExpressionPkg(Account account, ExpressionPkg pkg, DownloadUnzipExpressionPkgCallback callback);

    void getAllExpressionPkgs(Account account, GetAllExpressionPkgsCallback callback);

    /**
     * Looks up one package by its numeric id.
     */
    void getExpressionPkg(Account account, long expressionPkgId, GetExpressionPkgCallback callback);

    /**
     * Package writes take a whole list per call and answer once for the list.
     */
    void insertExpressionPkgs(Account account, List<ExpressionPkg> pkgs, InsertExpressionPkgCallback callback);

    void updateExpressionPkgs(Account account, List<ExpressionPkg> pkgs, UpdateExpressionPkgCallback callback);

    void deleteExpressionPkgs(Account account, List<ExpressionPkg> pkgs, DeleteExpressionPkgsCallback callback);

    /** Up to limit expressions of a package, after the expression id cursor. */
    void getExpressions(Account account, long expressionPkgId, long cursor, int limit, GetExpressionsCallback callback);

    /**
     * Expression writes also take a whole list of IXExpression per call.
     */
    void insertExpressions(Account account, List<IXExpression> expressions, InsertExpressionsCallback callback);

    void updateExpressions(Account account, List<IXExpression> expressions, UpdateExpressionsCallback callback);

    void deleteExpressions(Account account, List<IXExpression> expressions, DeleteExpressionsCallback callback);

    /**
     * Checks the given expressions and answers with a ResponseExistExpressions.
     */
    void existExpressions(Account account, List<IXExpression> expressions, ExistExpressionsCallback callback);
}
