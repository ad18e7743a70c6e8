package com.taobao.pha.core.mtop;

/**
 * Answer of one gateway request made for a PHA page.
 *
 * @param <S> the success answer
 * @param <F> the failure answer
 */
public interface IMtopRequestCallBack<S, F> {

    void onSuccess(S response);

    void onFail(F error);
}
