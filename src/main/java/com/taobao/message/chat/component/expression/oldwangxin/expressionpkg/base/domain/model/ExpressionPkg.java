/*
 * Represents an expression package whose main fields come from the inherited entity. Shop data
 * (shop id, title, size, price, description, URLs, creation time and shop status) lives in a
 * lazily created shop entity. Setters create that entity through checkShopEntity, but the getters
 * other than getShopId read it directly. Static parsers fill a package from a shop API response or
 * a stored JSON object, and both build roamId as "shop_" plus the numeric id. Identity rests on
 * roamId alone, while strongEquals also compares the ordered expression list.
 */
package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.interfaces.IExpressionPkgMain;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.interfaces.IExpressionPkgShop;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.interfacex.IXExpression;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.interfacex.IXExpressionPkg;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.utils.Utils;
import com.taobao.message.db.model.expression.ExpressionPkgMainEntity;
import com.taobao.message.db.model.expression.ExpressionPkgShopEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import com.taobao.message.chat.component.expression.oldwangxin.roam.bean.StatusAble;

/**
 * 表情包实体类
 */
public class ExpressionPkg extends ExpressionPkgMainEntity implements IExpressionPkgMain, IExpressionPkgShop, IXExpressionPkg,Serializable, StatusAble {

    // 已购买
    public static final int STATUS_PURCHASED = 1;
    // 可见
    public static final int STATUS_VISIBLE = 2;
    // 正常，未购买，对用户不可见
    public static final int STATUS_NORMAL = 0;

    //商店表情包实体
    public ExpressionPkgShopEntity shopEntity;


    /**
     * Expressions that belong to this package. It starts empty and is the same list that
     * getExpressionList returns, so a change made through either one is seen by both.
     */
    public List<Expression> expressionList;

    /**
     * Sets empty defaults, including main status 0 and an empty roamId, so equals and hashCode
     * work before a roamId is assigned.
     */
    public ExpressionPkg() {
        super();
        expressionList = new ArrayList<>();
        pid = null;
        logoUrl = "";
        roamId = "";
        status = 0;
        expressionCount = 0;
    }

    // 根据主表情包实体类构造一个表情包类
    public ExpressionPkg(ExpressionPkgMainEntity expressionPkgMainEntity) {
        // Copies only the main-entity fields and leaves shopEntity null. getShopId therefore
        // returns -1, and the other shop getters need a shop setter to run first.
        this();
        setExpressionCount(expressionPkgMainEntity.getExpressionCount());
        setStatus(expressionPkgMainEntity.getStatus());
        setLogoUrl(expressionPkgMainEntity.getLogoUrl());
        setModifyTime(expressionPkgMainEntity.getModifyTime());
        setName(expressionPkgMainEntity.getName());
        setPid(expressionPkgMainEntity.getPid());
        setRoamId(expressionPkgMainEntity.getRoamId());
        setUserId(expressionPkgMainEntity.getUserId());
    }

    /**
     * Returns null for a null input or a missing emoticonDO object. Otherwise it returns the new
     * package even if parsing throws partway, keeping the fields set before the exception, which
     * is only logged.
     */
    public static ExpressionPkg fromApiJson(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }

        ExpressionPkg pkg = new ExpressionPkg();


        try {
            JSONObject emoticonDO = jsonObject.getJSONObject("emoticonDO");
            if (emoticonDO == null) {
                return null;
            }
            fromDirectJSONObj(pkg, emoticonDO);
            // fastjson's getIntValue yields 0 for a missing key, so an absent flag counts as not
            // set.
            int visible = jsonObject.getIntValue("visible");
            int purchased = jsonObject.getIntValue("purchased");


            // Visible wins over purchased: visible=1 and purchased=1 gives STATUS_VISIBLE,
            // visible=0 and purchased=1 gives STATUS_PURCHASED, and both 0 gives STATUS_NORMAL.
            // This sets the shop status, which is separate from the main status set by
            // fromDirectJSONObj.
            if (visible == 1) {
                pkg.setShopStatus(ExpressionPkg.STATUS_VISIBLE);
            } else if (purchased == 1) {
                pkg.setShopStatus(ExpressionPkg.STATUS_PURCHASED);
            } else {
                pkg.setShopStatus(ExpressionPkg.STATUS_NORMAL);
            }


        } catch (Exception e) {
            Log.e("ExpressionPkg", "parse json to expressionPkg failed! " + e);
        }

        return pkg;
    }

    /**
     * Fills a package from the shop's emoticon object. Name and title both take "title", and
     * modifyTime is stamped with the current time.
     */
    public static void fromDirectJSONObj(ExpressionPkg pkg, JSONObject emoticonDO) {
        if (emoticonDO == null) {
            return;
        }

        pkg.setName(emoticonDO.getString("title"));

        pkg.setModifyTime(System.currentTimeMillis());

        pkg.setStatus(ExpressionPkg.STATUS_VISIBLE);
        // For id 42 this gives roamId "shop_42" and shopId 42L, where adding 0L widens the int to
        // long before boxing.
        pkg.setRoamId("shop_" + emoticonDO.getIntValue("id"));
        pkg.setShopId(emoticonDO.getIntValue("id") + 0L);
        pkg.setTitle(emoticonDO.getString("title"));
        pkg.setSize(emoticonDO.getLongValue("size"));
        pkg.setPrice(emoticonDO.getIntValue("price"));
        pkg.setDownloadUrl(emoticonDO.getString("downloadUrl"));
        pkg.setBannerUrl(emoticonDO.getString("bannerUrl"));

        // Falls back to the "description" key when "desc" is null or empty.
        String desc = emoticonDO.getString("desc");
        if (TextUtils.isEmpty(desc)) {
            desc = emoticonDO.getString("description");
        }
        pkg.setDescription(desc);
        pkg.setStartGmtCreate(Utils.safeGetGmtCreate(emoticonDO.getString("gmtCreate")));

        pkg.setLogoUrl(emoticonDO.getString("iconUrl"));


    }

    /**
     * Applies the same mapping to the stored form, keyed by "packageId" and "logoUrl" instead of
     * "id" and "iconUrl". It does not set modifyTime or the creation time and has no "desc"
     * fallback.
     */
    public static void fromDBJSONObj(ExpressionPkg pkg, JSONObject emoticonDO) {
        if (emoticonDO == null) {
            return;
        }

        pkg.setShopId(emoticonDO.getIntValue("packageId") + 0L);
        pkg.setStatus(ExpressionPkg.STATUS_VISIBLE);
        pkg.setRoamId("shop_" + emoticonDO.getIntValue("packageId"));
        pkg.setTitle(emoticonDO.getString("title"));
        pkg.setName(emoticonDO.getString("title"));
        pkg.setSize(emoticonDO.getLongValue("size"));
        pkg.setPrice(emoticonDO.getIntValue("price"));
        pkg.setDownloadUrl(emoticonDO.getString("downloadUrl"));
        pkg.setLogoUrl(emoticonDO.getString("logoUrl"));
        pkg.setBannerUrl(emoticonDO.getString("bannerUrl"));
        pkg.setDescription(emoticonDO.getString("description"));


    }

    /**
     * The only shop getter with a fallback: it returns -1 when no shop entity exists, the same
     * value that checkShopEntity seeds.
     */
    @Override
    public Long getShopId() {
        return shopEntity != null ? shopEntity.shopId : Long.valueOf(-1L);
    }

    /**
     * Like the getters below, dereferences shopEntity without creating it, so a shop setter or
     * parser must have run first.
     */
    @Override
    public String getTitle() {
        return shopEntity.title;
    }

    @Override
    public Long getSize() {
        return shopEntity.size;
    }

    @Override
    public Integer getPrice() {
        return shopEntity.price;
    }

    @Override
    public String getDescription() {
        return shopEntity.description;
    }

    @Override
    public String getBannerUrl() {
        return shopEntity.bannerUrl;
    }

    @Override
    public String getDownloadUrl() {
        return shopEntity.downloadUrl;
    }

    @Override
    public String getStartGmtCreate() {
        return shopEntity.startGmtCreate;
    }

    @Override
    public Integer getShopStatus() {
        return shopEntity.status;
    }

    @Override
    public void setShopId(Long shopId) {
        checkShopEntity().shopId = shopId;
    }

    @Override
    public void setTitle(String title) {
        checkShopEntity().title = title;
    }

    @Override
    public void setSize(Long size) {
        checkShopEntity().size = size;
    }

    @Override
    public void setPrice(Integer price) {
        checkShopEntity().price = price;
    }

    @Override
    public void setDescription(String description) {
        checkShopEntity().description = description;
    }

    @Override
    public void setBannerUrl(String bannerUrl) {
        checkShopEntity().bannerUrl = bannerUrl;
    }

    @Override
    public void setDownloadUrl(String downloadUrl) {
        checkShopEntity().downloadUrl = downloadUrl;
    }

    @Override
    public void setStartGmtCreate(String startGmtCreate) {
        checkShopEntity().startGmtCreate = startGmtCreate;
    }

    @Override
    public void setShopStatus(Integer status) {
        checkShopEntity().status = status;
    }

    /**
     * Keeps the shop entity's pid in step when the entity exists. One created later copies the pid
     * in checkShopEntity.
     */
    @Override
    public void setPid(Long pid) {
        super.setPid(pid);
        if (shopEntity != null) {
            shopEntity.pid = pid;
        }
    }

    /**
     * Creates the shop entity on first write with the current pid and a shopId of -1, which
     * matches getShopId's fallback.
     */
    private ExpressionPkgShopEntity checkShopEntity() {
        if (shopEntity == null) {
            shopEntity = new ExpressionPkgShopEntity();
            shopEntity.shopId = -1L;
            shopEntity.pid = pid;
        }
        return shopEntity;
    }


    @Override
    public List<IXExpression> getExpressionList() {
        // The raw cast returns the same list object, not a copy, typed as a list of the interface.
        return (List)expressionList;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null || !ExpressionPkg.class.isInstance(obj)) {
            return false;
        }
        ExpressionPkg expressionPkgMainEntity = (ExpressionPkg) obj;
        // 当前只根据roamId判断是否相等
        return roamId.equals(expressionPkgMainEntity.roamId);
    }

    @Override
    public int hashCode() {
        return roamId.hashCode();
    }

    @Override
    public String toString() {
        // Prints the size of the expression list rather than its elements.
        return "ExpressionPkgMainEntity{" +
                "pid=" + pid +
                ", userId='" + userId + '\'' +
                ", expressionCount=" + expressionCount +
                ", modifyTime=" + modifyTime +
                ", logoUrl='" + logoUrl + '\'' +
                ", name='" + name + '\'' +
                ", roamId='" + roamId + '\'' +
                ", status=" + status +
                ", shopEntity=" + shopEntity +
                "expressionList=" + expressionList.size() +
                '}';
    }

    // 相比与equals，多了判断表情包下具体的表情是否相等
    public boolean strongEquals(ExpressionPkg pkg) {
        // equals already returns false for null, so pkg is not dereferenced before that check. The
        // list comparison then checks each Expression in order by pid and md5, so the same
        // expressions in a different order are not strongly equal.
        if (!this.equals(pkg)) {
            return false;
        }
        if (!this.expressionList.equals(pkg.expressionList)) {
            return false;
        }
        return true;
    }
}
