/* Stand-in for the sign-in gateway's registration answer that carries the country/region codes
 * (outside SDK): a plain value object. */
package com.alipay.aliusergw.biz.shared.processer.register.vo;

import java.io.Serializable;

public class RegMixRes implements Serializable {

    private static final long serialVersionUID = 1L;

    public String code;
    public String message;
    public String data;
}
