/*
 * Inverts equality: apply returns the negation of the inherited EqualsOperator result, and the
 * operator reports the symbol "!eq". Each public method first checks the static $ipChange field
 * and, when it is set, forwards the call through ipc$dispatch with a method-signature string and
 * its arguments instead of running the local body.
 */
package com.ut.mini.behavior.expression;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * [not] equals
 * 
 */
public class NotEqualsOperator extends EqualsOperator {
    public static transient volatile IpChange $ipChange;

	@Override
	public boolean apply(Object leftOperand, Object rightOperand) {
		IpChange ipChange = $ipChange;
		if (ipChange != null && (ipChange instanceof IpChange)) {
			return ((Boolean) ipChange.ipc$dispatch("apply.(Ljava/lang/Object;Ljava/lang/Object;)Z", new Object[]{this, leftOperand, rightOperand})).booleanValue();
		}
		// Whatever EqualsOperator.apply decides for nulls or mixed types is flipped here, so a
		// pair it calls equal yields false.
		return !super.apply(leftOperand, rightOperand);
	}

	public static Object ipc$super(NotEqualsOperator operator, String methodName, Object... args) {
		try {
			// Only one method name is recognised, and it is routed to the parent's apply; any
			// other name ends in InstantReloadException.
			if (methodName.hashCode() != -1862718671) {
				throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
						methodName, Integer.valueOf(methodName.hashCode()), "com/ut/mini/behavior/expression/NotEqualsOperator"));
			}
			boolean result = operator.super$apply(args[0], args[1]);
			return Boolean.valueOf(result);
		} catch (Throwable undeclared) {
			throw rethrow$(undeclared);
		}
	}

	@Override
	public String getOperatorSymbol() {
		IpChange ipChange = $ipChange;
		if (ipChange != null && (ipChange instanceof IpChange)) {
			return (String) ipChange.ipc$dispatch("getOperatorSymbol.()Ljava/lang/String;", new Object[]{this});
		}
		return "!eq";
	}

	// Rethrows any throwable without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
		throw (T) thrown;
	}

	/**
	 * Static ipc$super cannot use super directly, so this instance method exposes the parent's
	 * apply to it.
	 */
	private boolean super$apply(Object leftOperand, Object rightOperand) {
		return super.apply(leftOperand, rightOperand);
	}

}
