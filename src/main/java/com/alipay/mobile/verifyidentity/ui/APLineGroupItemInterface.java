package com.alipay.mobile.verifyidentity.ui;

/**
 * A row of a grouped form: it takes the group's visual style and its position in the group (first, middle, last,
 * single), which pick its background.
 */
public interface APLineGroupItemInterface {

    void setVisualStyle(int type);

    void setItemPositionStyle(int style);
}
