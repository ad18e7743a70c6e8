/*
 * Loads the user's expression packages, and the detail of a single package, through JdyManager,
 * and hands the results to the given callbacks. The list load parses with
 * ExpressionPkgListApiParser and derives a time cursor from the packages' start times. The detail
 * load parses with ExpressionPkgApiParser. JSON and other failures become onDataNotAvailable calls
 * carrying the account's lid. DontSupportJdyExpressionAppIdException is rethrown to the caller.
 * Callbacks are invoked directly inside these methods, on the caller's thread.
 */
package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.datasource.expressionpkgs.remote.jdy;

import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.taobao.etao.R;
import com.taobao.message.chat.component.expression.oldwangxin.Account;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.Expression;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.ExpressionPkg;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.response.ResponseGetExpressionPkgDetail;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.response.ResponseLoadExpressionPkgs;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.datasource.JdyManager;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.datasource.expressiondetail.remote.jdy.ExpressionPkgApiParser;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.datasource.expressionpkgs.IExpressionPkgsDataSource;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.utils.ExpressionUtils;
import com.taobao.message.kit.util.Env;

import java.util.List;

public class ExpressionPkgController {

    /**
     * 用户表情包
     */
    public void loadExpressionPkgs(Account account, String time, @NonNull IExpressionPkgsDataSource.LoadExpressionPkgsCallback callback) {

        try {
            String response =
                    JdyManager.loadExpressionPackages(account, time);

            JSONArray response_json = JSON.parseArray(response);
            // A null parse result is reported through onDataNotAvailable.
            if (response_json == null) {
                ResponseLoadExpressionPkgs fail = new ResponseLoadExpressionPkgs();
                fail.userId = account.getLid();
                callback.onDataNotAvailable(fail);
                return;
            }
            // The parser returns null only for a null array, which is handled above, so the list
            // here is never null.
            List<ExpressionPkg> userExpressionPkgs = new ExpressionPkgListApiParser(account.getLid()).parse(response_json);
            int size = userExpressionPkgs.size();
            // The cursor starts at the given time, or 0 when time is empty. If the first package
            // has a start time, that time replaces the cursor, and later smaller start times lower
            // it. For example, time "500" with start times 900 and 300 ends at 300: i==0 sets 900,
            // then 300 is smaller. A non-numeric time or start time throws NumberFormatException,
            // which the generic catch below reports as data not available.
            long lastTime = (TextUtils.isEmpty(time)?0:Long.parseLong(time));
            ExpressionPkg lastedPkg;
            for(int i=0;i<size;i++){
                lastedPkg = userExpressionPkgs.get(i);
                if(lastedPkg.getStartGmtCreate() != null) {
                    long startTime = Long.parseLong(lastedPkg.getStartGmtCreate());
                    if(i==0 || startTime < lastTime ){
                        lastTime = startTime;
                    }
                }
            }

            Pair<String,List<ExpressionPkg>> result = new Pair<>(lastTime+"",userExpressionPkgs);

            ResponseLoadExpressionPkgs responseLoadExpressionPkgs = new ResponseLoadExpressionPkgs();
            responseLoadExpressionPkgs.userId = account.getLid();
            responseLoadExpressionPkgs.list = result.second;
            responseLoadExpressionPkgs.gmtTime = result.first;
            // hasMore is cleared when the cursor string equals the requested time. For example,
            // time "500" with no package start times gives gmtTime "500". An empty time with no
            // start times gives "0", which differs from the empty string, so hasMore is left as it
            // was.
            if(responseLoadExpressionPkgs.gmtTime == null || TextUtils.equals(time,responseLoadExpressionPkgs.gmtTime)){
                responseLoadExpressionPkgs.hasMore = false;
            }

            callback.onExpressionPkgsLoaded(responseLoadExpressionPkgs);
        } catch (JSONException e) {
            ResponseLoadExpressionPkgs fail = new ResponseLoadExpressionPkgs();
            fail.userId = account.getLid();
            callback.onDataNotAvailable(fail);
        } catch(JdyManager.DontSupportJdyExpressionAppIdException e){
            throw e;
        } catch (Exception e) {
            ResponseLoadExpressionPkgs fail = new ResponseLoadExpressionPkgs();
            fail.userId = account.getLid();
            callback.onDataNotAvailable(fail);
        }
    }

    /**
     * suc is true only when the parsed package has at least one expression. Otherwise errorTip
     * holds the R.string.vd resource text. In both cases the package and its list go to
     * onExpressionPkgDetailLoaded.
     */
    public void loadExpressionPkgDetail(Account account, String pkgId, @NonNull IExpressionPkgsDataSource.GetExpressionPkgDetailCallback callback) {

        try {
            String response = JdyManager.loadExpressionPackageDetail(account, pkgId);
            JSONArray response_json = JSON.parseArray(response);
            // A null or empty array makes the parser throw. That exception lands in the catch
            // blocks below, which report onDataNotAvailable with suc false and the same error
            // text.
            ExpressionPkg expressionPkg = new ExpressionPkgApiParser(account.getLid()).parse(response_json);
            expressionPkg.setUserId(account.getLid());

            List<Expression> list = expressionPkg == null ? null : (List) expressionPkg.getExpressionList();
            boolean result = (list != null && list.size() > 0);

            ResponseGetExpressionPkgDetail responseGetExprPkgDetail = new ResponseGetExpressionPkgDetail();
            responseGetExprPkgDetail.userId = account.getLid();
            responseGetExprPkgDetail.suc = result;
            responseGetExprPkgDetail.errorTip = (result ? null : Env.getApplication().getResources().getString(R.string.vd));
            responseGetExprPkgDetail.expressionPkg = expressionPkg;
            responseGetExprPkgDetail.list = list;

            callback.onExpressionPkgDetailLoaded(responseGetExprPkgDetail);
        } catch (JSONException e) {
            e.printStackTrace();
            ResponseGetExpressionPkgDetail fail = new ResponseGetExpressionPkgDetail();
            fail.userId = account.getLid();
            fail.suc = false;
            fail.errorTip = Env.getApplication().getResources().getString(R.string.vd);
            callback.onDataNotAvailable(fail);
        } catch(JdyManager.DontSupportJdyExpressionAppIdException e){
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
            ResponseGetExpressionPkgDetail fail = new ResponseGetExpressionPkgDetail();
            fail.userId = account.getLid();
            fail.suc = false;
            fail.errorTip = Env.getApplication().getResources().getString(R.string.vd);
            callback.onDataNotAvailable(fail);
        }
    }

    /**
     * Returns 3 when ExpressionUtils.isPkgDone accepts the package, and 2 whenever it does not.
     */
    public int getExpressionPkgStatus(ExpressionPkg pkg) {
        if (isExpressionPkgReady(pkg)) {
            return 3;
        } else if (pkg.getShopStatus().intValue() == 2) {
            return 2;
        } else {
            return 2;
        }
    }

    private boolean isExpressionPkgReady(ExpressionPkg expressionPkg) {
        return ExpressionUtils.isPkgDone(expressionPkg);
    }

}
