/*
 * Single no-argument action the prompt runs when its close icon or permission button is tapped.
 */
package com.taobao.sns.permission;

public interface PermissonCallBack {
    void callback();
}
