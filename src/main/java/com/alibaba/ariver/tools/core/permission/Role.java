/*
 * Defines user permission levels, each with a name, a numeric weight and a description, and ranks
 * two roles by weight alone.
 */
package com.alibaba.ariver.tools.core.permission;

public enum Role {

    /**
     * 权限等级
     */

    INNER_USER("innerUser", 999, "内部一方用户"),

    SECOND_PART_USER("secondPartUser", 99, "内部二方用户"),

    THIRD_PART_KEY_USER("thirdPartKeyUser", 98, "外部三方重点用户"),

    THIRD_PART_USER("thirdPartUser", 97, "外部三方非重点用户,默认的用户级别"),
    ;

    private String name;

    /**
     * Rank used by isBigBrother; INNER_USER holds 999 and THIRD_PART_USER, the lowest, holds 97.
     */
    private int weight;

    private String description;

    Role(String name, int weight, String description) {
        this.name = name;
        this.weight = weight;
        this.description = description;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    //判断权重是否高于另一个角色
    public boolean isBigBrother(Role role) {
        // A null role is never outranked, so the check returns false rather than failing.
        if (role == null) {
            return false;
        }
        // Strictly greater weight only: INNER_USER against SECOND_PART_USER gives 999 - 99 = 900 >
        // 0, true, while any role against itself gives 0, false.
        return weight - role.weight > 0;
    }
}
