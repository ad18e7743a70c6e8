/* Stand-in for the sign-in gateway's answer to the registration SMS pre-check (outside SDK): a plain
 * value object. */
package com.alipay.aliusergw.biz.shared.processer.register.vo;

import java.io.Serializable;

public class RegPreVerifyRes implements Serializable {

    private static final long serialVersionUID = 1L;

    public String code;
    public String message;
    public String checkCodeId;
    public String checkCodeUrl;
}
