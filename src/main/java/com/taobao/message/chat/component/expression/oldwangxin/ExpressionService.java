/*
 * Adapts a per-account store of expression packages to the chat component's IExpressionService. It
 * seeds two local default packages and loads all packages, converting them into
 * ExpressionPackageBo and ExpressionBo view objects. It also saves network images as custom
 * expressions and downloads shop packages. init must run before any other method: it creates
 * xExpressionPkgKit and the Account that every later call passes along, and reads the row and
 * column counts used for paging. Loading starts on a pool thread, where the default packages are
 * ensured under a shared lock, then moves to the UI thread, where the kit's packages are filtered,
 * prefixed with the built-in default package and written into expressionPackageBoArrayList.
 */
package com.taobao.message.chat.component.expression.oldwangxin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.taobao.etao.R;
import com.taobao.message.account.AccountContainer;
import com.taobao.message.chat.component.expression.ExpressionBo;
import com.taobao.message.chat.component.expression.ExpressionPackageBo;
import com.taobao.message.chat.component.expression.IExpressionService;
import com.taobao.message.chat.component.expression.messagebox.ExpressionConverter;
import com.taobao.message.chat.component.expression.messagebox.ExpressionManager;
import com.taobao.message.chat.component.expression.messagebox.ExpressionPackage;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.Injection;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.XExpressionPkgKitImpl;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.Expression;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.ExpressionPkg;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.response.ResponseGetExpressionPkgDetail;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase.UseCase;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase.UseCaseHandler;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase.expressiondetail.GetExpressionPkgDetail;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase.expressiondownload.DownloadUnzipExpressionPkg;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.datasource.dal.ExpressionPkgMainDal;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.interfacex.IXExpression;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.interfacex.IXExpressionPkg;
import com.taobao.message.datasdk.ext.wx.config.ConfigUtils;
import com.taobao.message.kit.threadpool.BaseRunnable;
import com.taobao.message.kit.threadpool.ThreadPoolManager;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MD5Util;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.UIHandler;
import com.taobao.message.uikit.callback.DataCallback;
import com.taobao.phenix.request.SchemeInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ExpressionService implements IExpressionService {
    private static final String TAG = "ExpressionService";
    /**
     * identifier and type come from the constructor; init uses identifier to look up the account,
     * and both are added as extras to the custom-manage Intent.
     */
    private String identifier;
    private String type;
    /**
     * Grid size read from integer resources in init; convertIXExpressionPkg multiplies them to get
     * the number of expressions per page.
     */
    private int row;
    private int column;
    /**
     * 下载中的店铺表情id
     */
    public static Set<String> downloadingShop = Collections.synchronizedSet(new HashSet<String>());
    /**
     * Both stay null until init runs; the kit does the storage, sync and screen work, and account
     * is the object handed to it and attached to every Intent.
     */
    public XExpressionPkgKitImpl xExpressionPkgKit;
    public Account account;
    /**
     * Holds the result of the last completed load and is given to the callback itself, not a copy,
     * so each later completed load clears and refills the same list the caller already received.
     */
    public List<ExpressionPackageBo> expressionPackageBoArrayList = new ArrayList<>();
    /**
     * Set to true once the default package with pid 1 (pid 2 for hasTeam) is found or inserted, so
     * later checks skip the database; loadExpressionPackageVO refuses to load while either is
     * false.
     */
    public boolean hasCustom = false;
    public boolean hasTeam = false;
    /**
     * One lock guards both init methods, so they run one at a time even when several loads start
     * together, and a second caller sees the flag set by the first instead of inserting the
     * package again.
     */
    private Object lock = new Object();


    /**
     * 构造函数
     */
    public ExpressionService(String identifier, String type) {
        this.identifier = identifier;
        this.type = type;

    }

    @Override
    public void init() {

        // The account for identifier is looked up from AccountContainer; its long nick becomes the
        // lid that the default packages store as user id and that the later filters and user
        // checks compare against.
        this.xExpressionPkgKit = new XExpressionPkgKitImpl();
        String lid = AccountContainer.getInstance().getAccount(identifier).getLongNick();
        this.account = new Account(lid, identifier, type);
        MessageLog.i(TAG, "init() identifier=" + identifier + ",type=" + type + ",lid=" + lid);

        row = Env.getApplication().getResources().getInteger(R.integer.t);
        column = Env.getApplication().getResources().getInteger(R.integer.s);
    }

    /**
     * Ensures a default custom package with pid 1 exists locally for this identity. An existing
     * row counts only if its roamId is "custom_default"; otherwise a new package with that pid and
     * roamId is built and inserted. If the query or insert throws, hasCustom stays false and the
     * next load tries again.
     */
    public void initCustomExpressionPkg() {
        synchronized (lock) {
            if (hasCustom) {
                MessageLog.i(TAG, "initCustomExpressionPkg() 存在自定义表情");
                return;
            }

            ExpressionPkgMainDal mainDal = new ExpressionPkgMainDal();
            ExpressionPkg defaultCustomPkg = mainDal.queryLocalPackageByIdWithoutList(account.getIdentity(), 1l);
            if (defaultCustomPkg != null && TextUtils.equals(defaultCustomPkg.getRoamId(), "custom_default")) {
                hasCustom = true;
                MessageLog.i(TAG, "initCustomExpressionPkg() 存在自定义表情2");
                return;
            }

            // The new package starts with zero expressions and modify time 1; its logo is a
            // drawable wrapped by SchemeInfo.wrapRes so it can stand where a logo URL is expected,
            // and its name comes from a string resource.
            defaultCustomPkg = new ExpressionPkg();
            defaultCustomPkg.setPid(1L);
            defaultCustomPkg.setRoamId("custom_default");
            defaultCustomPkg.setUserId(account.getLid());
            defaultCustomPkg.setLogoUrl(SchemeInfo.wrapRes(R.drawable.kn));
            defaultCustomPkg.setModifyTime(1l);
            defaultCustomPkg.setName(Env.getApplication().getString(R.string.la));
            defaultCustomPkg.setExpressionCount(0);
            List<ExpressionPkg> customDataLists = new ArrayList<>();
            customDataLists.add(defaultCustomPkg);

            MessageLog.i(TAG, "initCustomExpressionPkg() 插入自定义表情");
            mainDal.insertExpressionPkgList(account.getIdentity(), customDataLists);
            hasCustom = true;
        }

    }

    /**
     * Same steps as initCustomExpressionPkg for the team package: pid 2, roamId "team_default",
     * modify time 2, its own logo and name, and the hasTeam flag.
     */
    public void initTeamExpressionPkg() {
        synchronized (lock) {
            if (hasTeam) {
                MessageLog.i(TAG, "initCustomExpressionPkg() 存在团队表情");
                return;
            }
            ExpressionPkgMainDal mainDal = new ExpressionPkgMainDal();
            ExpressionPkg teamDefaultPkg = mainDal.queryLocalPackageByIdWithoutList(account.getIdentity(), 2l);
            if (teamDefaultPkg != null && TextUtils.equals(teamDefaultPkg.getRoamId(), "team_default")) {
                hasTeam = true;
                MessageLog.i(TAG, "initCustomExpressionPkg() 存在团队表情2");
                return;
            }

            teamDefaultPkg = new ExpressionPkg();
            teamDefaultPkg.setPid(2L);
            teamDefaultPkg.setRoamId("team_default");
            teamDefaultPkg.setUserId(account.getLid());
            teamDefaultPkg.setLogoUrl(SchemeInfo.wrapRes(R.drawable.lw));
            teamDefaultPkg.setModifyTime(2l);
            teamDefaultPkg.setName(Env.getApplication().getString(R.string.ahc));
            teamDefaultPkg.setExpressionCount(0);
            List<ExpressionPkg> customDataLists = new ArrayList<>();
            customDataLists.add(teamDefaultPkg);

            MessageLog.i(TAG, "initCustomExpressionPkg() 插入团队表情");
            mainDal.insertExpressionPkgList(account.getIdentity(), customDataLists);
            hasTeam = true;
        }
    }

    @Override
    public void loadExpressionPackageVO(final ILoadCallback callback) {
        // Work starts on a pool thread so the database checks in the two init methods stay off the
        // UI thread; the kit query is then posted to the UI thread, and on that path the caller's
        // callbacks are invoked from the kit's callbacks.
        ThreadPoolManager.getInstance().doAsyncRun(new BaseRunnable() {
            @Override
            public void execute() {
                // Both calls share one try, so an exception from the custom init also skips the
                // team init for this run; the flag check below then reports the failure.
                try {
                    initCustomExpressionPkg();
                    initTeamExpressionPkg();
                } catch (Throwable throwable) {
                    MessageLog.e("BaseRunnable", "initCustomExpressionPkg or initTeamExpressionPkg:", throwable);
                }

                // Both default packages must exist before loading. If either init threw (caught
                // above) or did not set its flag, loading stops here and the callback gets onError
                // on the main thread.
                if (!hasCustom || !hasTeam) {
                    MessageLog.e("BaseRunnable", "hasCustom == " + hasCustom + "& hasTeam == " + hasTeam);
                    if (callback != null) {
                        UIHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onError();
                            }
                        });
                    }
                    return;
                }
                UIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        //对子账号表情不做 增量合并
                        final boolean isMainAccount = xExpressionPkgKit.isMainAccount(account.getLid());
                        // The kit delivers data through onData and signals the end through
                        // onComplete; only the last list passed to onData is kept, and onComplete
                        // works on that list.
                        xExpressionPkgKit.getAllExpressionPkgs(Env.getApplication(), account, isMainAccount, new DataCallback<List<IXExpressionPkg>>() {
                            private List<IXExpressionPkg> expressionPkgs = null;

                            @Override
                            public void onData(List<IXExpressionPkg> data) {
                                expressionPkgs = data;
                            }

                            @Override
                            public void onComplete() {
                                // The team package (pid 2) is dropped when roaming is disabled for
                                // this lid, or when the lid has no ":" and the account is not a
                                // main account. Example: a lid containing ":" that is not a main
                                // account keeps the package unless roaming is disabled. Matches
                                // are gathered first and removed afterwards so the index loop
                                // never sees the list shrink.
                                List<IXExpressionPkg> removes = new ArrayList<>();
                                for (int i = 0; i < expressionPkgs.size(); i++) {
                                    IXExpressionPkg pkg = expressionPkgs.get(i);
                                    if (pkg.getPid() == 2) {//团队
                                        if (ConfigUtils.disableExpressionRoam(account.getLid())) {
                                            removes.add(pkg);
                                            MessageLog.e("BaseRunnable", "" + account.getLid() + " disable, removes.add TEAM_DEFAULT_PACKAGE_ID");
                                        } else if (!account.getLid().contains(":") && !isMainAccount) {//其他 不是 mainAccount
                                            removes.add(pkg);
                                            MessageLog.e("BaseRunnable", "not subAccount or mainAccount, removes.add TEAM_DEFAULT_PACKAGE_ID");
                                        }
                                    }
                                }

                                expressionPkgs.removeAll(removes);

                                //先清空，防止被回调两次的时候重复添加表情数据
                                expressionPackageBoArrayList.clear();
                                //默认大表情
                                ExpressionPackage emojiPackage = ExpressionManager.getInstance().generateDefaultPackage();
                                // The built-in default package goes first when it is available,
                                // followed by the kit's packages in the order the kit returned
                                // them.
                                if(emojiPackage!= null) {
                                    expressionPackageBoArrayList.add(ExpressionConverter.toVO(emojiPackage));
                                }
                                List<ExpressionPackageBo> tmp = convertIXExpressionPkgList(expressionPkgs);
                                expressionPackageBoArrayList.addAll(tmp);
                                MessageLog.e("BaseRunnable", "loadExpressionPackageVO() expressionPackageBoArrayList size=" + expressionPackageBoArrayList.size());
                                if (callback != null) {
                                    callback.onSuccess(expressionPackageBoArrayList);
                                }
                            }

                            @Override
                            public void onError(String s, String s1, Object o) {
                                MessageLog.e("BaseRunnable", "loadExpressionPackageVO onError: " + s + ", " + s1);
                                if (callback != null) {
                                    callback.onError();
                                }
                            }
                        });
                    }
                });

            }

        });

    }

    @Override
    public void syncExpressionPkg(IRoamPackageParam param) {
        // Delegates to the kit with the Account built in init; param is passed through unchanged.
        xExpressionPkgKit.syncPackage(account, param);
    }

    /**
     * IXExpressionPkg list -> expressionPackageVOs
     *
     * @param pkgs expression packages
     * @return expressionPackageVOs
     */
    public List<ExpressionPackageBo> convertIXExpressionPkgList(List<IXExpressionPkg> pkgs) {
        // Null or empty input yields an empty list; otherwise one ExpressionPackageBo per package,
        // in input order.
        List<ExpressionPackageBo> expressionPackageVOs = new ArrayList<>();
        if (pkgs != null && !pkgs.isEmpty()) {
            for (IXExpressionPkg pkg : pkgs) {
                ExpressionPackageBo vo = convertIXExpressionPkg(pkg);
                expressionPackageVOs.add(vo);
            }
        }
        return expressionPackageVOs;
    }

    private ExpressionPackageBo convertIXExpressionPkg(IXExpressionPkg pkg) {
        // Copies name, logo, pid and roamId, sets the grid size from row and column, and converts
        // the expression list.
        ExpressionPackageBo vo = new ExpressionPackageBo();
        vo.name = pkg.getName();
        vo.barIconUrl = pkg.getLogoUrl();
        vo.colunm = column;
        vo.row = row;
        int allCount = pkg.getExpressionCount();
        if (pkg.getPid() == 1 || pkg.getPid() == 2) {//自定义或者团队表情多出一个添加按钮
            allCount++;
        }
        // pageCount is allCount divided by the expressions per page, rounded up. Example with
        // column 4 and row 2 (8 per page): a custom package with 15 expressions counts 16 with the
        // extra slot and needs 2 pages; with 16 it counts 17 and needs 3; an ordinary package with
        // 0 expressions gets 0 pages.
        vo.pageCount = allCount % (vo.colunm * vo.row) == 0 ? allCount / (vo.colunm * vo.row) : allCount / (vo.colunm * vo.row) + 1;
        vo.list = convertIXExpressionList(pkg.getExpressionList());
        vo.pid = pkg.getPid();
        vo.roamId = pkg.getRoamId();
        return vo;
    }

    private List<ExpressionBo> convertIXExpressionList(List<IXExpression> expressions) {
        // Null or empty input gives an empty list; otherwise the order of the input is kept.
        List<ExpressionBo> expressionBoList = new ArrayList<>();
        if (expressions != null && !expressions.isEmpty()) {
            for (IXExpression expression : expressions) {
                expressionBoList.add(convertExpressionBo(expression));
            }
        }
        return expressionBoList;
    }

    private ExpressionBo convertExpressionBo(IXExpression expression) {
        // An expression named exactly "ADD" gets type 3, any other name gets type 0; the dynamic
        // path becomes the icon URL and the name becomes the value.
        ExpressionBo expressionBo = new ExpressionBo();
        if (TextUtils.equals(expression.getName(), "ADD")) {
            expressionBo.type = 3;
        } else {
            expressionBo.type = 0;
        }

        expressionBo.pid = expression.getPid();
        expressionBo.iconUrl = expression.getDynamicPath();
        expressionBo.value = expression.getName();
        expressionBo.width = expression.getWidth();
        expressionBo.height = expression.getHeight();
        expressionBo.mineType = expression.getMineType();

        return expressionBo;
    }

    @Override
    public Intent getManagerActivityIntent(Activity activity) {
        Intent intent = xExpressionPkgKit.getExpressionPkgManagerActivityIntent(activity);
        intent.putExtra("EXTRA_USER_CONTEXT_KEY", account);
        return intent;
    }

    @Override
    public Intent getStoreActivityIntent(Activity activity) {
        Intent intent = xExpressionPkgKit.getExpressionPkgStoreActivityIntent(activity);
        intent.putExtra("EXTRA_USER_CONTEXT_KEY", account);
        return intent;
    }

    @Override
    public Intent getCustomExpressionManageActivityIntent(Activity activity, long pid) {
        Intent intent = xExpressionPkgKit.getCustomExpressionManageActivityIntent(activity, account, pid);
        intent.putExtra("EXTRA_USER_CONTEXT_KEY", account);
        intent.putExtra("EXTRA_INDENTITY", identifier);
        intent.putExtra("EXTRA_TYPE", type);
        return intent;
    }

    @Override
    public void saveCustomExpressions(Context context, ExpressionBo expressionBo, final ISaveCallback saveCallback) {
        // Only a non-empty http or https URL is saved; for anything else the method returns
        // without calling saveCallback at all.
        if (!TextUtils.isEmpty(expressionBo.iconUrl) && URLUtil.isNetworkUrl(expressionBo.iconUrl)) {
            Expression expression = new Expression();
            expression.setDynamicPath(expressionBo.iconUrl);
            expression.setPreviewPath(expressionBo.iconUrl);
            expression.setWidth(expressionBo.width);
            expression.setHeight(expressionBo.height);
            expression.setMineType(expressionBo.mineType);
            expression.setPid(1L);
            // The MD5 of the URL serves as both md5 and name, so the same URL always maps to the
            // same name; pid 1 places the expression in the default custom package, and the URL
            // fills both the dynamic and preview paths.
            String md5 = MD5Util.getInstance().getMD5String(expressionBo.iconUrl);
            expression.setMd5(md5);
            expression.setName(md5);
            expression.setStatus(2);
            expression.setModifyTime(System.currentTimeMillis());

            // Success is reported from onComplete; anything delivered through onData is ignored.
            xExpressionPkgKit.saveCustomExpressions(context, account, expression, new DataCallback() {
                @Override
                public void onData(Object o) {

                }

                @Override
                public void onComplete() {
                    if (saveCallback != null) {
                        saveCallback.onSuccess();
                    }

                }

                @Override
                public void onError(String s, String s1, Object o) {
                    if (saveCallback != null) {
                        saveCallback.onError();
                    }
                }
            });
        }

    }

    @Override
    public void downloadShopExpressionPkg(final String shopId, final IDownloadCallback callback) {
        // Downloads a shop's package in two steps: fetch the package detail, then download and
        // unzip it. The shop id stays in the static downloadingShop set, shared by all instances,
        // until one of the outcomes below removes it; a repeat call for an id still in the set
        // returns at once with no callback.
        if (downloadingShop.contains(shopId)) {
            MessageLog.i(TAG, shopId + "已经下载中");
            return;
        }

        downloadingShop.add(shopId);
        //插入一个商家专用本地表情包
        GetExpressionPkgDetail.RequestValues requestValues = new GetExpressionPkgDetail.RequestValues(false, account, shopId);
        // The same account and shop id given to the constructor are set again through the setters.
        requestValues.setAccount(account);
        requestValues.setExpressionPkgId(shopId);

        MessageLog.i(TAG, "ShopExpressionProxy insert pid=" + shopId);

        Injection.provideUseCaseHandler().execute(Injection.provideGetExpressionPkgDetail(Env.getApplication())
                , requestValues, 1, new UseCase.UseCaseCallback<GetExpressionPkgDetail.ResponseValue>() {
                    @Override
                    public void onSuccess(GetExpressionPkgDetail.ResponseValue response) {
                        // The detail carries the user id it was fetched for; if that no longer
                        // equals the current lid, the download is abandoned and reported as an
                        // error.
                        final ResponseGetExpressionPkgDetail ret = response.getExpressionPkgDetail();

                        //User修改了，直接返回
                        if (!account.getLid().equals(ret.userId)) {
                            downloadingShop.remove(shopId);
                            if (callback != null) {
                                callback.onError(shopId);
                            }
                            return;
                        }
                        DownloadUnzipExpressionPkg.RequestValues requestV = new DownloadUnzipExpressionPkg.RequestValues(account, ret.expressionPkg);
                        DownloadUnzipExpressionPkg downloadUnzipExpressionPkg = Injection.provideDownloadUnzipExpressionPkg(Env.getApplication());
                        // The download step gets the package from the detail response. Success and
                        // error both clear the shop id before the callback; cancel, pause,
                        // progress and waiting do nothing.
                        UseCaseHandler.getInstance().execute(downloadUnzipExpressionPkg, requestV,
                                1, new UseCase.UseCaseCallback<DownloadUnzipExpressionPkg.ResponseValue>() {
                                    @Override
                                    public void onSuccess(DownloadUnzipExpressionPkg.ResponseValue response) {
                                        MessageLog.i(TAG, "ShopExpressionProxy insert success pid=" + shopId);
                                        downloadingShop.remove(shopId);
                                        if (callback != null) {
                                            callback.onSuccess(shopId);
                                        }
                                    }

                                    @Override
                                    public void onError(DownloadUnzipExpressionPkg.ResponseValue errorResponse) {
                                        MessageLog.i(TAG, "ShopExpressionProxy insert fail pid=" + shopId);
                                        downloadingShop.remove(shopId);
                                        if (callback != null) {
                                            callback.onError(shopId);
                                        }
                                    }

                                    @Override
                                    public void onCancel(DownloadUnzipExpressionPkg.ResponseValue errorResponse) {

                                    }

                                    @Override
                                    public void onPaused(DownloadUnzipExpressionPkg.ResponseValue errorResponse) {

                                    }

                                    @Override
                                    public void onProgress(DownloadUnzipExpressionPkg.ResponseValue progress) {

                                    }

                                    @Override
                                    public void onWaiting(DownloadUnzipExpressionPkg.ResponseValue waiting) {

                                    }
                                });
                    }

                    @Override
                    public void onError(GetExpressionPkgDetail.ResponseValue errorResponse) {

                        // A failed detail request clears the shop id and reports onError; the
                        // download step is never started.
                        MessageLog.i(TAG, "ShopExpressionProxy insert fail pid=" + shopId);
                        downloadingShop.remove(shopId);
                        if (callback != null) {
                            callback.onError(shopId);
                        }
                    }

                    @Override
                    public void onCancel(GetExpressionPkgDetail.ResponseValue errorResponse) {

                    }

                    @Override
                    public void onPaused(GetExpressionPkgDetail.ResponseValue errorResponse) {

                    }

                    @Override
                    public void onProgress(GetExpressionPkgDetail.ResponseValue progress) {

                    }

                    @Override
                    public void onWaiting(GetExpressionPkgDetail.ResponseValue waiting) {

                    }
                });
    }
}
