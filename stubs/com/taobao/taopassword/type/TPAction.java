/* Stand-in for the share-password SDK's share action kind (outside SDK). */
package com.taobao.taopassword.type;

public enum TPAction {
    COPY,
    OTHER
}
