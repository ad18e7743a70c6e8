/*
 * Holds one expression record: its own id, the package id pid, a name, md5, two paths, mineType,
 * pixel size, modify time and status. The fields are public and are also reached through getters
 * and setters that read and write them directly. The description accessors at the end keep no
 * state: the getter always answers null and the setter ignores its argument.
 */
package com.taobao.message.db.model.expression;

/**
 * One row of the "expression_main" table.
 */
public class ExpressionMainEntity {
    public Long id;
    public Long pid;
    public String name;
    public String md5;
    public String previewPath;
    public String dynamicPath;
    public String mineType;
    /**
     * width and height are boxed Integers, so they stay null until set. Unboxing a null into an
     * int throws NullPointerException.
     */
    public Integer width;
    public Integer height;
    public Long modifyTime;
    /**
     * status is a primitive int, unlike the boxed numbers above. It can never be null, and the
     * no-argument constructor leaves it at 0.
     */
    public int status;

    public ExpressionMainEntity() {
    }

    /**
     * Arguments follow field declaration order. status is the only primitive, so passing null for
     * it does not compile.
     */
    public ExpressionMainEntity(Long id, Long pid, String name, String md5, String previewPath, String dynamicPath, String mineType, Integer width, Integer height, Long modifyTime, int status) {
        this.id = id;
        this.pid = pid;
        this.name = name;
        this.md5 = md5;
        this.previewPath = previewPath;
        this.dynamicPath = dynamicPath;
        this.mineType = mineType;
        this.width = width;
        this.height = height;
        this.modifyTime = modifyTime;
        this.status = status;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getPid() {
        return pid;
    }

    public void setPid(Long pid) {
        this.pid = pid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getPreviewPath() {
        return previewPath;
    }

    public void setPreviewPath(String previewPath) {
        this.previewPath = previewPath;
    }

    public String getDynamicPath() {
        return dynamicPath;
    }

    public void setDynamicPath(String dynamicPath) {
        this.dynamicPath = dynamicPath;
    }

    public String getMineType() {
        return mineType;
    }

    public void setMineType(String mineType) {
        this.mineType = mineType;
    }

    public Integer getWidth() {
        return width;
    }

    public void setWidth(Integer width) {
        this.width = width;
    }

    public Integer getHeight() {
        return height;
    }

    public void setHeight(Integer height) {
        this.height = height;
    }

    public Long getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(Long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    // Shop columns live in their own table; a subclass that carries the shop row answers these.

    public String getDescription() {
        // This returns null whatever was given to setDescription, so callers must null-check the
        // result.
        return null;
    }

    /**
     * The argument is dropped, so a set followed by a get on this class still yields null.
     */
    public void setDescription(String description) {
    }
}
