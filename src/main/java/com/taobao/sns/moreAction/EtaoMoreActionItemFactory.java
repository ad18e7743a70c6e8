/*
 * Builds drop-down entries for a page's more-actions menu from a string type code. The first
 * createItem reads the host page's name through IUTPage, looks up its spm prefix in
 * SpmProcessor.spmData and returns an item whose listener routes to a fixed destination, adding an
 * spm tracking value when a prefix is found. It handles types "1" to "5", while the overload takes
 * a listener from the caller and handles only "6". Any other type makes either method return null,
 * so callers must check the result.
 */
package com.taobao.sns.moreAction;

import telnenor.com.unwrouter.PageInfo;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.taobao.EtaoComponentManager;
import com.taobao.etao.R;
import com.taobao.sns.usertrack.IUTPage;
import com.taobao.sns.utils.SpmProcessor;
import com.taobao.sns.views.tab.ISTabItem;

public class EtaoMoreActionItemFactory extends MoreActionItemFactory {

    public static MoreActionItem createItem(String type,Context context) {
        // The context must implement IUTPage or this cast throws; spmB is captured by every
        // listener below, so the prefix is fixed when the item is created.
        String spmA = ((IUTPage)context).getPageName();
        String spmB = SpmProcessor.spmData.get(spmA);

        // Every case returns, so there is no fall-through without break; a null type makes a
        // String switch throw NullPointerException.
        switch(type){
            case "1":  //跳转我的消息
                return MoreActionItem.createDropDown(R.drawable.ag2, context.getResources().getString(R.string.a1d), new MoreActionClickListener() {
                    @Override
                    public void onClick(MoreActionViewController moreActionViewController, MoreActionItemView view, MoreActionItem item) {
                        // "&" is used because this path already has a query; with spmB "a1.b2" the
                        // target is "ws-message?needlogin=1&spm=a1.b2.menu.message".
                        String spm = TextUtils.isEmpty(spmB)?"" : "&spm="+spmB+".menu.message";
                        EtaoComponentManager.getInstance().getPageRouter().gotoPage("ws-message?needlogin=1"+spm);
                    }
                });

            case "2":  //跳转首页
                return MoreActionItem.createDropDown(R.drawable.afy, context.getResources().getString(R.string.a1c), new MoreActionClickListener() {
                    @Override
                    public void onClick(MoreActionViewController moreActionViewController, MoreActionItemView view, MoreActionItem item) {
                        String spm = TextUtils.isEmpty(spmB)?"" : "?spm="+spmB+".menu.home";
                        EtaoComponentManager.getInstance().getPageRouter().gotoPage(PageInfo.PAGE_HOME+spm);
                    }
                });

            case "3":  //跳转我的页面
                return MoreActionItem.createDropDown(R.drawable.ag3, context.getResources().getString(R.string.a1e), new MoreActionClickListener() {
                    @Override
                    public void onClick(MoreActionViewController moreActionViewController, MoreActionItemView view, MoreActionItem item) {
                        String spm = TextUtils.isEmpty(spmB)?"" : "?spm="+spmB+".menu.mine";
                        // The tab index for "mine" goes into the bundle under "tab_index" along
                        // with the path.
                        int tabIndex = ISTabItem.getTabIndexByPagePath("mine");
                        Bundle bundle = new Bundle();
                        bundle.putInt("tab_index",tabIndex);
                        EtaoComponentManager.getInstance().getPageRouter().gotoPage("mine"+spm,bundle);
                    }
                });

            case "4":  //跳转帮助
                return MoreActionItem.createDropDown(R.drawable.afx, context.getResources().getString(R.string.a1b), new MoreActionClickListener() {
                    @Override
                    public void onClick(MoreActionViewController moreActionViewController, MoreActionItemView view, MoreActionItem item) {
                        String spm = TextUtils.isEmpty(spmB)?"" : "&spm="+spmB+".menu.helping";
                        // The help URL comes from remote config, with the shown address passed as
                        // the last argument.
                        String helpUrl = EtaoComponentManager.getInstance().getOrange().getConfig("app_config", "xiaomi", "https://assistant.shop.example/intl/index.htm?from=YOUR_FROM_ID&menu=123&page_title=一淘小蜜");
                        // Uri.Builder adds the spm parameter after the existing query and encodes
                        // it, so no separator is chosen by hand; spmB "a1.b2" adds
                        // spm=a1.b2.menu.helping.
                        Uri.Builder uriBuilder = Uri.parse(helpUrl).buildUpon();
                        if(!TextUtils.isEmpty(spmB)){
                            uriBuilder.appendQueryParameter("spm",spmB+".menu.helping");
                        }
                        Uri uri = uriBuilder.build();
                        EtaoComponentManager.getInstance().getPageRouter().gotoPage(uri.toString());
                    }
                });

            case "5":  //跳转问题反馈
                return MoreActionItem.createDropDown(R.drawable.afw, context.getResources().getString(R.string.a1a), new MoreActionClickListener() {
                    @Override
                    public void onClick(MoreActionViewController moreActionViewController, MoreActionItemView view, MoreActionItem item) {
                        // With spmB "a1.b2" the target becomes the feedback URL followed by
                        // "?spm=a1.b2.menu.feedback".
                        String spm = TextUtils.isEmpty(spmB)?"" : "?spm="+spmB+".menu.feedback";
                        EtaoComponentManager.getInstance().getPageRouter().gotoPage("https://feedback.shop.example/h5/feedback.html"+spm);
                    }
                });

        }
        return null;
    }

    /**
     * This overload does no spm lookup; the caller's listener is attached as given, and no cast of
     * the context is needed.
     */
    public static MoreActionItem createItem(String type, Context context, MoreActionClickListener listener) {
        switch(type) {
            case "6": //输入搜索
                return MoreActionItem.createDropDown(R.drawable.ag5, context.getResources().getString(R.string.a1m), listener);
        }
        return null;
    }

}
