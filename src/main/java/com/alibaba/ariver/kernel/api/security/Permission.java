package com.alibaba.ariver.kernel.api.security;

/**
 * A right that a bridge call may need; its authority names it (the permission table is keyed by
 * it).
 */
public interface Permission {
    String authority();
}
