/*
 * Carries only whether a user-info update request succeeded.
 */
package com.taobao.sns.app.uc.event;

public class UCUpdateUserInfoEvent {
    public boolean isRequestSuccess;
}
