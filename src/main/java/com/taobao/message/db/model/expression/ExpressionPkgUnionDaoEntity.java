/*
 * Holds one key/value record with a row id. key and value are plain Strings stored as given.
 * Nothing here checks that a key is unique or that a value has any format, and either may be null.
 */
package com.taobao.message.db.model.expression;

/**
 * One row of the "expression_pkg_union" table.
 */
public class ExpressionPkgUnionDaoEntity {
    private Long id;
    private String key;
    private String value;

    public ExpressionPkgUnionDaoEntity() {
    }

    public ExpressionPkgUnionDaoEntity(Long id, String key, String value) {
        this.id = id;
        this.key = key;
        this.value = value;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

}
