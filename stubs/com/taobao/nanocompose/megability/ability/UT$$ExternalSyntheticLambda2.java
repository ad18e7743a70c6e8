/* Stand-in for an outlined callback of the nano-compose UT ability (outside SDK): it keeps the reference that
 * the call's result is put into and the index of the call it answers; the ability SDK that would invoke it is
 * not part of this build. */
package com.taobao.nanocompose.megability.ability;

import kotlin.jvm.internal.Ref;

public final class UT$$ExternalSyntheticLambda2 {
    public final Ref.ObjectRef<?> resultRef;
    public final int index;

    public UT$$ExternalSyntheticLambda2(Ref.ObjectRef<?> resultRef, int index) {
        this.resultRef = resultRef;
        this.index = index;
    }
}
