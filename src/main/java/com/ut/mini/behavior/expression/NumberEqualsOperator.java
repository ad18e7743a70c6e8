/*
 * Compares two numbers for equality after coercing both to one numeric type chosen by the right
 * operand alone, testing BigDecimal, then floating point, then BigInteger, then integer types.
 * Null on either side, or a right operand of none of these kinds, gives false. Like its siblings,
 * apply and getOperatorSymbol defer to the static $ipChange when it is set, and ipc$super has no
 * method names to route, so it always throws.
 */
package com.ut.mini.behavior.expression;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

import java.math.BigDecimal;
import java.math.BigInteger;

/**
 * Adds more intuitive equals operator applicable to all Number instances.
 * 
 */
public class NumberEqualsOperator extends BinaryOperator {
    public static transient volatile IpChange $ipChange;

	@Override
	public boolean apply(Object leftOperand, Object rightOperand) {
		IpChange ipChange = $ipChange;
		if (ipChange != null && (ipChange instanceof IpChange)) {
			return ((Boolean) ipChange.ipc$dispatch("apply.(Ljava/lang/Object;Ljava/lang/Object;)Z", new Object[]{this, leftOperand, rightOperand})).booleanValue();
		}
		// Null is never equal to anything here, not even another null.
		if ((leftOperand == null) || (rightOperand == null)) {
			return false;
		} else if (ExpressionUtils.isBigDecimal(rightOperand)) {
			// The left operand is coerced to the right's type; for example, an Integer 2 against a
			// Double 2.0 takes the floating-point branch, and both become Double.
			BigDecimal leftNumber = ExpressionUtils.coerceToPrimitiveNumber(leftOperand, BigDecimal.class);
			BigDecimal rightNumber = ExpressionUtils.coerceToPrimitiveNumber(rightOperand, BigDecimal.class);
			// BigDecimal.equals also compares scale, so values such as 2.0 and 2.00 are unequal on
			// this path.
			return leftNumber.equals(rightNumber);
		} else if (ExpressionUtils.isFloatingPointType(rightOperand)) {
			Double leftNumber = ExpressionUtils.coerceToPrimitiveNumber(leftOperand, Double.class);
			Double rightNumber = ExpressionUtils.coerceToPrimitiveNumber(rightOperand, Double.class);
			// Primitive == on doubles means NaN never equals itself, while 0.0 and -0.0 compare
			// equal.
			return (leftNumber.doubleValue() == rightNumber.doubleValue());
		} else if (ExpressionUtils.isBigInteger(rightOperand)) {
			BigInteger leftNumber = ExpressionUtils.coerceToPrimitiveNumber(leftOperand, BigInteger.class);
			BigInteger rightNumber = ExpressionUtils.coerceToPrimitiveNumber(rightOperand, BigInteger.class);
			return leftNumber.equals(rightNumber);
		} else if (ExpressionUtils.isIntegerType(rightOperand)) {
			Long leftNumber = ExpressionUtils.coerceToPrimitiveNumber(leftOperand, Long.class);
			Long rightNumber = ExpressionUtils.coerceToPrimitiveNumber(rightOperand, Long.class);
			// Comparing the longValue results avoids Long object identity, which would only match
			// for cached small values.
			return (leftNumber.longValue() == rightNumber.longValue());
		} else { // Unsupported operand type
			return Boolean.FALSE;
		}
	}

	public static Object ipc$super(NumberEqualsOperator operator, String methodName, Object... args) {
		try {
			methodName.hashCode();
			// The hash is not used; every name throws, is caught below and is rethrown unchecked
			// by rethrow$.
			throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
					methodName, Integer.valueOf(methodName.hashCode()), "com/ut/mini/behavior/expression/NumberEqualsOperator"));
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
		return "==";
	}

	// Rethrows any throwable without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
