/*
 * Plain entity for one row of the mp_config_res table, holding nine persisted fields that
 * ResourceModelPODao copies to and from statements and cursors. The no-argument constructor suits
 * filling by setters. The full constructor takes the fields in column order, and readEntity relies
 * on that order. dScene and aScene each have two accessor pairs (getdScene and getDScene, and so
 * on) that read and write the same field; the DAO uses the capitalized ones. Every accessor checks
 * the static $ipChange hook first and forwards the call to it when set.
 */
package com.taobao.message.container.config.db.orm;

import com.android.alibaba.ip.runtime.IpChange;

public class ResourceModelPO {

    /**
     * Shared by all instances; when non-null, each accessor hands its call to this hook and
     * returns its result instead of touching the field.
     */
    public static transient volatile IpChange $ipChange;
    /**
     * Row key; it stays null until the DAO stores the row ID after insert, and a null id leaves
     * the column unbound so the database assigns one.
     */
    private Long id;
    /**
     * dScene and aScene together form a unique index, so two rows cannot share the same pair of
     * non-null values.
     */
    private String dScene;
    private String aScene;
    /**
     * resAddress, resJson, identity and ext are nullable text columns; a null field is written as
     * SQL NULL and read back as null.
     */
    private String resAddress;
    private String resJson;
    private String identity;
    /**
     * Stored in a NOT NULL column; as a primitive it is 0 when never set.
     */
    private int version;
    /**
     * Also NOT NULL in the table and 0 by default; its unit is not fixed by this class.
     */
    private long expireTime;
    private String ext;

    public ResourceModelPO() {
    }

    /**
     * The argument order matches columns 0 to 8 as readEntity reads them from the cursor, so
     * reordering either one breaks the mapping.
     */
    public ResourceModelPO(Long id, String dScene, String aScene, String resAddress, String resJson, String identity, int version, long expireTime, String ext) {
        this.id = id;
        this.dScene = dScene;
        this.aScene = aScene;
        this.resAddress = resAddress;
        this.resJson = resJson;
        this.identity = identity;
        this.version = version;
        this.expireTime = expireTime;
        this.ext = ext;
    }

    public Long getId() {
        IpChange change = $ipChange;
        return change != null ? (java.lang.Long) change.ipc$dispatch("getId.()Ljava/lang/Long;", new Object[]{this}) : id;
    }

    public void setId(Long id) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("setId.(Ljava/lang/Long;)V",
                    new Object[]{this, id});
        } else {
            this.id = id;
        }
    }

    /**
     * Lower-case variant on the same field as getDScene; the DAO binds and reads through getDScene
     * instead.
     */
    public String getdScene() {
        IpChange change = $ipChange;
        return change != null ? (java.lang.String) change.ipc$dispatch("getdScene.()Ljava/lang/String;", new Object[]{this}) : dScene;
    }

    public void setdScene(String dScene) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("setdScene.(Ljava/lang/String;)V",
                    new Object[]{this, dScene});
        } else {
            this.dScene = dScene;
        }
    }

    /**
     * Lower-case variant on the same field as getAScene, which is the one the DAO uses.
     */
    public String getaScene() {
        IpChange change = $ipChange;
        return change != null ? (java.lang.String) change.ipc$dispatch("getaScene.()Ljava/lang/String;", new Object[]{this}) : aScene;
    }

    public void setaScene(String aScene) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("setaScene.(Ljava/lang/String;)V",
                    new Object[]{this, aScene});
        } else {
            this.aScene = aScene;
        }
    }

    public String getResAddress() {
        IpChange change = $ipChange;
        return change != null ? (java.lang.String) change.ipc$dispatch("getResAddress.()Ljava/lang/String;", new Object[]{this}) : resAddress;
    }

    public void setResAddress(String resAddress) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("setResAddress.(Ljava/lang/String;)V",
                    new Object[]{this, resAddress});
        } else {
            this.resAddress = resAddress;
        }
    }

    public String getResJson() {
        IpChange change = $ipChange;
        return change != null ? (java.lang.String) change.ipc$dispatch("getResJson.()Ljava/lang/String;", new Object[]{this}) : resJson;
    }

    public void setResJson(String resJson) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("setResJson.(Ljava/lang/String;)V",
                    new Object[]{this, resJson});
        } else {
            this.resJson = resJson;
        }
    }

    public String getIdentity() {
        IpChange change = $ipChange;
        return change != null ? (java.lang.String) change.ipc$dispatch("getIdentity.()Ljava/lang/String;", new Object[]{this}) : identity;
    }

    public void setIdentity(String identity) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("setIdentity.(Ljava/lang/String;)V",
                    new Object[]{this, identity});
        } else {
            this.identity = identity;
        }
    }

    public long getExpireTime() {
        IpChange change = $ipChange;
        // The hook returns an Object, so the result is read as a Number and narrowed to long.
        return change != null ? ((Number) change.ipc$dispatch("getExpireTime.()J", new Object[]{this})).longValue() : expireTime;
    }

    public void setExpireTime(long expireTime) {
        IpChange change = $ipChange;
        if (change != null) {
            // The primitive argument is boxed so it fits the hook's Object array.
            change.ipc$dispatch("setExpireTime.(J)V",
                    new Object[]{this, new Long(expireTime)});
        } else {
            this.expireTime = expireTime;
        }
    }

    public String getExt() {
        IpChange change = $ipChange;
        return change != null ? (java.lang.String) change.ipc$dispatch("getExt.()Ljava/lang/String;", new Object[]{this}) : ext;
    }

    public void setExt(String ext) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("setExt.(Ljava/lang/String;)V",
                    new Object[]{this, ext});
        } else {
            this.ext = ext;
        }
    }

    /**
     * Capitalized accessor that ResourceModelPODao uses for the D_SCENE column.
     */
    public String getDScene() {
        IpChange change = $ipChange;
        return change != null ? (java.lang.String) change.ipc$dispatch("getDScene.()Ljava/lang/String;", new Object[]{this}) : dScene;
    }

    public void setDScene(String dScene) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("setDScene.(Ljava/lang/String;)V",
                    new Object[]{this, dScene});
        } else {
            this.dScene = dScene;
        }
    }

    public String getAScene() {
        IpChange change = $ipChange;
        return change != null ? (java.lang.String) change.ipc$dispatch("getAScene.()Ljava/lang/String;", new Object[]{this}) : aScene;
    }

    public void setAScene(String aScene) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("setAScene.(Ljava/lang/String;)V",
                    new Object[]{this, aScene});
        } else {
            this.aScene = aScene;
        }
    }

    public int getVersion() {
        IpChange change = $ipChange;
        return change != null ? ((Number) change.ipc$dispatch("getVersion.()I", new Object[]{this})).intValue() : version;
    }

    public void setVersion(int version) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("setVersion.(I)V",
                    new Object[]{this, new Integer(version)});
        } else {
            this.version = version;
        }
    }

}
