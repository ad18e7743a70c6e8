/* Stand-in for the hot-patch runtime's ISurgeon hook (outside SDK). Patched classes hold a static
 * "$surgeonFlag" field of this type and hand a method to it when InstrumentAPI says the patch covers it;
 * nothing here ever sets the field, so the code always runs its own bodies. */
package com.alibaba.surgeon.bridge;

public interface ISurgeon {

    /** Runs the patched body of the method with the given index, with the receiver first in args for instance methods. */
    Object surgeon$dispatch(String index, Object[] args);
}
