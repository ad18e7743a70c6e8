/*
 * Wraps a main expression record and adds a description that is stored in a separate shop entity,
 * which checkShopEntity creates on first use. When that shop entity exists, setId and setPid copy
 * the new id and pid into it, and checkShopEntity seeds it with the current id and pid when it
 * creates it. Equality uses pid and md5, and hashing uses md5 alone.
 */
package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model;

import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.interfaces.IExpressionMain;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.interfaces.IExpressionShop;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.interfacex.IXExpression;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.interfacex.IXLoadable;
import com.taobao.message.db.model.expression.ExpressionMainEntity;
import com.taobao.message.db.model.expression.ExpressionShopEntity;
import com.taobao.message.chat.component.expression.oldwangxin.roam.bean.StatusAble;

/**
 * 表情实体类
 */
public class Expression extends ExpressionMainEntity implements IExpressionMain, IExpressionShop, IXExpression, IXLoadable, StatusAble {

    // 商城表情实体类
    public ExpressionShopEntity shopEntity;

    /**
     * Defaults are a null id and pid, empty preview and dynamic paths and mineType "jpg".
     * shopEntity stays null until a description is read or written.
     */
    public Expression() {
        super();
        id = null;
        pid = null;
        previewPath = "";
        dynamicPath = "";
        mineType = "jpg";
    }

    // 根据主表情实体类构造一个表情类
    public Expression(ExpressionMainEntity expressionMainEntity) {
        // Runs the defaults first, then overwrites each field. Because the description is set
        // before the id and pid, shopEntity already exists when setId and setPid run, so its
        // expressionId and pid follow the copied ones.
        this();

        setDescription(expressionMainEntity.getDynamicPath());
        setId(expressionMainEntity.getId());
        setDynamicPath(expressionMainEntity.getDynamicPath());
        setHeight(expressionMainEntity.getHeight());
        setMd5(expressionMainEntity.getMd5());
        setMineType(expressionMainEntity.getMineType());
        setModifyTime(expressionMainEntity.getModifyTime());
        setName(expressionMainEntity.getName());
        setPid(expressionMainEntity.getPid());
        setPreviewPath(expressionMainEntity.getPreviewPath());
        setStatus(expressionMainEntity.getStatus());
        setWidth(expressionMainEntity.getWidth());
    }

    /**
     * Writes the field directly, and copies the id into shopEntity.expressionId only if the shop
     * entity already exists. A shop entity created later gets the id in checkShopEntity.
     */
    @Override
    public void setId(Long id) {
        this.id = id;
        if (shopEntity != null) {
            shopEntity.expressionId = id;
        }
    }

    @Override
    public void setPid(Long pid) {
        // Mirrors the pid into the shop entity, when one exists, so both keep the same package
        // pid.
        super.setPid(pid);
        if (shopEntity != null) {
            shopEntity.pid = pid;
        }
    }

    /**
     * Even a read creates the shop entity when it is missing, so calling this getter allocates
     * shopEntity as a side effect.
     */
    @Override
    public String getDescription() {
        return checkShopEntity().description;
    }

    @Override
    public void setDescription(String description) {
        checkShopEntity().description = description;
    }

    /**
     * Creates the shop entity lazily and seeds pid and expressionId from the current fields, so it
     * matches them even when created after setId and setPid.
     */
    private ExpressionShopEntity checkShopEntity() {
        if (shopEntity == null) {
            shopEntity = new ExpressionShopEntity();
            shopEntity.pid = pid;
            shopEntity.expressionId = id;
        }
        return shopEntity;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null || !Expression.class.isInstance(obj)) {
            return false;
        }
        Expression expression = (Expression) obj;
        // pid is compared null-safely and md5 with equals, so two expressions with the same md5
        // but different pids are not equal.
        return (pid == null ? expression.pid == null : pid.equals(expression.pid)) && md5.equals(expression.md5);
    }

    @Override
    public int hashCode() {
        // Hashing md5 alone stays consistent with equals, because any two equal expressions share
        // the same md5.
        return md5.hashCode();
    }
}
