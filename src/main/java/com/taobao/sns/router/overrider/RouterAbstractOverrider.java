/*
 * Base link of a chain of responsibility that can intercept page routing. Each link's
 * routerOverrider either handles the route, usually through a gotoPage overload, and returns true,
 * or calls mSuccessor. The chain is built with setSuccessor and closed with end(), which appends
 * an EndOverrider. Each gotoPage overload passes the bundle through getBundle, so pages opened
 * here carry the OVERRIDED flag.
 */
package com.taobao.sns.router.overrider;

import telnenor.com.unwrouter.PageInfo;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.taobao.EtaoComponentManager;

/**
 *  路由拦截重写基类
 *  重写删除路由存在步骤如下：
 *  1 在RouterOverride中新建一个对象
 *  2 通过setSuccessor构造责任链
 *  3 OK
 */
public abstract class RouterAbstractOverrider {
    public static final String OVERRIDED = "my_overrided";
    public RouterAbstractOverrider mSuccessor;

    /**
     * Returns the new successor rather than this, so links can be chained as
     * a.setSuccessor(b).setSuccessor(c).end().
     */
    public RouterAbstractOverrider setSuccessor(RouterAbstractOverrider successor){
       this.mSuccessor = successor;
        return mSuccessor;
    }

    /**
     * 拦截处理,由返回值表示是否要继续处理
     * @return true ,表示已经处理了，不需要进一步执行
     *         false 表示未处理完成,交给下一环节处理
     */
    public  abstract boolean routerOverrider(PageInfo pageInfo, Uri uri, Bundle bundle, int requestCode);

    // 过程中生成的bundle必须要加上这个字段
    public Bundle getBundle(Bundle bundle){
        // A null bundle is replaced by a fresh one so the flag can still be set.
        if(bundle == null){
            bundle = new Bundle();
        }
        bundle.putBoolean(OVERRIDED, true);
        return bundle;
    }

    public Uri beforeOverrider(PageInfo pageInfo, Uri uri){
        if(uri != null){
            return uri;
        }
        // pageInfo.path 转换为etao://..
        if(pageInfo == null){
            return null;
        }
        String path = pageInfo.getPath();
        if(!TextUtils.isEmpty(path) && !path.contains("://")){
            try {
                uri = Uri.parse("etao://" + path);
            } catch (Throwable e) {
                return uri;
            }
        }
        return uri;
    }

    public void gotoPage(String gotoPageUrl){
        EtaoComponentManager.getInstance().getPageRouter().gotoPage(gotoPageUrl, getBundle(null));
    }
    // ====Bundle总入口
    public void gotoPage(String gotoPageUrl, Bundle bundle){
        EtaoComponentManager.getInstance().getPageRouter().gotoPage(gotoPageUrl, getBundle(bundle));
    }
    public void gotoPage(Uri gotoPageUrl){
        EtaoComponentManager.getInstance().getPageRouter().gotoPage(gotoPageUrl, getBundle(null));
    }
    public void gotoPage(Uri gotoPageUrl, Bundle bundle, int requestCode){
        EtaoComponentManager.getInstance().getPageRouter().gotoPage(gotoPageUrl, getBundle(bundle), requestCode);
    }
    public void gotoPage(PageInfo pageInfo, Bundle bundle, int requestCode){
        EtaoComponentManager.getInstance().getPageRouter().gotoPage(pageInfo, getBundle(bundle), requestCode);
    }

    /**
     * Call this on the last link only: it overwrites any existing successor and cuts off the rest
     * of the chain.
     */
    public void end(){
        setSuccessor(new EndOverrider());
    }
}
