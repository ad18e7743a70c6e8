/* Stand-in for the IM SDK's login states (outside SDK). */
package com.alibaba.mobileim.login;

public enum YWLoginState {
    idle,
    logining,
    success,
    fail,
    disconnect
}
