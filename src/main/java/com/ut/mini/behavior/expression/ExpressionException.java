/*
 * Unchecked exception for expression failures that keeps a root cause in its own field rather than
 * in the standard cause chain. Constructors set the message and root cause, getRootCause reads the
 * cause back, and toString joins the two.
 */
package com.ut.mini.behavior.expression;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

public class ExpressionException extends RuntimeException {
    public static transient volatile IpChange $ipChange;
    /**
     * Null for the no-argument and message-only constructors; it is never passed to the
     * superclass, so getCause does not report it.
     */
    private Throwable mRootCause;

    public ExpressionException() {
    }

    public ExpressionException(String message) {
        super(message);
    }

    /**
     * The message stays null here, so toString prints only the root cause's text.
     */
    public ExpressionException(Throwable rootCause) {
        this.mRootCause = rootCause;
    }

    public ExpressionException(String message, Throwable rootCause) {
        super(message);
        this.mRootCause = rootCause;
    }

    public Throwable getRootCause() {
        IpChange change = $ipChange;
        return change instanceof IpChange?(Throwable)change.ipc$dispatch("getRootCause.()Ljava/lang/Throwable;", new Object[]{this}):this.mRootCause;
    }

    public String toString() {
        IpChange change = $ipChange;
        // With both message and cause it gives "message: cause"; with the message alone it gives
        // the message without the class name; with the cause alone it gives cause.toString(); with
        // neither it uses the default Throwable form.
        return change instanceof IpChange?(String)change.ipc$dispatch("toString.()Ljava/lang/String;", new Object[]{this}):(this.getMessage() == null?(this.mRootCause == null?super.toString():this.mRootCause.toString()):(this.mRootCause == null?this.getMessage():this.getMessage() + ": " + this.mRootCause));
    }

    public static Object ipc$super(ExpressionException exception, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()), "com/ut/mini/behavior/expression/ExpressionException"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
