/*
 * Serves expression-package data from remote sources: it downloads and unzips one package into the
 * account's cache directory and hands list and detail lookups to a new ExpressionPkgController per
 * call. One shared instance comes from getInstance, and every method first checks the static
 * $ipChange hook; when it is set, the call goes to ipc$dispatch with a signature string and the
 * argument array instead of running the local body. Results are never returned directly but
 * reported through the callback passed in. The storage methods (insert, update, delete, exist,
 * save and the package or expression reads) have no local body, so they only act through the hook.
 */
package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.datasource.expressionpkgs.remote.jdy;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.chat.component.expression.oldwangxin.Account;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.ExpressionPkg;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase.expressionpkgs.GetUserExpressionPkgs;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase.status.ExpressionPkgDownloadUnzipError;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.datasource.HttpRequestBigFileDownloader;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.datasource.expressionpkgs.IExpressionPkgsDataSource;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.interfacex.IXExpression;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.utils.ExpressionUtils;
import com.taobao.message.datasdk.ext.wx.utils.IWxCallback;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.zip.ZipFile;

/**
 * Used to obtain information of all remote expression package sets, download and unzip expression package
 */
public class ExpressionPkgsRemoteDataSource implements IExpressionPkgsDataSource {
    /**
     * Shared by all methods of this class; while it is null, every method runs its own body, and
     * once it is set, calls go through ipc$dispatch.
     */
    public static transient volatile IpChange $ipChange;

    /**
     * Created lazily on the first getInstance call that is not forwarded, and then reused for the
     * life of the process.
     */
    private static ExpressionPkgsRemoteDataSource INSTANCE;

    public static ExpressionPkgsRemoteDataSource getInstance() {
        // The signature string names this method and its return type so the dispatcher can tell
        // which call it receives; here the argument array is empty because the method is static.
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (ExpressionPkgsRemoteDataSource) ipChange.ipc$dispatch("getInstance.()Lcom/taobao/message/chat/component/expression/oldwangxin/expressionpkg/datasource/expressionpkgs/remote/jdy/ExpressionPkgsRemoteDataSource;", new Object[0]);
        } else {
            // Only the first call constructs the instance, and later calls return the same object,
            // so the private constructor is reached from this line alone.
            if (INSTANCE == null) {
                INSTANCE = new ExpressionPkgsRemoteDataSource();
            }
            return INSTANCE;
        }
    }

    private ExpressionPkgsRemoteDataSource() {
    }

    /**
     * Download and unzip the expression pack
     * Downloads the package as a zip named after the shop id into the download cache directory of the account's lid,
     * then unzips it into a directory named after the shop id in the same cache directory
     */
    @Override
    public void downloadUnzipExpressionPkg(Account account, @NonNull ExpressionPkg pkg, @NonNull DownloadUnzipExpressionPkgCallback callback) {
        // When the hook is set, this, the account, the package and the callback are passed on and
        // no download starts here.
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("downloadUnzipExpressionPkg.(Lcom/taobao/message/chat/component/expression/oldwangxin/Account;Lcom/taobao/message/chat/component/expression/oldwangxin/expressionpkg/base/domain/model/ExpressionPkg;Lcom/taobao/message/chat/component/expression/oldwangxin/expressionpkg/datasource/expressionpkgs/IExpressionPkgsDataSource$DownloadUnzipExpressionPkgCallback;)V", new Object[]{this, account, pkg, callback});
            return;
        }

        // The shop id is turned into a string because it names both the zip file and the unzip
        // directory below.
        String downloadUrl = pkg.getDownloadUrl();
        String shopId = String.valueOf(pkg.getShopId());

        // The zip path and the unzip directory differ only by the ".zip" suffix, so a shop id of
        // 123 under cache directory C gives C/123.zip and C/123.
        final String destFilePath = ExpressionUtils.getDownloadCacheDirectory(account.getLid()) + File.separator + shopId + ".zip";
        final String destExpressionPkgDirPath = ExpressionUtils.getDownloadCacheDirectory(account.getLid()) + File.separator + shopId;

        // The anonymous callback captures pkg, callback and both paths, so each download reports
        // against the package it was started for.
        HttpRequestBigFileDownloader downloader = new HttpRequestBigFileDownloader(downloadUrl, destFilePath, null, new IWxCallback() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void onSuccess(Object... result) {
                // The inner class has its own static hook, checked separately from the outer one
                // before any callback work.
                IpChange ipChange = $ipChange;
                if (ipChange != null && ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onSuccess.([Ljava/lang/Object;)V", new Object[]{this, result});
                    return;
                }

                // After the download ends, progress is reported as 99 and held there while
                // unzipping, so the bar does not reach 100 before the files exist.
                callback.onDownloadUnziping(pkg, 99);
                try {
                    // Opening the zip from destFilePath assumes the downloader has written the
                    // whole file there before onSuccess is called.
                    ZipFile zipFile = new ZipFile(destFilePath);
                    ExpressionUtils.unzip(zipFile, destExpressionPkgDirPath);
                    // 100 is reported only after unzip returns without throwing, and onComplete
                    // follows it, so listeners see full progress before completion.
                    callback.onDownloadUnziping(pkg, 100);
                    callback.onComplete(pkg);
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onError(pkg, new ExpressionPkgDownloadUnzipError(2));
                }
            }

            @Override
            public void onError(int code, String info) {
                IpChange ipChange = $ipChange;
                if (ipChange != null && ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onError.(ILjava/lang/String;)V", new Object[]{this, new Integer(code), info});
                    return;
                }

                // Any download failure maps to error code 1, whatever code and info the downloader
                // gave, so those details do not reach the caller.
                callback.onError(pkg, new ExpressionPkgDownloadUnzipError(1));
            }

            @Override
            public void onProgress(int index) {
                IpChange ipChange = $ipChange;
                if (ipChange != null && ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onProgress.(I)V", new Object[]{this, new Integer(index)});
                    return;
                }

                // The downloader's progress index is passed through unchanged as the package's
                // progress value.
                callback.onDownloadUnziping(pkg, index);
            }
        });
        // The download starts only here, after the callback chain is fully built; results arrive
        // later through the callback methods above.
        downloader.execute();
    }

    /**
     * Get all the collections of expression packages in the tab in the expression package middle class
     */
    @Override
    public void getExpressionPkgs(Account account, String taribe, @NonNull LoadExpressionPkgsCallback callback) {
        // When the hook is set, the tab value taribe and the callback are forwarded and no
        // controller is made.
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("getExpressionPkgs.(Lcom/taobao/message/chat/component/expression/oldwangxin/Account;Ljava/lang/String;Lcom/taobao/message/chat/component/expression/oldwangxin/expressionpkg/datasource/expressionpkgs/IExpressionPkgsDataSource$LoadExpressionPkgsCallback;)V", new Object[]{this, account, taribe, callback});
            return;
        }
        // A new controller is built per request and holds no state shared with other calls;
        // results reach the caller only through the callback.
        ExpressionPkgController controller = new ExpressionPkgController();
        controller.loadExpressionPkgs(account, taribe, callback);
    }

    @Override
    public void getExpressionPkgDetail(Account account, @NonNull String expressionPkgId, @NonNull GetExpressionPkgDetailCallback callback) {
        // Forwarding hands over the package id and callback unchanged; otherwise the lookup is
        // done by a controller below.
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("getExpressionPkgDetail.(Lcom/taobao/message/chat/component/expression/oldwangxin/Account;Ljava/lang/String;Lcom/taobao/message/chat/component/expression/oldwangxin/expressionpkg/datasource/expressionpkgs/IExpressionPkgsDataSource$GetExpressionPkgDetailCallback;)V", new Object[]{this, account, expressionPkgId, callback});
            return;
        }
        // As with getExpressionPkgs, each detail request gets its own controller, which is left to
        // call the callback.
        ExpressionPkgController controller = new ExpressionPkgController();
        controller.loadExpressionPkgDetail(account, expressionPkgId, callback);
    }

    @Override
    public void deleteExpressionPkgs(Account account, @NonNull List<ExpressionPkg> pkgs, @NonNull DeleteExpressionPkgsCallback callback) {
        // With the hook unset this method does nothing and never calls the callback.
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("deleteExpressionPkgs.(Lcom/taobao/message/chat/component/expression/oldwangxin/Account;Ljava/util/List;Lcom/taobao/message/chat/component/expression/oldwangxin/expressionpkg/datasource/expressionpkgs/IExpressionPkgsDataSource$DeleteExpressionPkgsCallback;)V", new Object[]{this, account, pkgs, callback});
        }
    }

    @Override
    public void deleteExpressions(Account account, @NonNull List<IXExpression> expressions, @NonNull DeleteExpressionsCallback callback) {
        // With the hook unset, no expressions are deleted and the callback is not called.
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("deleteExpressions.(Lcom/taobao/message/chat/component/expression/oldwangxin/Account;Ljava/util/List;Lcom/taobao/message/chat/component/expression/oldwangxin/expressionpkg/datasource/expressionpkgs/IExpressionPkgsDataSource$DeleteExpressionsCallback;)V", new Object[]{this, account, expressions, callback});
        }
    }

    @Override
    public void existExpressions(Account account, @NonNull List<IXExpression> expressions, @NonNull ExistExpressionsCallback callback) {
        // Existence is not checked locally; only the forwarded path can answer through the
        // callback.
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("existExpressions.(Lcom/taobao/message/chat/component/expression/oldwangxin/Account;Ljava/util/List;Lcom/taobao/message/chat/component/expression/oldwangxin/expressionpkg/datasource/expressionpkgs/IExpressionPkgsDataSource$ExistExpressionsCallback;)V", new Object[]{this, account, expressions, callback});
        }
    }

    @Override
    public void getAllExpressionPkgs(Account account, @NonNull GetAllExpressionPkgsCallback callback) {
        // No local body: the full package list comes only through the forwarded path, if the hook
        // is set.
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("getAllExpressionPkgs.(Lcom/taobao/message/chat/component/expression/oldwangxin/Account;Lcom/taobao/message/chat/component/expression/oldwangxin/expressionpkg/datasource/expressionpkgs/IExpressionPkgsDataSource$GetAllExpressionPkgsCallback;)V", new Object[]{this, account, callback});
        }
    }

    @Override
    public void getExpressionPkg(Account account, @NonNull long id, @NonNull GetExpressionPkgCallback callback) {
        // The long id is boxed into a Long so it fits in the Object array passed to ipc$dispatch.
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("getExpressionPkg.(Lcom/taobao/message/chat/component/expression/oldwangxin/Account;JLcom/taobao/message/chat/component/expression/oldwangxin/expressionpkg/datasource/expressionpkgs/IExpressionPkgsDataSource$GetExpressionPkgCallback;)V", new Object[]{this, account, new Long(id), callback});
        }
    }

    @Override
    public void getExpressions(Account account, @NonNull long pkgId, long expressionId, int limit, @NonNull GetExpressionsCallback callback) {
        // Both ids are boxed into Long and the limit into Integer for the Object array; without
        // the hook nothing is queried.
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("getExpressions.(Lcom/taobao/message/chat/component/expression/oldwangxin/Account;JJILcom/taobao/message/chat/component/expression/oldwangxin/expressionpkg/datasource/expressionpkgs/IExpressionPkgsDataSource$GetExpressionsCallback;)V", new Object[]{this, account, new Long(pkgId), new Long(expressionId), new Integer(limit), callback});
        }
    }

    @Override
    public void getUserExpressionPkgs(GetUserExpressionPkgs.RequestValues requestValues, @NonNull LoadUserExpressionPkgsCallback callback) {
        // Request values arrive as a single object and are forwarded as is; there is no local
        // lookup of the user's packages.
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("getUserExpressionPkgs.(Lcom/taobao/message/chat/component/expression/oldwangxin/expressionpkg/base/domain/usecase/expressionpkgs/GetUserExpressionPkgs$RequestValues;Lcom/taobao/message/chat/component/expression/oldwangxin/expressionpkg/datasource/expressionpkgs/IExpressionPkgsDataSource$LoadUserExpressionPkgsCallback;)V", new Object[]{this, requestValues, callback});
        }
    }

    @Override
    public void insertExpressionPkgs(Account account, @NonNull List<ExpressionPkg> pkgs, @NonNull InsertExpressionPkgCallback callback) {
        // Nothing is inserted locally; the list and callback go only to the dispatcher when the
        // hook is set.
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("insertExpressionPkgs.(Lcom/taobao/message/chat/component/expression/oldwangxin/Account;Ljava/util/List;Lcom/taobao/message/chat/component/expression/oldwangxin/expressionpkg/datasource/expressionpkgs/IExpressionPkgsDataSource$InsertExpressionPkgCallback;)V", new Object[]{this, account, pkgs, callback});
        }
    }

    @Override
    public void insertExpressions(Account account, @NonNull List<IXExpression> expressions, @NonNull InsertExpressionsCallback callback) {
        // Expressions are not stored here; without the hook the call has no effect.
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("insertExpressions.(Lcom/taobao/message/chat/component/expression/oldwangxin/Account;Ljava/util/List;Lcom/taobao/message/chat/component/expression/oldwangxin/expressionpkg/datasource/expressionpkgs/IExpressionPkgsDataSource$InsertExpressionsCallback;)V", new Object[]{this, account, expressions, callback});
        }
    }

    @Override
    public void saveUserExpressionPkgs(Account account, List<ExpressionPkg> pkgs, List<String> sortedShopIds, @NonNull SaveUserExpressionPkgsCallback callback) {
        // The package list and the sorted shop id list are forwarded as two separate arguments in
        // that order, matching the signature string.
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("saveUserExpressionPkgs.(Lcom/taobao/message/chat/component/expression/oldwangxin/Account;Ljava/util/List;Ljava/util/List;Lcom/taobao/message/chat/component/expression/oldwangxin/expressionpkg/datasource/expressionpkgs/IExpressionPkgsDataSource$SaveUserExpressionPkgsCallback;)V", new Object[]{this, account, pkgs, sortedShopIds, callback});
        }
    }

    @Override
    public void updateExpressionPkgs(Account account, @NonNull List<ExpressionPkg> pkgs, @NonNull UpdateExpressionPkgCallback callback) {
        // Updates to packages happen only through the forwarded path; otherwise the callback is
        // left uncalled.
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("updateExpressionPkgs.(Lcom/taobao/message/chat/component/expression/oldwangxin/Account;Ljava/util/List;Lcom/taobao/message/chat/component/expression/oldwangxin/expressionpkg/datasource/expressionpkgs/IExpressionPkgsDataSource$UpdateExpressionPkgCallback;)V", new Object[]{this, account, pkgs, callback});
        }
    }

    @Override
    public void updateExpressions(Account account, @NonNull List<IXExpression> expressions, @NonNull UpdateExpressionsCallback callback) {
        // As with the other storage methods, this has no local body, so only the hook can act on
        // the expressions.
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("updateExpressions.(Lcom/taobao/message/chat/component/expression/oldwangxin/Account;Ljava/util/List;Lcom/taobao/message/chat/component/expression/oldwangxin/expressionpkg/datasource/expressionpkgs/IExpressionPkgsDataSource$UpdateExpressionsCallback;)V", new Object[]{this, account, expressions, callback});
        }
    }
}
