/*
 * Turns a QuanDO into one display line: its title, plus a cost note when the price is positive and
 * of type 0 or 1, plus a further note when isNeedMore is set.
 */
package com.cyrarex.mobile.auction.util;

import com.cyrarex.mobile.auction.data.QuanDO;

public class QuanUtil {

    public static String getQuanContent(QuanDO quanDO) {
        // A null QuanDO returns this default text. Any price type other than 0 or 1 adds no cost
        // note.
        String quanContent = "不使用优惠券";
        if (quanDO != null) {
            quanContent = quanDO.getQuanTitle();
            if (quanDO.getQuanPrice() > 0) {
                if (quanDO.getQuanPriceType() == 0) {
                    quanContent += "（需消耗" + quanDO.getQuanPrice() + "个集分宝）";
                } else if (quanDO.getQuanPriceType() == 1) {
                    quanContent += "（需消耗" + quanDO.getQuanPrice() + "个天猫积分）";
                }
            }
            if (quanDO.isNeedMore()) {
                quanContent += "（需凑单）";
            }
        }
        return quanContent;

    }

}
