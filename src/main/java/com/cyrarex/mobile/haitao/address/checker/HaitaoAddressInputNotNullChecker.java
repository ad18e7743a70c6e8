/*
 * Passes any non-null value, except that a String must also be non-empty, so both null and ""
 * fail.
 */
package com.cyrarex.mobile.haitao.address.checker;

import android.text.TextUtils;

public class HaitaoAddressInputNotNullChecker extends HaitaoAddressInputBaseChecker {
    public HaitaoAddressInputNotNullChecker(String tip) {
        super(tip);
    }

    @Override
    public boolean checkData(Object object) {
        return object == null ? false : !(object instanceof String) || !TextUtils.isEmpty((String) object);
    }
}
