/*
 * Base for numeric relational operators: apply hands both operands and this operator to
 * ExpressionUtils.applyNumberRelationalOperator, and subclasses supply typed apply overloads for
 * long, double, BigDecimal, BigInteger and String pairs. isEqual, isGreater and isLess read the
 * sign of a compareTo-style result for use by subclasses. Each concrete method first forwards to
 * the static $ipChange when it is set.
 */
package com.ut.mini.behavior.expression;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

import java.math.BigDecimal;
import java.math.BigInteger;

/**
 * Adds ability to perform relational comparison(s) on numbers.
 * 
 *
 */
public abstract class NumberRelationalOperator extends BinaryOperator {
    public static transient volatile IpChange $ipChange;

	@Override
	public boolean apply(Object leftOperand, Object rightOperand)
			throws ExpressionException {
		IpChange ipChange = $ipChange;
		if (ipChange != null && (ipChange instanceof IpChange)) {
			return ((Boolean) ipChange.ipc$dispatch("apply.(Ljava/lang/Object;Ljava/lang/Object;)Z", new Object[]{this, leftOperand, rightOperand})).booleanValue();
		}
		// Passing this gives the helper the operator's typed overloads and sign tests to use on
		// the coerced operands.
		return ExpressionUtils.applyNumberRelationalOperator(leftOperand, rightOperand,
				this);
	}

	public static Object ipc$super(NumberRelationalOperator operator, String methodName, Object... args) {
		try {
			// No method names are routed, so every call throws InstantReloadException, rethrown
			// unchecked.
			methodName.hashCode();
			throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
					methodName, Integer.valueOf(methodName.hashCode()), "com/ut/mini/behavior/expression/NumberRelationalOperator"));
		} catch (Throwable undeclared) {
			throw rethrow$(undeclared);
		}
	}

	/**
	 * Only the sign of result matters: Long.compare(3, 5) gives -1, so isLess is true and isEqual
	 * and isGreater are false; a compareTo result of -7 reads the same.
	 */
	public boolean isEqual(int result){
		IpChange ipChange = $ipChange;
		if (ipChange != null && (ipChange instanceof IpChange)) {
			return ((Boolean) ipChange.ipc$dispatch("isEqual.(I)Z", new Object[]{this, Integer.valueOf(result)})).booleanValue();
		}
		return (result == 0);
	}
	public boolean isGreater(int result){
		IpChange ipChange = $ipChange;
		if (ipChange != null && (ipChange instanceof IpChange)) {
			return ((Boolean) ipChange.ipc$dispatch("isGreater.(I)Z", new Object[]{this, Integer.valueOf(result)})).booleanValue();
		}
		return (result > 0);
	}
	public boolean isLess(int result){
		IpChange ipChange = $ipChange;
		if (ipChange != null && (ipChange instanceof IpChange)) {
			return ((Boolean) ipChange.ipc$dispatch("isLess.(I)Z", new Object[]{this, Integer.valueOf(result)})).booleanValue();
		}
		return (result < 0);
	}

	/**
	 * Every concrete subclass must implement all five overloads, one per operand kind.
	 */
	public abstract boolean apply(long leftNumber, long rightNumber);

	public abstract boolean apply(double leftNumber, double rightNumber);

	public abstract boolean apply(BigDecimal leftNumber, BigDecimal rightNumber);

	public abstract boolean apply(BigInteger leftNumber, BigInteger rightNumber);

	public abstract boolean apply(String leftNumber, String rightNumber);

	// Rethrows any throwable without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
