/*
 * A stateless JAVA8.Function that casts its input to CustomPresenter and returns the result of
 * calling beforeParse on it. One shared instance, built at class load, is returned by every
 * factory call while the static $ipChange hook is unset. Once the hook is set, it handles both the
 * factory and apply.
 */
package com.taobao.message.container.dynamic.container;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.container.common.custom.appfrm.JAVA8;

public final class DynamicContainer$$Lambda$2 implements JAVA8.Function {

    public static transient volatile IpChange $ipChange;
    private static final DynamicContainer$$Lambda$2 instance = new DynamicContainer$$Lambda$2();

    private DynamicContainer$$Lambda$2() {
    }

    public static JAVA8.Function lambdaFactory$() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (JAVA8.Function) ipChange.ipc$dispatch("lambdaFactory$.()Lcom/taobao/message/container/common/custom/appfrm/JAVA8$Function;", new Object[0]);
        }
        return instance;
    }

    @Override // com.taobao.message.container.common.custom.appfrm.JAVA8.Function
    public Object apply(Object presenter) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ipChange.ipc$dispatch("apply.(Ljava/lang/Object;)Ljava/lang/Object;", new Object[]{this, presenter});
        }
        // A null input throws NullPointerException at the call; an input that is not a
        // CustomPresenter throws ClassCastException.
        return ((CustomPresenter) presenter).beforeParse();
    }
}
