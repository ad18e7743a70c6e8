/*
 * Keeps a user's expression packages and their expressions in on-device storage and answers every
 * request through the caller's callback rather than a return value. Each operation builds a fresh
 * ExpressionPkgMainDal, ExpressionMainDal or ExpressionPkgUnionDal, keys storage by the account's
 * identity, and stamps responses with the account's lid. One shared instance comes from
 * getInstance, and apart from a log tag it holds no state between calls. When the static $ipChange
 * field holds an IpChange, each public method hands its arguments to ipc$dispatch and skips its
 * own body. saveUserExpressionPkgs turns raw JSON package entries into shop packages, but only
 * once the custom and team default packages fill the first two stored rows.
 */
package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.datasource.expressionpkgs.local;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;
import com.taobao.message.chat.component.expression.oldwangxin.Account;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.Expression;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.ExpressionPkg;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.response.ResponseGetAllExpressionPkgs;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.response.ResponseGetExpressionPkgDetail;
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
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.datasource.dal.ExpressionMainDal;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.datasource.dal.ExpressionPkgMainDal;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.datasource.dal.ExpressionPkgUnionDal;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.datasource.expressionpkgs.IExpressionPkgsDataSource;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.interfacex.IXExpression;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.utils.ActivityUtils;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.utils.ExpressionUtils;
import com.taobao.message.datasdk.ext.wx.log.WxLog;
import com.taobao.message.db.model.expression.ExpressionPkgUnionDaoEntity;
import com.taobao.message.kit.util.Env;

import java.util.ArrayList;
import java.util.List;

/**
 * Local implementation of the package data-source interface. getExpressionPkgDetail,
 * downloadUnzipExpressionPkg and getExpressionPkgs have no storage behaviour here: the first
 * always reports no data, and the other two return without calling their callback.
 */
public class ExpressionPkgsLocalDataSource implements IExpressionPkgsDataSource {
    /**
     * When non-null and an IpChange, each public method calls ipc$dispatch instead of running its
     * body. It passes a string naming the method with its JVM signature, plus an Object array of
     * this (for instance methods) and the arguments, with primitives boxed.
     */
    public static transient volatile IpChange $ipChange;
    /**
     * Created lazily by getInstance on the first call and reused by every later call.
     */
    private static ExpressionPkgsLocalDataSource INSTANCE;
    /**
     * Tag passed to both Log and WxLog, so all messages from this class can be filtered together.
     */
    private String TAG = "cbq@emotion";

    /**
     * The context is only handed to ActivityUtils.checkNotNull and is not kept, so the instance
     * holds no reference to it.
     */
    private ExpressionPkgsLocalDataSource(@NonNull Context context) {
        ActivityUtils.checkNotNull(context);
    }

    /**
     * On the first call this builds the instance with the given context. Later calls return that
     * same object and do not look at the context they pass.
     */
    public static ExpressionPkgsLocalDataSource getInstance(@NonNull Context context) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (ExpressionPkgsLocalDataSource) ipChange.ipc$dispatch("getInstance.(Landroid/content/Context;)Lcom/taobao/message/chat/component/expression/oldwangxin/expressionpkg/datasource/expressionpkgs/local/ExpressionPkgsLocalDataSource;", new Object[]{context});
        } else if (INSTANCE == null) {
            INSTANCE = new ExpressionPkgsLocalDataSource(context);
        }
        return INSTANCE;
    }

    /**
     * Rebuilds the user's package list from the first row stored under the key
     * "USER_EXPRESSION_PKGS" for the account identity. The row's value is parsed as a JSON array
     * through UserExpressionPkgListApiParser bound to the lid. When the request asks for
     * expressions, each package is then filled from local storage. Success goes to
     * onUserExpressionPkgsLoaded. Any exception goes to onDataNotAvailable, carrying whatever list
     * had been built by that point.
     */
    @Override // com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.datasource.expressionpkgs.IExpressionPkgsDataSource
    public void getUserExpressionPkgs(GetUserExpressionPkgs.RequestValues requestValues, @NonNull IExpressionPkgsDataSource.LoadUserExpressionPkgsCallback loadUserExpressionPkgsCallback) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            long currentTimeMillis = System.currentTimeMillis();
            // Starts as an empty list, so a missing row, or a parse that yields null, still
            // reports success with zero packages.
            List<ExpressionPkg> arrayList = new ArrayList<>();
            try {
                List<ExpressionPkgUnionDaoEntity> expressionPkgUnionDaoEntitysFromDB = new ExpressionPkgUnionDal().getExpressionPkgUnionDaoEntitysFromDB(requestValues.getAccount().getIdentity(), "USER_EXPRESSION_PKGS");
                if (!expressionPkgUnionDaoEntitysFromDB.isEmpty()) {
                    // Only the first returned entity is read; any further rows under the same key
                    // are ignored.
                    JSONArray parseArray = JSON.parseArray(expressionPkgUnionDaoEntitysFromDB.get(0).getValue());
                    if (parseArray != null) {
                        arrayList = new UserExpressionPkgListApiParser(requestValues.getAccount().getLid()).parse(parseArray);
                    }
                }
                // Local expressions are appended, so entries the parser already placed in
                // expressionList are kept. The count is reset to the combined size: a package with
                // 2 parsed entries and 10 local ones ends with a count of 12. A null from
                // getLocalExpressions leaves that package untouched.
                if (requestValues.isNeedExpressions()) {
                    for (int i = 0; i < arrayList.size(); i++) {
                        ExpressionPkg expressionPkg = arrayList.get(i);
                        List<Expression> localExpressions = ExpressionUtils.getLocalExpressions(expressionPkg.getShopId(), requestValues.getAccount().getLid());
                        if (localExpressions != null) {
                            expressionPkg.expressionList.addAll(localExpressions);
                            expressionPkg.setExpressionCount(expressionPkg.expressionList.size());
                        }
                    }
                }
                ResponseLoadUserExpressionPkgs responseLoadUserExpressionPkgs = new ResponseLoadUserExpressionPkgs();
                responseLoadUserExpressionPkgs.userId = requestValues.getAccount().getLid();
                responseLoadUserExpressionPkgs.list = arrayList;
                // The logged cost covers the database read, the JSON parse and the optional
                // expression loading, but not the callback that follows.
                long currentTimeMillis2 = System.currentTimeMillis();
                Log.d(this.TAG, "getUserExpressionPkgs cost time = " + (currentTimeMillis2 - currentTimeMillis));
                loadUserExpressionPkgsCallback.onUserExpressionPkgsLoaded(responseLoadUserExpressionPkgs);
            } catch (JSONException e) {
                ResponseLoadUserExpressionPkgs responseLoadUserExpressionPkgs2 = new ResponseLoadUserExpressionPkgs();
                responseLoadUserExpressionPkgs2.userId = requestValues.getAccount().getLid();
                responseLoadUserExpressionPkgs2.list = arrayList;
                loadUserExpressionPkgsCallback.onDataNotAvailable(responseLoadUserExpressionPkgs2);
            } catch (Exception e2) {
                ResponseLoadUserExpressionPkgs responseLoadUserExpressionPkgs3 = new ResponseLoadUserExpressionPkgs();
                responseLoadUserExpressionPkgs3.userId = requestValues.getAccount().getLid();
                responseLoadUserExpressionPkgs3.list = arrayList;
                loadUserExpressionPkgsCallback.onDataNotAvailable(responseLoadUserExpressionPkgs3);
            }
        } else {
            ipChange.ipc$dispatch("getUserExpressionPkgs.(Lcom/taobao/message/chat/component/expression/oldwangxin/expressionpkg/base/domain/usecase/expressionpkgs/GetUserExpressionPkgs$RequestValues;Lcom/taobao/message/chat/component/expression/oldwangxin/expressionpkg/datasource/expressionpkgs/IExpressionPkgsDataSource$LoadUserExpressionPkgsCallback;)V", new Object[]{this, requestValues, loadUserExpressionPkgsCallback});
        }
    }

    /**
     * Never reads storage; every call answers onDataNotAvailable with an empty
     * ResponseGetExpressionPkgDetail.
     */
    @Override // com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.datasource.expressionpkgs.IExpressionPkgsDataSource
    public void getExpressionPkgDetail(Account account, @NonNull String expressionPkgId, @NonNull IExpressionPkgsDataSource.GetExpressionPkgDetailCallback getExpressionPkgDetailCallback) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            getExpressionPkgDetailCallback.onDataNotAvailable(new ResponseGetExpressionPkgDetail());
        } else {
            ipChange.ipc$dispatch("getExpressionPkgDetail.(Lcom/taobao/message/chat/component/expression/oldwangxin/Account;Ljava/lang/String;Lcom/taobao/message/chat/component/expression/oldwangxin/expressionpkg/datasource/expressionpkgs/IExpressionPkgsDataSource$GetExpressionPkgDetailCallback;)V", new Object[]{this, account, expressionPkgId, getExpressionPkgDetailCallback});
        }
    }

    /**
     * Does nothing when $ipChange is unset: no download, no unzip and no callback.
     */
    @Override // com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.datasource.expressionpkgs.IExpressionPkgsDataSource
    public void downloadUnzipExpressionPkg(Account account, @NonNull ExpressionPkg expressionPkg, @NonNull IExpressionPkgsDataSource.DownloadUnzipExpressionPkgCallback downloadUnzipExpressionPkgCallback) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return;
        }
        ipChange.ipc$dispatch("downloadUnzipExpressionPkg.(Lcom/taobao/message/chat/component/expression/oldwangxin/Account;Lcom/taobao/message/chat/component/expression/oldwangxin/expressionpkg/base/domain/model/ExpressionPkg;Lcom/taobao/message/chat/component/expression/oldwangxin/expressionpkg/datasource/expressionpkgs/IExpressionPkgsDataSource$DownloadUnzipExpressionPkgCallback;)V", new Object[]{this, account, expressionPkg, downloadUnzipExpressionPkgCallback});
    }

    /**
     * Migrates shop packages into the package table. The list argument supplies the count and is
     * echoed back in every response, while list2 supplies one JSON entry per index that is
     * actually parsed. An empty list succeeds at once with no database access. If the two default
     * packages are not yet in place, onFail is sent and nothing is written. Otherwise the parsed
     * packages that have local expressions are inserted.
     */
    @Override // com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.datasource.expressionpkgs.IExpressionPkgsDataSource
    public void saveUserExpressionPkgs(Account account, List<ExpressionPkg> list, List<String> list2, @NonNull IExpressionPkgsDataSource.SaveUserExpressionPkgsCallback saveUserExpressionPkgsCallback) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            try {
                JSONArray jSONArray = new JSONArray();
                // The size comes from list, but the loop reads list2 at the same indexes. If list2
                // is shorter, an IndexOutOfBoundsException is thrown and the outer catch sends
                // onFail with nothing written.
                int size = list.size();
                int i = 0;
                if (size == 0) {
                    ResponseLoadUserExpressionPkgs responseLoadUserExpressionPkgs = new ResponseLoadUserExpressionPkgs();
                    responseLoadUserExpressionPkgs.setUserId(account.getLid());
                    responseLoadUserExpressionPkgs.setList(list);
                    saveUserExpressionPkgsCallback.onUserExpressionPkgsSaved(responseLoadUserExpressionPkgs);
                    return;
                }
                ExpressionPkgMainDal expressionPkgMainDal = new ExpressionPkgMainDal();
                // Exactly which rows come back, and in what order, is up to the DAL. The checks
                // below only look at positions 0 and 1.
                List<ExpressionPkg> queryAllPackagesWithoutList = expressionPkgMainDal.queryAllPackagesWithoutList(account.getIdentity());
                // Shop packages are only migrated once the two default packages exist
                if (queryAllPackagesWithoutList.size() < 2) {
                    Log.i(this.TAG, "第一次没有迁移完成，不迁移");
                    ResponseLoadUserExpressionPkgs responseLoadUserExpressionPkgs2 = new ResponseLoadUserExpressionPkgs();
                    responseLoadUserExpressionPkgs2.setUserId(account.getLid());
                    responseLoadUserExpressionPkgs2.setList(list);
                    saveUserExpressionPkgsCallback.onFail(responseLoadUserExpressionPkgs2);
                } else if (!TextUtils.equals(queryAllPackagesWithoutList.get(0).getRoamId(), "custom_default") || !TextUtils.equals(queryAllPackagesWithoutList.get(1).getRoamId(), "team_default")) {
                    Log.i(this.TAG, "第一次没有迁移完成，不迁移");
                    ResponseLoadUserExpressionPkgs responseLoadUserExpressionPkgs3 = new ResponseLoadUserExpressionPkgs();
                    responseLoadUserExpressionPkgs3.setUserId(account.getLid());
                    responseLoadUserExpressionPkgs3.setList(list);
                    saveUserExpressionPkgsCallback.onFail(responseLoadUserExpressionPkgs3);
                } else {
                    Log.i(this.TAG, "第一次迁移完成，开始迁移");
                    while (i < size) {
                        list.get(i);
                        jSONArray.add(list2.get(i));
                        i++;
                    }
                    List<ExpressionPkg> arrayList = new ArrayList<>();
                    List<ExpressionPkg> arrayList2 = new ArrayList<>();
                    // Each JSON string in list2 becomes one array element, and the parser, bound
                    // to the lid, turns the array into ExpressionPkg objects.
                    List<ExpressionPkg> parse = new UserExpressionPkgListApiParser(account.getLid()).parse(jSONArray);
                    int index = 0;
                    while (index < parse.size()) {
                        ExpressionPkg expressionPkg = parse.get(index);
                        List<Expression> localExpressions = ExpressionUtils.getLocalExpressions(expressionPkg.getShopId(), account.getLid());
                        // A package is inserted only when getLocalExpressions returns a non-null
                        // list for its shop id; packages without one are dropped silently.
                        if (localExpressions != null) {
                            expressionPkg.expressionList.addAll(localExpressions);
                            expressionPkg.setExpressionCount(expressionPkg.expressionList.size());
                            arrayList.add(expressionPkg);
                        }
                        index++;
                    }
                    // Give each migrated package a distinct, increasing modify time ending at now
                    long currentTimeMillis = System.currentTimeMillis() - ((long) arrayList.size());
                    for (ExpressionPkg expressionPkg2 : arrayList) {
                        // Each migrated package gets status 2, a roam id of "shop_" plus its shop
                        // id (shop 42 becomes "shop_42"), and a start create time of "0".
                        expressionPkg2.setStatus(2);
                        expressionPkg2.setRoamId("shop_" + expressionPkg2.getShopId());
                        expressionPkg2.setModifyTime(1 + currentTimeMillis);
                        expressionPkg2.setStartGmtCreate("0");
                        currentTimeMillis++;
                    }
                    // Uses insertExpressionPkgList rather than the insertOrUpdateExpressionPkgList
                    // used by insertExpressionPkgs. The success response carries the caller's
                    // original list, not the migrated packages.
                    expressionPkgMainDal.insertExpressionPkgList(account.getIdentity(), arrayList);
                    Log.i(this.TAG, "迁移完成");
                    ResponseLoadUserExpressionPkgs responseLoadUserExpressionPkgs4 = new ResponseLoadUserExpressionPkgs();
                    responseLoadUserExpressionPkgs4.setUserId(account.getLid());
                    responseLoadUserExpressionPkgs4.setList(list);
                    saveUserExpressionPkgsCallback.onUserExpressionPkgsSaved(responseLoadUserExpressionPkgs4);
                }
            } catch (Exception e) {
                ResponseLoadUserExpressionPkgs responseLoadUserExpressionPkgs5 = new ResponseLoadUserExpressionPkgs();
                responseLoadUserExpressionPkgs5.setUserId(account.getLid());
                responseLoadUserExpressionPkgs5.setList(list);
                saveUserExpressionPkgsCallback.onFail(responseLoadUserExpressionPkgs5);
            }
        } else {
            ipChange.ipc$dispatch("saveUserExpressionPkgs.(Lcom/taobao/message/chat/component/expression/oldwangxin/Account;Ljava/util/List;Ljava/util/List;Lcom/taobao/message/chat/component/expression/oldwangxin/expressionpkg/datasource/expressionpkgs/IExpressionPkgsDataSource$SaveUserExpressionPkgsCallback;)V", new Object[]{this, account, list, list2, saveUserExpressionPkgsCallback});
        }
    }

    /**
     * Returns every package that queryAllLocalPackages yields for the identity, unfiltered,
     * through a raw List cast. On any exception it logs the error and calls onFail with no
     * response object.
     */
    @Override // com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.datasource.expressionpkgs.IExpressionPkgsDataSource
    public void getAllExpressionPkgs(Account account, @NonNull IExpressionPkgsDataSource.GetAllExpressionPkgsCallback getAllExpressionPkgsCallback) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            try {
                ExpressionPkgMainDal expressionPkgMainDal = new ExpressionPkgMainDal();
                ResponseGetAllExpressionPkgs responseGetAllExpressionPkgs = new ResponseGetAllExpressionPkgs();
                responseGetAllExpressionPkgs.setUserId(account.getLid());
                responseGetAllExpressionPkgs.setExpressionPkgs((List) expressionPkgMainDal.queryAllLocalPackages(account.getIdentity()));
                getAllExpressionPkgsCallback.onAllExpressionPkgsGet(responseGetAllExpressionPkgs);
            } catch (Exception e) {
                WxLog.e(this.TAG, "getAllExpressionPkgs error", e);
                getAllExpressionPkgsCallback.onFail();
            }
        } else {
            ipChange.ipc$dispatch("getAllExpressionPkgs.(Lcom/taobao/message/chat/component/expression/oldwangxin/Account;Lcom/taobao/message/chat/component/expression/oldwangxin/expressionpkg/datasource/expressionpkgs/IExpressionPkgsDataSource$GetAllExpressionPkgsCallback;)V", new Object[]{this, account, getAllExpressionPkgsCallback});
        }
    }

    /**
     * Returns without calling the callback; the env argument is read only when forwarding through
     * $ipChange.
     */
    @Override // com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.datasource.expressionpkgs.IExpressionPkgsDataSource
    public void getExpressionPkgs(Account account, String env, @NonNull IExpressionPkgsDataSource.LoadExpressionPkgsCallback loadExpressionPkgsCallback) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return;
        }
        ipChange.ipc$dispatch("getExpressionPkgs.(Lcom/taobao/message/chat/component/expression/oldwangxin/Account;Ljava/lang/String;Lcom/taobao/message/chat/component/expression/oldwangxin/expressionpkg/datasource/expressionpkgs/IExpressionPkgsDataSource$LoadExpressionPkgsCallback;)V", new Object[]{this, account, env, loadExpressionPkgsCallback});
    }

    /**
     * Looks up a single package by its numeric id. Whatever queryPackageById returns, including
     * null, is set on the response unchanged before onExpressionPkgGet is called.
     */
    @Override // com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.datasource.expressionpkgs.IExpressionPkgsDataSource
    public void getExpressionPkg(Account account, @NonNull long j, @NonNull IExpressionPkgsDataSource.GetExpressionPkgCallback getExpressionPkgCallback) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            try {
                ExpressionPkgMainDal expressionPkgMainDal = new ExpressionPkgMainDal();
                ResponeseGetExpressionPkg responeseGetExpressionPkg = new ResponeseGetExpressionPkg();
                responeseGetExpressionPkg.setUserId(account.getLid());
                responeseGetExpressionPkg.setExpressionPkg(expressionPkgMainDal.queryPackageById(account.getIdentity(), j));
                getExpressionPkgCallback.onExpressionPkgGet(responeseGetExpressionPkg);
            } catch (Exception e) {
                WxLog.e(this.TAG, "getExpressionPkg error", e);
                getExpressionPkgCallback.onFail();
            }
        } else {
            // The primitive id is boxed because ipc$dispatch takes its arguments as an Object
            // array.
            ipChange.ipc$dispatch("getExpressionPkg.(Lcom/taobao/message/chat/component/expression/oldwangxin/Account;JLcom/taobao/message/chat/component/expression/oldwangxin/expressionpkg/datasource/expressionpkgs/IExpressionPkgsDataSource$GetExpressionPkgCallback;)V", new Object[]{this, account, new Long(j), getExpressionPkgCallback});
        }
    }

    /**
     * Writes the whole list in one insertOrUpdateExpressionPkgList call. Both the success and the
     * failure response carry only the user id, not the packages.
     */
    @Override // com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.datasource.expressionpkgs.IExpressionPkgsDataSource
    public void insertExpressionPkgs(Account account, @NonNull List<ExpressionPkg> list, @NonNull IExpressionPkgsDataSource.InsertExpressionPkgCallback insertExpressionPkgCallback) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            try {
                new ExpressionPkgMainDal().insertOrUpdateExpressionPkgList(account.getIdentity(), list);
                ResponseInsertExpressionPkgs responseInsertExpressionPkgs = new ResponseInsertExpressionPkgs();
                responseInsertExpressionPkgs.setUserId(account.getLid());
                insertExpressionPkgCallback.onExpressionPkgInsert(responseInsertExpressionPkgs);
            } catch (Exception e) {
                WxLog.e(this.TAG, "insertExpressionPkgs error", e);
                ResponseInsertExpressionPkgs responseInsertExpressionPkgs2 = new ResponseInsertExpressionPkgs();
                responseInsertExpressionPkgs2.setUserId(account.getLid());
                insertExpressionPkgCallback.onFail(responseInsertExpressionPkgs2);
            }
        } else {
            ipChange.ipc$dispatch("insertExpressionPkgs.(Lcom/taobao/message/chat/component/expression/oldwangxin/Account;Ljava/util/List;Lcom/taobao/message/chat/component/expression/oldwangxin/expressionpkg/datasource/expressionpkgs/IExpressionPkgsDataSource$InsertExpressionPkgCallback;)V", new Object[]{this, account, list, insertExpressionPkgCallback});
        }
    }

    /**
     * Writes the packages with updateExpressionPkgList, with the flag set to true, and echoes the
     * same list back on success. The failure response carries the localized update-failure text
     * and no user id.
     */
    @Override // com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.datasource.expressionpkgs.IExpressionPkgsDataSource
    public void updateExpressionPkgs(Account account, @NonNull List<ExpressionPkg> list, @NonNull IExpressionPkgsDataSource.UpdateExpressionPkgCallback updateExpressionPkgCallback) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            try {
                new ExpressionPkgMainDal().updateExpressionPkgList(account.getIdentity(), list, true);
                ResponseUpdateExpressionPkgs responseUpdateExpressionPkgs = new ResponseUpdateExpressionPkgs();
                responseUpdateExpressionPkgs.setUserId(account.getLid());
                responseUpdateExpressionPkgs.setmExpressionPkg(list);
                updateExpressionPkgCallback.onExpressionPkgUpdate(responseUpdateExpressionPkgs);
            } catch (Exception e) {
                WxLog.e(this.TAG, "updateCustomExpressionPkg error", e);
                ResponseUpdateExpressionPkgs responseUpdateExpressionPkgs2 = new ResponseUpdateExpressionPkgs();
                // The error text is read from the application-wide context through
                // Env.getApplication(), so no Context needs to be kept in this object.
                responseUpdateExpressionPkgs2.setErrorDes(Env.getApplication().getString(R.string.alimp_expression_update_fail));
                updateExpressionPkgCallback.onFail(responseUpdateExpressionPkgs2);
            }
        } else {
            ipChange.ipc$dispatch("updateExpressionPkgs.(Lcom/taobao/message/chat/component/expression/oldwangxin/Account;Ljava/util/List;Lcom/taobao/message/chat/component/expression/oldwangxin/expressionpkg/datasource/expressionpkgs/IExpressionPkgsDataSource$UpdateExpressionPkgCallback;)V", new Object[]{this, account, list, updateExpressionPkgCallback});
        }
    }

    /**
     * Does not remove rows. It sets the roam status of every listed package to 3 through the DAL.
     * A failure reports the same update-failure text used by updateExpressionPkgs.
     */
    @Override // com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.datasource.expressionpkgs.IExpressionPkgsDataSource
    public void deleteExpressionPkgs(Account account, @NonNull List<ExpressionPkg> list, @NonNull IExpressionPkgsDataSource.DeleteExpressionPkgsCallback deleteExpressionPkgsCallback) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            try {
                // Status value 3 is also what deleteExpressions writes for expressions, so
                // packages and expressions are marked the same way.
                new ExpressionPkgMainDal().updateExpressionPkgListRoamStatus(account.getIdentity(), list, 3);
                ResponseDeleteExpressionPkgs responseDeleteExpressionPkgs = new ResponseDeleteExpressionPkgs();
                responseDeleteExpressionPkgs.setUserId(account.getLid());
                deleteExpressionPkgsCallback.onExpressionPkgsDelete(responseDeleteExpressionPkgs);
            } catch (Exception e) {
                WxLog.e(this.TAG, "deleteExpressionPkgs error", e);
                ResponseDeleteExpressionPkgs responseDeleteExpressionPkgs2 = new ResponseDeleteExpressionPkgs();
                responseDeleteExpressionPkgs2.setmErrorDes(Env.getApplication().getString(R.string.alimp_expression_update_fail));
                deleteExpressionPkgsCallback.onFail(responseDeleteExpressionPkgs2);
            }
        } else {
            ipChange.ipc$dispatch("deleteExpressionPkgs.(Lcom/taobao/message/chat/component/expression/oldwangxin/Account;Ljava/util/List;Lcom/taobao/message/chat/component/expression/oldwangxin/expressionpkg/datasource/expressionpkgs/IExpressionPkgsDataSource$DeleteExpressionPkgsCallback;)V", new Object[]{this, account, list, deleteExpressionPkgsCallback});
        }
    }

    /**
     * Fetches one page of a package's expressions. On any exception it logs the error and calls
     * onFail with no response object.
     */
    @Override // com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.datasource.expressionpkgs.IExpressionPkgsDataSource
    public void getExpressions(Account account, @NonNull long expressionPkgId, long cursor, int limit, @NonNull IExpressionPkgsDataSource.GetExpressionsCallback getExpressionsCallback) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            try {
                ExpressionMainDal expressionMainDal = new ExpressionMainDal();
                ResponseGetExpressions responseGetExpressions = new ResponseGetExpressions();
                responseGetExpressions.setUserId(account.getLid());
                // expressionPkgId, cursor and limit pass straight to the DAL query with the final
                // flag set to true; this method adds no paging or filtering of its own.
                responseGetExpressions.setList((List) expressionMainDal.queryExpressionByPackageId(account.getIdentity(), expressionPkgId, cursor, limit, true));
                getExpressionsCallback.onExpressionsGet(responseGetExpressions);
            } catch (Exception e) {
                WxLog.e(this.TAG, "getExpressions error", e);
                getExpressionsCallback.onFail();
            }
        } else {
            ipChange.ipc$dispatch("getExpressions.(Lcom/taobao/message/chat/component/expression/oldwangxin/Account;JJILcom/taobao/message/chat/component/expression/oldwangxin/expressionpkg/datasource/expressionpkgs/IExpressionPkgsDataSource$GetExpressionsCallback;)V", new Object[]{this, account, new Long(expressionPkgId), new Long(cursor), new Integer(limit), getExpressionsCallback});
        }
    }

    /**
     * Writes the IXExpression list to the DAL through a raw List cast and reports only the user id
     * back. On any exception it calls onFail with no arguments.
     */
    @Override // com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.datasource.expressionpkgs.IExpressionPkgsDataSource
    public void updateExpressions(Account account, @NonNull List<IXExpression> list, @NonNull IExpressionPkgsDataSource.UpdateExpressionsCallback updateExpressionsCallback) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            try {
                new ExpressionMainDal().updateExpressionList(account.getIdentity(), (List) list);
                ResponseUpdateExpressions responseUpdateExpressions = new ResponseUpdateExpressions();
                responseUpdateExpressions.setUserId(account.getLid());
                updateExpressionsCallback.onExpressionsUpdate(responseUpdateExpressions);
            } catch (Exception e) {
                WxLog.e(this.TAG, "getExpressions error", e);
                updateExpressionsCallback.onFail();
            }
        } else {
            ipChange.ipc$dispatch("updateExpressions.(Lcom/taobao/message/chat/component/expression/oldwangxin/Account;Ljava/util/List;Lcom/taobao/message/chat/component/expression/oldwangxin/expressionpkg/datasource/expressionpkgs/IExpressionPkgsDataSource$UpdateExpressionsCallback;)V", new Object[]{this, account, list, updateExpressionsCallback});
        }
    }

    /**
     * Adds expressions to the package named by the first expression's pid. The new items are
     * counted against that package alone. A null or empty list returns without calling either
     * callback. Three checks can each reject the call before anything is written: the package is
     * missing, the result would exceed 1000 expressions, or any expression already exists. On
     * success the expressions are stored first, then the package's count is raised by the number
     * added.
     */
    @Override // com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.datasource.expressionpkgs.IExpressionPkgsDataSource
    public void insertExpressions(Account account, @NonNull List<IXExpression> list, @NonNull IExpressionPkgsDataSource.InsertExpressionsCallback insertExpressionsCallback) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (list != null && list.size() > 0) {
                try {
                    ExpressionPkgMainDal expressionPkgMainDal = new ExpressionPkgMainDal();
                    // Only the first expression's pid is used, so the whole list is treated as
                    // belonging to that one package.
                    ExpressionPkg queryPackageByIdWithoutList = expressionPkgMainDal.queryPackageByIdWithoutList(account.getIdentity(), list.get(0).getPid());
                    if (queryPackageByIdWithoutList == null) {
                        ResponseInsertExpressions responseInsertExpressions = new ResponseInsertExpressions();
                        responseInsertExpressions.setUserId(account.getLid());
                        responseInsertExpressions.setErrorDes(Env.getApplication().getString(R.string.vh));
                        insertExpressionsCallback.onFail(responseInsertExpressions);
                    } else if (queryPackageByIdWithoutList.getExpressionCount().intValue() + list.size() > 1000) {
                        ResponseInsertExpressions responseInsertExpressions2 = new ResponseInsertExpressions();
                        responseInsertExpressions2.setUserId(account.getLid());
                        responseInsertExpressions2.setErrorDes(String.format(Env.getApplication().getString(R.string.a4d), 1000));
                        insertExpressionsCallback.onFail(responseInsertExpressions2);
                    } else {
                        // The existence check runs before any write, so a list containing even one
                        // existing expression leaves storage unchanged and reports the R.string.vb
                        // message.
                        if (new ExpressionMainDal().isExpressionExist(account.getIdentity(), (List) list)) {
                            ResponseInsertExpressions responseInsertExpressions3 = new ResponseInsertExpressions();
                            responseInsertExpressions3.setUserId(account.getLid());
                            responseInsertExpressions3.setErrorDes(Env.getApplication().getString(R.string.vb));
                            insertExpressionsCallback.onFail(responseInsertExpressions3);
                            return;
                        }
                        // Expressions are written before the package count is updated. If the
                        // package update throws, the expressions stay stored and the caller
                        // receives onFail.
                        new ExpressionMainDal().insertOrUpdateExpressionList(account.getIdentity(), (List) list);
                        // The new count is the stored count plus the list size: 40 plus 3 new
                        // expressions is saved as 43.
                        queryPackageByIdWithoutList.setExpressionCount(queryPackageByIdWithoutList.getExpressionCount().intValue() + list.size());
                        ArrayList<ExpressionPkg> arrayList = new ArrayList<>();
                        arrayList.add(queryPackageByIdWithoutList);
                        expressionPkgMainDal.updateExpressionPkgList(account.getIdentity(), arrayList, true);
                        ResponseInsertExpressions responseInsertExpressions4 = new ResponseInsertExpressions();
                        responseInsertExpressions4.setUserId(account.getLid());
                        insertExpressionsCallback.onExpressionsInsert(responseInsertExpressions4);
                    }
                } catch (Exception e) {
                    WxLog.e(this.TAG, "saveCustomExpression error", e);
                    ResponseInsertExpressions responseInsertExpressions5 = new ResponseInsertExpressions();
                    responseInsertExpressions5.setUserId(account.getLid());
                    insertExpressionsCallback.onFail(responseInsertExpressions5);
                }
            }
        } else {
            ipChange.ipc$dispatch("insertExpressions.(Lcom/taobao/message/chat/component/expression/oldwangxin/Account;Ljava/util/List;Lcom/taobao/message/chat/component/expression/oldwangxin/expressionpkg/datasource/expressionpkgs/IExpressionPkgsDataSource$InsertExpressionsCallback;)V", new Object[]{this, account, list, insertExpressionsCallback});
        }
    }

    /**
     * Marks the listed expressions with roam status 3, then lowers the expression count of the
     * local package named by the first expression's pid. A null or empty list returns without
     * calling either callback. If an exception is thrown after the status update, the status
     * change stays and the caller receives onFail.
     */
    @Override // com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.datasource.expressionpkgs.IExpressionPkgsDataSource
    public void deleteExpressions(Account account, @NonNull List<IXExpression> list, @NonNull IExpressionPkgsDataSource.DeleteExpressionsCallback deleteExpressionsCallback) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (list != null && list.size() > 0) {
                try {
                    new ExpressionMainDal().updateExpressionListRoamStatus(account.getIdentity(), (List) list, 3);
                    ExpressionPkgMainDal expressionPkgMainDal = new ExpressionPkgMainDal();
                    // The package is looked up with queryLocalPackageByIdWithoutList, while
                    // insertExpressions uses queryPackageByIdWithoutList.
                    ExpressionPkg queryLocalPackageByIdWithoutList = expressionPkgMainDal.queryLocalPackageByIdWithoutList(account.getIdentity(), list.get(0).getPid());
                    // The count drops by the list size with no lower bound applied: a count of 20
                    // with 3 deletions is stored as 17.
                    queryLocalPackageByIdWithoutList.setExpressionCount(queryLocalPackageByIdWithoutList.getExpressionCount().intValue() - list.size());
                    ArrayList<ExpressionPkg> arrayList = new ArrayList<>();
                    arrayList.add(queryLocalPackageByIdWithoutList);
                    expressionPkgMainDal.updateExpressionPkgList(account.getIdentity(), arrayList, true);
                    ResponseDeleteExpressions responseDeleteExpressions = new ResponseDeleteExpressions();
                    responseDeleteExpressions.setUserId(account.getLid());
                    deleteExpressionsCallback.onExpressionsDelete(responseDeleteExpressions);
                } catch (Exception e) {
                    ResponseDeleteExpressions responseDeleteExpressions2 = new ResponseDeleteExpressions();
                    responseDeleteExpressions2.setUserId(account.getLid());
                    deleteExpressionsCallback.onFail(responseDeleteExpressions2);
                }
            }
        } else {
            ipChange.ipc$dispatch("deleteExpressions.(Lcom/taobao/message/chat/component/expression/oldwangxin/Account;Ljava/util/List;Lcom/taobao/message/chat/component/expression/oldwangxin/expressionpkg/datasource/expressionpkgs/IExpressionPkgsDataSource$DeleteExpressionsCallback;)V", new Object[]{this, account, list, deleteExpressionsCallback});
        }
    }

    /**
     * Always answers through onExpressionsExist, never through a failure callback. A null or empty
     * list, and any exception from the DAL, both report exist = true. Otherwise the result is
     * whatever isExpressionExist returns for the whole list.
     */
    @Override // com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.datasource.expressionpkgs.IExpressionPkgsDataSource
    public void existExpressions(Account account, @NonNull List<IXExpression> list, @NonNull IExpressionPkgsDataSource.ExistExpressionsCallback existExpressionsCallback) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // An empty list reports true rather than false, so a caller that treats true as
            // "already present" will not go on to insert anything.
            if (list == null || list.size() <= 0) {
                ResponseExistExpressions responseExistExpressions = new ResponseExistExpressions();
                responseExistExpressions.setUserId(account.getLid());
                responseExistExpressions.setExist(true);
                existExpressionsCallback.onExpressionsExist(responseExistExpressions);
                return;
            }
            try {
                boolean isExpressionExist = new ExpressionMainDal().isExpressionExist(account.getIdentity(), (List) list);
                ResponseExistExpressions responseExistExpressions2 = new ResponseExistExpressions();
                responseExistExpressions2.setUserId(account.getLid());
                responseExistExpressions2.setExist(isExpressionExist);
                existExpressionsCallback.onExpressionsExist(responseExistExpressions2);
            } catch (Exception e) {
                ResponseExistExpressions responseExistExpressions3 = new ResponseExistExpressions();
                responseExistExpressions3.setUserId(account.getLid());
                responseExistExpressions3.setExist(true);
                existExpressionsCallback.onExpressionsExist(responseExistExpressions3);
            }
        } else {
            ipChange.ipc$dispatch("existExpressions.(Lcom/taobao/message/chat/component/expression/oldwangxin/Account;Ljava/util/List;Lcom/taobao/message/chat/component/expression/oldwangxin/expressionpkg/datasource/expressionpkgs/IExpressionPkgsDataSource$ExistExpressionsCallback;)V", new Object[]{this, account, list, existExpressionsCallback});
        }
    }
}
