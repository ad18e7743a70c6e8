/*
 * Maps component name keys to integer view-type codes. The string constants are the keys, the int
 * constants are the codes the view models return from getViewModelType, and getViewTypeByKey turns
 * a key into its code.
 */
package com.taobao.etao.detail.model;

import android.text.TextUtils;

public class EtaoViewModelType {

    public static final String REBATE_NAME = "rebate";
    public static final String ETAO_TEST_NAME = "etao_test";
    public static final String ETAO_CUSTOM_NAME = "etao_custom_item";
    public static final String ETAO_TITLE_NAME = "etao_title";
    public static final String ETAO_RULE_TIP_NAME = "etao_rule_tip";
    public static final String ETAO_BLANK_HOLDER = "etao_blank_holder";
    public static final String ETAO_PRICE_CURVE_NAME = "etao_price_curve";
    public static final String ETAO_COUPON_NAME = "etao_coupon";
    public static final String ETAO_SIMILAR_NAME = "etao_similar";
    public static final String ETAO_JIFENBAO_INFO_NAME = "etao_jifenbao_info";
  
    //异步测试
    public static final int ETAO_ASYNC_TEST_TYPE = 51000;
    //同步测试
    public static final int ETAO_TEST_TYPE = 51001;
    //自定义测试
    public static final int ETAO_CUSTOM_TYPE = 51002;
    //标题
    public static final int ETAO_TITLE_TYPE = 51003;
    //返利规则提示
    public static final int ETAO_RULE_TIP_TYPE = 51004;
    //空白占位
    public static final int ETAO_BLANK_HOLDER_TYPE = 51005;

    /**
     * The codes run from 51000 to 51009, one per constant, and ETAO_ASYNC_TEST_TYPE is reached
     * through the "rebate" key.
     */
    public static final int ETAO_PRICE_CURVE_TYPE = 51006;
    public static final int  ETAO_SIMILAR_TYPE = 51007;

    public static final int ETAO_COUPON_TYPE = 51008;
    //积分宝信息
    public static final int ETAO_JIFENBAO_INFO = 51009;

    /**
     * Compares the key against each known name in turn and returns the first match. "rebate" maps
     * to ETAO_ASYNC_TEST_TYPE and "pic_gallery" maps to 30001, which has no constant here; for
     * example, "etao_coupon" gives 51008.
     */
    public static int getViewTypeByKey(String key) {
        if (REBATE_NAME.equals(key)) {
            return ETAO_ASYNC_TEST_TYPE;
        } else if (TextUtils.equals(ETAO_TEST_NAME, key)) {
            return ETAO_TEST_TYPE;
        } else if (TextUtils.equals("pic_gallery", key)) {
            return 30001;
        } else if (TextUtils.equals(ETAO_CUSTOM_NAME, key)) {
            return ETAO_CUSTOM_TYPE;
        } else if (TextUtils.equals(ETAO_TITLE_NAME, key)) {
            return ETAO_TITLE_TYPE;
        } else if (TextUtils.equals(ETAO_RULE_TIP_NAME, key)) {
            return ETAO_RULE_TIP_TYPE;
        } else if (TextUtils.equals(ETAO_BLANK_HOLDER, key)) {
            return ETAO_BLANK_HOLDER_TYPE;
        } else if (TextUtils.equals(ETAO_PRICE_CURVE_NAME, key)) {
            return ETAO_PRICE_CURVE_TYPE;
        } else if (TextUtils.equals(ETAO_SIMILAR_NAME, key)) {
            return ETAO_SIMILAR_TYPE;
        } else if (TextUtils.equals(ETAO_COUPON_NAME, key)) {
            return ETAO_COUPON_TYPE;
        } else if (TextUtils.equals(ETAO_JIFENBAO_INFO_NAME, key)) {
            return ETAO_JIFENBAO_INFO;
        }
        // An unknown or null key gives 0. Neither REBATE_NAME.equals nor TextUtils.equals throws
        // on a null key.
        return 0;
    }

}
