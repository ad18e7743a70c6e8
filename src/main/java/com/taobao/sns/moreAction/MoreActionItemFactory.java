/*
 * Builds the entries of a "more actions" drop-down menu. Each instance collects items in a
 * LinkedHashMap keyed by a character, so getList returns them in insertion order, and adding under
 * an existing key replaces that item but keeps its original position. The static createItem turns
 * a string code from "1" to "5" into a ready item whose click handler opens a page through the
 * IRouter service. The spm tracking parameter is added only when spmB is non-empty.
 */
package com.taobao.sns.moreAction;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.interfaces.IOrange;
import telnenor.com.unwbase.interfaces.IRouter;

import android.net.Uri;
import android.text.TextUtils;

import com.taobao.etao.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class MoreActionItemFactory {

    public static final String PAGE_HOME="ws-home";
    public static final String PAGE_MINE="mine";
    public static final String PAGE_MSG="ws-message";

    /**
     * getItemMap hands out this same map rather than a copy, so changes made through it change the
     * menu.
     */
    public Map<Character, MoreActionItem> mMoreActionItems = new LinkedHashMap<>();

    public MoreActionItemFactory add(char type, int icon, String text, MoreActionClickListener clickListener) {
        mMoreActionItems.put(type, MoreActionItem.createDropDown(icon, text, clickListener));
        return this;
    }

    public MoreActionItemFactory add(char type, MoreActionItem item) {
        mMoreActionItems.put(type, item);
        return this;
    }

    /**
     * Appends an item after those already there (the older list form, as the topic share menu
     * uses it); such items are keyed by their position.
     */
    public MoreActionItemFactory add(MoreActionItem item) {
        // The key is the current item count cast to a char, so the third item added this way gets
        // key (char) 2. If that key is already in use, put replaces the older item instead of
        // appending.
        mMoreActionItems.put((char) mMoreActionItems.size(), item);
        return this;
    }

    /**
     * The items of the menu in the order they were added.
     */
    public ArrayList<MoreActionItem> getList() {
        // A new list is returned, so changing it leaves the factory's map untouched.
        return new ArrayList<MoreActionItem>(mMoreActionItems.values());
    }

    public Map<Character, MoreActionItem> getItemMap() {
        return mMoreActionItems;
    }

    /**
     * Returns null for any code other than "1" to "5", so callers must check the result. Switching
     * on a null type throws NullPointerException.
     */
    public static MoreActionItem createItem(String type,  final String spmB) {
        switch (type) {
            case "1":
                return MoreActionItem.createDropDown(R.drawable.ag2, "消息", new MoreActionClickListener() {
                    @Override
                    public void onClick(MoreActionViewController viewController, MoreActionItemView view, MoreActionItem item) {
                        // This uses "&" because the message page path already carries
                        // "?needlogin=1". For example, spmB "a1" yields
                        // "ws-message?needlogin=1&spm=a1.menu.message".
                        String spm=TextUtils.isEmpty(spmB)?"":"&spm="+spmB+".menu.message";
                        UNWManager.getInstance().getService(IRouter.class).gotoPage(PAGE_MSG+"?needlogin=1"+spm);
                    }
                });
            case "2":
                return MoreActionItem.createDropDown(R.drawable.afy, "首页", new MoreActionClickListener() {
                    @Override
                    public void onClick(MoreActionViewController viewController, MoreActionItemView view, MoreActionItem item) {
                        // For example, spmB "a1" gives "ws-home?spm=a1.menu.home", and an empty
                        // spmB gives just "ws-home".
                        String spm=TextUtils.isEmpty(spmB)?"":"?spm="+spmB+".menu.home";
                        UNWManager.getInstance().getService(IRouter.class).gotoPage(PAGE_HOME+spm);
                    }
                });
            case "3":
                return MoreActionItem.createDropDown(R.drawable.ag3, "我的一淘", new MoreActionClickListener() {
                    @Override
                    public void onClick(MoreActionViewController viewController, MoreActionItemView view, MoreActionItem item) {
                        String spm=TextUtils.isEmpty(spmB)?"":"?spm="+spmB+".menu.mine";
                        UNWManager.getInstance().getService(IRouter.class).gotoPage(PAGE_MINE+spm);
                    }
                });
            case "4":
                return MoreActionItem.createDropDown(R.drawable.afx, "帮助中心", new MoreActionClickListener() {
                    @Override
                    public void onClick(MoreActionViewController viewController, MoreActionItemView view, MoreActionItem item) {
                        IOrange orangeAdapter = UNWManager.getInstance().getService(IOrange.class);
                        // The help URL comes from the "app_config" group under key "xiaomi",
                        // falling back to the built-in address.
                        String url = orangeAdapter.getConfig("app_config", "xiaomi", "http://help.example/alicare/index.html?from=etao_my_service&menu=123&page_title=一淘小蜜");
                        // Uri.Builder is used because the configured URL already has a query.
                        // appendQueryParameter then adds spm with the right separator and
                        // encoding.
                        Uri.Builder builder=Uri.parse(url).buildUpon();
                        if (!TextUtils.isEmpty(spmB)){
                            builder.appendQueryParameter("spm",spmB+".menu.helping");
                        }
                        UNWManager.getInstance().getService(IRouter.class).gotoPage(builder.build().toString());
                    }
                });
            case "5":
                return MoreActionItem.createDropDown(R.drawable.afw, "意见反馈", new MoreActionClickListener() {
                    @Override
                    public void onClick(MoreActionViewController viewController, MoreActionItemView view, MoreActionItem item) {
                        // This appends with "?" directly to the fixed feedback address.
                        String spm=TextUtils.isEmpty(spmB)?"":"?spm="+spmB+".menu.feedback";
                        UNWManager.getInstance().getService(IRouter.class).gotoPage("https://feedback.example/h5/feedback.html"+spm);
                    }
                });
        }
        return null;
    }

}
