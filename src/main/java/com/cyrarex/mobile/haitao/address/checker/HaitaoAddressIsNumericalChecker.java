/*
 * Passes a value only if the not-null check passes and the value parses as a double. For example
 * "12.5" passes, while "12a" or "" fails.
 */
package com.cyrarex.mobile.haitao.address.checker;

public class HaitaoAddressIsNumericalChecker extends HaitaoAddressInputNotNullChecker {

    public HaitaoAddressIsNumericalChecker(String tip) {
        super(tip);
    }

    @Override
    public boolean checkData(Object object) {
        boolean checked = super.checkData(object);
        if (checked) {
            try {
                // Only whether the parse succeeds matters; the parsed number is discarded.
                Double.parseDouble((String) object);
            } catch (NumberFormatException e) {
                checked = false;
            }
        }
        return checked;
    }
}
