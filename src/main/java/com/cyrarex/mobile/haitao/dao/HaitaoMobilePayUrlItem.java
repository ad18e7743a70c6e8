/*
 * Holds the payment URL taken from the response; it is empty until a parser sets it.
 */
package com.cyrarex.mobile.haitao.dao;

public class HaitaoMobilePayUrlItem {
    public String url = "";
}
