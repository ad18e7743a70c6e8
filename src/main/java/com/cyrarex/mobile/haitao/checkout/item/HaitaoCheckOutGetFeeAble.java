/*
 * Marks rows whose getFee adds to the checkout total.
 */
package com.cyrarex.mobile.haitao.checkout.item;

public interface HaitaoCheckOutGetFeeAble{

    public double getFee();
}
