/*
 * Assembles the expression package data layer for callers. A repository is built from a remote
 * data source and a context-bound local data source, and each use case factory wraps that
 * repository in a new use case object. Every use case provider goes through
 * provideExpressionPkgsRepository, which delegates to the real wiring, so changing that one method
 * switches all use cases together. The context passes through ActivityUtils.checkNotNull before it
 * reaches any data source. The use case handler is handed out separately and takes no context.
 */
package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg;

import android.content.Context;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase.UseCaseHandler;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase.expressiondetail.GetExpressionPkgDetail;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase.expressiondownload.DownloadUnzipExpressionPkg;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase.expressionpkgs.GetExpressionPkgs;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase.expressionpkgs.SaveUserExpressionPkgs;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase.expressionpkgs.pkg.DeleteExpressionPkgs;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase.expressionpkgs.pkg.GetAllExpressionPkgs;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase.expressionpkgs.pkg.GetExpressionPkgWithoutList;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase.expressionpkgs.pkg.UpdateExpressionPkgs;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase.expressions.DeleteExpressions;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase.expressions.ExistExpressions;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase.expressions.GetExpressions;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase.expressions.InsertExpressions;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase.expressions.UpdateExpressions;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.datasource.expressionpkgs.ExpressionPkgsFakeDataSource;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.datasource.expressionpkgs.ExpressionPkgsRepository;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.datasource.expressionpkgs.local.ExpressionPkgsLocalDataSource;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.datasource.expressionpkgs.remote.jdy.ExpressionPkgsRemoteDataSource;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.utils.ActivityUtils;

/**
 * Provides the {@link ExpressionPkgsRepository}, the use cases built on it and the
 * {@link UseCaseHandler}. A repository backed by fake data sources is also available.
 */
public class Injection {

    public static transient volatile IpChange $ipChange;

    /**
     * Single switch point between the real and the fake wiring. Every provided use case below
     * obtains its repository here, so pointing this at provideExpressionPkgsFakeRepository would
     * move all of them to fake data. The context is checked here and checked again by the real
     * provider.
     */
    public static ExpressionPkgsRepository provideExpressionPkgsRepository(@NonNull Context context) {
        ActivityUtils.checkNotNull(context);
        return provideExpressionPkgsRealRepository(context);
    }

    public static ExpressionPkgsRepository provideExpressionPkgsRealRepository(@NonNull Context context) {
        // The check runs before the context reaches ExpressionPkgsLocalDataSource.getInstance,
        // which is the only consumer of the context in this method.
        ActivityUtils.checkNotNull(context);
        // Remote is the first argument and local the second. Whether repeated calls return the
        // same repository is decided inside ExpressionPkgsRepository.getInstance, not here.
        return ExpressionPkgsRepository.getInstance(ExpressionPkgsRemoteDataSource.getInstance(), ExpressionPkgsLocalDataSource.getInstance(context));
    }

    public static ExpressionPkgsRepository provideExpressionPkgsFakeRepository(@NonNull Context context) {
        // The context is validated even though the fake wiring below never uses it, so callers
        // must still pass a non-null context.
        ActivityUtils.checkNotNull(context);
        // The same fake source fills both the remote and the local slot. Reads and writes that the
        // repository would split between two stores therefore meet in one object.
        return ExpressionPkgsRepository.getInstance(ExpressionPkgsFakeDataSource.getInstance(), ExpressionPkgsFakeDataSource.getInstance());
    }

    /** 获取表情包usecase */
    public static GetExpressionPkgs provideGetExpressionPkgs(@NonNull Context context) {
        // Each call creates a new use case around whatever repository
        // provideExpressionPkgsRepository returns. Two calls give two distinct GetExpressionPkgs
        // objects.
        return new GetExpressionPkgs(provideExpressionPkgsRepository(context));
    }

    /** 获取表情包明细usecase */
    public static GetExpressionPkgDetail provideGetExpressionPkgDetail(@NonNull Context context) {
        return new GetExpressionPkgDetail(provideExpressionPkgsRepository(context));
    }

    /** 下载表情包zip,并解压 */
    public static DownloadUnzipExpressionPkg provideDownloadUnzipExpressionPkg(@NonNull Context context) {
        // Download and unzip go through the same repository as the other use cases, so both the
        // remote and the local data source are reachable from this use case.
        return new DownloadUnzipExpressionPkg(provideExpressionPkgsRepository(context));
    }

    public static SaveUserExpressionPkgs provideSaveUserExpressionPkgs(@NonNull Context context) {
        return new SaveUserExpressionPkgs(provideExpressionPkgsRepository(context));
    }

    /** 获取表情包列表 */
    public static GetAllExpressionPkgs providedGetAllExpressionPkgs(@NonNull Context context) {
        // The providedXxx factories from here on follow the same pattern as the provideXxx ones
        // above: a new use case per call, built over provideExpressionPkgsRepository.
        return new GetAllExpressionPkgs(provideExpressionPkgsRepository(context));
    }

    /** 获取单个表情包信息 */
    public static GetExpressionPkgWithoutList providedGetExpressionPkg(@NonNull Context context) {
        return new GetExpressionPkgWithoutList(provideExpressionPkgsRepository(context));
    }

    public static DeleteExpressionPkgs providedDeleteExpressionPkgs(@NonNull Context context) {
        return new DeleteExpressionPkgs(provideExpressionPkgsRepository(context));
    }

    public static UpdateExpressionPkgs providedUpdateExpressionPkgs(@NonNull Context context) {
        return new UpdateExpressionPkgs(provideExpressionPkgsRepository(context));
    }

    public static GetExpressions providedGetExpressions(@NonNull Context context) {
        return new GetExpressions(provideExpressionPkgsRepository(context));
    }

    public static UpdateExpressions providedUpdateExpressions(@NonNull Context context) {
        return new UpdateExpressions(provideExpressionPkgsRepository(context));
    }

    public static InsertExpressions providedInsertExpressions(@NonNull Context context) {
        return new InsertExpressions(provideExpressionPkgsRepository(context));
    }

    public static DeleteExpressions providedDeleteExpressions(@NonNull Context context) {
        return new DeleteExpressions(provideExpressionPkgsRepository(context));
    }

    public static ExistExpressions providedExistExpressions(@NonNull Context context) {
        // Context is still required because the repository wiring needs it for the local data
        // source, even for a query-only use case.
        return new ExistExpressions(provideExpressionPkgsRepository(context));
    }

    /**
     * Provide UseCaseHandler instance.
     */
    public static UseCaseHandler provideUseCaseHandler() {
        // Unlike the use case factories, this takes no context and builds nothing here; it returns
        // whatever UseCaseHandler.getInstance supplies.
        return UseCaseHandler.getInstance();
    }
}
