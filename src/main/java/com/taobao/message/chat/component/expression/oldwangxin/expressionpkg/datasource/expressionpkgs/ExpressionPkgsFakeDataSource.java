/*
 * Keeps expression packages and expressions in two lists of one lazily created, process-wide
 * instance and answers each repository call at once on the calling thread. Packages are matched by
 * the string form of their pid through find, expressions by equals. Most methods are synchronized
 * on the instance, so reads and writes from different threads do not interleave, and most list
 * results are handed out as copies. A download finishes immediately with progress 100, and
 * getExpressionPkgs never has data.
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
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.interfacex.IXExpression;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.interfacex.IXExpressionPkg;

import java.util.ArrayList;
import java.util.List;

/**
 * In-memory data source that fills both slots of the repository for tests: packages and expressions
 * live in lists of this process, nothing is downloaded.
 */
public class ExpressionPkgsFakeDataSource implements IExpressionPkgsDataSource {

    /**
     * Created on the first getInstance call; getInstance is synchronized so two threads cannot
     * create two instances, and every caller then shares the same lists.
     */
    private static ExpressionPkgsFakeDataSource INSTANCE;

    /**
     * Changed by saveUserExpressionPkgs, which copies the given list as is, and by insert, update
     * and delete, which work by pid.
     */
    private final List<ExpressionPkg> mPkgs = new ArrayList<>();
    private final List<IXExpression> mExpressions = new ArrayList<>();

    public static synchronized ExpressionPkgsFakeDataSource getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new ExpressionPkgsFakeDataSource();
        }
        return INSTANCE;
    }

    private ExpressionPkgsFakeDataSource() {
    }

    @Override
    public void getExpressionPkgs(Account account, String env, LoadExpressionPkgsCallback callback) {
        // Always reports no data with an empty response, whatever the account or env.
        callback.onDataNotAvailable(new ResponseLoadExpressionPkgs());
    }

    @Override
    public synchronized void getUserExpressionPkgs(GetUserExpressionPkgs.RequestValues requestValues, LoadUserExpressionPkgsCallback callback) {
        ResponseLoadUserExpressionPkgs response = new ResponseLoadUserExpressionPkgs();
        response.setList(new ArrayList<>(mPkgs));
        // An empty store goes to onDataNotAvailable, yet the response still carries the copied
        // empty list, so callers reading it never get null.
        if (mPkgs.isEmpty()) {
            callback.onDataNotAvailable(response);
        } else {
            callback.onUserExpressionPkgsLoaded(response);
        }
    }

    @Override
    public synchronized void saveUserExpressionPkgs(Account account, List<ExpressionPkg> pkgs, List<String> sortedShopIds, SaveUserExpressionPkgsCallback callback) {
        // Save replaces the whole store rather than merging; a null list leaves it empty, and the
        // callback gets a copy of the new content.
        mPkgs.clear();
        if (pkgs != null) {
            mPkgs.addAll(pkgs);
        }
        ResponseLoadUserExpressionPkgs response = new ResponseLoadUserExpressionPkgs();
        response.setList(new ArrayList<>(mPkgs));
        callback.onUserExpressionPkgsSaved(response);
    }

    @Override
    public synchronized void getExpressionPkgDetail(Account account, String expressionPkgId, GetExpressionPkgDetailCallback callback) {
        ResponseGetExpressionPkgDetail response = new ResponseGetExpressionPkgDetail();
        ExpressionPkg pkg = find(expressionPkgId);
        if (pkg == null) {
            callback.onDataNotAvailable(response);
            return;
        }
        response.expressionPkg = pkg;
        // The detail's list is the package's own expressionList field, not the expressions kept in
        // mExpressions, so insertExpressions has no effect on it.
        response.list = pkg.expressionList;
        response.suc = true;
        callback.onExpressionPkgDetailLoaded(response);
    }

    @Override
    public void downloadUnzipExpressionPkg(Account account, ExpressionPkg pkg, DownloadUnzipExpressionPkgCallback callback) {
        // nothing to download: the package is ready at once
        callback.onDownloadUnziping(pkg, 100);
        // Both callbacks run synchronously on the caller's thread before this method returns,
        // progress first and completion second.
        callback.onComplete(pkg);
    }

    @Override
    public synchronized void getAllExpressionPkgs(Account account, GetAllExpressionPkgsCallback callback) {
        ResponseGetAllExpressionPkgs response = new ResponseGetAllExpressionPkgs();
        response.setExpressionPkgs(new ArrayList<IXExpressionPkg>(mPkgs));
        callback.onAllExpressionPkgsGet(response);
    }

    @Override
    public synchronized void getExpressionPkg(Account account, long expressionPkgId, GetExpressionPkgCallback callback) {
        // The numeric id is turned into its decimal string so it matches find, e.g. 42 becomes
        // "42".
        ExpressionPkg pkg = find(String.valueOf(expressionPkgId));
        if (pkg == null) {
            callback.onFail();
            return;
        }
        ResponeseGetExpressionPkg response = new ResponeseGetExpressionPkg();
        response.setExpressionPkg(pkg);
        callback.onExpressionPkgGet(response);
    }

    @Override
    public synchronized void insertExpressionPkgs(Account account, List<ExpressionPkg> pkgs, InsertExpressionPkgCallback callback) {
        // A package whose pid is already stored is removed and the new one appended, so
        // replacement moves it to the end: with pids [1, 2, 3], inserting 2 gives [1, 3, 2].
        for (ExpressionPkg pkg : pkgs) {
            ExpressionPkg old = find(String.valueOf(pkg.getPid()));
            if (old != null) {
                mPkgs.remove(old);
            }
            mPkgs.add(pkg);
        }
        callback.onExpressionPkgInsert(new ResponseInsertExpressionPkgs());
    }

    @Override
    public synchronized void updateExpressionPkgs(Account account, List<ExpressionPkg> pkgs, UpdateExpressionPkgCallback callback) {
        ResponseUpdateExpressionPkgs response = new ResponseUpdateExpressionPkgs();
        List<ExpressionPkg> updated = new ArrayList<>();
        // Only pids already stored are replaced, and in place; unknown pids are skipped and left
        // out of the response, so updating pids 2 and 9 over [1, 2, 3] replaces 2 and reports one
        // package.
        for (ExpressionPkg pkg : pkgs) {
            ExpressionPkg old = find(String.valueOf(pkg.getPid()));
            if (old != null) {
                mPkgs.set(mPkgs.indexOf(old), pkg);
                updated.add(pkg);
            }
        }
        response.setmExpressionPkg(updated);
        callback.onExpressionPkgUpdate(response);
    }

    @Override
    public synchronized void deleteExpressionPkgs(Account account, List<ExpressionPkg> pkgs, DeleteExpressionPkgsCallback callback) {
        for (ExpressionPkg pkg : pkgs) {
            // Each given package removes the first stored entry with its pid; unknown pids are
            // ignored and the callback is told of success either way.
            ExpressionPkg old = find(String.valueOf(pkg.getPid()));
            if (old != null) {
                mPkgs.remove(old);
            }
        }
        callback.onExpressionPkgsDelete(new ResponseDeleteExpressionPkgs());
    }

    @Override
    public synchronized void getExpressions(Account account, long expressionPkgId, long cursor, int limit, GetExpressionsCallback callback) {
        List<IXExpression> list = new ArrayList<>();
        for (IXExpression expression : mExpressions) {
            // Expressions with a null pid never match; the null check comes first because the pid
            // is unboxed for the == comparison.
            if (expression.getPid() != null && expression.getPid() == expressionPkgId) {
                list.add(expression);
            }
        }
        // cursor is the index to start from, limit <= 0 means all
        int from = (int) Math.max(0, Math.min(cursor, list.size()));
        int to = limit > 0 ? Math.min(list.size(), from + limit) : list.size();
        ResponseGetExpressions response = new ResponseGetExpressions();
        // The page is copied out of the subList view so the response does not depend on the local
        // list.
        response.setList(new ArrayList<>(list.subList(from, to)));
        callback.onExpressionsGet(response);
    }

    @Override
    public synchronized void insertExpressions(Account account, List<IXExpression> expressions, InsertExpressionsCallback callback) {
        // Appended without any check, so inserting an equal expression twice keeps two entries.
        mExpressions.addAll(expressions);
        callback.onExpressionsInsert(new ResponseInsertExpressions());
    }

    @Override
    public synchronized void updateExpressions(Account account, List<IXExpression> expressions, UpdateExpressionsCallback callback) {
        for (IXExpression expression : expressions) {
            // Each expression replaces the first stored one equal to it; ones not found are
            // skipped without error.
            int index = mExpressions.indexOf(expression);
            if (index >= 0) {
                mExpressions.set(index, expression);
            }
        }
        callback.onExpressionsUpdate(new ResponseUpdateExpressions());
    }

    @Override
    public synchronized void deleteExpressions(Account account, List<IXExpression> expressions, DeleteExpressionsCallback callback) {
        // removeAll drops every stored entry equal to any given expression, duplicates included.
        mExpressions.removeAll(expressions);
        callback.onExpressionsDelete(new ResponseDeleteExpressions());
    }

    @Override
    public synchronized void existExpressions(Account account, List<IXExpression> expressions, ExistExpressionsCallback callback) {
        ResponseExistExpressions response = new ResponseExistExpressions();
        // containsAll is true for an empty input list.
        response.setExist(mExpressions.containsAll(expressions));
        callback.onExpressionsExist(response);
    }

    private ExpressionPkg find(String pid) {
        for (ExpressionPkg pkg : mPkgs) {
            // Compares string forms so that String ids and long ids can both be looked up with one
            // scan; the first match in list order wins.
            if (String.valueOf(pkg.getPid()).equals(pid)) {
                return pkg;
            }
        }
        return null;
    }
}
