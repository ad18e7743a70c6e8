/*
 * String keys naming business domains, shared as constants.
 */
package com.taobao.message.launcher.init.dependency;

public class BizDomainConstant {
    public static final String ICBU = "icbu";

    public static final String CBU = "cbu";

    public static final String TAO_BAO = "taobao";

    public static final String NOTIFY = "notify";
}
