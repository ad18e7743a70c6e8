/*
 * Lists group and group-member event type names, group role codes, two group type letters, a group
 * target type and one ext-info key. Role codes are strings rather than ints; members run from "0"
 * for guest to "4" for super admin, and "-2" marks a non-member.
 */
package com.taobao.message.kit.constant;

public class GroupConstant {
    /**
     * Event types here are descriptive strings, not the numeric strings used for message and
     * conversation events.
     */
    public static final String GROUP_ADD_EVENT_TYPE = "group_add_event_type";
    public static final String GROUP_UPDATE_EVENT_TYPE = "group_update_event_type";
    public static final String GROUP_DELETE_EVENT_TYPE = "group_delete_event_type";
    public static final String GROUP_ADD_UPDATE_EVENT_TYPE = "group_add_and_update_event_type";
    public static final String GROUPMEMBER_UPDATE_EVENT_TYPE = "groupMember_update_event_type";
    public static final String GROUPMEMBER_ADD_EVENT_TYPE = "groupMember_add_event_type";
    public static final String GROUPMEMBER_ADD_UPDATE_EVENT_TYPE = "groupMember_add_and_update_event_type";
    public static final String GROUPMEMBER_DELETE_EVENT_TYPE = "groupMember_delete_event_type";
    /**
     * 游客
     */
    public static final String GROUP_ROLE_GUEST = "0";
    /**
     * 管理员
     */
    public static final String GROUP_ROLE_ADMIN = "1";
    /**
     * 群主
     */
    public static final String GROUP_ROLE_OWNER = "2";
    /**
     * 活跃用户
     */
    public static final String GROUP_ROLE_ACTIVE = "3";

    /**
     * 超级管理员
     */
    public static final String GROUP_ROLE_SUPERADMIN = "4";

    /**
     * 非成员
     */
    public static final String GROUP_ROLE_OUT = "-2";

    public static final String GROUP_TYPE_G = "G";
    public static final String GROUP_TYPE_V = "V";

    /**
     * A string like the role codes, and distinct from all of them, including GROUP_ROLE_OUT "-2".
     */
    public static final String GROUP_TARGET_TYPE = "-1";

    /**
     * The value "forbidQueryMember" is the ext-info key that tells a group query to skip loading
     * members.
     */
    public static class ExtInfo{
        //不查询群成员
        public static final String FORBIDDEN_QUERY_GROUP_MEMBER =  "forbidQueryMember";
    }
}
