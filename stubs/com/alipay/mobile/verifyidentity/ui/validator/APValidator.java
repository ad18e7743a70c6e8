/* Stand-in for the verify-identity kit's input check (outside SDK): says whether a form row's text is valid. */
package com.alipay.mobile.verifyidentity.ui.validator;

public interface APValidator {

    boolean validate(String text);
}
