/*
 * Carries one social home request outcome to EventCenter subscribers; mResult is set only when
 * isRequestSuccess is true.
 */
package com.taobao.sns.app.social.data;

public class SocialEvent {
    public boolean isRequestSuccess;
    public SocialDataHandle.Result mResult;
}
