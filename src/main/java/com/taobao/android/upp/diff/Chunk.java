/*
 * Wraps one value of type T as a diff chunk; getContent returns it, unless a non-null $ipChange
 * takes the call and supplies the result instead.
 */
package com.taobao.android.upp.diff;

import com.android.alibaba.ip.runtime.IpChange;

public final class Chunk<T> {
    public transient static volatile IpChange $ipChange;
	
    private T content;

    public Chunk(T content) {
        this.content = content;
    }

    public T getContent() {
        IpChange ipChange= $ipChange;
        if (ipChange!=null&&ipChange instanceof IpChange){return (T)ipChange.ipc$dispatch("getContent.()Ljava/lang/Object;",new Object[]{this});}
		return content;
    }
}
