/*
 * Serves as the kit for expression packages: it builds the intents for the store, package manager
 * and custom-expression screens, hands out a preview pop view, and wraps roaming sync, per-account
 * roam settings and local package loading. saveCustomExpressions wraps one expression in a list
 * and runs the InsertExpressions use case from a background pool task. lazySyncRoamDir syncs the
 * roam directory, then prefetches its first packages and reports to the caller once enough package
 * syncs have succeeded. getAllExpressionPkgs loads the local packages, checks that they belong to
 * the account, adds add-button and blank entries, and sets counts before passing the list on. Roam
 * flags live in RoamConfigManager, keyed by lid, and the class itself holds only static fields.
 */
package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;
import com.taobao.message.chat.component.expression.IExpressionService;
import com.taobao.message.chat.component.expression.oldwangxin.Account;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.Expression;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.ExpressionPkg;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.response.ResponseGetAllExpressionPkgs;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase.UseCase;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase.UseCaseHandler;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase.expressionpkgs.pkg.GetAllExpressionPkgs;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase.expressions.InsertExpressions;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.expressionpkgdetail.ExpressionPreViewPopView;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.expressionpkgmanage.ExpressionPkgsManagerActivity;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.expressionpkgstore.ExpressionPkgsStoreActivity;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.interfacex.IXExpressionPkg;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.interfacex.IXExpressionPkgKit;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.interfacex.IXExpressionPreViewPopView;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.utils.ExpressionPkgManager;
import com.taobao.message.chat.component.expression.oldwangxin.roam.RoamCenter;
import com.taobao.message.chat.component.expression.oldwangxin.roam.bean.RoamPackageList;
import com.taobao.message.chat.component.expression.oldwangxin.roam.config.RoamConfigManager;
import com.taobao.message.chat.component.expression.oldwangxin.roam.exception.DefaultRoamFailHandler;
import com.taobao.message.datasdk.ext.wx.config.ConfigUtils;
import com.taobao.message.kit.threadpool.BaseRunnable;
import com.taobao.message.kit.threadpool.ThreadPoolManager;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.uikit.callback.DataCallback;
import com.taobao.phenix.request.SchemeInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Has no instance fields, so one instance can serve any account. Each call gets the account or lid
 * it works on as an argument.
 */
public class XExpressionPkgKitImpl implements IXExpressionPkgKit {

    /**
     * When this static field is non-null, a method hands its call to ipc$dispatch and skips its
     * own body. The call carries a signature string and an argument array that starts with this.
     * Each anonymous class below declares its own field of the same name, which hides this one
     * inside that class.
     */
    public static transient volatile IpChange $ipChange;

    /**
     * Log tag used for every MessageLog.e call in this class, including success messages.
     */
    private static final String TAG = "cbq@emotion";
    /**
     * Name given to the add-button expression that getAllExpressionPkgs puts at index 0 of
     * packages whose shopId is -1.
     */
    public static final String ADD = "ADD";
    /**
     * Name given to the placeholder expression that getAllExpressionPkgs appends to a package
     * whose expression list is still empty after the add-button pass.
     */
    public static final String BLANK = "blank";

    //默认就预拉取两个表情组
    public static final int PRELOAD_EXPRESSIONPKG_COUNT = 2;


    /**
     * 获取表情商店StoreActivity Intent
     *
     * @return Intent
     */
    @Override
    public Intent getExpressionPkgStoreActivityIntent(Context context) {
        // Redirect check: if $ipChange is set, its ipc$dispatch result is returned as the Intent
        // and no new Intent is built here.
        if (null != $ipChange && $ipChange instanceof IpChange) {
            return (Intent)$ipChange.ipc$dispatch("getExpressionPkgStoreActivityIntent.(Landroid/content/Context;)Landroid/content/Intent;", new Object[]{this, context});
        }
        // Explicit intent with no extras. The caller must start it, and a non-Activity context may
        // need its own flags for that.
        Intent intent = new Intent(context, ExpressionPkgsStoreActivity.class);
        return intent;
    }

    @Override
    public Intent getExpressionPkgManagerActivityIntent(Context context) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            return (Intent)$ipChange.ipc$dispatch("getExpressionPkgManagerActivityIntent.(Landroid/content/Context;)Landroid/content/Intent;", new Object[]{this, context});
        }
        // Explicit intent to the package manager screen, built the same way as the store intent,
        // with no extras.
        Intent intent = new Intent(context, ExpressionPkgsManagerActivity.class);
        return intent;
    }

    /**
     * 获取表情预览的popView
     */
    @Override
    public IXExpressionPreViewPopView getExpressionPreViewPopView(Context context) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            return (IXExpressionPreViewPopView)$ipChange.ipc$dispatch("getExpressionPreViewPopView.(Landroid/content/Context;)Lcom/taobao/message/chat/component/expression/oldwangxin/expressionpkg/interfacex/IXExpressionPreViewPopView;", new Object[]{this, context});
        }
        // A new pop view is created on each call and nothing is cached, so callers own the
        // instance they get back.
        IXExpressionPreViewPopView expressionPreViewPopView = new ExpressionPreViewPopView();
        return expressionPreViewPopView;

    }

    @Override
    public Intent getCustomExpressionManageActivityIntent(Context context, Account account,
                                                          long timeStamp) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            return (Intent)$ipChange.ipc$dispatch("getCustomExpressionManageActivityIntent.(Landroid/content/Context;Lcom/taobao/message/chat/component/expression/oldwangxin/Account;J)Landroid/content/Intent;", new Object[]{this, context, account, new Long(timeStamp)});
        }
        // Delegates to the customizer held by the ExpressionPkgManager singleton, passing account
        // and timeStamp through unchanged. That customizer decides which screen and which extras
        // the intent carries.
        return ExpressionPkgManager.getInstance().getExpressionPkgCustomizer().getCustomExpressionManageActivityIntent(context, account, timeStamp);
    }

    @Override
    public void saveCustomExpressions(final Context context, final Account account,
                                      final Expression expression, final DataCallback callback) {
        // Returns at once in both branches. The caller's callback later receives onComplete on
        // success or onError with code "255" on failure, and no other states.
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("saveCustomExpressions.(Landroid/content/Context;Lcom/taobao/message/chat/component/expression/oldwangxin/Account;Lcom/taobao/message/chat/component/expression/oldwangxin/expressionpkg/base/domain/model/Expression;Lcom/taobao/message/uikit/callback/DataCallback;)V", new Object[]{this, context, account, expression, callback});
            return;
        }
        UseCaseHandler.getInstance();
        // The list building and the use-case call run in a pool task, so the calling thread only
        // posts the runnable.
        ThreadPoolManager.getInstance().doAsyncRun(new BaseRunnable() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void execute() {
                if (null != $ipChange && $ipChange instanceof IpChange) {
                    $ipChange.ipc$dispatch("execute.()V", new Object[]{this});
                    return;
                }
                // InsertExpressions takes a list, so the single expression is wrapped in a
                // one-element list.
                List<Expression> expressionList = new ArrayList<>();
                expressionList.add(expression);
                InsertExpressions insertExpressions = Injection.providedInsertExpressions(context);

                // The raw List cast drops the Expression type argument so the list fits the
                // RequestValues constructor parameter.
                InsertExpressions.RequestValues requestValues =
                        new InsertExpressions.RequestValues(account, (List) expressionList);
                // Runs the insert through the shared UseCaseHandler. Only onSuccess and onError of
                // this callback reach the caller.
                UseCaseHandler.getInstance().execute(insertExpressions, requestValues,
                        1, new UseCase.UseCaseCallback<InsertExpressions.ResponseValue>() {
                            public static transient volatile IpChange $ipChange;

                            @Override
                            public void onSuccess(InsertExpressions.ResponseValue response) {
                                if (null != $ipChange && $ipChange instanceof IpChange) {
                                    $ipChange.ipc$dispatch("onSuccess.(Lcom/taobao/message/chat/component/expression/oldwangxin/expressionpkg/base/domain/usecase/expressions/InsertExpressions$ResponseValue;)V", new Object[]{this, response});
                                    return;
                                }
                                // The callback is invoked without a null check, so
                                // saveCustomExpressions needs a non-null callback.
                                callback.onComplete();
                            }

                            @Override
                            public void onError(InsertExpressions.ResponseValue response) {
                                if (null != $ipChange && $ipChange instanceof IpChange) {
                                    $ipChange.ipc$dispatch("onError.(Lcom/taobao/message/chat/component/expression/oldwangxin/expressionpkg/base/domain/usecase/expressions/InsertExpressions$ResponseValue;)V", new Object[]{this, response});
                                    return;
                                }
                                // The error text is read from the response's insert result, so
                                // onError here expects a response whose
                                // getResponseInsertExpressions() is non-null.
                                callback.onError("255", response.getResponseInsertExpressions().getmErrorDes(), null);
                            }

                            @Override
                            public void onPaused(InsertExpressions.ResponseValue response) {
                                if (null != $ipChange && $ipChange instanceof IpChange) {
                                    $ipChange.ipc$dispatch("onPaused.(Lcom/taobao/message/chat/component/expression/oldwangxin/expressionpkg/base/domain/usecase/expressions/InsertExpressions$ResponseValue;)V", new Object[]{this, response});
                                }
                            }

                            @Override
                            public void onCancel(InsertExpressions.ResponseValue response) {
                                if (null != $ipChange && $ipChange instanceof IpChange) {
                                    $ipChange.ipc$dispatch("onCancel.(Lcom/taobao/message/chat/component/expression/oldwangxin/expressionpkg/base/domain/usecase/expressions/InsertExpressions$ResponseValue;)V", new Object[]{this, response});
                                }
                            }

                            @Override
                            public void onProgress(InsertExpressions.ResponseValue response) {
                                if (null != $ipChange && $ipChange instanceof IpChange) {
                                    $ipChange.ipc$dispatch("onProgress.(Lcom/taobao/message/chat/component/expression/oldwangxin/expressionpkg/base/domain/usecase/expressions/InsertExpressions$ResponseValue;)V", new Object[]{this, response});
                                }
                            }

                            @Override
                            public void onWaiting(InsertExpressions.ResponseValue response) {
                                if (null != $ipChange && $ipChange instanceof IpChange) {
                                    $ipChange.ipc$dispatch("onWaiting.(Lcom/taobao/message/chat/component/expression/oldwangxin/expressionpkg/base/domain/usecase/expressions/InsertExpressions$ResponseValue;)V", new Object[]{this, response});
                                }
                            }
                        });
            }
        });
    }


    @Override
    public void lazySyncRoamDir(Account account, DataCallback callback) {
        // Starts a roam directory sync for the account and then prefetches up to
        // PRELOAD_EXPRESSIONPKG_COUNT of the packages it lists. The callback is optional: each use
        // is null-checked.
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("lazySyncRoamDir.(Lcom/taobao/message/chat/component/expression/oldwangxin/Account;Lcom/taobao/message/uikit/callback/DataCallback;)V", new Object[]{this, account, callback});
            return;
        }
        //灰度拦截
        if (ConfigUtils.disableExpressionRoam(account.getLid())) {
            // When roaming is disabled for this lid, the method returns without touching the
            // callback, so the caller hears nothing.
            return;
        }
        UseCaseHandler.getInstance();
        // The three boolean flags are all false for the directory sync. Their meaning lies in
        // RoamCenter.
        RoamCenter.getInstance()
                .lazySyncRoamDir(account, false, false, false, new RoamCenter.SyncCallback() {
                    public static transient volatile IpChange $ipChange;

                    @Override
                    public void onSuccess(Object... objects) {
                        if (null != $ipChange && $ipChange instanceof IpChange) {
                            $ipChange.ipc$dispatch("onSuccess.([Ljava/lang/Object;)V", new Object[]{this, objects});
                            return;
                        }

                        // Only a non-null RoamPackageList in the first slot continues. Any other
                        // success payload ends here without calling the caller's callback.
                        if (objects != null && objects.length != 0 && objects[0] != null && objects[0] instanceof RoamPackageList) {
                            RoamPackageList pkgList = (RoamPackageList)objects[0];
                            // A missing package list ends the sync silently. The caller gets
                            // neither data nor completion.
                            if (pkgList.list == null) {
                                return;
                            }

                            // 预拉取前几个表情组
                            int preloadCount = Math.min(PRELOAD_EXPRESSIONPKG_COUNT, pkgList.list.size());
                            // Shared by all prefetch callbacks started in this loop. AtomicInteger
                            // keeps increments from being lost if those callbacks run on different
                            // threads.
                            final AtomicInteger count = new AtomicInteger(0);
                            // Final copy of the prefetch count, so the anonymous callbacks can
                            // capture it and compare the counter against it.
                            final int end = preloadCount;
                            // Example: a list of 5 packages gives preloadCount = min(2, 5) = 2, so
                            // packages 0 and 1 are synced. A list of 1 gives 1. An empty list
                            // gives 0, the loop never runs, and the callback is never called.
                            for (int i = 0; i < preloadCount; i++) {
                                final ExpressionPkg expressionPkg = pkgList.list.get(i);
                                // Unlike syncPackage, this prefetch passes true as the second
                                // boolean flag and reports progress through the shared counter
                                // rather than through the package's own onNotifyUpdate.
                                RoamCenter.getInstance().lazySyncRoamPackage(account, false, true,
                                        false,
                                        new IExpressionService.IRoamPackageParam() {
                                            public static transient volatile IpChange $ipChange;

                                            @Override
                                            public Long getPid() {
                                                if (null != $ipChange && $ipChange instanceof IpChange) {
                                                    return (Long)$ipChange.ipc$dispatch("getPid.()Ljava/lang/Long;", new Object[]{this});
                                                }
                                                return expressionPkg.getPid();
                                            }

                                            @Override
                                            public String getRoamId() {
                                                if (null != $ipChange && $ipChange instanceof IpChange) {
                                                    return (String)$ipChange.ipc$dispatch("getRoamId.()Ljava/lang/String;", new Object[]{this});
                                                }
                                                return expressionPkg.getRoamId();
                                            }

                                            @Override
                                            public void onNotifyUpdate() {
                                                if (null != $ipChange && $ipChange instanceof IpChange) {
                                                    $ipChange.ipc$dispatch("onNotifyUpdate.()V", new Object[]{this});
                                                }
                                            }
                                        }, new RoamCenter.SyncCallback() {
                                            public static transient volatile IpChange $ipChange;

                                            @Override
                                            public void onSuccess(Object... objects) {
                                                if (null != $ipChange && $ipChange instanceof IpChange) {
                                                    $ipChange.ipc$dispatch("onSuccess.([Ljava/lang/Object;)V", new Object[]{this, objects});
                                                    return;
                                                }
                                                // Example with end = 2: the first success makes
                                                // count 1 and nothing happens, the second makes it 2
                                                // and the callback fires. Errors also move the
                                                // counter, so the callback fires only when a success
                                                // is the one that reaches end.
                                                if (count.addAndGet(1) == end) {
                                                    if (callback != null) {
                                                        // objects here are the result of the package sync
                                                        // that reached the count, not the directory's
                                                        // RoamPackageList.
                                                        callback.onData(objects);
                                                        callback.onComplete();
                                                    }
                                                }
                                            }

                                            @Override
                                            public void onError(int code, String message) {
                                                if (null != $ipChange && $ipChange instanceof IpChange) {
                                                    $ipChange.ipc$dispatch("onError.(ILjava/lang/String;)V", new Object[]{this, new Integer(code), message});
                                                    return;
                                                }
                                                // The error still counts toward end so later
                                                // successes line up with the total, but it does not
                                                // call the caller's callback.
                                                count.addAndGet(1);
                                                MessageLog.e(TAG,
                                                        "lazySyncRoamPackage onError code is" + code + ", message is" + message);
                                                // Hands the failure to the same
                                                // DefaultRoamFailHandler that getRoamFailReason
                                                // reads from.
                                                DefaultRoamFailHandler.getInstance().handleFail(code, message);
                                            }
                                        });
                            }
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        if (null != $ipChange && $ipChange instanceof IpChange) {
                            $ipChange.ipc$dispatch("onError.(ILjava/lang/String;)V", new Object[]{this, new Integer(code), message});
                            return;
                        }
                        // A directory failure reaches the caller only when a callback was given,
                        // with the integer code turned into a string. Without a callback the
                        // failure is not even logged.
                        if (callback != null) {
                            MessageLog.e(TAG,
                                    "lazySyncRoamDir onError code is" + code + ", message is" + message);
                            callback.onError(String.valueOf(code), message, null);
                        }
                    }
                });
    }


    @Override
    public void syncPackage(Account account, IExpressionService.IRoamPackageParam expressionPkg) {
        // Syncs one package given by the caller. The only result signal is
        // expressionPkg.onNotifyUpdate on success; failures go to DefaultRoamFailHandler and the
        // log.
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("syncPackage.(Lcom/taobao/message/chat/component/expression/oldwangxin/Account;Lcom/taobao/message/chat/component/expression/IExpressionService$IRoamPackageParam;)V", new Object[]{this, account, expressionPkg});
            return;
        }
        //灰度拦截
        if (ConfigUtils.disableExpressionRoam(account.getLid())) {
            // Roaming disabled for this lid means no sync and no onNotifyUpdate call.
            return;
        }
        UseCaseHandler.getInstance();
        // All three flags are false here, unlike the prefetch in lazySyncRoamDir, which passes
        // true as the second flag.
        RoamCenter.getInstance().lazySyncRoamPackage(account, false, false,
                false,
                expressionPkg,
                new RoamCenter.SyncCallback() {
                    public static transient volatile IpChange $ipChange;

                    @Override
                    public void onSuccess(Object... objects) {
                        if (null != $ipChange && $ipChange instanceof IpChange) {
                            $ipChange.ipc$dispatch("onSuccess.([Ljava/lang/Object;)V", new Object[]{this, objects});
                            return;
                        }

                        MessageLog.e(TAG, "lazySyncRoamPackage onSuccess onNotifyUpdate");
                        // Tells the caller's package object that fresh data is available. The same
                        // parameter object RoamCenter synced is the one notified.
                        expressionPkg.onNotifyUpdate();
                    }

                    @Override
                    public void onError(int code, String message) {
                        if (null != $ipChange && $ipChange instanceof IpChange) {
                            $ipChange.ipc$dispatch("onError.(ILjava/lang/String;)V", new Object[]{this, new Integer(code), message});
                            return;
                        }
                        MessageLog.e(TAG,
                                "lazySyncRoamPackage onError code is" + code + ", message is" + message);
                        // Failure details go to the shared fail handler, where getRoamFailReason
                        // can read them back. The caller's package is not notified.
                        DefaultRoamFailHandler.getInstance().handleFail(code, message);
                    }
                });

    }

    @Override
    public void setRoamOpen(String lid, boolean isOpen) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            // Stores the roam switch per lid through RoamConfigManager. getRoamOpen reads the same
            // key back.
            $ipChange.ipc$dispatch("setRoamOpen.(Ljava/lang/String;Z)V", new Object[]{this, lid, new Boolean(isOpen)});
            return;
        }
        RoamConfigManager.setIsRoamOpen(lid, isOpen);
    }

    @Override
    public boolean getRoamOpen(String lid) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            return (Boolean)$ipChange.ipc$dispatch("getRoamOpen.(Ljava/lang/String;)Z", new Object[]{this, lid});
        }
        return RoamConfigManager.getIsRoamOpen(lid);
    }

    @Override
    public void setMainAccount(String lid, boolean isOpen) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            // isOpen is stored as the main-account flag for lid. getAllExpressionPkgs reads it
            // through RoamConfigManager.getIsMainAccount to decide whether team packages get an
            // add button.
            $ipChange.ipc$dispatch("setMainAccount.(Ljava/lang/String;Z)V", new Object[]{this, lid, new Boolean(isOpen)});
            return;
        }
        RoamConfigManager.setIsMainAccount(lid, isOpen);
    }

    @Override
    public boolean isMainAccount(String lid) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            return (Boolean)$ipChange.ipc$dispatch("isMainAccount.(Ljava/lang/String;)Z", new Object[]{this, lid});
        }
        return RoamConfigManager.getIsMainAccount(lid);

    }

    @Override
    public boolean getIsRoamSyncSuccess(String lid) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            // Returns whatever RoamConfigManager holds for this lid. The value is not set anywhere
            // in this class.
            return (Boolean)$ipChange.ipc$dispatch("getIsRoamSyncSuccess.(Ljava/lang/String;)Z", new Object[]{this, lid});
        }
        return RoamConfigManager.getIsRoamSyncSuccess(lid);
    }

    @Override
    public String getRoamFailReason() {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            return (String)$ipChange.ipc$dispatch("getRoamFailReason.()Ljava/lang/String;", new Object[]{this});
        }
        // Not keyed by account: it returns the reason held by the single DefaultRoamFailHandler
        // instance, which roam failures from any account write to.
        return DefaultRoamFailHandler.getInstance().getFailReason();
    }


    /**
     * 获取本地所有表情包
     */
    @Override
    public void getAllExpressionPkgs(Context context, final Account account, final boolean isForceRefresh,
                                     final DataCallback callback) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("getAllExpressionPkgs.(Landroid/content/Context;Lcom/taobao/message/chat/component/expression/oldwangxin/Account;ZLcom/taobao/message/uikit/callback/DataCallback;)V", new Object[]{this, context, account, new Boolean(isForceRefresh), callback});
            return;
        }
        // context is used only to build the use case. The result arrives through the callback,
        // after the package lists have been changed in place.
        GetAllExpressionPkgs getAllExpressionPkgs = Injection.providedGetAllExpressionPkgs(context);
        GetAllExpressionPkgs.RequestValues requestValues =
                new GetAllExpressionPkgs.RequestValues(account);
        // The callback's onSuccess may turn a bad response into its own onError, so the caller
        // sees one of onData plus onComplete, or onError.
        UseCaseHandler.getInstance().execute(getAllExpressionPkgs, requestValues, 1,
                new UseCase.UseCaseCallback<GetAllExpressionPkgs.ResponseValue>() {
                    public static transient volatile IpChange $ipChange;

                    @Override
                    public void onSuccess(GetAllExpressionPkgs.ResponseValue response) {
                        if (null != $ipChange && $ipChange instanceof IpChange) {
                            $ipChange.ipc$dispatch("onSuccess.(Lcom/taobao/message/chat/component/expression/oldwangxin/expressionpkg/base/domain/usecase/expressionpkgs/pkg/GetAllExpressionPkgs$ResponseValue;)V", new Object[]{this, response});
                            return;
                        }
                        ResponseGetAllExpressionPkgs responseGetAllExpressionPkgs =
                                response.getResponseGetAllExpressionPkgs();
                        /**
                         * 校验返回的数据是否属于当前账号
                         */
                        if (!TextUtils.equals(account.getLid(), responseGetAllExpressionPkgs.userId)
                                || responseGetAllExpressionPkgs.getExpressionPkgs() == null) {
                            // TextUtils.equals treats two nulls as equal, so a null lid matches a
                            // null userId. A mismatch or a null package list is reported through
                            // this callback's onError as code "255".
                            MessageLog.e(TAG, "getAllExpressionPkgs onSuccess return onError!");
                            onError(response);
                            return;
                        }

                        /**
                         * 设置默认表情组的logo，并在shopId为-1的表情组最前面添加一个"+"的表情
                         */
                        List<IXExpressionPkg> expressionPkgs = responseGetAllExpressionPkgs
                                .getExpressionPkgs();
                        // Read once before the loop. Every team_ package in this response is
                        // judged by the same main-account flag.
                        boolean isMainAccount = RoamConfigManager.getIsMainAccount(account.getLid());
                        // An empty list skips all three passes and is passed to the callback as it
                        // came.
                        if (expressionPkgs != null && !expressionPkgs.isEmpty()) {
                            // First pass: it sets logos on the two default packages and adds the
                            // add button. It must run before the blank pass, so a package that
                            // gets an add button is no longer empty there.
                            for (int i = 0; i < expressionPkgs.size(); i++) {
                                ExpressionPkg pkg = (ExpressionPkg)expressionPkgs.get(i);
                                if (pkg != null && TextUtils.equals(pkg.getRoamId(),
                                        "custom_default")) {
                                    // The logo becomes a wrapped local drawable reference rather
                                    // than a remote URL, so it shows without a download.
                                    pkg.setLogoUrl(SchemeInfo.wrapRes(R.drawable.a66));
                                } else if (pkg != null
                                        && TextUtils.equals(pkg.getRoamId(),
                                        "team_default")) {
                                    pkg.setLogoUrl(SchemeInfo.wrapRes(R.drawable.ac4));
                                }
                                // For packages whose roam id starts with "team_", accounts that
                                // are not the main account skip only the add-button step below.
                                // The blank placeholder and the count pass still apply to them.
                                // This line checks pkg and its roam id for null before reading
                                // the prefix.
                                if (pkg != null && pkg.getRoamId() != null && pkg.getRoamId().startsWith("team_")) {
                                    if (!isMainAccount) {
                                        MessageLog.e(TAG, "not mainAccount, don't add addIcon");
                                        continue;
                                    }
                                }

                                //shopId为-1的表情组开头设置一个添加按钮
                                if (pkg != null && pkg.getShopId() == -1) {
                                    // Add-button entry: preview and dynamic paths point to the
                                    // same drawable, size and modify time are zero, and pid ties
                                    // it to its package.
                                    Expression addIcon = new Expression();
                                    addIcon.setDynamicPath(SchemeInfo.wrapRes(R.drawable.a7o));
                                    addIcon.setPreviewPath(SchemeInfo.wrapRes(R.drawable.a7o));
                                    addIcon.setPid(pkg.getPid());
                                    addIcon.setMineType("png");
                                    addIcon.setWidth(0);
                                    addIcon.setHeight(0);
                                    addIcon.setModifyTime(0L);
                                    addIcon.setName(ADD);
                                    MessageLog.e(TAG, "add addIcon");
                                    // Inserted at index 0 so it shows first. The package's list is
                                    // changed in place, so the objects handed to the callback
                                    // carry the entry.
                                    pkg.expressionList.add(0, addIcon);
                                }
                            }
                            // Second pass, over the same list after the first pass has finished.
                            // Example: an empty shopId -1 package already holds the add button and
                            // gets no blank, but a non-main account's empty team_ package does get
                            // one.
                            for (int i = 0; i < expressionPkgs.size(); i++) {
                                ExpressionPkg pkg = (ExpressionPkg)expressionPkgs.get(i);

                                /**
                                 * 表情组为空时加一个空表情
                                 */
                                if (pkg != null && pkg.getExpressionList().isEmpty()) {
                                    // Blank placeholder with empty preview and dynamic paths and
                                    // zero size. It keeps an empty package from showing no entries
                                    // at all.
                                    Expression blankIcon = new Expression();
                                    blankIcon.setDynamicPath("");
                                    blankIcon.setPreviewPath("");
                                    blankIcon.setPid(pkg.getPid());
                                    blankIcon.setMineType("png");
                                    blankIcon.setWidth(0);
                                    blankIcon.setHeight(0);
                                    blankIcon.setModifyTime(0L);
                                    blankIcon.setName(BLANK);
                                    MessageLog.e(TAG, "add blankIcon");
                                    pkg.expressionList.add(blankIcon);
                                }
                            }

                            // Third pass: counts are taken after both insertions. Example: a
                            // shopId -1 package with 3 expressions gets count 4, and an empty
                            // package with only a blank gets count 1.
                            for (int i = 0; i < expressionPkgs.size(); i++) {
                                ExpressionPkg pkg = (ExpressionPkg)expressionPkgs.get(i);
                                if (pkg != null && pkg.getExpressionList() != null) {
                                    pkg.setExpressionCount(pkg.getExpressionList().size());
                                }
                            }
                        }

                        // Passes the same list object whose packages were changed above, not a
                        // copy.
                        callback.onData(responseGetAllExpressionPkgs.getExpressionPkgs());
                        callback.onComplete();
                    }

                    @Override
                    public void onError(GetAllExpressionPkgs.ResponseValue response) {
                        if (null != $ipChange && $ipChange instanceof IpChange) {
                            $ipChange.ipc$dispatch("onError.(Lcom/taobao/message/chat/component/expression/oldwangxin/expressionpkg/base/domain/usecase/expressionpkgs/pkg/GetAllExpressionPkgs$ResponseValue;)V", new Object[]{this, response});
                            return;
                        }
                        // This logs and reports the failure to the caller's callback.
                        MessageLog.e(TAG, "getAllExpressionPkgs:" + response);
                        // The message includes the response's string form. Both real use-case
                        // failures and the account mismatch from onSuccess end here with code
                        // "255".
                        callback.onError("255", "getAllExpressionPkgs:" + response, null);
                    }

                    @Override
                    public void onPaused(GetAllExpressionPkgs.ResponseValue response) {
                        if (null != $ipChange && $ipChange instanceof IpChange) {
                            $ipChange.ipc$dispatch("onPaused.(Lcom/taobao/message/chat/component/expression/oldwangxin/expressionpkg/base/domain/usecase/expressionpkgs/pkg/GetAllExpressionPkgs$ResponseValue;)V", new Object[]{this, response});
                        }
                    }

                    @Override
                    public void onCancel(GetAllExpressionPkgs.ResponseValue response) {
                        if (null != $ipChange && $ipChange instanceof IpChange) {
                            $ipChange.ipc$dispatch("onCancel.(Lcom/taobao/message/chat/component/expression/oldwangxin/expressionpkg/base/domain/usecase/expressionpkgs/pkg/GetAllExpressionPkgs$ResponseValue;)V", new Object[]{this, response});
                        }
                    }

                    @Override
                    public void onProgress(GetAllExpressionPkgs.ResponseValue response) {
                        if (null != $ipChange && $ipChange instanceof IpChange) {
                            $ipChange.ipc$dispatch("onProgress.(Lcom/taobao/message/chat/component/expression/oldwangxin/expressionpkg/base/domain/usecase/expressionpkgs/pkg/GetAllExpressionPkgs$ResponseValue;)V", new Object[]{this, response});
                        }
                    }

                    @Override
                    public void onWaiting(GetAllExpressionPkgs.ResponseValue response) {
                        if (null != $ipChange && $ipChange instanceof IpChange) {
                            $ipChange.ipc$dispatch("onWaiting.(Lcom/taobao/message/chat/component/expression/oldwangxin/expressionpkg/base/domain/usecase/expressionpkgs/pkg/GetAllExpressionPkgs$ResponseValue;)V", new Object[]{this, response});
                        }
                    }
                });
    }

}
