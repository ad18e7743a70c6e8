/*
 * Implements the expression-package data source as a single shared repository that routes each
 * request to either a remote source or a local source, both held for its lifetime. Catalogue
 * loading goes only to the remote source, and a successful result passes through refreshCache and
 * refreshLocalDataSource before the caller sees it. A package detail is looked up locally first
 * and fetched remotely only when the local source reports no data. Download-and-unzip goes to the
 * remote source, while user packages and the create, read, update and delete operations on
 * packages and expressions go to the local source. Every method, including those of the anonymous
 * callbacks, first checks an IpChange field and, when one is set, hands the call to ipc$dispatch
 * instead of running its own body.
 */
package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.datasource.expressionpkgs;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.chat.component.expression.oldwangxin.Account;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.ExpressionPkg;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.response.ResponseGetExpressionPkgDetail;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.response.ResponseLoadExpressionPkgs;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.response.ResponseLoadUserExpressionPkgs;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase.expressionpkgs.GetUserExpressionPkgs;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase.status.ExpressionPkgDownloadUnzipError;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.interfacex.IXExpression;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Concrete implementation to load expression packages from the remote and local data sources.
 */
public class ExpressionPkgsRepository implements IExpressionPkgsDataSource{
    /**
     * Redirection hook shared by all methods of this class: while it is non-null, each method
     * passes its JVM-style signature string and arguments to ipc$dispatch and skips its own body.
     * It is volatile, so a value assigned on one thread is seen by calls on other threads.
     */
    public static volatile transient /* synthetic */ IpChange $ipChange;
    /**
     * The one repository handed out by getInstance; it stays null until the first getInstance call
     * and again after destroyInstance.
     */
    private static ExpressionPkgsRepository INSTANCE = null;

    /**
     * Source for the package catalogue, for detail lookups that miss locally, and for
     * download-and-unzip; it is public, so other code can reach it without the repository.
     */
    public final IExpressionPkgsDataSource mExpressionPkgsRemoteDataSource;
    /**
     * Source for every read and write of user packages, package rows and expression rows; detail
     * lookups also try it before the remote source.
     */
    private final IExpressionPkgsDataSource mExpressionPkgsLocalDataSource;

    /**
     * Public flag that starts false.
     */
    public boolean mCacheIsDirty = false;

    // Prevent direct instantiation.
    private ExpressionPkgsRepository(@NonNull IExpressionPkgsDataSource expressionPkgsRemoteDataSource,
            @NonNull IExpressionPkgsDataSource expressionPkgsLocalDataSource) {
        // The stored values are what ActivityUtils.checkNotNull returns for each argument, so any
        // null handling for the two sources happens here at construction rather than on each call.
        mExpressionPkgsRemoteDataSource = ActivityUtils.checkNotNull(expressionPkgsRemoteDataSource);
        mExpressionPkgsLocalDataSource = ActivityUtils.checkNotNull(expressionPkgsLocalDataSource);
    }

    /**
     * Returns the single instance of this class, creating it if necessary.
     *
     * @param expressionPkgsRemoteDataSource the backend data source
     * @param expressionPkgsLocalDataSource  the device storage data source
     * @return the {@link ExpressionPkgsRepository} instance
     */
    public static ExpressionPkgsRepository getInstance(IExpressionPkgsDataSource expressionPkgsRemoteDataSource,
            IExpressionPkgsDataSource expressionPkgsLocalDataSource){
        // The field is copied to a local first so the null test and the dispatch use the same
        // value even if another thread changes the field in between.
        final IpChange $ipChange = ExpressionPkgsRepository.$ipChange;
        // The instanceof test is already false for null, so dispatch happens only when a hook is
        // present; being static, this method puts just the two sources in the argument array, with
        // no receiver.
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return ((ExpressionPkgsRepository) $ipChange.ipc$dispatch("getInstance.(Lcom/taobao/message/chat/component/expression/oldwangxin/expressionpkg/datasource/expressionpkgs/IExpressionPkgsDataSource;Lcom/taobao/message/chat/component/expression/oldwangxin/expressionpkg/datasource/expressionpkgs/IExpressionPkgsDataSource;)Lcom/taobao/message/chat/component/expression/oldwangxin/expressionpkg/datasource/expressionpkgs/ExpressionPkgsRepository;",
                    new Object[]{expressionPkgsRemoteDataSource, expressionPkgsLocalDataSource}));
        }
        // Lazy creation: only the first call's sources are used. For example, getInstance(remoteA,
        // localA) followed by getInstance(remoteB, localB) returns the repository built on remoteA
        // and localA, and remoteB and localB are ignored. The check is not guarded by a lock.
        if (INSTANCE == null) {
            INSTANCE = new ExpressionPkgsRepository(expressionPkgsRemoteDataSource, expressionPkgsLocalDataSource);
        }
        // The same object is returned to every caller until destroyInstance clears it.
        return INSTANCE;
    }

    /**
     * Used to force {@link #getInstance(IExpressionPkgsDataSource, IExpressionPkgsDataSource)} to create a new instance
     * next time it's called.
     */
    public static void destroyInstance() {
        final IpChange $ipChange = ExpressionPkgsRepository.$ipChange;
        if ($ipChange != null && $ipChange instanceof IpChange) {
            // Static and with no parameters, so the dispatch gets an empty argument array.
            $ipChange.ipc$dispatch("destroyInstance.()V", new Object[0]);
            return;
        }
        // After this, the next getInstance call builds a new repository from the sources passed to
        // it; references that callers already hold keep pointing at the old one.
        INSTANCE = null;
    }

    /**
     * Gets expression packages from remote data source
     *
     */
    @Override
    public void getExpressionPkgs(Account account, String env,@NonNull LoadExpressionPkgsCallback callback) {
        final IpChange $ipChange = ExpressionPkgsRepository.$ipChange;
        if ($ipChange != null && $ipChange instanceof IpChange) {
            // Instance methods put this first in the argument array, followed by the parameters in
            // declaration order.
            $ipChange.ipc$dispatch("getExpressionPkgs.(Lcom/taobao/message/chat/component/expression/oldwangxin/Account;Ljava/lang/String;Lcom/taobao/message/chat/component/expression/oldwangxin/expressionpkg/datasource/expressionpkgs/IExpressionPkgsDataSource$LoadExpressionPkgsCallback;)V",
                    new Object[]{this, account, env, callback});
            return;
        }
        // The callback goes through ActivityUtils.checkNotNull before the request starts. env is
        // not checked here and is handed on as it is.
        ActivityUtils.checkNotNull(callback);

        // Catalogue loading has no local step: the request goes straight to the remote path, which
        // also updates the repository on success.
        getExpressionsFromRemoteDataSource(account, env, callback);
    }

    @Override
    public void getUserExpressionPkgs(GetUserExpressionPkgs.RequestValues requestValues,
            @NonNull LoadUserExpressionPkgsCallback callback) {
        final IpChange $ipChange = ExpressionPkgsRepository.$ipChange;
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("getUserExpressionPkgs.(Lcom/taobao/message/chat/component/expression/oldwangxin/expressionpkg/base/domain/usecase/expressionpkgs/GetUserExpressionPkgs$RequestValues;Lcom/taobao/message/chat/component/expression/oldwangxin/expressionpkg/datasource/expressionpkgs/IExpressionPkgsDataSource$LoadUserExpressionPkgsCallback;)V",
                    new Object[]{this, requestValues, callback});
            return;
        }
        // Only the callback goes through the null check; requestValues is passed on unchecked.
        ActivityUtils.checkNotNull(callback);

        // User packages come only from the local source. The wrapper adds no logic of its own and
        // relays each outcome to the caller's callback with the same response object.
        mExpressionPkgsLocalDataSource.getUserExpressionPkgs(requestValues, new LoadUserExpressionPkgsCallback() {
            // Each anonymous callback declares its own static IpChange field. Its methods read
            // that field, not the repository's, so redirecting the repository does not redirect
            // the callbacks, and the reverse also holds.
            public static volatile transient /* synthetic */ IpChange $ipChange;

            @Override
            public void onUserExpressionPkgsLoaded(ResponseLoadUserExpressionPkgs expressionPkgs) {
                IpChange ipChange = $ipChange;
                // Unlike the repository's methods, the callbacks test instanceof alone, which also
                // rules out null.
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onUserExpressionPkgsLoaded.(Lcom/taobao/message/chat/component/expression/oldwangxin/expressionpkg/base/domain/model/response/ResponseLoadUserExpressionPkgs;)V",
                            new Object[]{this, expressionPkgs});
                    return;
                }
                // Success from the local source reaches the caller unchanged.
                callback.onUserExpressionPkgsLoaded(expressionPkgs);
            }

            @Override
            public void onDataNotAvailable(ResponseLoadUserExpressionPkgs expressionPkgs) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onDataNotAvailable.(Lcom/taobao/message/chat/component/expression/oldwangxin/expressionpkg/base/domain/model/response/ResponseLoadUserExpressionPkgs;)V",
                            new Object[]{this, expressionPkgs});
                    return;
                }
                // A local miss is reported to the caller as it is; this method does not consult
                // the remote source.
                callback.onDataNotAvailable(expressionPkgs);
            }
        });
    }




    /**
     * Gets expression package detail from local data source, falling back to remote data source
     *
     */
    @Override
    public void getExpressionPkgDetail(Account account, @NonNull String expressionPkgId, @NonNull GetExpressionPkgDetailCallback callback) {
        final IpChange $ipChange = ExpressionPkgsRepository.$ipChange;
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("getExpressionPkgDetail.(Lcom/taobao/message/chat/component/expression/oldwangxin/Account;Ljava/lang/String;Lcom/taobao/message/chat/component/expression/oldwangxin/expressionpkg/datasource/expressionpkgs/IExpressionPkgsDataSource$GetExpressionPkgDetailCallback;)V",
                    new Object[]{this, account, expressionPkgId, callback});
            return;
        }
        // Both the id and the callback are checked before any source is asked; account is not
        // checked.
        ActivityUtils.checkNotNull(expressionPkgId);
        ActivityUtils.checkNotNull(callback);

        // Two-step lookup: the local source is asked first, and the remote source is asked only
        // from inside the local miss handler. The caller's callback therefore gets one result per
        // request, either the local detail, the remote detail, or the remote miss.
        mExpressionPkgsLocalDataSource.getExpressionPkgDetail(account, expressionPkgId, new GetExpressionPkgDetailCallback() {
            public static volatile transient /* synthetic */ IpChange $ipChange;

            @Override
            public void onExpressionPkgDetailLoaded(ResponseGetExpressionPkgDetail expressionPkg) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onExpressionPkgDetailLoaded.(Lcom/taobao/message/chat/component/expression/oldwangxin/expressionpkg/base/domain/model/response/ResponseGetExpressionPkgDetail;)V",
                            new Object[]{this, expressionPkg});
                    return;
                }
                // A local hit ends the lookup; the remote source is not contacted.
                callback.onExpressionPkgDetailLoaded(expressionPkg);
            }

            @Override
            public void onDataNotAvailable(ResponseGetExpressionPkgDetail expressionPkgDetail) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onDataNotAvailable.(Lcom/taobao/message/chat/component/expression/oldwangxin/expressionpkg/base/domain/model/response/ResponseGetExpressionPkgDetail;)V",
                            new Object[]{this, expressionPkgDetail});
                    return;
                }
                // Fallback to the remote source with the same account and id. The local miss
                // response is dropped, so the caller only ever sees the remote response in this
                // branch.
                mExpressionPkgsRemoteDataSource.getExpressionPkgDetail(account, expressionPkgId, new GetExpressionPkgDetailCallback() {
                    public static volatile transient /* synthetic */ IpChange $ipChange;

                    @Override
                    public void onExpressionPkgDetailLoaded(ResponseGetExpressionPkgDetail expressionPkgDetail) {
                        IpChange ipChange = $ipChange;
                        if (ipChange instanceof IpChange) {
                            ipChange.ipc$dispatch("onExpressionPkgDetailLoaded.(Lcom/taobao/message/chat/component/expression/oldwangxin/expressionpkg/base/domain/model/response/ResponseGetExpressionPkgDetail;)V",
                                    new Object[]{this, expressionPkgDetail});
                            return;
                        }
                        // Remote success is passed to the caller; nothing here stores the fetched
                        // detail in the local source.
                        callback.onExpressionPkgDetailLoaded(expressionPkgDetail);
                    }

                    @Override
                    public void onDataNotAvailable(ResponseGetExpressionPkgDetail expressionPkgDetail) {
                        IpChange ipChange = $ipChange;
                        if (ipChange instanceof IpChange) {
                            ipChange.ipc$dispatch("onDataNotAvailable.(Lcom/taobao/message/chat/component/expression/oldwangxin/expressionpkg/base/domain/model/response/ResponseGetExpressionPkgDetail;)V",
                                    new Object[]{this, expressionPkgDetail});
                            return;
                        }
                        // Both sources missed; the caller receives the remote source's response
                        // object, not the local one.
                        callback.onDataNotAvailable(expressionPkgDetail);
                    }
                });
            }
        });
    }

    @Override
    public void downloadUnzipExpressionPkg(Account account, @NonNull ExpressionPkg expressionPkg, @NonNull DownloadUnzipExpressionPkgCallback callback) {
        final IpChange $ipChange = ExpressionPkgsRepository.$ipChange;
        if ($ipChange != null && $ipChange instanceof IpChange) {
            // The argument order in the dispatch is this, account, package, callback, matching the
            // descriptor string.
            $ipChange.ipc$dispatch("downloadUnzipExpressionPkg.(Lcom/taobao/message/chat/component/expression/oldwangxin/Account;Lcom/taobao/message/chat/component/expression/oldwangxin/expressionpkg/base/domain/model/ExpressionPkg;Lcom/taobao/message/chat/component/expression/oldwangxin/expressionpkg/datasource/expressionpkgs/IExpressionPkgsDataSource$DownloadUnzipExpressionPkgCallback;)V",
                    new Object[]{this, account, expressionPkg, callback});
            return;
        }
        // Download and unzip run only through the remote source, and unlike the other entry points
        // neither the package nor the callback is checked first. Each progress event from the
        // remote source is relayed one-to-one to the caller's callback with the same package
        // object.
        mExpressionPkgsRemoteDataSource.downloadUnzipExpressionPkg(account, expressionPkg, new DownloadUnzipExpressionPkgCallback() {
            public static volatile transient /* synthetic */ IpChange $ipChange;

            @Override
            public void onWaiting(ExpressionPkg expressionPkg) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onWaiting.(Lcom/taobao/message/chat/component/expression/oldwangxin/expressionpkg/base/domain/model/ExpressionPkg;)V",
                            new Object[]{this, expressionPkg});
                    return;
                }
                // Relays the waiting state before any progress arrives.
                callback.onWaiting(expressionPkg);
            }

            @Override
            public void onDownloadUnziping(ExpressionPkg expressionPkg, int progress) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onDownloadUnziping.(Lcom/taobao/message/chat/component/expression/oldwangxin/expressionpkg/base/domain/model/ExpressionPkg;I)V",
                            new Object[]{this, expressionPkg, new Integer(progress)});
                    return;
                }
                // Progress is forwarded as given, with no scaling or range check; its range is
                // whatever the remote source reports.
                callback.onDownloadUnziping(expressionPkg, progress);
            }

            @Override
            public void onComplete(ExpressionPkg expressionPkg) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onComplete.(Lcom/taobao/message/chat/component/expression/oldwangxin/expressionpkg/base/domain/model/ExpressionPkg;)V",
                            new Object[]{this, expressionPkg});
                    return;
                }
                // A one-element list holding the finished package is built here.
                List<ExpressionPkg> expressionPkgsList = new ArrayList<>();
                expressionPkgsList.add(expressionPkg);
                // The caller is told of completion with the single package, not the list built
                // above.
                callback.onComplete(expressionPkg);
            }

            @Override
            public void onError(ExpressionPkg expressionPkg, ExpressionPkgDownloadUnzipError error) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onError.(Lcom/taobao/message/chat/component/expression/oldwangxin/expressionpkg/base/domain/model/ExpressionPkg;Lcom/taobao/message/chat/component/expression/oldwangxin/expressionpkg/base/domain/usecase/status/ExpressionPkgDownloadUnzipError;)V",
                            new Object[]{this, expressionPkg, error});
                } else {
                    // The error object from the remote source is passed on unchanged, so the
                    // caller decides how to react to each error kind.
                    callback.onError(expressionPkg, error);
                }
            }

            @Override
            public void onCancel(ExpressionPkg expressionPkg) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onCancel.(Lcom/taobao/message/chat/component/expression/oldwangxin/expressionpkg/base/domain/model/ExpressionPkg;)V",
                            new Object[]{this, expressionPkg});
                } else {
                    // Cancellation is relayed to the caller.
                    callback.onCancel(expressionPkg);
                }
            }

            @Override
            public void onPaused(ExpressionPkg expressionPkg) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onPaused.(Lcom/taobao/message/chat/component/expression/oldwangxin/expressionpkg/base/domain/model/ExpressionPkg;)V",
                            new Object[]{this, expressionPkg});
                } else {
                    // Pause is relayed to the caller.
                    callback.onPaused(expressionPkg);
                }
            }
        });
    }




    @Override
    public void saveUserExpressionPkgs(Account account, List<ExpressionPkg> expressionPkgList, List<String> expressionPkgIdList,
            @NonNull SaveUserExpressionPkgsCallback callback) {
        final IpChange $ipChange = ExpressionPkgsRepository.$ipChange;
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("saveUserExpressionPkgs.(Lcom/taobao/message/chat/component/expression/oldwangxin/Account;Ljava/util/List;Ljava/util/List;Lcom/taobao/message/chat/component/expression/oldwangxin/expressionpkg/datasource/expressionpkgs/IExpressionPkgsDataSource$SaveUserExpressionPkgsCallback;)V",
                    new Object[]{this, account, expressionPkgList, expressionPkgIdList, callback});
            return;
        }
        // Saving user packages is handled fully by the local source, and the caller's callback is
        // passed straight through with no wrapper. The callback is not null-checked here.
        mExpressionPkgsLocalDataSource.saveUserExpressionPkgs(account, expressionPkgList, expressionPkgIdList, callback);
    }

    @Override
    public void getAllExpressionPkgs(Account account, @NonNull GetAllExpressionPkgsCallback callback) {
        final IpChange $ipChange = ExpressionPkgsRepository.$ipChange;
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("getAllExpressionPkgs.(Lcom/taobao/message/chat/component/expression/oldwangxin/Account;Lcom/taobao/message/chat/component/expression/oldwangxin/expressionpkg/datasource/expressionpkgs/IExpressionPkgsDataSource$GetAllExpressionPkgsCallback;)V",
                    new Object[]{this, account, callback});
            return;
        }

        // Listing all packages reads only the local source; nothing here refreshes from the remote
        // source first.
        mExpressionPkgsLocalDataSource.getAllExpressionPkgs(account, callback);
    }

    @Override
    public void getExpressionPkg(Account account, @NonNull long expressionPkgId, @NonNull GetExpressionPkgCallback callback) {
        final IpChange $ipChange = ExpressionPkgsRepository.$ipChange;
        if ($ipChange != null && $ipChange instanceof IpChange) {
            // The primitive long id is boxed as a Long for the dispatch array.
            $ipChange.ipc$dispatch("getExpressionPkg.(Lcom/taobao/message/chat/component/expression/oldwangxin/Account;JLcom/taobao/message/chat/component/expression/oldwangxin/expressionpkg/datasource/expressionpkgs/IExpressionPkgsDataSource$GetExpressionPkgCallback;)V",
                    new Object[]{this, account, new Long(expressionPkgId), callback});
            return;
        }

        // Single-package lookup by numeric id goes to the local source alone, with the caller's
        // callback passed through directly.
        mExpressionPkgsLocalDataSource.getExpressionPkg(account, expressionPkgId, callback);
    }

    @Override
    public void insertExpressionPkgs(Account account, @NonNull List<ExpressionPkg> expressionPkgList, @NonNull InsertExpressionPkgCallback callback) {
        final IpChange $ipChange = ExpressionPkgsRepository.$ipChange;
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("insertExpressionPkgs.(Lcom/taobao/message/chat/component/expression/oldwangxin/Account;Ljava/util/List;Lcom/taobao/message/chat/component/expression/oldwangxin/expressionpkg/datasource/expressionpkgs/IExpressionPkgsDataSource$InsertExpressionPkgCallback;)V",
                    new Object[]{this, account, expressionPkgList, callback});
            return;
        }

        // Inserts only into the local store; the remote source is not told.
        mExpressionPkgsLocalDataSource.insertExpressionPkgs(account, expressionPkgList, callback);
    }

    @Override
    public void updateExpressionPkgs(Account account, @NonNull List<ExpressionPkg> expressionPkgList, @NonNull UpdateExpressionPkgCallback callback) {
        final IpChange $ipChange = ExpressionPkgsRepository.$ipChange;
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("updateExpressionPkgs.(Lcom/taobao/message/chat/component/expression/oldwangxin/Account;Ljava/util/List;Lcom/taobao/message/chat/component/expression/oldwangxin/expressionpkg/datasource/expressionpkgs/IExpressionPkgsDataSource$UpdateExpressionPkgCallback;)V",
                    new Object[]{this, account, expressionPkgList, callback});
            return;
        }
        // Updates only the local package rows.
        mExpressionPkgsLocalDataSource.updateExpressionPkgs(account, expressionPkgList, callback);
    }

    @Override
    public void deleteExpressionPkgs(Account account, @NonNull List<ExpressionPkg> expressionPkgList, @NonNull DeleteExpressionPkgsCallback callback) {
        final IpChange $ipChange = ExpressionPkgsRepository.$ipChange;
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("deleteExpressionPkgs.(Lcom/taobao/message/chat/component/expression/oldwangxin/Account;Ljava/util/List;Lcom/taobao/message/chat/component/expression/oldwangxin/expressionpkg/datasource/expressionpkgs/IExpressionPkgsDataSource$DeleteExpressionPkgsCallback;)V",
                    new Object[]{this, account, expressionPkgList, callback});
            return;
        }

        // Deletes only the local package rows; no remote call follows.
        mExpressionPkgsLocalDataSource.deleteExpressionPkgs(account, expressionPkgList, callback);
    }

    @Override
    public void getExpressions(Account account, @NonNull long expressionPkgId, long cursor, int limit, @NonNull GetExpressionsCallback callback) {
        final IpChange $ipChange = ExpressionPkgsRepository.$ipChange;
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("getExpressions.(Lcom/taobao/message/chat/component/expression/oldwangxin/Account;JJILcom/taobao/message/chat/component/expression/oldwangxin/expressionpkg/datasource/expressionpkgs/IExpressionPkgsDataSource$GetExpressionsCallback;)V",
                    new Object[]{this, account, new Long(expressionPkgId), new Long(cursor), new Integer(limit), callback});
            return;
        }

        // Paging of a package's expressions is done by the local source: cursor and limit are
        // passed on unchanged, so their meaning and bounds are the local source's rules.
        mExpressionPkgsLocalDataSource.getExpressions(account, expressionPkgId, cursor, limit, callback);
    }

    @Override
    public void updateExpressions(Account account, @NonNull List<IXExpression> expressionWxList, @NonNull UpdateExpressionsCallback callback) {
        final IpChange $ipChange = ExpressionPkgsRepository.$ipChange;
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("updateExpressions.(Lcom/taobao/message/chat/component/expression/oldwangxin/Account;Ljava/util/List;Lcom/taobao/message/chat/component/expression/oldwangxin/expressionpkg/datasource/expressionpkgs/IExpressionPkgsDataSource$UpdateExpressionsCallback;)V",
                    new Object[]{this, account, expressionWxList, callback});
            return;
        }
        // Updates the expression rows in the local store.
        mExpressionPkgsLocalDataSource.updateExpressions(account, expressionWxList, callback);
    }

    @Override
    public void insertExpressions(Account account, @NonNull List<IXExpression> expressionWxList, @NonNull InsertExpressionsCallback callback) {
        final IpChange $ipChange = ExpressionPkgsRepository.$ipChange;
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("insertExpressions.(Lcom/taobao/message/chat/component/expression/oldwangxin/Account;Ljava/util/List;Lcom/taobao/message/chat/component/expression/oldwangxin/expressionpkg/datasource/expressionpkgs/IExpressionPkgsDataSource$InsertExpressionsCallback;)V",
                    new Object[]{this, account, expressionWxList, callback});
            return;
        }

        // Inserts the expression rows into the local store.
        mExpressionPkgsLocalDataSource.insertExpressions(account, expressionWxList, callback);
    }

    @Override
    public void deleteExpressions(Account account, @NonNull List<IXExpression> expressionWxList, @NonNull DeleteExpressionsCallback callback) {
        final IpChange $ipChange = ExpressionPkgsRepository.$ipChange;
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("deleteExpressions.(Lcom/taobao/message/chat/component/expression/oldwangxin/Account;Ljava/util/List;Lcom/taobao/message/chat/component/expression/oldwangxin/expressionpkg/datasource/expressionpkgs/IExpressionPkgsDataSource$DeleteExpressionsCallback;)V",
                    new Object[]{this, account, expressionWxList, callback});
            return;
        }

        // Deletes the expression rows from the local store.
        mExpressionPkgsLocalDataSource.deleteExpressions(account, expressionWxList, callback);
    }

    @Override
    public void existExpressions(Account account, @NonNull List<IXExpression> expressionWxList, @NonNull ExistExpressionsCallback callback) {
        final IpChange $ipChange = ExpressionPkgsRepository.$ipChange;
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("existExpressions.(Lcom/taobao/message/chat/component/expression/oldwangxin/Account;Ljava/util/List;Lcom/taobao/message/chat/component/expression/oldwangxin/expressionpkg/datasource/expressionpkgs/IExpressionPkgsDataSource$ExistExpressionsCallback;)V",
                    new Object[]{this, account, expressionWxList, callback});
            return;
        }

        // The existence check asks only the local store; results come through the caller's
        // callback unchanged.
        mExpressionPkgsLocalDataSource.existExpressions(account, expressionWxList, callback);
    }

    /**
     * Remote catalogue request shared by getExpressionPkgs. On success it updates the repository
     * before it notifies the caller.
     */
    private void getExpressionsFromRemoteDataSource(Account account, String env, @NonNull LoadExpressionPkgsCallback callback) {
        final IpChange $ipChange = ExpressionPkgsRepository.$ipChange;
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("getExpressionsFromRemoteDataSource.(Lcom/taobao/message/chat/component/expression/oldwangxin/Account;Ljava/lang/String;Lcom/taobao/message/chat/component/expression/oldwangxin/expressionpkg/datasource/expressionpkgs/IExpressionPkgsDataSource$LoadExpressionPkgsCallback;)V",
                    new Object[]{this, account, env, callback});
            return;
        }
        // The env string is passed to the remote source unchanged.
        mExpressionPkgsRemoteDataSource.getExpressionPkgs(account, env, new LoadExpressionPkgsCallback() {
            public static volatile transient /* synthetic */ IpChange $ipChange;

            @Override
            public void onExpressionPkgsLoaded(ResponseLoadExpressionPkgs expressionPkgs) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onExpressionPkgsLoaded.(Lcom/taobao/message/chat/component/expression/oldwangxin/expressionpkg/base/domain/model/response/ResponseLoadExpressionPkgs;)V",
                            new Object[]{this, expressionPkgs});
                    return;
                }
                // Order matters here: refreshCache runs first, then refreshLocalDataSource, and
                // the caller is notified last. A caller reacting to the callback therefore runs
                // after both refresh steps have returned, and an exception in either step would
                // stop the caller from being notified.
                refreshCache(expressionPkgs);
                refreshLocalDataSource(expressionPkgs);
                // The caller receives the same response object that was handed to both refresh
                // steps.
                callback.onExpressionPkgsLoaded(expressionPkgs);
            }

            @Override
            public void onDataNotAvailable(ResponseLoadExpressionPkgs expressionPkgs) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onDataNotAvailable.(Lcom/taobao/message/chat/component/expression/oldwangxin/expressionpkg/base/domain/model/response/ResponseLoadExpressionPkgs;)V",
                            new Object[]{this, expressionPkgs});
                    return;
                }
                // A remote miss is passed on as it is; no local fallback is tried for the
                // catalogue.
                callback.onDataNotAvailable(expressionPkgs);
            }
        });
    }

    /**
     * Callers must handle a null result.
     */
    @Nullable
    private ResponseLoadExpressionPkgs getExpressionWithId(@NonNull String id) {
        final IpChange $ipChange = ExpressionPkgsRepository.$ipChange;
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (ResponseLoadExpressionPkgs) $ipChange.ipc$dispatch("getExpressionWithId.(Ljava/lang/String;)Lcom/taobao/message/chat/component/expression/oldwangxin/expressionpkg/base/domain/model/response/ResponseLoadExpressionPkgs;",
                    new Object[]{this, id});
        }
        // The id goes through ActivityUtils.checkNotNull before the method returns.
        ActivityUtils.checkNotNull(id);
        return null;
    }

    /**
     * Public step on the catalogue success path, called with the remote response before the caller
     * is notified; because it checks the shared hook, its behaviour can be redirected through
     * ipc$dispatch.
     */
    public void refreshCache(ResponseLoadExpressionPkgs expressionPkgs) {
        final IpChange $ipChange = ExpressionPkgsRepository.$ipChange;
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("refreshCache.(Lcom/taobao/message/chat/component/expression/oldwangxin/expressionpkg/base/domain/model/response/ResponseLoadExpressionPkgs;)V",
                    new Object[]{this, expressionPkgs});
        }
    }

    /**
     * Second public step on the catalogue success path, called after refreshCache and before the
     * caller's callback, with the same remote response.
     */
    public void refreshLocalDataSource(ResponseLoadExpressionPkgs expressionPkgs) {
        final IpChange $ipChange = ExpressionPkgsRepository.$ipChange;
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("refreshLocalDataSource.(Lcom/taobao/message/chat/component/expression/oldwangxin/expressionpkg/base/domain/model/response/ResponseLoadExpressionPkgs;)V",
                    new Object[]{this, expressionPkgs});
        }
    }
}
