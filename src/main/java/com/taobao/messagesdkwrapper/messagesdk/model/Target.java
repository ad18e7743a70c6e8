package com.taobao.messagesdkwrapper.messagesdk.model;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * An addressee: an account or a group, given by its type and id (for example type "3" with a
 * user id, or type "-1" with a group id). Two targets are equal when type and id are.
 */
public class Target implements Serializable {

    private static final long serialVersionUID = 1L;

    /** The target type of groups (GroupConstant.GROUP_TARGET_TYPE). */
    private static final String GROUP_TARGET_TYPE = "-1";

    private String targetType;
    private String targetId;

    public Target() {
    }

    public Target(String targetType, String targetId) {
        this.targetType = targetType;
        this.targetId = targetId;
    }

    public static Target obtain(String targetType, String targetId) {
        return new Target(targetType, targetId);
    }

    /**
     * The target of the group with this id.
     */
    public static Target obtain(String groupId) {
        return new Target(GROUP_TARGET_TYPE, groupId);
    }

    /**
     * A copy of the target, or null for null.
     */
    public static Target obtain(Target target) {
        if (target == null) {
            return null;
        }
        return new Target(target.targetType, target.targetId);
    }

    public String getTargetType() {
        return targetType;
    }

    public void setTargetType(String targetType) {
        this.targetType = targetType;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    /**
     * Whether both type and id are given.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(targetType) && !TextUtils.isEmpty(targetId);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Target)) {
            return false;
        }
        Target other = (Target) o;
        return TextUtils.equals(targetType, other.targetType) && TextUtils.equals(targetId, other.targetId);
    }

    @Override
    public int hashCode() {
        int result = targetType == null ? 0 : targetType.hashCode();
        return 31 * result + (targetId == null ? 0 : targetId.hashCode());
    }

    @Override
    public String toString() {
        return "Target{targetType='" + targetType + "', targetId='" + targetId + "'}";
    }
}
