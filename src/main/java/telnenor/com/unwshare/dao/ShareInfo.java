/*
 * Data carrier for one share request: title, links, images, render sizes, password text and
 * free-form extras, all in public, unchecked fields. It also owns the list of platforms offered to
 * the user. getFunctions fills that list with four defaults only while it is empty, and
 * addPlatform appends to it and returns this for chaining. Call order matters: adding a platform
 * first means the defaults are never added.
 */
package telnenor.com.unwshare.dao;

import telnenor.com.unwshare.interfaces.SocialFunction;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.Map;

public class ShareInfo {

    public static transient volatile IpChange $ipChange;
    /**
     * 业务标识
     */
    public String bizId;
    /**
     * 分享标题
     */
    public String title;
    /**
     * 分享会话详细
     */
    public String content;
    /**
     * 分享目标页地址
     */
    public String targetUrl;
    /**
     * 分享图片
     */
    public String picUrl;
    /**
     * 分享背景图
     */
    public String bgUrl;
    /**
     * 分享来源
     */
    public String source;

    public String template;//分享渲染模板
    /**
     * 渲染图高度
     */
    public String imgHeight;
    /**
     * 渲染图宽度
     */
    public String imgWidth;
    /**
     * 分享图
     */
    public String imgUrl;
    /**
     * 分享商品描述
     */
    public String descText;
    /**
     * 分享时面板利益点标签
     */
    public String panelTips;
    /**
     * 分享口令
     */
    public String password;
    /**
     * 额外数据，供功能使用
     */
    public Object extraObj;
    /**
     * 额外数据，供功能使用
     */
    public Map<String, String> extendInfo;

    public boolean isReady() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            // The hook result is cast to Boolean and auto-unboxed, so a null from the hook would
            // fail here.
            return (Boolean)change.ipc$dispatch("isReady.()Z", new Object[]{this});
        }

        // This is true only when title and picUrl are both non-empty; targetUrl and the other
        // fields are not checked.
        return !TextUtils.isEmpty(title) && !TextUtils.isEmpty(picUrl) && !TextUtils.isEmpty(picUrl);
    }

    /**
     * The list stays null until getFunctions or addPlatform first runs.
     */
    private ArrayList<SocialFunction> list;

    public ShareInfo() {
        // This business id is the default when none is given.
        this.bizId = "yitao";
    }

    public ShareInfo(String bizId) {
        this.bizId = bizId;
    }

    /**
     * 获取分享功能列表,展示分享渠道供用户选择
     */
    @NonNull
    public ArrayList<SocialFunction> getFunctions() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (ArrayList)change.ipc$dispatch("getFunctions.()Ljava/util/ArrayList;", new Object[]{this});
        }

        // Example: a fresh object returns the WeChat, QQ, Weibo and copy functions, and the same
        // list on later calls. If addPlatform(new SaveImageFunction()) ran first, the list already
        // has one entry, so only that entry is returned.
        if (list == null || list.size() == 0) {
            list = new ArrayList<SocialFunction>();
            list.add(new WEIXINFunction());
            list.add(new QQFunction());
            list.add(new SinaFunction());
            list.add(new CopyFunction());
        }

        return list;
    }

    /**
     * 添加分享平台
     */
    public ShareInfo addPlatform(SocialFunction function) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (ShareInfo)change.ipc$dispatch("addPlatform.(Lalimama/com/unwshare/interfaces/SocialFunction;)Lalimama/com/unwshare/dao/ShareInfo;", new Object[]{this, function});
        }

        // The list is created empty, without the defaults, so calling this before getFunctions
        // leaves only the added platforms. Calling getFunctions first and then this gives five
        // entries.
        if (list == null) {
            list = new ArrayList<SocialFunction>();
        }
        list.add(function);
        return this;
    }

    @NonNull
    @Override
    public String toString() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (String)change.ipc$dispatch("toString.()Ljava/lang/String;", new Object[]{this});
        }

        // Only title, targetUrl and picUrl appear in this string, and UNWShareImpl.share logs it.
        return "title=" + title + ",targetUrl=" + targetUrl + ",picUrl=" + picUrl;
    }
}
